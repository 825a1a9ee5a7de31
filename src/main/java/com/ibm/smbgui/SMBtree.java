/*
 * Swing tree that shows networked clients and their updates under one root, in one of three
 * layouts. The layouts are: clients alone, clients with their matching updates as children, or
 * updates with the clients that carry them as children. The fill and add methods build nodes
 * through the shared DefaultTreeModel. setIcons installs the renderer for a layout and records it
 * in m_kindOfTree, and the selection getters walk the selected TreePaths back to client objects.
 * The two getters that keep only selected items replace each returned client's update list with
 * setUpdates. Top-level children are numbered in two ways: getClient counts from 1 because row 0
 * is the root, while getUpdate counts from 0.
 */
package com.ibm.smbgui;

import com.ibm.surfin.UpdateStatus;

import ibm.upgrader.surfin.TextRepository;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Creates a Tree Model 
 */
public class SMBtree extends JTree	implements FocusListener {
	/**
	 * Shared text lookup, the same instance as SMBsurfin.STRINGS; the constructor reads the root
	 * label from it.
	 */
	static TextRepository STRINGS = SMBsurfin.STRINGS;
	private DefaultTreeModel model;
	/**
	 * Single root of the model; every add method attaches its top-level node under
	 * model.getRoot(), which is this node.
	 */
	private SMBNode root;
	/**
	 * Row index of the root; the selection getters read a selected row 0 with a visible root as a
	 * request for the whole network.
	 */
	int ROOT = 0;
	
	// icons
	static final int TREE_MAIN_ICONS = 0;
	/**
	 * Layout codes passed to setIcons and stored in m_kindOfTree: 1 is clients as parents with
	 * update leaves, 2 is updates as parents with client leaves; m_kindOfTree stays 0 until
	 * setIcons picks another code.
	 */
	static final int TREE_TASKS_ICONS = 1;
	static final int TREE_TASKSbyUPD_ICONS = 2;
	
	// what kind of selected tree is?
	private int m_kindOfTree;

	/**
	 * Builds the model around a fresh root and selects row 0 so the root starts selected. It then
	 * registers the mouse listener and this object as its own focus listener.
	 */
	public SMBtree() {
		super();

		this.setShowsRootHandles(true);
		root = new SMBNode(STRINGS.get("TEXT_Entire_IBM_UC_Network"));
		root.setEnabled(true);
		
		model = new DefaultTreeModel(root);
		// Forwards to the model, so it can only run after model is assigned on the line above.
		setAsksAllowsChildren(true);
		setModel(model);
		this.setSelectionRow(ROOT);
    	this.setRowHeight(20);
		this.addMouseListener(new TreeMouseListener(this) );		
	    this.addFocusListener(this);
	}
	
    /**
     * With this flag on, DefaultTreeModel takes leaf status from getAllowsChildren rather than
     * from the child count. Parents created with allowsChildren true therefore draw as folders
     * even when empty, and nodes set false draw as leaves.
     */
    public void setAsksAllowsChildren(boolean bol) {
    	model.setAsksAllowsChildren(bol);

    }
		
