/*
 * Runs an interactive client that serves its own local callback object under the "client" space
 * and calls the "server" space. An administrator server is started on a background thread. Two
 * proxies are then built: one pointing back at the client's own space, which is handed to the
 * server's call method, and one for the server space. Each round asks for a message to send, then
 * a string and two integers for sampleMethod, and shows the result or the exception's message. It
 * exits once the local server stops running.
 */
package com.ibm.uc.administrator.examples.callbacktest;

import com.ibm.uc.administrator.AdministratorFactory;
import com.ibm.uc.administrator.AdministratorServer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ClientExample {

	static public String TSPACES_SERVER_NAME = ServerExample.TSPACES_SERVER_NAME;

	static public String ADMINISTRATOR_SERVER_SPACE = "client";

	public static void main(String[] args) throws Exception {

		Callback client = new ClientLocalObject();
		
		final AdministratorServer administratorServer =
			AdministratorFactory.createAdministratorServerInstance(
				ADMINISTRATOR_SERVER_SPACE,
				client,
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

		// Waits one second after starting the server thread before the proxies are built.
		Thread.sleep(1000);
		
		Callback cri = new ClientRemoteInterface(
				AdministratorFactory.createAdministratorClientInstance(ADMINISTRATOR_SERVER_SPACE, TSPACES_SERVER_NAME));
		
		ServerRemoteInterface sri = new ServerRemoteInterface(
				AdministratorFactory.createAdministratorClientInstance(ServerExample.ADMINISTRATOR_SERVER_SPACE, TSPACES_SERVER_NAME));
		
		while(administratorServer.isRunning()) {
			
			sri.call(cri, JOptionPane.showInputDialog(
					new JFrame(),
					"String: "));
			
			String arg1 = JOptionPane.showInputDialog(
				new JFrame(),
				"String: ");
			
			// These defaults stay when parsing fails. For example, inputs "5" then "x" leave arg2
			// as 5 and arg3 as 2, since the exception skips only the second assignment.
			Integer arg2 = new Integer(1);
			Integer arg3 = new Integer(2);
			
			try {
				arg2 = Integer.valueOf(JOptionPane.showInputDialog(
					new JFrame(),
					"int: "));
				
				arg3 = Integer.valueOf(JOptionPane.showInputDialog(
					new JFrame(),
					"int: "));
				
			} catch (NumberFormatException e) {}

			try {
				JOptionPane.showMessageDialog(new JFrame(), sri.sampleMethod(arg1, arg2, arg3));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(new JFrame(), e.getMessage());
			}
			
		}
		
		System.exit(0);
	}
}
