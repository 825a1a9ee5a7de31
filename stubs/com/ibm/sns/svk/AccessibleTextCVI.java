package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessibleTextCVI (outside code, not in the tree): the view
 * info of an accessible text component.
 */
public class AccessibleTextCVI extends ComponentViewInfo
{
	public AccessibleTextCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
