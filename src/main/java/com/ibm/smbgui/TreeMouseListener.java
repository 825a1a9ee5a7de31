/*
 * On a double click in an `SMBtree`, finds the node under the pointer and, if its user object is
 * an `SMBupdate`, asks `SMBidkGUI` to write that update's readme into a temp folder of the session
 * directory. The readme is then shown in `SMBsurfin`'s docs frame, and each failure is reported
 * through the main frame's `showError`. Strings come from `SMBsurfin.STRINGS` when the class
 * loads, so `SMBsurfin.run` must have filled them first.
 */
package com.ibm.smbgui;

import com.ibm.smbidk.ERROR_CODE;
import com.ibm.smbidk.SMBidkGUI;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
* Listen for double-clicks on update nodes in tree and 
* show info about that update 
*/

class TreeMouseListener extends MouseAdapter
{
    static TextRepository STRINGS =  SMBsurfin.STRINGS;
    static final String FILE_SEP = SMBsurfin.FILE_SEP;
	/**
	 * A relative folder name, later appended to the session directory.
	 */
	private final String TEMP_DIRECTORY = new StringBuffer("temp").append(FILE_SEP).toString();
	private final String DOCTO = "UpgradeReadme.html";
	
	/**
	 * Looked up once for each listener instance, from the strings captured when the class loaded.
	 */
	private final String MSG_GETTING_README = STRINGS.get("MSG_GETTING_README");
    private final String WORD_Unknown = STRINGS.get("WORD_Unknown"); 
		
	private SMBtree m_Tree;
	private DefaultTreeModel m_Model; 
        
	public TreeMouseListener(SMBtree tree)
	{
	  m_Tree = tree;
	  // The tree's model must be a `DefaultTreeModel`, or the constructor throws
	  // `ClassCastException`.
	  m_Model = (DefaultTreeModel)tree.getModel();
	}
    
    public void mouseClicked(MouseEvent e)
    {
      // Single clicks are ignored.
      if (e.getClickCount() == 2) 
      {
        // Null when the click falls outside every row.
        TreePath selPath = m_Tree.getPathForLocation(e.getX(), e.getY());
		SMBupdate update = null;
        
		Object obj = null;
        if (selPath != null)
          obj = selPath.getLastPathComponent();
        if (obj != null)
		{
          // Assumes every node in the tree is an `SMBNode`.
          obj = ((SMBNode)obj).getUserObject();
		  if (obj instanceof SMBupdate)
            update = (SMBupdate)obj;
	    }
		
        if (update != null)
		{
          // For an update named "X", this gives the session directory followed by "temp", a
          // separator, "X" and another separator.
          String dir = new StringBuffer(String.valueOf(Tools.getSessionDir())).append(TEMP_DIRECTORY).append(update.getName()).append(FILE_SEP).toString();
		  
		  String file = new StringBuffer(dir).append(DOCTO).toString();
		  System.out.println(new StringBuffer("SMBupdatePanel : ").append(file).toString());
		  
		  System.out.println("SMBupdatePanel : running IDK-GUI method <getReadme()>");

		  int idkResult = -1;
		  // If this call throws, the listener shows an error and returns before any result is
		  // checked.
		  try{ idkResult = SMBidkGUI.getReadme(update.getName(), dir);}
		  catch(Exception exc){
			  System.out.println("SMBmainFrame : Unknown error in method <getHistory()>");
              SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README,WORD_Unknown);
			  return;
          }
		  
		  if (idkResult == ERROR_CODE.SUCCESSFUL) // success
		  {
			try
            {
              // A successful call still may leave no readme, which is reported as no docs
              // available.
              if (Tools.fileExists(file))
			    SMBsurfin.DOCS_FRAME.showFile(file);
			  else SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README, STRINGS.get("TEXT_No_Docs"));
            } // try
			catch(IOException IOexc)
            {
             System.out.println(new StringBuffer("SMBupdatePanel exception: ").append(IOexc).toString());
             SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README,WORD_Unknown);
            } // catch( ... )

            catch(CBlewUpException CBUexc)
			{
			  System.out.println(new StringBuffer("SMBupdatePanel exception: ").append(CBUexc).toString());
			  SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README,WORD_Unknown);
            } // catch( ... )
          } //if
          else SMBsurfin.SMBMAIN_FRAME.showError(MSG_GETTING_README, STRINGS.get("TEXT_Unable_Load_Info_Update"));
		}
      } // if
    }
	
} // TreeMouseListener
