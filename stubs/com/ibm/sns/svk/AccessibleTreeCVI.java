package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessibleTreeCVI (outside code, not in the tree): the view
 * info of a tree.
 */
public class AccessibleTreeCVI extends ComponentViewInfo
{
	public AccessibleTreeCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