	/**
	 * Builds a new SMBRenderer with the icon set for the given layout and installs it; the code is
	 * recorded in m_kindOfTree, which existsUpdatesInState reads later.
	 */
	public void setIcons(int iconsType) {

		Icon leafIcon; 
		Icon openIcon; 
		Icon closedIcon; 
		Icon disabledleafIcon; 
		Icon disabledopenIcon; 
		Icon disableclosedIcon;
		
		// Images are loaded from the graphics folder under SMBsurfin.DIRECTORY on every call.
		Icon cltIcon = new ImageIcon( 
			SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP +	"pc.gif");

		Icon netIcon = new ImageIcon( 
			SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP +	"uc.jpg");

		Icon updIcon = new ImageIcon( 
			SMBsurfin.DIRECTORY + "graphics" + SMBsurfin.FILE_SEP +	"update.gif");
		// Grayed form of the client icon, used by the main layout for disabled nodes, such as
		// clients added with active false.
		Icon gCltIcon = new SMBGraydIcon(cltIcon);
		SMBRenderer renderer;
		
		switch(iconsType) {
			// Main layout: client icon on leaves, network icon on expandable nodes, and the grayed
			// client icon for any disabled node.
			case TREE_MAIN_ICONS :
				// main icons
				leafIcon = cltIcon;
				openIcon = netIcon;
				closedIcon = netIcon;	
				disabledleafIcon = gCltIcon;
				disabledopenIcon = gCltIcon;
				disableclosedIcon = gCltIcon;
				renderer = new SMBRenderer();
				renderer.setOpenIcon(openIcon);
				renderer.setClosedIcon(closedIcon);
				renderer.setLeafIcon(leafIcon);
				renderer.setDisabledLeafIcon( disabledleafIcon);
				renderer.setDisabledOpenIcon( disabledopenIcon);
				renderer.setDisabledClosedIcon( disableclosedIcon);
				
				// render it
				m_kindOfTree = TREE_MAIN_ICONS;
				break;
			// Tasks layout: client icon on expandable nodes and update icon on leaves; disabled
			// nodes keep the update icon.
			case TREE_TASKS_ICONS :
				// general icons
				leafIcon = updIcon;
				openIcon = cltIcon;
				closedIcon = cltIcon;
				disabledleafIcon = updIcon;
				disabledopenIcon = updIcon;
				disableclosedIcon = updIcon;
				renderer = new SMBRenderer();
				renderer.setOpenIcon(openIcon);
				renderer.setClosedIcon(closedIcon);
				renderer.setLeafIcon(leafIcon);
				renderer.setDisabledLeafIcon( disabledleafIcon);
				renderer.setDisabledOpenIcon( disabledopenIcon);
				renderer.setDisabledClosedIcon( disableclosedIcon);

				// render it
				m_kindOfTree = TREE_TASKS_ICONS;
				break;
			// By-update layout: update icon on expandable nodes and client icon on leaves.
			case TREE_TASKSbyUPD_ICONS :
				// general icons
				leafIcon = cltIcon;
				openIcon = updIcon;
				closedIcon = updIcon;
				disabledleafIcon = cltIcon;
				disabledopenIcon = cltIcon;
				disableclosedIcon = cltIcon;
				renderer = new SMBRenderer();
				renderer.setOpenIcon(openIcon);
				renderer.setClosedIcon(closedIcon);
				renderer.setLeafIcon(leafIcon);
				renderer.setDisabledLeafIcon( disabledleafIcon);
				renderer.setDisabledOpenIcon( disabledopenIcon);
				renderer.setDisabledClosedIcon( disableclosedIcon);
				//render it
				m_kindOfTree = TREE_TASKSbyUPD_ICONS;
			    break;
			// An unknown code leaves m_kindOfTree unchanged, so existsUpdatesInState keeps reading
			// the tree as the previous layout.
			default :
				// unknown type: plain renderer without custom icons
				renderer = new SMBRenderer();
				break;
		}
		
		this.setCellRenderer(renderer);

	}
	
	
	/**
	 * Adds a client node with no children under the root; active decides whether it is drawn
	 * enabled, which in the main layout means the grayed icon when false.
	 */
	public void addClient(SMBclient client, boolean active) {
		SMBNode newNode = new SMBNode(client);
		newNode.setAllowsChildren(true);
		if (active)
			newNode.setEnabled(true);
		else
			newNode.setEnabled(false);
			
		SMBNode parent = (SMBNode) model.getRoot();
		if (parent != null) {
			// The index is the visible row count minus one. With the root shown and 3 collapsed
			// clients there are 4 rows, so the new node goes at index 3, after the existing ones.
			// Expanded or hidden rows change that count.
			model.insertNodeInto(newNode, parent, this.getRowCount()-1);
		}
		// getPathToRoot lists nodes from root to new node, the order TreePath expects, so the new
		// node can be scrolled into view.
		TreeNode[] nodes = model.getPathToRoot(newNode);
		TreePath path = new TreePath(nodes);
		this.scrollPathToVisible(path);

	}

	/**
	 * The three-status form repeats the last status so the four-status form applies unchanged.
	 */
	public void addClient(SMBclient client, UpdateStatus updStatus, UpdateStatus updStatusOptional) {
		addClient(client, updStatus, updStatusOptional, updStatusOptional);
	}

	/**
	 * Adds a client node for the tasks layout whose children are only the client's updates whose
	 * status equals one of the three given ones. A client with no match still gets a node, with no
	 * children.
	 */
	public void addClient(SMBclient client, UpdateStatus updStatus, UpdateStatus updStatusOptional, UpdateStatus updStatusOptional2) {
		SMBupdate[] updates;
		SMBNode updateNode;

		SMBNode newNode = new SMBNode(client);
		newNode.setAllowsChildren(true);
		newNode.setEnabled(true);
		updates = client.getUpdates();
		for(int i=0; i<updates.length; i++) {
			// Each status argument is the receiver of equals, so all three must be non-null.
			if (updStatus.equals(updates[i].getUpdateStatus()) || 
				updStatusOptional.equals(updates[i].getUpdateStatus()) ||
				updStatusOptional2.equals(updates[i].getUpdateStatus())) {
				updateNode = new SMBNode(updates[i]);
				updateNode.setAllowsChildren(false);
				updateNode.setEnabled(true);
				// Children go onto the still-detached node; inserting the whole subtree through
				// the model afterwards reports it as one insertion.
				newNode.add(updateNode);
			}
		}
		SMBNode parent = (SMBNode) model.getRoot();
		if (parent != null) {
			model.insertNodeInto(newNode, parent, this.getRowCount()-1);
		}
		TreeNode[] nodes = model.getPathToRoot(newNode);
		TreePath path = new TreePath(nodes);
		this.scrollPathToVisible(path);
	}
	
