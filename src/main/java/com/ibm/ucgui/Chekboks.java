package com.ibm.ucgui;

import com.ibm.smbgui.SMBColor;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A lowly little checkbox, drawn by hand.
 * <p>
 */
public class Chekboks extends JComponent
   implements ItemSelectable, FocusListener
{
   
   // Test harness.
   public static void main (String [] args) throws Exception {
      	   
      javax.swing.JCheckBox ocb = new javax.swing.JCheckBox("bogus guy");
      System.out.println("Size is " + ocb.getMinimumSize());
      
      Chekboks cb = new Chekboks(false);
      JFrame testFrame = new JFrame();
      JPanel centerPanel = new JPanel();
      centerPanel.add(cb);
      centerPanel.add(new JLabel("Test label"));
      centerPanel.add(ocb);
      testFrame.getContentPane().add(centerPanel, "Center");
      testFrame.setSize(200, 100);
      testFrame.setVisible(true);
      
      System.out.println("Size is " + ocb.getMinimumSize());
      System.out.println("Size is " + ocb.getSize());
      
   }
   
   // The default size for all checkboxes.
   public static Dimension SIZE = new Dimension(23, 23);
   
   // Background color for all checkboxes.
   public static Color BACKGROUND = SMBColor.getWindowColor();

   // Foreground color for all checkboxes.
   public static Color FOREGROUND = SMBColor.getTextColor();

   // Inset of the box from the edge of the component.
   public static int BORDER = 5;
   
   // Current state of the checkbox.  Is it checked?  Initialize to false.
   private boolean m_checked = false;
   
   // Draw thyself when you have focus.
   private boolean m_hasFocus = false;
   
   // Notify when button is pressed.
   private ItemListener m_itemListener = null;
   
   /**
    * The initial state is set directly, so no ItemEvent is fired at construction.
    */
   public Chekboks(boolean checked)
   {
      m_checked = checked;
      this.setForeground(FOREGROUND);
      this.setBackground(BACKGROUND);
      
      // Add the cursor
      this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      
      // Allow the checkbox to have focus.
      this.addFocusListener(this);

      addMouseListener(new MouseAdapter()
      {
         public void mouseReleased(MouseEvent e)
         {
            requestFocus();
            toggle();
         }
      });

      addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent evt)
         {
            // Only the space bar toggles the box.
            if (evt.getKeyCode() == KeyEvent.VK_SPACE)
               toggle();
         }
      });
   }
   
   /**
    * Without focus traversal, Tab never reaches the box and the key listener gets no events.
    */
   public boolean isFocusTraversable() { return true; }
   
   public void focusGained(FocusEvent evt)
   {
      m_hasFocus = true;
      repaint();
   }
   
   public void focusLost(FocusEvent evt)
   {
      m_hasFocus = false;
      repaint();
   }
   
   /**
    *  Implement ItemSelectable
    *
    *  return an array of unknown type
    *  The array will contain this Checkbox if it is selected
    *  It will contain no other object
    */
   public Object [] getSelectedObjects()
   {
      // When unchecked, an empty array is returned, never null.
      if (isChecked())
      {
         Object [] o = { this };
         return o;
      }
      else
      {
         Object [] o = new Object[0];
         return o;
      }
   }
   
   /**
    *  Implement ItemSelectable
    *
    *  add an item listener
    */
   public void addItemListener (ItemListener l)
   {
      // AWTEventMulticaster chains listeners and ignores a null l.
      m_itemListener = AWTEventMulticaster.add(m_itemListener, l);
   }
   
   /**
    *  Implement ItemSelectable
    *
    *  remove an item listener
    */
   public void removeItemListener (ItemListener l)
   {
      m_itemListener = AWTEventMulticaster.remove(m_itemListener, l);
   }
   
   /**
    * Generate an ItemEvent
    * notify registered listeners
    */
   public void genItemEvent() 
   {
      if(m_itemListener != null)
      {
         int stateChange;
         if (isChecked()) stateChange = ItemEvent.SELECTED;
         else stateChange = ItemEvent.DESELECTED;

         ItemEvent event = new ItemEvent(this, 
                                         ItemEvent.ITEM_STATE_CHANGED,
                                         this, 
                                         stateChange);     

         m_itemListener.itemStateChanged(event);
      }
   }
   
   public boolean isChecked()
   {
      return (m_checked);
   }
   
   public void toggle()
   {
      setChecked(!isChecked());
   }
   
   public void setChecked(boolean checked)
   {
      // Listeners are notified only on a real change. The repaint is queued first, and isChecked
      // already reports the new state inside the event.
      if (m_checked != checked)
      {
         m_checked = checked;
         repaint();
         genItemEvent();
      }
   }
   
   public Dimension getPreferredSize()
   {
      return (getSize());
   }
   
   public Dimension getMinimumSize()
   {
      return (getSize());
   }

   /**
    * This ignores the bounds set by a layout manager, so preferred size, minimum size and drawing
    * all use SIZE (23x23).
    */
   public Dimension getSize()
   {
      return (SIZE);
   }
   
   /**
    * Erase the old drawing.
    */
   private void erase(Graphics g)
   {
      g.setColor(getBackground());
      
      // Clear drawing area.
      g.fillRect(0, 0, SIZE.width, SIZE.height);
   }
   
   /**
    * Draw a 3-D square to represent the button
    */
   private void drawBox(Graphics g)
   {
      g.setColor(getForeground());
      // With SIZE 23 and BORDER 5, the box starts at (5,5) and is 13x13.
      g.draw3DRect(BORDER, BORDER,
                   SIZE.width - 2*BORDER, SIZE.height - 2*BORDER,
                   true); // raised = true
      
      if (m_hasFocus)
      {
         // This is how far the rectangle's lower corner is from the side
         // of the button.
         int inset = BORDER / 2;
         
         new Draftsman (g).drawDottedRect(inset, inset,
                                          SIZE.width - 2*inset, SIZE.height - 2*inset);
      }
      
   }
   
   /**
    * Represent the chosen option by a check.
    */
   private void drawCheck(Graphics g)
   {
      g.setColor(getForeground());
      
      // Move to offset in component.
      g.translate(BORDER, BORDER);
      // For a 13x13 box the points are (3,6), (4,9) and (10,2) relative to the box, which is
      // (8,11), (9,14) and (15,7) in the component.
      Dimension boxSize = new Dimension(SIZE.width - 2*BORDER, SIZE.height - 2*BORDER);
      
      int[] xPoints = new int[3];
      int[] yPoints = new int[3];
      xPoints[0] = boxSize.width/4;
      yPoints[0] = boxSize.height/2;
      xPoints[1] = boxSize.width/3;
      yPoints[1] = 3*boxSize.height/4;
      xPoints[2] = 4*boxSize.width/5;
      yPoints[2] = boxSize.height/5;
      
      g.drawPolyline(xPoints, yPoints, 3);
      
      // Bold
      g.translate(1,0);
      g.drawPolyline(xPoints, yPoints, 3);
      g.translate(0,1);
      g.drawPolyline(xPoints, yPoints, 3);
   }

   /**
    * Paint checkbox; check if visible
    */
   public void paint(Graphics g)
   {
      if(isVisible())
      {
         // The area is always erased first, so a check drawn earlier disappears when the box is
         // unchecked.
         if (m_checked)
         {
            erase(g);
            drawBox(g);
            drawCheck(g);
         }
         else
         {
            erase(g);
            drawBox(g);
         }
      }
      super.paint(g);
   }
}
