/*
 * Stores one client's name, status code and count of updates to apply; SMBtask combines these
 * statuses into its own.
 */
package com.ibm.smbcontrol;

import java.io.Serializable;

public class SMBtaskClient implements Serializable {

	/**
	 * These share their numbers with SMBtask's STATUS constants, which SMBtask.getStatus compares
	 * against.
	 */
	public static final int STATUS_SCHEDULED = 0;
	public static final int	STATUS_RUNNING = 1;
	public static final int STATUS_COMPLETE = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_CANCELED = 4;	
	public static final int STATUS_PARTIALY = 5;	
	
	private String m_szName;
	private int m_iStatus;
	private int m_iUpdatesToApply;

	public SMBtaskClient( String szName ){
		setName( szName );
		setStatus( STATUS_SCHEDULED );
		setUpdatesToApply( 0 );
	}
	
	public void setName( String szName ) {
		this.m_szName = new String( szName );
	}
	
	public String getName() {
		return new String(this.m_szName);
	}

	public void setStatus(int iStatus ){
		this.m_iStatus = iStatus;
	}

	public int getStatus(){
		return this.m_iStatus;
	}

	public void setUpdatesToApply(int ipUpdsToApply) {
		this.m_iUpdatesToApply = ipUpdsToApply;
	}
	
	public int getUpdatesToApply() {
		return this.m_iUpdatesToApply;
	}

	/**
	 * Produces name,status, the form SMBtask.print logs for each client.
	 */
	public String toString() {
		StringBuffer szTCStr = new StringBuffer();
		szTCStr.append(this.getName());
		szTCStr.append(",");
		szTCStr.append(this.getStatus());
		return szTCStr.toString();
	}
}
