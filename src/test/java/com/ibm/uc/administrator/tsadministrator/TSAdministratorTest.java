/*
 * Tests remote calls made by TSAdministratorClient and answered by TSAdministratorServer through a
 * TestTupleSpaceServer that each test gets afresh. The server runs either in a second JVM started
 * with this class's main, or on a thread in this one. The cases are a return value, an exception
 * carried back in the response, a null argument, a timeout with no server, a failure with the
 * tuple space closed, and the server loop ending with AdministratorServerException when the space
 * goes down.
 */
package com.ibm.uc.administrator.tsadministrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.smbcontrol.TestTupleSpaceServer;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.administrator.AdministratorServerException;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.administrator.examples.callbacktest.IntegerTooSmallException;
import com.ibm.uc.administrator.examples.callbacktest.ServerLocalObject;

/** Remote method calls through the tuple space, as RemoteInterfaces makes them. */
class TSAdministratorTest
{
	/**
	 * Space name shared by client and server; the other process gets it as args[0].
	 */
	private static final String SPACE = "TS_ADMINISTRATOR_TEST";
	/**
	 * The tests expect sampleMethod to answer these arguments with "sum 4 6".
	 */
	private static final List<Object> ARGS = Arrays.asList("sum", 4, 6);

	/**
	 * Set to null by a test that closes the space itself, so stopTupleSpace does not close it
	 * twice.
	 */
	private TestTupleSpaceServer tupleSpace;

	/** The other process: serves ServerLocalObject on the space args[0] until it is killed. */
	public static void main(String[] args) throws Exception
	{
		new TSAdministratorServer(args[0], new ServerLocalObject(), "localhost").start();
	}

	@BeforeAll
	static void installFolder() throws Exception
	{
		InstallFolder.fresh();
	}

	@BeforeEach
	void startTupleSpace()
	{
		tupleSpace = new TestTupleSpaceServer();
	}

	@AfterEach
	void stopTupleSpace()
	{
		if (tupleSpace != null)
			tupleSpace.close();
	}

	@Test
	void callIsAnsweredByAServerInAnotherProcess() throws Exception
	{
		// The child JVM runs with this one's classpath and working folder, and its output and
		// errors go to other-process.log.
		File dir = new File(System.getProperty("user.dir"));
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		Process other = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), getClass().getName(), SPACE)
			.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "other-process.log")).start();
		try {
			TSAdministratorClient client = new TSAdministratorClient(SPACE, "localhost");
			// The 60 s limit leaves time for the second JVM to start and begin serving.
			assertEquals("sum 4 6", client.invokeMethod("sampleMethod", ARGS, 60000).getReturnValue());
			// what the remote method throws comes back in the response
			MethodCallResponse response = client.invokeMethod("sampleMethod", Arrays.asList("sum", 1, 2), 60000);
			assertInstanceOf(IntegerTooSmallException.class, response.getException());
		} finally {
			other.destroy();
			other.waitFor();
		}
	}

	@Test
	void callTimesOutWithoutServerAndFailsWithoutTupleSpace()
	{
		// No server serves this space, so the call waits its full 1000 ms and ends as a timeout.
		TSAdministratorClient client = new TSAdministratorClient("TS_ADMINISTRATOR_NOBODY", "localhost");
		long start = System.currentTimeMillis();
		RemoteException timeOut = assertThrows(RemoteException.class, () -> client.invokeMethod("sampleMethod", ARGS, 1000));
		assertTrue(timeOut.isTimeOut());
		assertTrue(System.currentTimeMillis() - start >= 1000);

		// With the space closed, the call fails in another way, and isTimeOut is false.
		tupleSpace.close();
		tupleSpace = null;
		RemoteException down = assertThrows(RemoteException.class, () -> client.invokeMethod("sampleMethod", ARGS, 1000));
		assertFalse(down.isTimeOut());
	}

	@Test
	void callWithANullArgumentIsAnswered() throws Exception
	{
		// The server runs on a thread of its own because start does not return while it serves;
		// the null argument comes back as the word null.
		TSAdministratorServer server = new TSAdministratorServer(SPACE, new ServerLocalObject(), "localhost");
		new Thread(() -> {
			try {
				server.start();
			} catch (Exception e) {
			}
		}).start();
		TSAdministratorClient client = new TSAdministratorClient(SPACE, "localhost");
		assertEquals("null 4 6", client.invokeMethod("sampleMethod", Arrays.asList(null, 4, 6), 20000).getReturnValue());
	}

	@Test
	void serverLoopEndsWithErrorWhenTupleSpaceGoesDown() throws Exception
	{
		TSAdministratorServer server = new TSAdministratorServer(SPACE, new ServerLocalObject(), "localhost");
		CompletableFuture<Exception> ended = new CompletableFuture<>();
		new Thread(() -> {
			try {
				server.start();
				ended.complete(null);
			} catch (Exception e) {
				ended.complete(e);
			}
		}).start();
		// An answered call shows the server loop is running before the space is closed.
		assertEquals("sum 4 6", new TSAdministratorClient(SPACE, "localhost").invokeMethod("sampleMethod", ARGS, 60000).getReturnValue());

		tupleSpace.close();
		tupleSpace = null;
		// The loop must end within 10 s and with an exception; ending normally would complete the
		// future with null.
		assertInstanceOf(AdministratorServerException.class, ended.get(10, TimeUnit.SECONDS));
	}
}