	/**
	 * Starts a new top-level update node for the by-update layout with the given client as its
	 * first leaf. fillByUpdateTree calls it when no existing update node shares the description.
	 */
	public void addUpdateNode(SMBupdate update, SMBclient client) {
		SMBNode updateNode;
		updateNode = new SMBNode(update);
		updateNode.setAllowsChildren(true);
		updateNode.setEnabled(true);
		SMBNode clientNode = new SMBNode(client);
		clientNode.setAllowsChildren(false);
		clientNode.setEnabled(true);
		updateNode.add(clientNode);
		
		SMBNode parent = (SMBNode) model.getRoot();
		if (parent != null) {
			model.insertNodeInto(updateNode, parent, this.getRowCount()-1);
		}
		TreeNode[] nodes = model.getPathToRoot(updateNode);
		TreePath path = new TreePath(nodes);
		this.scrollPathToVisible(path);
	}

	/**
	 * Adds a client leaf under the root's i-th child, counted from 0 as getUpdate does.
	 */
	public void addClientToUpdate(int i, SMBclient client) {
		SMBNode updateNode = new SMBNode();
		
		SMBNode parent = (SMBNode) model.getRoot();
			if (parent != null) {
			updateNode =  (SMBNode) model.getChild(parent, i);
			SMBNode clientNode = new SMBNode(client);
			clientNode.setAllowsChildren(false);
			clientNode.setEnabled(true);
			// The leaf is added on the node itself rather than through model.insertNodeInto, so
			// this call sends no insertion event for it.
			updateNode.add(clientNode);
			TreeNode[] nodes = model.getPathToRoot(updateNode);
			TreePath path = new TreePath(nodes);
			this.scrollPathToVisible(path);
		}
	}

	/**
	 * Returns the clients to act on. If the visible root row is selected or nothing is selected,
	 * it returns every online client. Otherwise each selected path yields the client in its last
	 * node, or null for a node that holds no client.
	 */
	public SMBclient[] getSelectedClients() {
		TreePath[] treepaths = this.getSelectionPaths();
		SMBclient[] clients;
		if ( (getMinSelectionRow() == ROOT && this.isRootVisible()) || treepaths == null) {
			int totalClients = getTotalOnLineClients();
			clients = new SMBclient[totalClients];
			int j = 0;
			// Rows 1..getTotalClients map to root children 0..n-1 through getClient, and j is also
			// capped at the size counted earlier. Example: 3 children with 2 online fill an array
			// of 2 in child order.
			for (int i=1; i <= getTotalClients() && j < clients.length; i++) {
				SMBclient client = getClient(i);
				if (client != null && client.getAmIonLine())
					clients[j++] = client;
			}
		} else {

			int totalClients = treepaths.length;
			clients = new SMBclient[totalClients];
		
			for (int i=0; i < treepaths.length; i++) {
				SMBclient client = convertObjToClient(treepaths[i].getLastPathComponent());
				clients[i] = client;
			}
	
		}
		
		return clients;
	}	
	
