/*
 * Turns a TightLabel into a clickable, keyboard-focusable control. Releasing the mouse over it, or
 * pressing Enter while it has focus, sends an ACTION_PERFORMED event to every registered action
 * listener. While focused it switches to a bold 18-point serif font and an etched border. On focus
 * loss it restores the saved font and an empty border.
 */
package com.ibm.formatter;

import com.ibm.smbgui.SMBColor;

import java.awt.AWTEventMulticaster;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

public class HotLabel extends TightLabel implements FocusListener
{
   private ActionListener m_actionListener = null;
   private String         m_actionString   = "";
   
   /**
    * Holds the font in use before focus was gained so focusLost can put it back; it is null until
    * the first focusGained.
    */
   private Font actualFont;
   
   
   public HotLabel( String text, Font font )
   {
       super( text, font );
       addListeners();
   }

   
   public HotLabel( String text )
   {
       super( text );
       addListeners();
   }

   
   public void setActionString( String as )
   {
       m_actionString = as;
   }

   
   /**
    * Returning true lets the label take keyboard focus, which the Enter key handling and the focus
    * styling both depend on.
    */
   public boolean isFocusTraversable()
   {
       return true;
   }
   
   
   public void focusGained( FocusEvent e )
   {
       // This must be saved before setFont below replaces it, or focusLost would restore the bold
       // font.
       actualFont = this.getFont();
       Font bold = new Font( "Serif", Font.BOLD, 18 );
       setFont( bold );
       setBorder(
           BorderFactory.createEtchedBorder( EtchedBorder.LOWERED,
                                             SMBColor.getMenuColor(),
                                             SMBColor.getTextColor() ) );
   }
   
   
   public void focusLost( FocusEvent e )
   {
       setFont( actualFont );
       setBorder( BorderFactory.createEmptyBorder() );
   }
   
   
   public String getActionString()
   {
       return m_actionString;
   }

   private void addListeners()
   {
       setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
       addMouseListener(new MouseAdapter()
       {
           public void mouseReleased( MouseEvent e )
           {
               // A release of any mouse button fires the action.
               genActionEvent();
           }
       } );
       
       addKeyListener(new KeyAdapter()
       {
           public void keyPressed( KeyEvent evt )
           {
               if( KeyEvent.VK_ENTER == evt.getKeyCode() )
               {
                   genActionEvent();
                   // Consuming the event keeps other key listeners from acting on the same Enter
                   // press.
                   evt.consume();
               }
           }
       } );

       addFocusListener( this );
   }

   
   public void addActionListener( ActionListener l )
   {
       // AWTEventMulticaster.add returns the other argument when one is null, so this field holds
       // either a single listener or a chain of them.
       m_actionListener = AWTEventMulticaster.add(m_actionListener,l);
   }
   
   
   public void removeActionListener( ActionListener l )
   {
       // Removing the last listener leaves the field null, which genActionEvent checks before
       // building an event.
       m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
   }

   public void genActionEvent()
   {
       // With no listeners registered, no event is created or sent.
       if( m_actionListener != null )
       {
           ActionEvent event =
               new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "" );   
           
               m_actionListener.actionPerformed( event );   
               
       }
   }
}
