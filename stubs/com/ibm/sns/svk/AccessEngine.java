package com.ibm.sns.svk;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.ibm.sns.svk.io.AEOutput;

/**
 * Stand-in for the accessibility kit's AccessEngine (outside code, not in the tree): follows the
 * focus of this program's windows, has an AEViewManager set the view on each change and an
 * ItemColManager speak the focused component's name through the default output (AEOutput).
 * Adds only a focus listener: it starts no thread, and does nothing when headless.
 */
public class AccessEngine
{
	protected AEViewManager viewManager = new AEViewManager();

	public AccessEngine()
	{
		if (GraphicsEnvironment.isHeadless())
			return;
		AEOutput output = new AEOutput();
		if (output.init() != 0)
			return;
		viewManager.addViewListener(new ItemColManager(output));
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner",
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					if (e.getNewValue() != null)
						viewManager.setView((Component)e.getNewValue());
				}
			});
	}
}
