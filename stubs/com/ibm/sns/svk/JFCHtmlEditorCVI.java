package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's JFCHtmlEditorCVI (outside code, not in the tree): the view
 * info of a Swing HTML editor pane.
 */
public class JFCHtmlEditorCVI extends ComponentViewInfo
{
	public JFCHtmlEditorCVI(Component component, CVIManager view)
	{
		super(component, view);
	}
}
