/*
 * Swing table model that lists task clients in two columns, the name and a status label. Rows are
 * kept in a Vector in the order they were added. addClient and removeClient change that Vector and
 * fire the matching row event, so any table bound to the model redraws only the affected row.
 */
package com.ibm.smbgui;

import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbcontrol.SMBtaskClient;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class FailedTaskModel extends AbstractTableModel
{
	Vector							data;
	SMBtask					m_task;
	String[]			colNames = { SMBTasksTable.MACHINE, SMBTasksTable.STATUS };
	
	public FailedTaskModel(SMBtask task)
	{
		super();
		m_task = task;
		data = new Vector();
	}
	
	public int getRowCount() 
	{ 
		return data.size(); 
	}
	
	public int getColumnCount() 
	{ 
		return colNames.length; 
	}
	
	public synchronized void addClient(SMBtaskClient client)
	{
		data.addElement(client);
		// The appended row's index is the new size minus one, so the third client added is
		// reported as row 2.
		fireTableRowsInserted(data.size()-1, data.size()-1);
	}
	
	public synchronized void  removeClient(int index)
	{
		// Removing a row shifts every later row up by one, so callers must use indexes from the
		// current state.
		data.removeElementAt(index);
		fireTableRowsDeleted(index,index);
	}
	
	/**
	 * Column 0 gives the client name and column 1 a status label. Any other column gives null.
	 */
	public synchronized Object getValueAt(int row, int column) 
	{
		SMBtaskClient		tempClient = (SMBtaskClient)(data.elementAt(row));
		
		if (column == 0)
			return	tempClient.getName();
		else if (column == 1)
		{
			int 	intStatus = tempClient.getStatus();
			// A status other than the three codes below is shown as an empty string.
			String 	szStatus  = new String();
			
			if ( intStatus == SMBtaskClient.STATUS_COMPLETE)
				szStatus = SMBTasksTable.COMPLETED;
			else if (intStatus == SMBtaskClient.STATUS_FAILED)
				szStatus = SMBTasksTable.FAILED;
			else if (intStatus == SMBtaskClient.STATUS_SCHEDULED)
				szStatus = SMBTasksTable.SCHEDULED;
		
			return szStatus;
		}
		else
			return null;
	}
	
	public String getColumnName(int columnIndex)
	{
		return colNames[columnIndex];
	}
}
