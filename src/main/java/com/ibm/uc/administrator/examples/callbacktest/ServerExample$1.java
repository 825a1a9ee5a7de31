package com.ibm.uc.administrator.examples.callbacktest;

import com.ibm.uc.administrator.AdministratorServer;

final class ServerExample$1 extends Thread {
	
	private final AdministratorServer administratorServer;
	
	ServerExample$1(AdministratorServer administratorServer) {
		this.administratorServer = administratorServer;
	}
	
	public void run() {
		try {
			administratorServer.start();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
}
