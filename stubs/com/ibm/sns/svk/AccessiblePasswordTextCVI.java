package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessiblePasswordTextCVI (outside code, not in the tree): the view
 * info of a password field.
 */
public class AccessiblePasswordTextCVI extends ComponentViewInfo
{
	public AccessiblePasswordTextCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
