package com.ibm.ucgui;

import com.ibm.formatter.HotLabel;
import com.ibm.formatter.TightLabel;
import com.ibm.html.HTMLPanel;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.Update;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

/**
 * Shows one update as a clickable description label, with an optional checkbox and size line.
 * Label and checkbox events are re-sent to listeners with this component as their source.
 */
public class UpdateComponent
  extends Container
  implements ActionListener,
	     ItemListener,
	     MouseListener,
	     ItemSelectable
{

  /////////////////////////////////////////////////////////////////////////
  //
  // Constants
  //
  /////////////////////////////////////////////////////////////////////////

  public static final String FILE_SEP = System.getProperty("file.separator");

  /**
   * Read once, when the class loads.
   */
  public static final String DIRECTORY = System.getProperty("user.dir").toString();

  public static final Font DESC_FONT = new Font("SansSerif",Font.BOLD,17);
  public static final Font SIZE_FONT = new Font("SansSerif",Font.PLAIN,13);

  public static final Color COLD_COLOR = Color.blue ;
  /**
   * The label takes this color while the mouse is over it or over the checkbox, and COLD_COLOR
   * otherwise.
   */
  public static final Color HOT_COLOR = MainFrame.YES_COLOR;


  /////////////////////////////////////////////////////////////////////////
  //
  // Variables
  //
  /////////////////////////////////////////////////////////////////////////

  /** the update that is represented */
  private Update m_update;

  private ActionListener m_actionListener;
  private ItemListener m_itemListener;

  private HotLabel m_label;

  /**
   * the checkbox; it is only displayed by the
   * constructor that takes a checked state
   */
  private Chekboks m_checkbox = new Chekboks(false);

  /////////////////////////////////////////////////////////////////////////
  //
  // Methods
  //
  /////////////////////////////////////////////////////////////////////////

  public UpdateComponent(Update update){
    m_actionListener = null;
    m_itemListener = null;

    m_update = update;
    // Must run after m_update is set, because it reads the description, and before m_label is
    // added below.
    getLabel();

    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    setLayout(new GridBagLayout());
    GridBagConstraints  gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;

    // create a space to indent the label
    gbc.insets = new Insets(0,10,0,0);
    // This blank label with a 10-pixel left inset takes the checkbox's place, so the description
    // is indented.
    add(new JLabel("   "),gbc);

    gbc.insets = new Insets(0,0,0,0);
    // REMAINDER ends the row. weightx 1 gives the label all extra width.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    add(m_label,gbc);
  }

  /**
   * The component displays a checkbox and,
   * if showSize is set, size information
   */
  public UpdateComponent(Update update, boolean checked, boolean showSize) {
    m_actionListener = null;
    m_itemListener = null;
    m_update = update;
    getLabel();

    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    // create the checkbox
    m_checkbox = new Chekboks(checked);
    m_checkbox.addItemListener(this);
    // Hovering over the checkbox also highlights the label.
    m_checkbox.addMouseListener(this);
    setLayout(new GridBagLayout());
    GridBagConstraints  gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;

    gbc.insets = new Insets(5,15,5,5);
    add(m_checkbox,gbc);
    gbc.insets = new Insets(0,0,0,0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    add(m_label,gbc);

    // add the size information
    if (showSize) {
      gbc.insets = new Insets(0,0,0,0);
      // The next row starts with a blank spacer under the checkbox column. The size label follows
      // at its natural width.
      gbc.gridwidth = 1;
      add(new TightLabel(" "),gbc);
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0;
      add(getSizeLabel(),gbc);
    }
  }

  /**
   * With the one-argument constructor, the checkbox is never shown and stays unchecked, so this
   * returns false.
   */
  public boolean getState() {
    return m_checkbox.isChecked();
  }

  public void addActionListener(ActionListener l){
    // AWTEventMulticaster accepts a null chain, so the first listener simply becomes
    // m_actionListener.
    m_actionListener = AWTEventMulticaster.add(m_actionListener,l);
  }

  public void removeActionListener(ActionListener l){
    m_actionListener = AWTEventMulticaster.remove(m_actionListener,l);
  }
  
  public void actionPerformed(ActionEvent evt){

      // make sure that any change is noted by focus
      m_checkbox.requestFocus();

      if(m_actionListener != null){
        // The event is rebuilt with this component as source, keeping the ID, command and
        // modifiers.
        ActionEvent newEvt = new ActionEvent(this,evt.getID(),
                             evt.getActionCommand(),evt.getModifiers());
        m_actionListener.actionPerformed(newEvt);
      }
  }

    /**
     * add a key listener to the checkbox
     */
    public void addKeyListener(KeyListener l) {
        // Keys go to the checkbox because it, not this container, holds focus after a label click.
        m_checkbox.addKeyListener(l);
    }
    
    /**
     * remove a key listener from the checkbox
     */
    public void removeKeyListener(KeyListener l) {
        m_checkbox.removeKeyListener(l);
    }

  /**
   * Follows the ItemSelectable rule: an array holding this when checked, otherwise an empty array,
   * never null.
   */
  public Object[] getSelectedObjects(){
    if(getState()){
      Object[] o = {this};
      return o;
    }
    else{
      Object[]  o = new Object[0];
      return o;
    }
  }

  public void addItemListener(ItemListener l){
    m_itemListener = AWTEventMulticaster.add(m_itemListener,l);
  }

  public void removeItemListener(ItemListener l){
    m_itemListener = AWTEventMulticaster.remove(m_itemListener,l);
  }

  public void itemStateChanged(ItemEvent evt){
    if(m_itemListener != null){
      ItemEvent newEvt = new ItemEvent(this,evt.getID(),evt.getItem(),
                                       evt.getStateChange());
      m_itemListener.itemStateChanged(newEvt);
    }
  }

  /** @return the update for this component */
  public Update getUpdate() {
    return m_update;
  }

  private void getLabel(){
    // crank up the label
    String description = m_update.getDescription();
    description = HTMLPanel.replaceSpecialChars(description);
    m_label = new HotLabel(description);
    m_label.setFont(DESC_FONT);
    m_label.setForeground(COLD_COLOR);
    m_label.setUnderlined(true);
    m_label.addActionListener(this);
    m_label.addMouseListener(this);
  }

  public void mouseEntered(MouseEvent e) {
    m_label.setForeground(HOT_COLOR);
    m_label.repaint();
  }

  public void mouseExited(MouseEvent e) {
    m_label.setForeground(COLD_COLOR);
    m_label.repaint();
  }

  public void mouseClicked(MouseEvent e){}

  public void mousePressed(MouseEvent e){}

  public void mouseReleased(MouseEvent e){}

  /** @return string indicating the length of time to download */
  public static String getDownloadString(int bytes, int seconds) {
    // The int overload widens to long and shares one format.
    return getDownloadString((long)bytes, seconds);
  }
  
  /** @return string indicating the length of time to download */
  public static String getDownloadString(long bytes, int seconds) {
    // the word for the time units
    String units = Surfin.STRINGS.get("WORD_minutes");

    // pad the seconds with a leading 0
    String secString = new StringBuffer("0").append(seconds % 60).toString();

    // create the substitution array
    String[] subs = {Long.toString(bytes),
                     (new StringBuffer(Integer.toString(seconds / 60))).append(":").append(secString.substring(secString.length() - 2)).toString(),
                     units};
    // Substitutions are the byte count, a minutes:seconds string and the word for minutes. Seconds
    // are the remainder after whole minutes, so 125 gives "2:05", 120 gives "2:00" and 0 gives "0:00". For 5
    // seconds, "0" + "5" gives "05", and the last two characters keep two digits.
    return Surfin.STRINGS.get("MSG_CUSTOMLIST", subs);
  }

  /** @return label telling whether the update is required and its download size and time */
  private TightLabel getSizeLabel() {
    int dlBytes = m_update.getDownloadBytes();
    m_update.getDownloadMinutes();
    int secondsToDownload = m_update.getDownloadSeconds();

    // figure out if the file is required
    String reqString;
    if (m_update.isRequired()) {
      reqString = Surfin.STRINGS.get("WORD_REQUIRED");
    }
    else {
      reqString = Surfin.STRINGS.get("WORD_OPTIONAL");
    }
    // The text is the required/optional word, two spaces, then the download string. String.valueOf
    // yields "null" if the lookup returned null.
    TightLabel sizeLabel =
      new TightLabel((new StringBuffer(String.valueOf(reqString))).append("  ").append(getDownloadString(dlBytes,secondsToDownload)).toString(),
                     SIZE_FONT);
    return sizeLabel;
  }
}