	//Removes clients (parents)  || updates (childs.)
	//and Adds clients that has all its updates selected
	//Then for each client in the updates tree path checks
	//that update (or updates, or all)
	public SMBclient[] getSelectedClientsWithOnlySelectedUpdates() {
		// For the tasks layout: a selected client whose updates are partly selected keeps only
		// those updates. A client selected with none of its updates selected keeps all of them.
		// Example: with A{u1,u2,u3} and B{v1,v2}, selecting A, u2 and B returns A with [u2] and B
		// with [v1,v2]. Needs a non-empty selection, because getSelectionPaths returns null for
		// none.
		TreePath[] treepaths = this.getSelectionPaths();	
		
		// The sets hold TreePaths, which compare component by component, so a path rebuilt with
		// pathByAddingChild equals one taken from the selection.
		Set updatesTreePath = null;
		Set parentPathOfUpdatesTreePath = null;
		Set clientsTreePath = null;
		Set clientsWithoutUpdatesSelectedTreePath = null;
		Set clientsNowWithAllUpdatesSelectedTreePath = null;
		Set clients = null;
		Set updates = null;
		
		Iterator updatesTreePathIterator = null;
		Iterator clientsTreePathIterator = null;
		Iterator clientsIterator = null;
		
		SMBclient tempClient = null;
		TreePath tempTreePath = null;
		SMBNode tempNode = null;
		
		// 0 - treepaths are "filtered" in order to retrieve only clients TreePaths 
    		clientsTreePath = new HashSet();
  		// The HashSet drops repeated paths before they are filtered by the type of each last
  		// node's user object.
  		for (int i = 0; i < treepaths.length; i++) clientsTreePath.add(treepaths[i]);
  		for (clientsTreePathIterator = clientsTreePath.iterator(); clientsTreePathIterator.hasNext(); ) {
  			boolean cond = ((SMBNode)((TreePath)clientsTreePathIterator.next()).getLastPathComponent()).getUserObject() instanceof SMBclient;
  			if ( !cond  )
   				clientsTreePathIterator.remove();
   		}
  		clientsTreePathIterator = null;
  		
  		// 1 - treepaths are "cleaned" and selected update treepaths
  		updatesTreePath = new HashSet();
  		for (int i = 0; i < treepaths.length; i++) updatesTreePath.add(treepaths[i]);
  		for (updatesTreePathIterator = updatesTreePath.iterator(); updatesTreePathIterator.hasNext(); ) {
  			boolean cond = ((SMBNode)((TreePath)updatesTreePathIterator.next()).getLastPathComponent()).getUserObject() instanceof SMBupdate;
  			if ( !cond )
  				updatesTreePathIterator.remove();
  		}
  		updatesTreePathIterator = null;
		
  		// 2 - parent treepaths (clients) of updates in updatesTreePath are retrieved
  		parentPathOfUpdatesTreePath = new HashSet();
  		for (updatesTreePathIterator = updatesTreePath.iterator(); updatesTreePathIterator.hasNext();) {
  			// A selected update's parent path is its client's path, which step 3 uses to tell that
  			// the client already has an explicit choice.
  			tempTreePath = ((TreePath)updatesTreePathIterator.next()).getParentPath();
		 	parentPathOfUpdatesTreePath.add(tempTreePath);
  		}
  		 updatesTreePathIterator = null;
  		
	   // 3 - selected clients with no update selected are retrieved
  	   clientsTreePath.removeAll(parentPathOfUpdatesTreePath);

  	   // 4 - updates that should be "selected" (those of clients with no updates selected) are retrieved
	   clientsNowWithAllUpdatesSelectedTreePath = new HashSet();
	   // for each of those clients...
	   for (clientsTreePathIterator = clientsTreePath.iterator(); clientsTreePathIterator.hasNext(); ) {
	   	tempTreePath = (TreePath)clientsTreePathIterator.next();
	   	tempNode = (SMBNode)tempTreePath.getLastPathComponent();
	   	// Adds a path for every child, so a client selected alone counts as having all its updates
	   	// selected.
	   	for (Enumeration children = tempNode.children(); children.hasMoreElements();)
	   		clientsNowWithAllUpdatesSelectedTreePath.add( tempTreePath.pathByAddingChild( children.nextElement() ) );
	   }
	   clientsTreePathIterator = null;
	   
	   //In updatesTreePath we store only updates that have been selected
	   //, so we don't need to retrieve updates previously selected again
	   updatesTreePath.addAll( clientsNowWithAllUpdatesSelectedTreePath );
	   
	   // 5 - Retrieve clients
	   clients = new TreeSet();
	   // Clients come only from update paths, so a selected client with no update children is left
	   // out. A TreeSet without a comparator needs SMBclient to be Comparable and orders the
	   // result by it.
	   for( updatesTreePathIterator = updatesTreePath.iterator(); updatesTreePathIterator.hasNext();) {
	   	tempClient = (SMBclient)((SMBNode)((TreePath)updatesTreePathIterator.next()).getParentPath().getLastPathComponent()).getUserObject();
	   	clients.add( tempClient );
	   }
	   updatesTreePathIterator = null;
	   
	   // 6 - Add updates of each client to the client
	   for (clientsIterator = clients.iterator(); clientsIterator.hasNext();) {
	   	// A TreeSet here too, so each client's new list is in SMBupdate's natural order with no
	   	// repeats.
	   	updates = new TreeSet();
	   	tempClient = (SMBclient)clientsIterator.next();
		for (updatesTreePathIterator = updatesTreePath.iterator(); updatesTreePathIterator.hasNext();) {
			tempTreePath = (TreePath)updatesTreePathIterator.next();
			// A client is matched by identity against the instance kept in the TreeSet.
			boolean cond = ((SMBclient)((SMBNode)tempTreePath.getParentPath().getLastPathComponent()).getUserObject()) == tempClient;
			if( cond ) {
				updates.add( ((SMBNode)tempTreePath.getLastPathComponent()).getUserObject() );
			} 
		}
		Object[] tempArray = updates.toArray();
		SMBupdate[] updateArray = new SMBupdate[tempArray.length];
		for (int i = 0; i < updateArray.length; i++) updateArray[i] = (SMBupdate) tempArray[i];
		// setUpdates changes the object taken from the node in place; no copy is made here.
		tempClient.setUpdates( updateArray );
	   }
	   
	   // 7 - Write the clients set into an array
	   Object[] tempArray = clients.toArray();
	   // The array keeps the TreeSet's order.
	   SMBclient[] clientArray = new SMBclient[tempArray.length];
	   for (int i = 0; i < clientArray.length; i++) clientArray[i] = (SMBclient) tempArray[i];
	   return clientArray;
	}

