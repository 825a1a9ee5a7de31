package com.ibm.sns.svk;

/**
 * Stand-in for the accessibility kit's CVIManager (outside code, not in the tree): what a
 * ComponentViewInfo reports its component's changes to. AEView implements it.
 */
public interface CVIManager
{
	public void selectionChanged(ComponentViewInfo cvi);
	public void caretChanged(ComponentViewInfo cvi);
	public void dataModelChanged(ComponentViewInfo cvi);
	public void viewChangeRequested(ComponentViewInfo cvi);
	public void viewChangeForced(ComponentViewInfo cvi);
	public void valueChanged(ComponentViewInfo cvi);
	public void descriptionChanged(ComponentViewInfo cvi);
	public void stateChanged(ComponentViewInfo cvi);
	public void nameChanged(ComponentViewInfo cvi);
	public void addEntry(ItemColEntry entry);
}
