package com.ibm.sns.svk;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * This class is the AccessibleEnvironment View Manager.
 */
public class AEViewManager 
{
	
	protected AEView      currentView = null;
	protected AEViewListener aeVM = null;

	/**
	 * Searches the visible accessible subtree for the deepest child that is
	 * focused or selected.
	 * 
	 * @param ate			the accessible to start the search from.
	 * @return Accessible	the child with focus, or null if none was found.
	 */
	Accessible getAccChildWithFocus(Accessible ate) {

		Accessible kidWithFocus = null;
		    	AccessibleContext oAC = null;
    	AccessibleStateSet stateSet = null;
		    	AccessibleRole aRole = null;
	int ctn = 0;

		if (ate != null && ate instanceof Accessible) {

		oAC = ate.getAccessibleContext();
		stateSet = oAC.getAccessibleStateSet();
		// A node that is not visible is skipped together with all its children.
		if (stateSet.contains(AccessibleState.VISIBLE) == true) {
			
		aRole = oAC.getAccessibleRole();
		ctn = oAC.getAccessibleChildrenCount();
		if (ctn > 0) {
			// Children are searched before the node itself, so the deepest match wins. Among
			// siblings, the lowest index wins.
			for (int ii = 0; ii< ctn; ii++) {
				kidWithFocus = getAccChildWithFocus(oAC.getAccessibleChild(ii));
				if (kidWithFocus != null) {
					break;
				}
			}
		}

		if (kidWithFocus == null) {
			// Focus is checked before selection, but only at the same node; a selected child still
			// beats a focused parent.
			if (stateSet.contains(AccessibleState.FOCUSABLE) == true && stateSet.contains(AccessibleState.FOCUSED) == true) {
				kidWithFocus = ate;
				
			} else if (stateSet.contains(AccessibleState.SELECTABLE) == true && stateSet.contains(AccessibleState.SELECTED) == true) {
				kidWithFocus = ate;
			}
		}
		}
		}
		return kidWithFocus;
	}


	/**
	 * The target is chosen in this order: the focused or selected descendant of the given part,
	 * then that of the system focus component, then the focus component itself, then the given
	 * part.
	 */
	public void setView(Component canAnnounceFromThisPart)
	{
		Component theComp = null;
		Accessible analPart = null;
		Component compWithFocus = null;

		if (canAnnounceFromThisPart instanceof Accessible)  {
			analPart = getAccChildWithFocus((Accessible)canAnnounceFromThisPart);
                }

		if (analPart == null){
			theComp = SystemEvents.getComponentWithFocus();
			if (theComp instanceof Accessible) {
                		analPart = getAccChildWithFocus((Accessible)theComp);
                	}
		}

		if (analPart != null && analPart instanceof Component) {
				compWithFocus = (Component)analPart;
		} else if (theComp != null) {
			compWithFocus = theComp;
			
		} else {
			compWithFocus = canAnnounceFromThisPart;
		}

		if (compWithFocus == null) {
			Window currentTLW = SystemEvents.getTopLevelWindowWithFocus();
			if (currentTLW != null) {	
			currentTLW.getFocusOwner();
				
			}
		}

		if (compWithFocus != null) {
			redoView(compWithFocus);
		}
	}
	
	/**
	 * Rebuilds the current view from the top-most component<br>
	 * containing the given Component.
	 * 
	 * @param givenComp		location from which the function should search
	 *                      from to set the View.
	 */
	private synchronized void redoView(Component givenComp)
	{ 
	
		Component topPart = getTopComponent(givenComp);
				
		AEView  previousView = currentView;
		AEView  theNewView = null;

		theNewView = new AEView(topPart, previousView);
		
		long sizeOfVector = theNewView.getSizeOfVector();

		// An empty new view, which is also what an unchanged tree produces, keeps the previous
		// view.
		if (sizeOfVector == 0) {
			theNewView = previousView;
		} 
		
		if (currentView != theNewView) {
			currentView = theNewView;
		}

		// Listeners are notified even when the previous view was kept.
		if (aeVM != null)
			aeVM.viewChanged(new AEViewEvent(this));
	
	}

	/**
	 * getView that returns the current loaded top-level AEView.<br>
	 * 
	 * @return AEView	the currently loaded top-level AEView.
	 */	
	public AEView getView() 
	{
		return currentView;
	}

	

	/**
	 * Walks up the accessible parents of the given component and stops<br>
	 * at the first menu bar, dialog, frame or internal frame.
	 * 
	 * @param givenComp		a valid component in the accessible API.
	 * @return Component	The top-most component containing the
	 * 						givenComponent.
	 */
	public synchronized  Component getTopComponent(Component givenComp)
	{
		
		Component accParent = null, accGrandParent = null;

		accParent = getAccessibleParent(givenComp);
		if (accParent == null) {
			return givenComp;
		} else if (this.isTopComponent(accParent)) {
				return accParent;
			}

		while (true) {

			accGrandParent = getAccessibleParent(accParent);
			if ( accGrandParent != null) {
					accParent = accGrandParent;
			} else {
				 if (this.isTopComponent(accParent)) {
					return accParent;
				} else {
					return accParent;
				}
			}

			if (this.isTopComponent(accParent)) {
				return accParent;
			} else if (accParent == null) {
				break;
			}
	} 
	return accParent;	
}

	/**
	 * Accessible components are judged only by role. The others are judged only by being a Frame
	 * or Dialog.
	 */
	protected boolean isTopComponent(Component checkComp) 
	{
		Accessible topAT = null;
		AccessibleRole topRole = null;

		if (checkComp instanceof Accessible) {
			topAT = (Accessible)checkComp;
			topRole = topAT.getAccessibleContext().getAccessibleRole();

			if (topRole == AccessibleRole.MENU_BAR || 
				topRole == AccessibleRole.DIALOG	||
				topRole == AccessibleRole.FRAME 	||
				topRole == AccessibleRole.INTERNAL_FRAME) {
				return true;
			}
		} else {
			if (checkComp instanceof Frame 
				|| checkComp instanceof Dialog) {
				return true;
			} 
		}
		return false;
	}

	/**
	 * Accessible parents that are not Components are passed over while climbing. When the context
	 * has no accessible parent, the AWT parent is used. Null input returns null.
	 */
	Component getAccessibleParent(Component theComp) 
	{

		Accessible accChild = null, accParent = null;

		if (theComp == null)
			return theComp;

		if (theComp instanceof Accessible) {
                        accChild = (Accessible)theComp;
                        accParent = accChild.getAccessibleContext().getAccessibleParent();

			if (accParent == null) {
				if (theComp instanceof Component) {
				return theComp.getParent();
			}
			}
			while (accParent != null) {
				if (accParent instanceof Component) {
				
				return (Component) accParent;
			}
			accParent = accParent.getAccessibleContext().getAccessibleParent();
			} 
		} else {
			return theComp.getParent();
		}
		return (Component)accParent;
	}


	
	protected void addViewListener(ItemColManager listener) {
		aeVM = AEViewEventMulticaster.add(aeVM, listener);
	}

	protected void removeViewListener(ItemColManager listener) {
		aeVM = AEViewEventMulticaster.remove(aeVM, listener);
	}


}
