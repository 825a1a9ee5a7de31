package com.ibm.uc.administrator;

import java.io.Serializable;

/**
 * Base class for administrator server and administrator clients. An administrator
 * exposes the public methods of a local java object to a remote client. The local
 * java object can be invoked by the client using invokeMethod(String, List) after
 * a connection with the server has been established.  The local object server
 * can be configured to support a different number of simultaneous connections
 * with clients.  This is handled by the specific implementation of the adminstrator
 * classes.
 *
 */
public class Administrator implements Serializable {

	/**
	 * A unique name name for the administrator server. The server name is used as a key to access
	 * a server if multiple AdministratorServer instances are created.
	 */
	private final String m_administratorName;

	/**
	 * Constructs an Administrator with the given name.
	 */
	public Administrator(String administratorName) {
		m_administratorName = administratorName;
	}
	/**
	 * Returns the unique name of the AdministratorServer.
	 * @return String Administrator server name.
	 */
	public String getAdministratorName() {
		return m_administratorName;
	}
}
