/*
 * Shows a task's clients in a table that allows one selected row at a time and resizes all columns
 * together. The constructor builds a FailedTaskModel from the task and loads each client from
 * getClients into it. Later adds and removes go straight to that model.
 */
package com.ibm.smbgui;

import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbcontrol.SMBtaskClient;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

class SMBFailedTaskTable extends JTable
  {
  FailedTaskModel m_tblModel;
  SMBtask      m_task;

  
  public SMBFailedTaskTable (SMBtask task)
    {
    super();

    setBackground (SMBColor.getWindowColor());

    m_task        = task;
    m_tblModel    = new FailedTaskModel (m_task);

    setModel (m_tblModel);
    setAutoResizeMode (AUTO_RESIZE_ALL_COLUMNS);
    setSelectionMode (ListSelectionModel.SINGLE_SELECTION);


    // A null client array leaves the table empty instead of failing.
    if (m_task.getClients() != null) {
        for (int i = 0; i < m_task.getClients().length; i++) {
            addClient(m_task.getClients()[i]);
            }
    }

    }
  

  public boolean isFocusTraversable ()
    {
    return false;
    }


  public void addClient (SMBtaskClient client)
    {
    m_tblModel.addClient (client);
    }


  public void removeClient (int index)
    {
    m_tblModel.removeClient (index);
    }


  }
