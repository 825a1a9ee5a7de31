package com.ibm.sns.svk;

import java.awt.Component;

/**
 * Stand-in for the accessibility kit's ComponentViewInfo (outside code, not in the tree): what a
 * view keeps of one component. It keeps the component and the view (CVIManager) it belongs to;
 * the kit's own classes per accessible role extend it.
 */
public abstract class ComponentViewInfo
{
	protected Component component;
	protected CVIManager view;
	protected Selectors selectors;

	public ComponentViewInfo(Component component, CVIManager view)
	{
		this.component = component;
		this.view = view;
		this.selectors = new Selectors(component);
	}

	public Component getComponent()
	{
		return component;
	}

	/** Moves this info into a rebuilt view. */
	public void resetView(AEView newView)
	{
		view = newView;
	}

	/** Drops the view; the info is no longer part of one. */
	public void deInstall()
	{
		view = null;
	}

	public Selectors getSelectors()
	{
		return selectors;
	}
}
