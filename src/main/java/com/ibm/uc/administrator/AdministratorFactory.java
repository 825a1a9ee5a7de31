/*
 * Builds administrator servers and clients through two static methods, each returning the TS
 * implementation so callers depend only on the AdministratorServer and AdministratorClient types.
 */
package com.ibm.uc.administrator;

import com.ibm.uc.administrator.tsadministrator.TSAdministratorClient;
import com.ibm.uc.administrator.tsadministrator.TSAdministratorServer;

public class AdministratorFactory {

	public static AdministratorServer createAdministratorServerInstance(String administratorName, Object localObject, String serverIP) {
		return new TSAdministratorServer(administratorName, localObject, serverIP);
	}

	/**
	 * Takes no local object, since the client is given only the administrator name and the server
	 * IP.
	 */
	public static AdministratorClient createAdministratorClientInstance(String administratorName, String serverIP) {
		return new TSAdministratorClient(administratorName, serverIP);
	}

}