	//Removes updates (parents) || clients (childs.)
	//and Adds updates that have all their clients selected
	//Then for each client sets the selected updates it belongs to
	public SMBclient[] getSelectedClientsByUpdateWithOnlySelectedClients() {
		// Mirror of the previous getter for the by-update layout. A selected update whose clients
		// are partly selected contributes only those clients, and one selected alone contributes
		// all of them. Each returned client's list becomes the updates it was chosen under.
		// Example: with U1{A,B} and U2{B,C}, selecting U1 and C gives A with [U1], B with [U1] and
		// C with [U2].
		TreePath[] treepaths = this.getSelectionPaths();	
		
		Set updatesTreePath = null;
		Set parentPathOfClientsTreePath = null;
		Set clientsTreePath = null;
		Set updatesWithoutClientsSelectedTreePath = null;
		Set updatesNowWithAllClientsSelectedTreePath = null;
		Set clients = null;
		Set updates = null;
		
		Iterator updatesTreePathIterator = null;
		Iterator clientsTreePathIterator = null;
		Iterator clientsIterator = null;
		
		SMBclient tempClient = null;
		TreePath tempTreePath = null;
		SMBNode tempNode = null;
		
		// 1 - treepaths are "filtered" in order to retrieve only clients TreePaths 
    		clientsTreePath = new HashSet();
  		for (int i = 0; i < treepaths.length; i++) clientsTreePath.add(treepaths[i]);
  		for (clientsTreePathIterator = clientsTreePath.iterator(); clientsTreePathIterator.hasNext(); ) {
  			boolean cond = ((SMBNode)((TreePath)clientsTreePathIterator.next()).getLastPathComponent()).getUserObject() instanceof SMBclient;
  			if ( !cond  )
   				clientsTreePathIterator.remove();
   		}
  		clientsTreePathIterator = null;
  		
  		// 2 - treepaths are "cleaned" and selected update treepaths
  		updatesTreePath = new HashSet();
  		for (int i = 0; i < treepaths.length; i++) updatesTreePath.add(treepaths[i]);
  		for (updatesTreePathIterator = updatesTreePath.iterator(); updatesTreePathIterator.hasNext(); ) {
  			boolean cond = ((SMBNode)((TreePath)updatesTreePathIterator.next()).getLastPathComponent()).getUserObject() instanceof SMBupdate;
  			if ( !cond )
  				updatesTreePathIterator.remove();
  		}
  		updatesTreePathIterator = null;
		
  		// 3 - parent treepaths (updates) of clients in clientsTreePath are retrieved
  		parentPathOfClientsTreePath = new HashSet();
  	   	for (clientsTreePathIterator = clientsTreePath.iterator(); clientsTreePathIterator.hasNext();) {
  	   		// The parent of a selected client path is its update's path.
  	   		tempTreePath = ((TreePath)clientsTreePathIterator.next()).getParentPath();
		 	parentPathOfClientsTreePath.add(tempTreePath);
  		}
  		clientsTreePathIterator = null;

	  	// 4 - selected updates with no client selected are retrieved
 		updatesTreePath.removeAll(parentPathOfClientsTreePath);

 		// 5 - clients that should be "selected" (those children of updates with no clients selected) are retrieved
 		updatesNowWithAllClientsSelectedTreePath = new HashSet();
 		// for each of those updates...
 		for (updatesTreePathIterator = updatesTreePath.iterator(); updatesTreePathIterator.hasNext(); ) {
 	 	   	// Each update left here was selected without any of its clients, so all its client
 	 	   	// children are added.
 	 	   	tempTreePath = (TreePath)updatesTreePathIterator.next();
 	 	   	tempNode = (SMBNode)tempTreePath.getLastPathComponent();
 			for (Enumeration children = tempNode.children(); children.hasMoreElements();)
 				//all client paths must be retrieved from the update paths that are selected 
 				updatesNowWithAllClientsSelectedTreePath.add( tempTreePath.pathByAddingChild( children.nextElement() ) );
 	   }
 	   updatesTreePathIterator = null;
 	   // In clientsTreePath we store only clients that have been selected
 	   // , so we don't need to retrieve clients previously selected again
 	   clientsTreePath.addAll( updatesNowWithAllClientsSelectedTreePath );
 	   
 	   // 6 - Retrieve clients
 	   clients = new TreeSet();
 	   for( clientsTreePathIterator = clientsTreePath.iterator(); clientsTreePathIterator.hasNext();) {
 		 	// Clients are read from the leaf end of the client paths, whereas the tasks version
 		 	// reads them from the parents of update paths.
 		 	tempClient = (SMBclient)((SMBNode)((TreePath)clientsTreePathIterator.next()).getLastPathComponent()).getUserObject();
			clients.add( tempClient );
 		 }
 		 clientsTreePathIterator = null;
 		 
 	   // 7 - add updates of each client to the client
  	   for (clientsIterator = clients.iterator(); clientsIterator.hasNext();) {
  	   	updates = new TreeSet();
  	   	tempClient = (SMBclient)clientsIterator.next();
  		for (clientsTreePathIterator = clientsTreePath.iterator(); clientsTreePathIterator.hasNext();) {
  			tempTreePath = (TreePath)clientsTreePathIterator.next();
  			// Matching by identity gathers every update of a client, because fillByUpdateTree
  			// hangs the same client object under each update node it belongs to.
  			boolean cond = ((SMBclient)((SMBNode)tempTreePath.getLastPathComponent()).getUserObject()) == tempClient;
  			System.out.println("******************************Cond: " + cond);
  			if( cond )
  				updates.add( ((SMBNode)tempTreePath.getParentPath().getLastPathComponent()).getUserObject() );
  		}
  		Object[] tempArray = updates.toArray();
  		SMBupdate[] updateArray = new SMBupdate[tempArray.length];
  		for (int i = 0; i < updateArray.length; i++) updateArray[i] = (SMBupdate)tempArray[i];
  		tempClient.setUpdates(updateArray);
  	 }

  	// 8 - Write the clients set into an array
  	Object[] tempArray = clients.toArray();
  	SMBclient[] clientArray = new SMBclient[tempArray.length];
  	for (int i = 0; i < clientArray.length; i++) {
  		clientArray[i] = (SMBclient)tempArray[i];
  		// The result and each client's new update list are also printed to standard output.
  		System.out.println("*********************************************" + clientArray[i]);
  		for (int j = 0; j < clientArray[i].getUpdates().length; j++) System.out.println(clientArray[i].getUpdates()[j]);
  		}
  	return clientArray;
	
	}

