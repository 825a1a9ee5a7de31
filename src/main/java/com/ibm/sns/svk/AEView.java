/*
 * Builds a snapshot of the showing components under a top component and keeps a ComponentViewInfo
 * for each one that needs it. The constructor first collects the tree depth-first with recurse. It
 * compares the result with the previous view by component count and by the sum of hash codes. On a
 * rebuild, it reuses the previous view's ComponentViewInfo for components still present, creates
 * new ones with createCVI, deinstalls the ones whose components are gone, and empties the previous
 * view. As a CVIManager it passes every change notification to the single listener set by
 * addCVIListener.
 */
package com.ibm.sns.svk;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleHypertext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;

/** 
 * Snapshot of the showing component tree below a top component, holding
 * a ComponentViewInfo for each component and forwarding their change
 * notifications to the registered CVIManager.
 */

class AEView implements CVIManager 
{
	/**
	 * Holds ComponentViewInfo objects in ComponentInfo order, leaving out components for which
	 * createCVI returned null.
	 */
	Vector AEViewInfo   = new Vector();
	/**
	 * Flat depth-first list filled by recurse; a JTable's header is placed just before the table.
	 */
	Vector ComponentInfo = new Vector();
	/**
	 * AEViewManager keeps its previous view when this is 0, which happens when no rebuild was
	 * needed.
	 */
	long sizeOfCVIs = 0;
	public int depth = 0;
	protected Component lastParent = null;
	CVIManager	cviMgr = null;
	
	/**
	 * Sum of the component hash codes; the next view compares it through getViewId to decide
	 * whether to rebuild.
	 */
	long 		hashCodeChecksum = 0;
	long		newHashSum = 0;
	JLayeredPane 	layerPane = null;


	public	AEView(Component topCmp, AEView prev)
	{
		boolean	rebuild = false;
		int    	len=0;
		ComponentViewInfo  		aeCVInfo = null;
		Component	aPart = null; 

		newHashSum = 0;
		recurse(topCmp, 0);
	
		if (prev == null) {
			rebuild = true;
		} else if (this.ComponentInfo.size() == prev.ComponentInfo.size()) {
			for (Enumeration em = this.ComponentInfo.elements(); em.hasMoreElements(); ) {				
				aPart = (Component) em.nextElement();
				newHashSum += (long) aPart.hashCode();
			}
			if(newHashSum != prev.getViewId())
				rebuild = true;
		} else {
			rebuild = true;
		}
		

		if (rebuild) {
		if (prev != null) {

			Vector	missingParts = new Vector();
			Vector  oldCompInfolist = new Vector();
			Vector 	oldCompViewlist = new Vector();


			// Splits the previous view's entries into components that are still showing and
			// components that have disappeared.
			for (Enumeration em = prev.getComponentViewElements(); em.hasMoreElements(); )
			{
				aeCVInfo = (ComponentViewInfo) em.nextElement();
				aPart = aeCVInfo.getComponent();
				if (!this.ComponentInfo.contains(aPart)) {
					missingParts.addElement(aeCVInfo);
				} else {
					oldCompViewlist.addElement(aeCVInfo);
					oldCompInfolist.addElement(aPart);
				}

			}

			len = oldCompInfolist.size();
			newHashSum = 0;
			for (Enumeration em = this.ComponentInfo.elements(); em.hasMoreElements(); ) {				
				aPart = (Component) em.nextElement();
				newHashSum += (long) aPart.hashCode();
				if((len > 0) && oldCompInfolist.contains(aPart)) {
					// avoid ones we've already noted.
					aeCVInfo = (ComponentViewInfo) oldCompViewlist.elementAt(oldCompInfolist.indexOf(aPart));
					// The reused entry is pointed at this view so that its notifications come here
					// instead of to the previous view.
					aeCVInfo.resetView(this);
					AEViewInfo.addElement(aeCVInfo);
				} else {
					aeCVInfo = this.createCVI(aPart, this, 0);
					if (aeCVInfo != null)
					    AEViewInfo.addElement(aeCVInfo);
				}
				
			}

			oldCompInfolist.removeAllElements();
			oldCompViewlist.removeAllElements();

			if (missingParts.size() > 0) {
				for (Enumeration em= missingParts.elements(); em.hasMoreElements(); ) 
					((ComponentViewInfo)em.nextElement()).deInstall();
				missingParts.removeAllElements();
			}

			// prev.deInstall only empties prev's list and drops its listener; it does not
			// deinstall the entries reused above.
			prev.deInstall();

		} else {
			newHashSum = 0;
			for (Enumeration em = ComponentInfo.elements(); em.hasMoreElements(); ) { 
				aPart = (Component) em.nextElement();
				newHashSum += (long) aPart.hashCode();
				aeCVInfo = this.createCVI(aPart, this, 0);
				if (aeCVInfo != null)
				    AEViewInfo.addElement(aeCVInfo);
			}
		}
		sizeOfCVIs = AEViewInfo.size();
		// If the components' hash codes summed to 0, the id is recomputed from the entries that
		// got a ComponentViewInfo.
		if (newHashSum == 0) {
			for (Enumeration em = AEViewInfo.elements(); em.hasMoreElements(); )  {
				hashCodeChecksum += (long) ((ComponentViewInfo) em.nextElement()).getComponent().hashCode();
			}
		} else {
			hashCodeChecksum = newHashSum;
		}
		} 		
	}


