/*
 * Table model that shows a list of `SMBtask` objects, one row per task, with five columns headed
 * by `SMBTasksTable` labels. `getValueAt` turns each task's raw name, client array, activity,
 * frequency and status code into display strings. `addTask` and `removeTask` fire row events so an
 * attached table repaints. Row access and changes are synchronized on the model.
 */
package com.ibm.smbgui;

import com.ibm.smbcontrol.SMBtask;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class TaskModel extends AbstractTableModel
  {
    Vector data;
    /**
     * The order of these names fixes the column indexes used in `getValueAt`: 0 name, 1 client
     * count, 2 activity, 3 schedule, 4 status.
     */
    String[] colNames = {SMBTasksTable.TASK_NAME, SMBTasksTable.MACHINES_TO_APPLY, SMBTasksTable.ACTIVITY,
      SMBTasksTable.SCHEDULE, SMBTasksTable.STATUS};

    public TaskModel()
    {
      data = new Vector();
    }

    public synchronized int getRowCount()
    {
      return data.size();
    }

    public int getColumnCount()
    {
      return colNames.length;
    }

    public synchronized void addTask(SMBtask task)
    {
      data.addElement(task); 
      // The new task is appended, so with three tasks already present the insert event names row
      // 3.
      fireTableRowsInserted(data.size()-1, data.size()-1);
    }

    public synchronized void removeTask(int index)
    {
     data.removeElementAt(index);
     // An out-of-range index throws from `Vector` before any event fires.
     fireTableRowsDeleted(index, index);
    }

    public synchronized void removeAllTasks()
    {
      // Removing from the end keeps each deleted index equal to the current last row, so every
      // event matches the row that really went.
      while (data.size() > 0){
        removeTask(data.size() -1);
      }
    }

    public synchronized SMBtask getTask(int index)
    {
      return (SMBtask)data.elementAt(index);
    }

    public synchronized Object getValueAt(int row, int column)
    {
      SMBtask tempTask = (SMBtask)data.elementAt(row);

	  if (column == 0)
        return tempTask.getName();
      else if (column == 1)
      {
        String szClients = null;
        // Shows the number of client machines, or "0" when the array is null.
        if (tempTask.getClients() != null)
         { szClients = new StringBuffer("").append(tempTask.getClients().length).toString(); }
        else {szClients = "0";}

        return szClients;
      }
	   else if (column == 2)
        {
		  String szActivity = tempTask.getActivity();
		  // Known activity keys become localized labels; any other value passes through unchanged.
		  if (szActivity.equals("Download"))
		    szActivity= SMBTasksTable.DOWNLOAD_UPDATES;
          else if (szActivity.equals("Install"))
		    szActivity= SMBTasksTable.INSTALL_UPDATES;
          else if (szActivity.equals("Download Install"))
		    szActivity= SMBTasksTable.DOWNLOAD_INSTALL_UPDATES;

		  return szActivity;
     }
	  else if (column == 3)
        {
         String szFrequency = tempTask.getFrequency();
		 // Known frequency keys become localized labels; other values are returned as stored.
		 if (szFrequency.equals("Once"))
           szFrequency = SMBTasksTable.ONCE;
          else if (szFrequency.equals("Daily"))
            szFrequency =SMBTasksTable.DAILY;
		  else if (szFrequency.equals("Weekly"))
            szFrequency =SMBTasksTable.WEEKLY;
          else if (szFrequency.equals("Monthly"))
            szFrequency =SMBTasksTable.MONTHLY;
          else if (szFrequency.equals("When_Online"))
            szFrequency = SMBTasksTable.WHEN_ONLINE; 

		 return szFrequency;
        }

      else if (column == 4)
        {

         int intStatus= tempTask.getStatus();
		
		 // A status code outside the six handled ones is shown as an empty string.
		 String szStatus = new String();
		if (intStatus == SMBtask.STATUS_COMPLETED)
			szStatus= SMBTasksTable.COMPLETED;
		else if (intStatus == SMBtask.STATUS_FAILED)
			szStatus= SMBTasksTable.FAILED;
		else if (intStatus == SMBtask.STATUS_RUNNING)
			szStatus= SMBTasksTable.RUNNING;
		else if (intStatus == SMBtask.STATUS_SCHEDULED)
		    szStatus= SMBTasksTable.SCHEDULED;
		else if (intStatus == SMBtask.STATUS_CANCELED)
			szStatus= SMBTasksTable.CANCELED;
        else if (intStatus == SMBtask.STATUS_PARTIALY)
            szStatus= SMBTasksTable.PARTIALLY;
				 
		return szStatus;
        }
      else 
        return null;
    }

    public String getColumnName(int columnIndex)
    {
      // An index above 4 throws `ArrayIndexOutOfBoundsException`.
      return colNames[columnIndex];
    }
  } //TaskModel
