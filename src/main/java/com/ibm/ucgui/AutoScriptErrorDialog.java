package com.ibm.ucgui;

import com.ibm.html.ScrollableHTMLPanel;
import com.ibm.surfin.Surfin;

import javax.swing.JFrame;

public class AutoScriptErrorDialog extends DialogParent
{

   // Test harness.
   public static void main(String[] arg)
   {
      AutoScriptErrorDialog fwd = new AutoScriptErrorDialog(new JFrame(), "");
      fwd.setSize(600, 200);
      fwd.setVisible(true);
   }

   public final static String FILE_SEP = System.getProperty("file.separator");

   public AutoScriptErrorDialog(JFrame frame, String szResult)
   {
      super(frame, "",
            Surfin.HELP_DIRECTORY + "prxydlg.htm", false);

      // Create the form display panel.
      ScrollableHTMLPanel formPanel = new ScrollableHTMLPanel();
      formPanel.setBackground(java.awt.Color.white);
      formPanel.add(getTitleLabel());

      //szResult is of the form aaa:bbb, where aaa indicates the error type
      //and bbb the name of the file in error.
      int nColon = szResult.indexOf(":");
      // Only the text after the first colon is kept, so "x:c:/a.js" gives "c:/a.js". With no
      // colon, indexOf returns -1 and substring(0) keeps the whole string. A null szResult throws
      // here.
      String szTemp = szResult.substring(nColon + 1);

      this.getContentPane().add(formPanel, "Center");
      this.getContentPane().setBackground(java.awt.Color.white);
      // Close off the end of the nested lists
      formPanel.addHTML("</ul></ul>");
      formPanel.addHTML("<b><p>Javascript error found in autoconfiguration file: " + szTemp + "</b>");

   }
}
