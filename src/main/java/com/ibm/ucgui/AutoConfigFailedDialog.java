package com.ibm.ucgui;

import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.surfin.Surfin;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Cancel hands control to the no-autoconfiguration proxy dialog. Every event, including Cancel, is
 * still passed on to DialogParent afterwards.
 */
public class AutoConfigFailedDialog extends DialogParent
{

   // Test harness.
   public static void main(String[] arg)
   {
      AutoConfigFailedDialog fwd = new AutoConfigFailedDialog(new JFrame());
      fwd.setSize(600, 200);
      fwd.setVisible(true);
   }

   public final static String FILE_SEP = System.getProperty("file.separator");

   public AutoConfigFailedDialog(JFrame frame)
   {
      super(frame, Surfin.STRINGS.get("MSG_AUTOCONFIG_FAIL"),
            Surfin.HELP_DIRECTORY + "prxydlg.htm", true);
      
      // Create the form display panel.
      ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
      formPanel.setBackground(java.awt.Color.white);
      formPanel.add(getTitleLabel());

      try
      {
         // The page path is Surfin.DIRECTORY + "html" + separator + "autoconfig.htm". A
         // MalformedURLException is ignored, which leaves only the title label and the closing
         // list tags.
         formPanel.showURL(
            new URL("file:///" + Surfin.DIRECTORY + "html" + FILE_SEP +
                    "autoconfig.htm"));
      }
      catch (MalformedURLException e) { }

      this.getContentPane().add(formPanel, "Center");
      this.getContentPane().setBackground(java.awt.Color.white);
      //  Close off the end of the nested lists
      formPanel.addHTML("</ul></ul>");
   }

   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
      // The cancel button sets the result to "cancel"
      if (evt.getSource() == m_cancelButton)
      {
         m_result = "cancel";
         // This dialog is disposed before the proxy dialog is shown.
         dispose();
         
         // Bring up the panel asking for proxy info.
         Surfin.NOAUTOCONFIG_DIALOG.setVisible(true);
      }
      
      // Let the base dialog handle the event as well.
      super.actionPerformed(evt);
   }
}
