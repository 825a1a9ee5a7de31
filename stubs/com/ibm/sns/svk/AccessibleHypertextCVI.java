package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessibleHypertextCVI (outside code, not in the tree): the view
 * info of an accessible hypertext component.
 */
public class AccessibleHypertextCVI extends ComponentViewInfo
{
	public AccessibleHypertextCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
