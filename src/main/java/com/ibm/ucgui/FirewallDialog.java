/*
 * Edits the network connection mode (direct, HTTP proxy or SOCKS) and the proxy and SOCKS host and
 * port values kept in Network's properties. The constructor reads those properties to choose the
 * selected radio button and fill the four text fields, then lays them out in a grid. When the OK
 * button fires, the choices are written back and saved. Cancel reloads the fields from the
 * properties, dropping unsaved edits. Both cases then pass the event to the parent dialog.
 */
package com.ibm.ucgui;

import com.ibm.net.Network;
import com.ibm.surfin.Surfin;
import com.ibm.util.Log;

import ibm.upgrader.surfin.TextRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FirewallDialog extends DialogParent implements ActionListener
{
  /**
   * Standalone launcher that shows the dialog in a fixed 600 by 230 size on a throwaway frame.
   */
  public static void main (String[] arg)
  {
    FirewallDialog fwd = new FirewallDialog(new JFrame());
    fwd.setSize (600,230);
    fwd.setVisible (true);
  }

  public static final String FILE_SEP =
    System.getProperty ("file.separator");

  /**
   * Shared localized string table; every visible label and the dialog title are looked up from it
   * by key.
   */
  public static TextRepository STRINGS = Surfin.STRINGS;

  /**
   * The three buttons share one ButtonGroup, so exactly one mode is selected at a time; the OK
   * handler relies on that by treating "neither none nor proxy" as SOCKS.
   */
  JRadioButton m_cbNone;
  JRadioButton m_cbProxy;
  JRadioButton m_cbSocks;
  JTextField   m_tfProxy;
  JTextField   m_tfProxyPort;
  JTextField   m_tfSocks;
  JTextField   m_tfSocksPort;

  public FirewallDialog (JFrame frame)
  {
    super (frame, STRINGS.get("MSG_PROXY_OR_SOCKS"),
           Surfin.HELP_DIRECTORY + "prxydlg.htm");

    ButtonGroup cbg = new ButtonGroup();

    // A stored value of "proxy" or "socks" preselects that button; anything else, including the
    // "none" that OK writes or a missing property (empty default), preselects direct access.
    String firewall = Network.getProperty ("firewall", "");
    if (firewall.equals ("proxy"))
    {
      m_cbNone = new JRadioButton(STRINGS.get("MSG_DIRECT_ACCESS"),false);
      cbg.add (m_cbNone);
      m_cbProxy = new JRadioButton
        (STRINGS.get("TEXT_Proxy_http"), true);
      cbg.add (m_cbProxy);
      m_cbSocks = new JRadioButton (STRINGS.get("WORD_Socks"), false);
      cbg.add (m_cbSocks);
    }
    else if (firewall.equals ("socks"))
    {
      m_cbNone = new JRadioButton(STRINGS.get("MSG_DIRECT_ACCESS"),false);
      cbg.add (m_cbNone);
      m_cbProxy = new JRadioButton
        (STRINGS.get("TEXT_Proxy_http"), false);
      cbg.add (m_cbProxy);
      m_cbSocks = new JRadioButton (STRINGS.get("WORD_Socks"), true);
      cbg.add (m_cbSocks);
    }
    else
    {
      m_cbNone = new JRadioButton (STRINGS.get("MSG_DIRECT_ACCESS"), true);
      cbg.add (m_cbNone);
      m_cbProxy = new JRadioButton
        (STRINGS.get("TEXT_Proxy_http"), false);
      cbg.add (m_cbProxy);
      m_cbSocks = new JRadioButton (STRINGS.get("WORD_Socks"), false);
      cbg.add (m_cbSocks);
    }

    m_cbNone.setBackground (Color.white);
    m_cbProxy.setBackground (Color.white);
    m_cbSocks.setBackground (Color.white);
    m_cbNone.setFont (CB_FONT);
    m_cbProxy.setFont (CB_FONT);
    m_cbSocks.setFont (CB_FONT);
    // Each field starts from its stored property or is empty; the widths of 30 and 5 columns only
    // size the preferred width, since the host fields also stretch horizontally below.
    m_tfProxy =
      new JTextField (Network.getProperty ("proxyServer", ""), 30);
    m_tfProxyPort =
      new JTextField (Network.getProperty ("proxyPort", ""), 5);
    m_tfSocks =
      new JTextField (Network.getProperty ("socksServer", ""), 30);
    m_tfSocksPort =
      new JTextField (Network.getProperty ("socksPort", ""), 5);

    JPanel formPanel = new JPanel();
    formPanel.setBackground (Color.white);
    formPanel.setLayout (new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;

    // Row one holds only the direct-access button; REMAINDER ends the row so it has no host or
    // port columns.
    gbc.insets = new Insets (0, 30, 0, 0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    formPanel.add (m_cbNone, gbc);

    gbc.insets = new Insets (10, 0, 0, 0);
    gbc.gridwidth = 1;
    // Header row: a blank cell under the radio button column, then "address" spanning the host and
    // colon columns, then "port" ending the row, so the headings line up over the field columns
    // below.
    formPanel.add (new JLabel(" "), gbc);

    gbc.gridwidth = 2;
    formPanel.add (new JLabel
      (STRINGS.get("TEXT_IP_Address_or_Name")), gbc);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    formPanel.add (new JLabel(STRINGS.get("WORD_Port")), gbc);

    gbc.insets = new Insets (10, 30, 0, 0);
    gbc.gridwidth = 1;
    formPanel.add (m_cbProxy, gbc);

    gbc.insets = new Insets (0, 0, 0, 0);
    // Only the host field gets fill and weight, so extra width goes to it; the next lines reset
    // both so the colon and port field keep their preferred size.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    formPanel.add (m_tfProxy, gbc);

    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    formPanel.add (new JLabel (" : "), gbc);

    gbc.insets = new Insets (0, 0, 0, 10);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    formPanel.add (m_tfProxyPort, gbc);

    gbc.insets = new Insets (10, 30, 0, 0);
    gbc.gridwidth = 1;
    formPanel.add (m_cbSocks, gbc);

    gbc.insets = new Insets (0, 0, 0, 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    formPanel.add (m_tfSocks, gbc);

    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    formPanel.add (new JLabel (" : "), gbc);

    gbc.insets = new Insets (0, 0, 0, 10);
    // gridwidth is still REMAINDER from the proxy row, so the SOCKS port field also ends its row.
    formPanel.add (m_tfSocksPort, gbc);

    Container contentPane = getContentPane();
    contentPane.setBackground (Color.white);
    contentPane.add (formPanel, BorderLayout.CENTER);
    contentPane.add (getTitleLabel(), BorderLayout.NORTH);
  }

  public void actionPerformed (ActionEvent evt)
  {
    if (evt.getSource() == m_okButton)
    {
      // The stored mode value is "none" here, which the constructor and Cancel branch fall through
      // to direct access because only "proxy" and "socks" are tested.
      if (m_cbNone.isSelected())
        Network.put ("firewall", "none");
      else if (m_cbProxy.isSelected())
        Network.put ("firewall", "proxy");
      else
        Network.put ("firewall", "socks");
      // All four host and port values are stored whatever mode is chosen, so switching modes later
      // keeps the other pair; the text is stored as typed, without checking the port is numeric.
      Network.put ("proxyServer", m_tfProxy.getText());
      Network.put ("proxyPort", m_tfProxyPort.getText());
      Network.put ("socksServer", m_tfSocks.getText());
      Network.put ("socksPort", m_tfSocksPort.getText());

      // A save failure is logged and reported to the user, then the dialog goes on to the parent
      // handling.
      try
      {
      Network.saveSettings();
      }
      catch (Exception e)
      {
        Log.put ("Unable to save network settings.");
        JOptionPane.showMessageDialog (null, "Unable to save network settings.",
          STRINGS.get("MSG_PROXY_OR_SOCKS"), JOptionPane.ERROR_MESSAGE);
      }
    }
    else if (evt.getSource() == m_cancelButton)
    {
      // Uses the same three-way test as the constructor, so the buttons return to the last stored
      // mode and the fields to the last stored values.
      String firewall = Network.getProperty ("firewall", "");
      if (firewall.equals ("proxy"))
      {
        m_cbNone.setSelected (false);
        m_cbProxy.setSelected (true);
        m_cbSocks.setSelected (false);
      }
      else if (firewall.equals ("socks"))
      {
        m_cbNone.setSelected (false);
        m_cbProxy.setSelected (false);
        m_cbSocks.setSelected (true);
      }
      else
      {
        m_cbNone.setSelected (true);
        m_cbProxy.setSelected (false);
        m_cbSocks.setSelected (false);
      }
      m_tfProxy.setText (Network.getProperty ("proxyServer",""));
      m_tfProxyPort.setText (Network.getProperty ("proxyPort",""));
      m_tfSocks.setText (Network.getProperty ("socksServer",""));
      m_tfSocksPort.setText (Network.getProperty ("socksPort",""));
    }

    // Runs for every event, including OK and Cancel, after the branches above have finished.
    super.actionPerformed (evt);
  }

}
