package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AWTTranslateCVI (outside code, not in the tree): the view
 * info of an AWT component that is not Accessible.
 */
public class AWTTranslateCVI extends ComponentViewInfo
{
	public AWTTranslateCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
