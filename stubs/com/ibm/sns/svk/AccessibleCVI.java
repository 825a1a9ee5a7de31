package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessibleCVI (outside code, not in the tree): the view
 * info of a component with an accessible role the others don't cover.
 */
public class AccessibleCVI extends ComponentViewInfo
{
	public AccessibleCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
