/*
 * Starts an administrator server for a local server object under the "server" space on a
 * background thread. It keeps the server up for a while, then shuts it down.
 */
package com.ibm.uc.administrator.examples.callbacktest;

import com.ibm.uc.administrator.AdministratorFactory;
import com.ibm.uc.administrator.AdministratorServer;

public class ServerExample {

	static public String TSPACES_SERVER_NAME = "tspaces-host.example";

	static public String ADMINISTRATOR_SERVER_SPACE = "server";

	public static void main(String[] args) throws Exception {

		Object server = new ServerLocalObject();
		
		final AdministratorServer administratorServer =
			AdministratorFactory.createAdministratorServerInstance(
				ADMINISTRATOR_SERVER_SPACE,
				server,
				TSPACES_SERVER_NAME);

		new Thread() {
			public void run() {
				try {
					administratorServer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		// Sleeps 60000 ms, so the server accepts calls for about one minute before shutdown.
		Thread.sleep(60000);

		administratorServer.shutdown();

	}
}
