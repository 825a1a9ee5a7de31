package com.ibm.uc.administrator.examples.callbacktest;

import com.ibm.uc.administrator.AdministratorServer;

final class ClientExample$1 extends Thread {
	
	private final AdministratorServer administratorServer;
	
	ClientExample$1(AdministratorServer administratorServer) {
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
