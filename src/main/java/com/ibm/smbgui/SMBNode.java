/*
 * A tree node that can be switched off: while disabled it reports no children, yet it still keeps
 * them and can show them again when enabled.
 */
package com.ibm.smbgui;

import javax.swing.tree.DefaultMutableTreeNode;

public class SMBNode extends DefaultMutableTreeNode
	{	
	
	protected boolean enabled;

	public SMBNode()
		{
		// Unless told otherwise, nodes start enabled and allow children.
		this(null, true, true);
		}
	
	public SMBNode(Object userObject)
		{
		this(userObject, true, true);
		}
	
	public SMBNode(Object userObject, boolean allowsChildren)
		{
		this(userObject, allowsChildren, true);
		}
	
	public SMBNode(Object userObject, boolean allowsChildren, boolean enabled)
		{
		super(userObject, allowsChildren);
		this.enabled = enabled;
		}

	public int getChildCount()
		{
		if (enabled)
			{
			return super.getChildCount();
			}
		else
			{
			return 0;
			}
		}

	public boolean isLeaf()
		{
		// Uses the real child count, so a disabled node that has children still is not a leaf.
		return super.getChildCount() == 0;
		}
		
	public void setEnabled(boolean enabled)
		{
		this.enabled = enabled;
		}
	
	public boolean isEnabled()
		{
		return enabled;
		}
	}
