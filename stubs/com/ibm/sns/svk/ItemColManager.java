package com.ibm.sns.svk;

import java.awt.Component;
import java.util.Enumeration;

import javax.accessibility.Accessible;

import com.ibm.sns.svk.io.AEOutput;

/**
 * Stand-in for the accessibility kit's ItemColManager (outside code, not in the tree): told by
 * AEViewManager after each view change, it speaks the accessible name of the focused component
 * of the current view through its output.
 */
public class ItemColManager implements AEViewListener
{
	protected AEOutput output;

	public ItemColManager(AEOutput output)
	{
		this.output = output;
	}

	public void viewChanged(AEViewEvent event)
	{
		AEView view = ((AEViewManager)event.getSource()).getView();
		Component focused = SystemEvents.getComponentWithFocus();
		if (view == null || !(focused instanceof Accessible))
			return;
		for (Enumeration em = view.getComponentViewElements(); em.hasMoreElements(); ) {
			if (((ComponentViewInfo)em.nextElement()).getComponent() == focused) {
				String name = ((Accessible)focused).getAccessibleContext().getAccessibleName();
				if (name != null)
					output.sendString(name, true, true);
				return;
			}
		}
	}
}
