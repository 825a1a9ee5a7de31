package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessibleListCVI (outside code, not in the tree): the view
 * info of a list.
 */
public class AccessibleListCVI extends ComponentViewInfo
{
	public AccessibleListCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