	/**
	 * Collects the distinct clients under the selected update nodes, keeping the first of any with
	 * the same name; a selected visible root row returns the clients of every update. A selected
	 * client leaf has no children and adds nothing.
	 */
	public SMBclient[] getSelectedClientsByUpdates() {
		TreePath[] treepaths = this.getSelectionPaths();
		// The visible root row stands for the whole network, as in getSelectedClients.
		if (getMinSelectionRow() == ROOT && this.isRootVisible())
			return getTotalObjClientsByUpdates();
			
		SMBclient[] totClients, totClientsAux;
		Object Node;
		Object NodeAux;
		int totalOfChilds = 0;
		int totalOfChildsAux = 0;
		int totalOfFinalChilds = 0;
		boolean bFound = false;
		
		// The first pass only sums child counts to size the array.
		for (int i=0; i < treepaths.length; i++) {
			Node = treepaths[i].getLastPathComponent();
			System.out.println(i + "node" + treepaths[i].getLastPathComponent());
			
			int numberOfChilds = ((SMBNode) Node).getChildCount();
			totalOfChilds = totalOfChilds + numberOfChilds;
			}

		totClientsAux = new SMBclient[totalOfChilds];
		for (int j=0; j < treepaths.length; j++) {
			NodeAux = treepaths[j].getLastPathComponent();
			int numberOfChildsAux = ((SMBNode) NodeAux).getChildCount();
			for (int k=0; k < numberOfChildsAux; k++) {
				SMBclient client = convertObjToClient(((SMBNode) NodeAux).getChildAt(k));
				totClientsAux[totalOfChildsAux] = client;
				totalOfChildsAux++;
			}
		}

		// Each name is compared with all earlier entries. One pass counts unique names and the
		// next copies them in first-seen order. Example: U1{A,B} and U2{B,C} give [A,B,B,C], 3
		// unique, and the result [A,B,C].
		for (int l=0; l < totClientsAux.length; l++) {
			bFound = false;
			for (int m=0; m < l; m++) {
				if(totClientsAux[l].getName().equals(totClientsAux[m].getName())) {
					bFound = true;
					break;
				} else
					bFound = false;
			}
			if(!bFound)
				totalOfFinalChilds++;
		}

		totClients = new SMBclient[totalOfFinalChilds];
		totalOfFinalChilds = 0;
		for (int n=0; n < totClientsAux.length; n++) {
			bFound = false;
			for (int o=0; o < n; o++) {
				if(totClientsAux[n].getName().equals(totClientsAux[o].getName())) {
					bFound = true;
					break;
				} else
					bFound = false;
			}
			if(!bFound) {
				totClients[totalOfFinalChilds] = totClientsAux[n];
				totalOfFinalChilds++;
			}
		}
		return totClients;
	}

	/**
	 * Clients in child order; getClient counts from 1, so i+1 reaches child i.
	 */
	public SMBclient[] getTotalObjClients() {
		int totalClients = getTotalClients();
		SMBclient[] clients = new SMBclient[totalClients];
		for (int i=0; i < clients.length; i++) {
			clients[i] = getClient(i+1);
		}
		return clients;
	}

