package com.ibm.uc.gui.utility;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class UcListModel implements ListModel {
	/**
	 * Starts empty, so getSize returns 0 before setList is called.
	 */
	String[] machinesList = new String[0];
public UcListModel() {
}
/*
* Sets the ListModel to the specified list.
*/
public void setList(String[] list) {  // Does NOT generate a new notification ...
//Set the list!
	machinesList = list;
}
/**
 * Ignored
 */
public void removeListDataListener(ListDataListener l) {
}
public int getSize() {
	return machinesList.length;
}
/**
 * Index must be from 0 to getSize() - 1, or the array access throws.
 */
public Object getElementAt(int index) {
	return machinesList[index];
}
/**
 * Ignored
 */
public void addListDataListener(ListDataListener l) {
}
}