	long getViewId()
	{
		return hashCodeChecksum;
	}

	long getSizeOfVector()
	{
		return sizeOfCVIs;
	}
		

	/**
	 * Hidden components are pruned with their whole subtree, except scroll bars and menu items,
	 * which are collected even when not showing.
	 */
	void recurse(Component topCmp, int whichChild)
	{
		
		int ctn = 0; 
		Component kid;
		

		if (!topCmp.isShowing() && !(topCmp instanceof JScrollBar)
		&& !(topCmp instanceof JMenuItem))
			return;

               // Headers are skipped here because the JTable branch below adds them itself, which
               // keeps each header from appearing twice.
               if (topCmp instanceof JTableHeader)                     
                    return;

		
		if (topCmp instanceof JTable) {
			JTableHeader tableHeader = ((JTable)topCmp).getTableHeader();
			if (tableHeader != null)
				ComponentInfo.addElement(tableHeader);
		}

		ComponentInfo.addElement(topCmp);
		 if (topCmp instanceof Container) {

			if (topCmp instanceof JMenu)
				ctn = ((JMenu)topCmp).getMenuComponentCount();
			else
				ctn = ((Container)topCmp).getComponentCount();
	
			// Only the first JFrame seen with more than one child sets layerPane; later frames
			// keep that value.
			if (ctn >1 && this.layerPane == null && topCmp instanceof JFrame) 
				this.layerPane = ((JFrame)topCmp).getLayeredPane();
						
			// Children of the layered pane and of combo boxes are collected from the highest index
			// down to 0, and the method then returns so the forward loop does not visit them
			// again.
			if (topCmp == this.layerPane || topCmp instanceof JComboBox) {
								
				for (int ii2 = ctn-1; ii2 > -1; ii2--) {
					if (ctn >0)
                                	this.lastParent = topCmp;

                        		if (ii2 == 0 )
                                		depth++;

                        		kid = null;

					if (topCmp instanceof JMenu)
						kid = ((JMenu)topCmp).getMenuComponent(ii2);
					else 
						kid = ((Container)topCmp).getComponent(ii2);	

                        		recurse (kid, ii2);

					if (ii2 == ctn -1)
						depth--;

				}
				return; // we did it backwards.
			}

			for (int i=0; i<ctn; i++) {
				
				if (ctn >0)
				this.lastParent = topCmp;

				// depth goes up before the first child and back down after the last, so it is
				// raised only while children are being visited.
				if (i == 0 )
					depth++;

				kid = null;

				if (topCmp instanceof JMenu)
					kid = ((JMenu)topCmp).getMenuComponent(i);

				else 
					kid = ((Container)topCmp).getComponent(i);

				recurse (kid, i); 


				if (i == ctn -1)
					depth--;
			}				  
		 }
		else return;

			
	}

    /**
     * Empties the list without calling deInstall on the entries, so a newer view can reuse them.
     */
    public synchronized void deInstall() 
	{
		AEViewInfo.removeAllElements();
		cviMgr = null;
	}
	
	/**
	 * Unlike deInstall, this deinstalls every entry before dropping the list.
	 */
	public synchronized void close() 
	{
		for (Enumeration em = AEViewInfo.elements(); em.hasMoreElements(); )
			((ComponentViewInfo) em.nextElement()).deInstall();
			AEViewInfo.removeAllElements();
			AEViewInfo = null;
			cviMgr = null;
	}

	public Enumeration getComponentViewElements() 
	{
		return AEViewInfo.elements();
	}



	public synchronized void removeComponent(ComponentViewInfo aeCVI) 
	{
		AEViewInfo.removeElement(aeCVI);
	}

	/**
	 * Only one listener is kept; a second add is ignored until the first is removed.
	 */
	public void addCVIListener(CVIManager cm) {
		if (cviMgr == null)
			cviMgr = cm;
	}

	public void removeCVIListener(CVIManager cm) {

		if (cviMgr == cm)
			cviMgr = null;
	}

