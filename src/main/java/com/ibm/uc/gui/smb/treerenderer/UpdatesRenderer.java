package com.ibm.uc.gui.smb.treerenderer;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.util.NUpdate;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders an update tree. Groups show their own string as tooltip. Leaves must be NUpdate objects
 * and get an icon and tooltip by status.
 */
@SuppressWarnings("serial")
public class UpdatesRenderer extends DefaultTreeCellRenderer {

    // Icons
    private final ImageIcon listedIcon;

    private final ImageIcon downloadedIcon;

    private final ImageIcon openIcon;

    private final ImageIcon closedIcon;

    private static final String WORD_LISTED = Resources.STRINGS
            .get("WORD_Listed");

    private static final String WORD_DOWNLOADED = Resources.STRINGS
            .get("WORD_Downloaded");

    private static final String WORD_STATUS = Resources.STRINGS
            .get("WORD_Status");

    /**
     * This buffer is reused for every leaf tooltip and cleared before each use.
     */
    private StringBuffer sb = new StringBuffer();

    public UpdatesRenderer() {

        // Listed update icon
        listedIcon = new ImageIcon(Resources
                .getResource("/icons/Listed-update.gif"), Resources.STRINGS
                .get("TXT_ListedUpdateIcon"));

        // Downloaded update icon
        downloadedIcon = new ImageIcon(Resources
                .getResource("/icons/Downloaded-update.gif"), Resources.STRINGS
                .get("TXT_DwnUpdateIcon"));

        // Parent node (expanded) icon
        openIcon = new ImageIcon(Resources
                .getResource("/icons/Expanded-icon.jpg"));

        // Parent node(collapsed) icon
        closedIcon = new ImageIcon(Resources
                .getResource("/icons/Collapsed-icon.jpg"));

        // Set icons
        setOpenIcon(openIcon);
        setClosedIcon(closedIcon);
    }

    // Overridden by our renderer to provide the
    // appropriate
    // icon and tooltip for all tree elements. Groups (non-leaf) show the name of
    // the
    // group while the Update (leaf) elements show the update name and status of the
    // update
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        String status;

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                row, hasFocus);

        // Differentiate between leaf (update) and non-leaf (groups)
        // Leaf node. For this case we will set the icon and tooltip appropriately.
        if (leaf) {
            sb.setLength(0);

            String updateName = ((NUpdate) value).getUpdateName();

            // There are only two outcomes: anything not downloaded, including unknown codes, is
            // shown as listed.
            status = null;
            // Set the Icon for the leaf, according to the update
            // status (Listed or Downloaded)
            if (isDownloaded(value)) {
                setIcon(downloadedIcon);
                status = WORD_DOWNLOADED;
            } else {
                setIcon(listedIcon);
                status = WORD_LISTED;
            }

            // The tooltip is "<update name> (<WORD_STATUS>: <Downloaded or Listed word>) " and
            // keeps the trailing space.
            sb.append(updateName).append(" (").append(WORD_STATUS).append(": ")
                    .append(status).append(") ");
            setToolTipText(sb.toString());
        } else {
            // non-leaf (groups)
            setToolTipText(value.toString());
        }

        return this;
    }

    // Returns true if the update is Downloaded
    protected boolean isDownloaded(Object value) {

        boolean downloaded = false;
        NUpdate update = (NUpdate) value;

        // Only status code 2 counts as downloaded; every other value is shown as listed.
        if (update.getStatus() == NUpdate.DOWNLOADED)
            downloaded = true;
        else
            downloaded = false;

        return downloaded;
    }
}
