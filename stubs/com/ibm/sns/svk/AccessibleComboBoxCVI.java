package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's AccessibleComboBoxCVI (outside code, not in the tree): the view
 * info of a combo box.
 */
public class AccessibleComboBoxCVI extends ComponentViewInfo
{
	public AccessibleComboBoxCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
