package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessibleTableCVI (outside code, not in the tree): the view
 * info of a table.
 */
public class AccessibleTableCVI extends ComponentViewInfo
{
	public AccessibleTableCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