	/**
	 * Same collection as getSelectedClientsByUpdates but over every root child; getTotalClients
	 * counts update nodes in this layout.
	 */
	public SMBclient[] getTotalObjClientsByUpdates() {
		SMBclient[] totClients, totClientsAux;
		Object Node;
		Object NodeAux;
		int totalOfChilds = 0;
		int totalOfChildsAux = 0;
		int totalOfFinalChilds = 0;
		boolean bFound = false;

		int totalUpdates = getTotalClients();
		Object[] updates = new Object[totalUpdates];
		for (int i=0; i < updates.length; i++) {
			updates[i] = model.getChild( model.getRoot(), i);
			Node = updates[i];
			int numberOfChilds = ((SMBNode) Node).getChildCount();
			totalOfChilds = totalOfChilds + numberOfChilds;
		}
				
		totClientsAux = new SMBclient[totalOfChilds];
		for (int j=0; j < updates.length; j++) {
			NodeAux = updates[j];
			int numberOfChildsAux = ((SMBNode) NodeAux).getChildCount();
			for (int k=0; k < numberOfChildsAux; k++) {
				SMBclient client = convertObjToClient(((SMBNode) NodeAux).getChildAt(k));
				totClientsAux[totalOfChildsAux] = client;
				totalOfChildsAux++;
			}
		}
		
		for (int l=0; l < totClientsAux.length; l++) {
			bFound = false;
			for (int m=0; m < l; m++) {
				if(totClientsAux[l].getName().equals(totClientsAux[m].getName())) {
					bFound = true;
					break;
				} else
					bFound = false;
			}
			if(!bFound)
				totalOfFinalChilds++;
		}

		totClients = new SMBclient[totalOfFinalChilds];
		totalOfFinalChilds = 0;
		for (int n=0; n < totClientsAux.length; n++) {
			bFound = false;
			for (int o=0; o < n; o++) {
				if(totClientsAux[n].getName().equals(totClientsAux[o].getName())) {
					bFound = true;
					break;
				} else
					bFound = false;
			}
			if(!bFound) {
				totClients[totalOfFinalChilds] = totClientsAux[n];
				totalOfFinalChilds++;
			}
		}
		return totClients;
	}

	/**
	 * Unwraps a node's user object when it is an SMBclient; anything else, including an object
	 * that is not an SMBNode, prints a message and yields null.
	 */
	private SMBclient convertObjToClient(Object obj) {
		if (obj instanceof SMBNode) {
			SMBNode newNode = (SMBNode) obj;
			obj = newNode.getUserObject();	
			if (obj instanceof SMBclient) {
				return (SMBclient) obj;		
			}
		}
		System.out.println("SMBtree: I can't return a SMBclient object");
		return null;
	}

	/**
	 * Same unwrapping as convertObjToClient, for SMBupdate.
	 */
	private SMBupdate convertObjToUpdate(Object obj) {
		if (obj instanceof SMBNode) {
			SMBNode newNode = (SMBNode) obj;
			obj = newNode.getUserObject();	
			if (obj instanceof SMBupdate) {
				return (SMBupdate) obj;		
			}
		}
		System.out.println("SMBtree: I can't return a SMBupdate object");
		return null;
	}

	
	/**
	 * Counts the root's direct children, which are clients or updates depending on the layout.
	 */
	public int getTotalClients() {
		return model.getChildCount( model.getRoot());
	}
	
	/**
	 * The loop runs 0..total inclusive because getClient counts from 1: getClient(0) returns null
	 * and is skipped. With 3 children, calls 1..3 reach children 0..2.
	 */
	public int getTotalOnLineClients() {
		SMBclient client;
		int totalOnLine = 0;
		int total = getTotalClients();
		System.out.println("total clients:" + total);
		for (int i=0; i<=total; i++) {
			client = getClient(i);
			if(client != null) {
				if( client.getAmIonLine() )
					totalOnLine++;
			}
		}
		return totalOnLine;
	}


	//rowNumber 0 is the root; clients start at 1
	public SMBclient getClient(int rowNumber) {
		// Zero and negative rows give null; row n maps to child n-1.
		if (rowNumber <= 0){
			return null;
		} else { 
			Object obj = model.getChild( model.getRoot(), rowNumber-1);
			return convertObjToClient(obj);
		}
	}

	/**
	 * Unlike getClient, the index is the child's position counted from 0; a child holding no
	 * update gives null.
	 */
	public SMBupdate getUpdate(int rowNumber) {
		Object obj = model.getChild( model.getRoot(), rowNumber);
		return convertObjToUpdate(obj);

	}
	
	/**
	 * Makes the root visible, then removes child 0 through the model until none remain, so
	 * listeners see each removal as the indices shift down.
	 */
	public void removeAllclients() {
		this.setRootVisible(true);
		
		while ( getTotalClients() > 0) {
		Object obj = model.getChild( model.getRoot(), 0);
			if (obj instanceof SMBNode) {
				SMBNode newNode = (SMBNode) obj;
				model.removeNodeFromParent(newNode);
			}
		}
	}
	
	public void selectChilds(int rowNumber) {
		SMBNode obj;

	// With the root row chosen, rows 0..getTotalClients are added to the selection; these match
	// the root and its direct children only while none is expanded.
	if(this.isRootVisible() && rowNumber == 0 ) {
		boolean MORE_CHILDS = true;
		for(int i=rowNumber; i<= this.getTotalClients() && MORE_CHILDS; i++)
			this.addSelectionRow(i);
	} else {
			obj = (SMBNode) model.getChild( model.getRoot(), rowNumber-1);
			
			System.out.println("SMTtree: selecting childs..." + obj.getChildCount());
	}
	}

