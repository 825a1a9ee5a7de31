/*
 * Builds a dialog titled with the MSG_WHAT_CONNECT string and linked to the conndlg.htm help page,
 * whose body is the noconn.htm page from the html folder under Surfin.DIRECTORY. The page is shown
 * in a white scrollable HTML panel that also holds the title label.
 */
package com.ibm.ucgui;

import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.surfin.Surfin;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

public class ConnectFailedDialog extends DialogParent
{

   // Test harness.
   public static void main(String[] arg)
   {
      ConnectFailedDialog fwd = new ConnectFailedDialog(new JFrame());
      fwd.setSize(600, 350);
      fwd.setVisible(true);
   }

   public final static String FILE_SEP = System.getProperty("file.separator");

   public ConnectFailedDialog(JFrame frame)
   {
      super(frame, Surfin.STRINGS.get("MSG_WHAT_CONNECT"),
            Surfin.HELP_DIRECTORY + "conndlg.htm", false);
      
      // Create the form display panel.
      ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
      formPanel.setBackground(java.awt.Color.white);
      formPanel.add(getTitleLabel());

      // If the URL cannot be formed, the exception is ignored and the dialog opens with only the
      // title label.
      try
      {
         formPanel.showURL(
            new URL("file:///" + Surfin.DIRECTORY + "html" + FILE_SEP +
                    "noconn.htm"));
      }
      catch (MalformedURLException e) { }

      // Two list-closing tags are added after the panel is placed, after the page load.
      this.getContentPane().add(formPanel, "Center");
      this.getContentPane().setBackground(java.awt.Color.white);
      //  Close off the end of the nested lists
      formPanel.addHTML("</ul></ul>");

   }
}