	public synchronized void selectionChanged(ComponentViewInfo cvi) 
	{

		Selectors sel = cvi.getSelectors();

		if (sel != null) {
			sel.getLastSelector();
		} 

		if (cviMgr != null)
			cviMgr.selectionChanged(cvi);
	}

	/**
	 * Each forwarding method does nothing when no listener is registered.
	 */
	public void caretChanged(ComponentViewInfo cvi) {
		if (cviMgr != null)
			cviMgr.caretChanged(cvi);
	}
	
	public void dataModelChanged(ComponentViewInfo cvi) {
		if (cviMgr != null) 
			cviMgr.dataModelChanged(cvi);
	}

	public void viewChangeRequested(ComponentViewInfo cvi) {
		if (cviMgr != null)
			cviMgr.viewChangeRequested(cvi);
	}

	public void viewChangeForced(ComponentViewInfo cvi) {
		if (cviMgr != null)
			cviMgr.viewChangeForced(cvi);
	} 

	public void valueChanged(ComponentViewInfo cvi) {
		if (cviMgr != null)
			cviMgr.valueChanged(cvi);
	} 

	public void descriptionChanged(ComponentViewInfo cvi) {
		if (cviMgr != null)
			cviMgr.descriptionChanged(cvi);
	} 

	public void stateChanged(ComponentViewInfo cvi) {
		if (cviMgr != null)		
			cviMgr.stateChanged(cvi);
	} 
	
	public void nameChanged(ComponentViewInfo cvi) {
		if (cviMgr != null)
			cviMgr.nameChanged(cvi);
	}

	/**
	 * Picks a ComponentViewInfo subclass by role. Structural roles (root pane, filler, separator,
	 * layered pane, viewport) and scroll panes get none unless they have an accessible name.
	 * Password text is checked before plain text. Text that exposes hypertext gets the HTML editor
	 * kind only for a JEditorPane. Trees and tables are matched by class or by role. Any other
	 * non-null role gets a plain AccessibleCVI, and a null role gets nothing. A component that is
	 * not Accessible gets JFCCVI if it is a JComponent and AWTTranslateCVI otherwise.
	 */
	public  ComponentViewInfo createCVI(Component kid, CVIManager parent, int tree) {

		ComponentViewInfo aeCompInfo = null;

		AccessibleContext kidAC = null;
		AccessibleRole   role = null;

		AccessibleText aT = null;


			if (kid instanceof Accessible){
			kidAC = ((Accessible)kid).getAccessibleContext();
			role = kidAC.getAccessibleRole();

			if (role == AccessibleRole.ROOT_PANE ||
			 role == AccessibleRole.FILLER ||
			 role == AccessibleRole.SEPARATOR ||
			 role == AccessibleRole.LAYERED_PANE ||
			 role == AccessibleRole.VIEWPORT) {
				if (kidAC.getAccessibleName() == null) {
										return aeCompInfo;
				}
			} else if (role == AccessibleRole.SCROLL_PANE) {
				if (kidAC.getAccessibleName() == null) 
					return aeCompInfo;
			}

			if (role == AccessibleRole.PASSWORD_TEXT) {
				aeCompInfo = new AccessiblePasswordTextCVI(kid, parent);
			} else if (role == AccessibleRole.TEXT) {
				aT = kidAC.getAccessibleText();
				if (aT != null) {
					if (aT instanceof AccessibleHypertext) {
					if (kid instanceof JEditorPane) {
						aeCompInfo = new JFCHtmlEditorCVI(kid,parent);
					} else {
						aeCompInfo = new AccessibleHypertextCVI(kid,parent);     
					}
				} else {
					aeCompInfo = new AccessibleTextCVI(kid,parent);
				}
				} else {
					aeCompInfo = new AccessibleCVI(kid,parent);
				}
			} else if (role == AccessibleRole.COMBO_BOX) {
				aeCompInfo = new AccessibleComboBoxCVI(kid,parent);
			} else if (kid instanceof JTree || 
				role == AccessibleRole.TREE) {
				aeCompInfo = new AccessibleTreeCVI(kid,parent);
			} else if (kid instanceof JTable || 
				role == AccessibleRole.TABLE) {
					aeCompInfo = new AccessibleTableCVI(kid,parent);
			} else if (role == AccessibleRole.LIST) {
				aeCompInfo = new AccessibleListCVI(kid,parent);
			} else if (role != null) {
				aeCompInfo = new AccessibleCVI(kid,parent);
			}

			} else {
			if (!(kid instanceof JComponent)) {
				aeCompInfo = new AWTTranslateCVI(kid,parent);
			} else {
				aeCompInfo = new JFCCVI(kid,parent);
			}
			}

		return aeCompInfo;
	}


	public void addEntry(ItemColEntry _cur) {
		if (cviMgr != null)	
			cviMgr.addEntry(_cur);
	}



}
