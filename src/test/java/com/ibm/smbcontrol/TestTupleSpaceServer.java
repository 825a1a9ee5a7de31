package com.ibm.smbcontrol;

import com.ibm.tspaces.TupleSpace;

/**
 * The program's tuple-space server (SMBMessengerServer, port 8200) for one test. Closing it shuts
 * the server down and drops this process's connections to it, so the next test starts afresh.
 */
public final class TestTupleSpaceServer implements AutoCloseable
{
	private final SMBMessengerServer server = new SMBMessengerServer();

	public TestTupleSpaceServer()
	{
		server.launchTSS();
	}

	public void close()
	{
		server.shutdownTSS();
		for (String host : new String[] {"", "localhost", "127.0.0.1"})
			TupleSpace.cleanup(host, 8200);
	}
}
