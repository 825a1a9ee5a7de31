package com.ibm.sns.svk;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleSelection;

/**
 * Stand-in for the accessibility kit's Selectors (outside code, not in the tree): the selection
 * of one component, read from its AccessibleSelection.
 */
public class Selectors
{
	protected Component component;

	public Selectors(Component component)
	{
		this.component = component;
	}

	/** The last selected accessible child, or null when nothing is selected. */
	public Accessible getLastSelector()
	{
		if (!(component instanceof Accessible))
			return null;
		AccessibleSelection sel = ((Accessible)component).getAccessibleContext().getAccessibleSelection();
		if (sel == null || sel.getAccessibleSelectionCount() == 0)
			return null;
		return sel.getAccessibleSelection(sel.getAccessibleSelectionCount() - 1);
	}
}
