/*
 * Shows a dialog titled with the autoconfiguration-failure message whose body is noauto.htm,
 * loaded from the html folder under Surfin.DIRECTORY into a scrollable HTML panel beneath the
 * title label.
 */
package com.ibm.ucgui;

import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.surfin.Surfin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/*
 * A dialog reporting that the automatic configuration failed.
 */
public class NoAutoConfigDialog extends DialogParent
    {
    /* Static Variables */
    public final static String FILE_SEP = System.getProperty("file.separator");

    public static void main(String[] arg)
        {
        NoAutoConfigDialog fwd = new NoAutoConfigDialog(new JFrame());
        fwd.setSize(600, 200);
        fwd.setVisible(true);
        }

    public NoAutoConfigDialog (JFrame frame)
        {
        super(frame, Surfin.STRINGS.get("MSG_AUTOCONFIG_FAIL"), Surfin.HELP_DIRECTORY + "prxydlg.htm", false);

        ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
        formPanel.setBackground(Color.white);
        formPanel.add(getTitleLabel());
        try {
            formPanel.showURL(new URL("file:///" + Surfin.DIRECTORY + "html" + FILE_SEP + "noauto.htm"));
            }
        catch (MalformedURLException e) {}

        // Add the content to the dialog.
        getContentPane().add(formPanel,BorderLayout.CENTER);
        getContentPane().setBackground(Color.white);
        formPanel.addHTML("</ul></ul>");
        }
    }
