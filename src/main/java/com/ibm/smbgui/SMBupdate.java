/*
 * Holds an update's name, description and status in mutable fields; toString and compareTo both
 * use the description, so sorting orders updates by description text rather than name.
 */
package com.ibm.smbgui;

import com.ibm.surfin.UpdateStatus;

/**
 * Encapsulates an update object.
 */
public class SMBupdate implements Comparable {
	String m_name;
	String m_description;
	UpdateStatus m_status;

	public SMBupdate(String name, String description, UpdateStatus status) {
		super();
		m_name = name;
		m_description = description;
		m_status = status;

	}

	public void setName(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}


	public void setDescription(String description) {
		m_description = description;
	}

	public String getDescription() {
		return m_description;
	}


	public void setUpdateStatus(UpdateStatus status) {
		m_status = status;
	}

	public UpdateStatus getUpdateStatus() {
		return m_status;
	}
	
	public String toString(){
		return m_description;
	}

	public int compareTo(Object o) {
		// The argument must be an SMBupdate (else ClassCastException), and this object's
		// description must be non-null; for example "Alpha" sorts before "beta" because uppercase
		// letters precede lowercase in String ordering.
		return toString().compareTo(((SMBupdate) (o)).toString()); 
	}

};
