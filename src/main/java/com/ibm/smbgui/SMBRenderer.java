/*
 * Renders the rows of a Swing tree built from SMBNode objects, and each row value is cast to
 * SMBNode, so any other node type throws ClassCastException. getTreeCellRendererComponent builds
 * the row text, decides from the node's user object whether the row marks a failure, then picks
 * the colours and the icon and returns the renderer itself. A row fails when it is a failed
 * update, a client whose copy of its parent update failed, or a disconnected client. The three
 * disabled-icon fields are filled by the constructors or setters and are read only for nodes that
 * are themselves disabled.
 */
package com.ibm.smbgui;

import com.ibm.surfin.UpdateStatus;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

// A Renderer that changes icons depending on whether the node is disabled or not,
// and highlights failed updates and disconnected clients.

  public class SMBRenderer extends DefaultTreeCellRenderer {
    protected Icon disabledLeafIcon;
    protected Icon disabledOpenIcon;
    protected Icon disabledClosedIcon;

    public SMBRenderer() {
      // The default icons are the look-and-feel's standard tree icons, each wrapped in
      // SMBGraydIcon.
      this(new SMBGraydIcon(UIManager.getIcon("Tree.leafIcon")),
           new SMBGraydIcon(UIManager.getIcon("Tree.openIcon")),
           new SMBGraydIcon(UIManager.getIcon("Tree.closedIcon")));
    }

    public SMBRenderer(Icon leafIcon, Icon openIcon, Icon closedIcon) {
      setDisabledLeafIcon(leafIcon);
      setDisabledOpenIcon(openIcon);
      setDisabledClosedIcon(closedIcon);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf, int row,
                                                   boolean hasFocus) {
      String stringValue = tree.convertValueToText(value, sel,
                                        expanded, leaf, row, hasFocus);
        // Only collapsed branches get a child count, for example a closed node "Fixes" with three
        // children reads "Fixes   (3)"; leaves and expanded branches keep the plain text.
        setText(stringValue + ((!leaf && !expanded)?"   (" + ((SMBNode)value).getChildCount() + ")":""));
      boolean treeIsEnabled = tree.isEnabled();
      boolean nodeIsEnabled = ((SMBNode)value).isEnabled();
      // A row is drawn enabled only when both the tree and the node are enabled.
      boolean isEnabled = (treeIsEnabled && nodeIsEnabled);
      boolean statusFailed = false;
      boolean iconDefined = false;
      setEnabled(isEnabled);
      // Check the status of this update/fix if the node is a leaf.
      // If it's install or download failed, the text is drawn in red.
      if(leaf) {
        Object userObject = ((SMBNode)value).getUserObject();
		if (userObject instanceof SMBupdate) {
          // An update leaf fails on either INSTALL_FAILED or DOWNLOAD_FAILED.
          statusFailed = ((SMBupdate)userObject).getUpdateStatus().equals(UpdateStatus.INSTALL_FAILED) ||
                         ((SMBupdate)userObject).getUpdateStatus().equals(UpdateStatus.DOWNLOAD_FAILED);
		}
        else {
          String parentUpdateName = null;
          if(userObject instanceof SMBclient) {
            SMBclient cli = (SMBclient)userObject;

            // A client under an update node is judged by the client's own entry for that update,
            // matched by name; without an update parent the name stays null, so no entry can
            // match.
            Object parentValue = ((SMBNode)value).getParent();
            if(parentValue != null) {
              Object parentUserObject = ((SMBNode)parentValue).getUserObject();
              if (parentUserObject != null && parentUserObject instanceof SMBupdate)
                parentUpdateName = ((SMBupdate)parentUserObject).getName();
            }
            if(cli.getUpdates() != null) {
              for(int i=0; i<cli.getUpdates().length; i++) {
                if(cli.getUpdates()[i] != null && cli.getUpdates()[i].getName().equals(parentUpdateName)) {
                  if( cli.getUpdates()[i].getUpdateStatus().equals(UpdateStatus.INSTALL_FAILED) || cli.getUpdates()[i].getUpdateStatus().equals(UpdateStatus.DOWNLOAD_FAILED)) {
                    statusFailed = true;
                  }
                }
              }
            }
          }
        }
      }
      // If it's a client then prefix the text with "- X - " if disconnected.
      Object userObject = ((SMBNode)value).getUserObject();
	  // Applies to client nodes at any depth, and runs after the count suffix, giving text such as
	  // "- X - host   (2)".
	  if (userObject instanceof SMBclient) {
            SMBclient cli = (SMBclient)userObject;
            if(cli != null && cli.getDisconnected()) {
                setText("- X - " + getText());
                statusFailed = true;
            }
		}

      if(statusFailed) {
        // Red letters (white when selected) for failed fixes and disconnected clients.
        ((SMBNode)value).getUserObject();
        // A failed row that is selected turns white so it stays readable on the selection
        // background.
        if (sel)
          setForeground(Color.white);
        else
          setForeground(Color.red);
      }
      else if(sel) {
        setForeground(getTextSelectionColor());
        setBackground(getBackgroundSelectionColor());
      }
      else {
        setForeground(getTextNonSelectionColor());
        setBackground(getBackgroundNonSelectionColor());
      }

      if(!iconDefined) {
        if (isEnabled) {
          // The inherited selected flag controls selection painting, so disabled rows are never
          // painted as selected.
          selected = sel;
          if (leaf)
            setIcon(getLeafIcon());
          else if (expanded)
            setIcon(getOpenIcon());
          else
            setIcon(getClosedIcon());
        } else {
          selected = false;
          if (leaf) {
            // If only the tree is disabled, the normal icon serves as the disabled icon; the
            // stored disabled icons are used only for disabled nodes.
            if (nodeIsEnabled)
              setDisabledIcon(getLeafIcon());
            else
              setDisabledIcon(disabledLeafIcon);
          } else if (expanded) {
            if (nodeIsEnabled)
              setDisabledIcon(getOpenIcon());
            else
              setDisabledIcon(disabledOpenIcon);
          } else {
            if (nodeIsEnabled)
              setDisabledIcon(getClosedIcon());
            else
              setDisabledIcon(disabledClosedIcon);
          }
        }
      }
      // The same component is returned for every row, so each call must reset every property it
      // relies on.
      return this;
    }
    public void setDisabledLeafIcon(Icon icon) {
      disabledLeafIcon = icon;
    }

    public void setDisabledOpenIcon(Icon icon) {
      disabledOpenIcon = icon;
    }

    public void setDisabledClosedIcon(Icon icon) {
      disabledClosedIcon = icon;
    }
  }
