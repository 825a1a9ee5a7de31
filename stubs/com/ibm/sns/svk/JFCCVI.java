package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's JFCCVI (outside code, not in the tree): the view
 * info of a Swing component that is not Accessible.
 */
public class JFCCVI extends ComponentViewInfo
{
	public JFCCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