	//Type of update: TASKS
	public void fillTree(SMBclient[] clients, UpdateStatus updSts) {
			// Single-status form; the status fills all three slots.
			fillTree(clients, updSts, updSts);
		}

	public void fillTree(SMBclient[] clients, UpdateStatus updSts, UpdateStatus updStsOptional) {
		fillTree(clients, updSts, updStsOptional, updStsOptional);
		}

	/**
	 * Tasks layout: adds one client node per entry, each with its matching updates; existing nodes
	 * are not removed first.
	 */
	public void fillTree(SMBclient[] clients, UpdateStatus updSts, UpdateStatus updStsOptional, UpdateStatus updStsOptional2) {
		for (int i = 0; i < clients.length; i++) {
			addClient(clients[i], updSts, updStsOptional, updStsOptional2);
			} 
	}
	
	//Type of update: TASKSbyUPD
	public void fillByUpdateTree(SMBclient[] clients, UpdateStatus updSts) {
		fillByUpdateTree(clients, updSts, updSts);
	}

	public void fillByUpdateTree(SMBclient[] clients, UpdateStatus updSts, UpdateStatus updStsOptional) {
		fillByUpdateTree(clients, updSts, updStsOptional, updStsOptional);
	}

	/**
	 * By-update layout: each matching update of each non-null client goes under the top-level node
	 * with the same description, or a new update node is made. Grouping is by description, so
	 * updates of different clients share the node of the first one seen. Example: A has X, B has X
	 * and Y gives X{A,B} and Y{B}.
	 */
	public void fillByUpdateTree(SMBclient[] clients, UpdateStatus updSts, UpdateStatus updStsOptional, UpdateStatus updStsOptional2) {
		boolean bFound = false;
		
		for (int i = 0; i < clients.length; i++) {
			if (clients[i] != null) {
				SMBupdate[] updtlist = clients[i].getUpdates();
				for (int j = 0; j < updtlist.length; j++) {
					if ( (updtlist[j] != null) && ( updtlist[j].getUpdateStatus().equals(updSts) || 
													updtlist[j].getUpdateStatus().equals(updStsOptional) || 
													updtlist[j].getUpdateStatus().equals(updStsOptional2)) ) {
						// Re-read for each match, since earlier matches may have added update
						// nodes.
						int totalUpdates = getTotalClients();
						SMBupdate[] updatetmp = new SMBupdate[totalUpdates];
						for(int k = 0; k< updatetmp.length; k++) {
							SMBupdate updatetmp2 = getUpdate(k);
							// Every root child must hold an update, as getUpdate's result is
							// dereferenced.
							if(updatetmp2.getDescription().equals(updtlist[j].getDescription())){
								addClientToUpdate(k, clients[i]);
								bFound = true;
								break;
							} else {
								bFound = false;
							}
						}	
						// No description matched, so a new top-level update node is created
						// holding this client.
						if(!bFound)
							addUpdateNode(updtlist[j], clients[i]);
					}
				}
			}
		}	
	}

	public boolean existsUpdatesInState(UpdateStatus sts) {
		// Single-status form; the status fills all three slots.
		return existsUpdatesInState(sts, sts);
	}
	
	public boolean existsUpdatesInState(UpdateStatus sts, UpdateStatus stsOptional) {
		return existsUpdatesInState(sts, stsOptional, stsOptional);
	}
	
	/**
	 * Reports whether any client's update list holds one of the given statuses. The tasks layout
	 * reads clients straight from the root's children; any other recorded layout reads them
	 * through the by-update collection. It checks the lists on the client objects, which the
	 * selection getters may have trimmed with setUpdates, not the nodes shown.
	 */
	public boolean existsUpdatesInState(UpdateStatus sts, UpdateStatus stsOptional, UpdateStatus stsOptional2) {
		
		System.out.println("SMBtree " + m_kindOfTree);
		SMBclient[] clients; 
		if ( m_kindOfTree == TREE_TASKS_ICONS ) {
			clients =  getTotalObjClients();
		} else {
			clients = getTotalObjClientsByUpdates();
		}
		
		for (int i = 0; i < clients.length; i++) {
			SMBupdate[] updates = clients[i].getUpdates();
			for (int j = 0; j < updates.length; j++) {
				if ( updates[j].getUpdateStatus().equals(sts) || 
					 updates[j].getUpdateStatus().equals(stsOptional) ||
					 updates[j].getUpdateStatus().equals(stsOptional2) )
					return true;
			}
		}
		
		return false;
	}

	/**
	 * A line border in the text color marks focus; focusLost swaps it for an empty border.
	 */
	public void focusGained(FocusEvent e) {
		Border blackBorder = BorderFactory.createLineBorder(SMBColor.getTextColor());
		this.setBorder(blackBorder);	
		}
	 public void focusLost(FocusEvent e) {
		Border emptyBorder = BorderFactory.createEmptyBorder();
		this.setBorder(emptyBorder);	
		}
		 
}
