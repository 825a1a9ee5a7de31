package com.ibm.smbgui;

import com.ibm.smbcontrol.SMBtask;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for mouse and keyboard events on the SMBTasksTable class.
 */
class TasksTableListener extends MouseAdapter implements KeyListener {

	SMBTasksTable m_tskTable;

	// shows the failed task table for failed (3) or partially completed (5) tasks
	private void taskClicked() {
		// Does nothing when no task is selected.
		if (m_tskTable.isTaskSelected()) {
			if ((m_tskTable.getSelectedTask().getStatus() == SMBtask.STATUS_FAILED)||(m_tskTable.getSelectedTask().getStatus() == SMBtask.STATUS_PARTIALY)) {
				m_tskTable.showFailedTaskTable(m_tskTable.getSelectedTask());
			}
		}
	}
	
	public TasksTableListener(SMBTasksTable tskTable) {
		super();
		m_tskTable = tskTable;

	}

	/**
	* Called when you click on the table
	*
	* @param	e	the mouse event
	*/
	public void mouseClicked(MouseEvent e) {
		// A double click here and the space bar in keyPressed() open the same view.
		if (e.getClickCount() == 2) {
			taskClicked();
		}
	}

	/**
	*	Called when you type in the table
	*
	* @param	e	the key event
	*/
	public void keyTyped(KeyEvent e) {}

	/**
	*	Called when you press a key, desired key is space bar
	*
	* @param	e	the key event
	*/
	public void keyPressed(KeyEvent e) {
		// Handled in keyPressed() because keyTyped() events carry no key code.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			taskClicked();
		}
	}

	/**
	*	Called when you release a key
	*
	* @param	e	the key event
	*/
	public void keyReleased(KeyEvent e) {}

}
