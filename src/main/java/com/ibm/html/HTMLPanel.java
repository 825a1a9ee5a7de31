package com.ibm.html;

import com.ibm.formatter.Alignment;
import com.ibm.formatter.FormattedLayout;
import com.ibm.formatter.FormattedPanel;
import com.ibm.formatter.Formatter;
import com.ibm.formatter.HeadRule;
import com.ibm.formatter.HotImageComponent;
import com.ibm.formatter.HotLabel;
import com.ibm.formatter.ImageComponent;
import com.ibm.formatter.MarginDelta;
import com.ibm.formatter.Margins;
import com.ibm.formatter.Newline;
import com.ibm.formatter.Target;
import com.ibm.formatter.TightLabel;
import com.ibm.util.Log;
import com.ibm.util.StringParser;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class HTMLPanel
   extends FormattedPanel
   implements ActionListener, Scrollable
{
   /**
    * Margins are read only when clear() runs, so a change takes effect at the next clear().
    */
   public static int LEFT_MARGIN = 20;
   public static int RIGHT_MARGIN = 20;

   private static Hashtable TAG_TABLE = new Hashtable();
   private static Hashtable SPECIAL_CHARS = new Hashtable();

   // fonts:
   public static final String BASIC_FONT_NAME   = "Serif";
   public static final String HEADING_FONT_NAME = "Serif";
   public static final String FIXED_FONT_NAME   = "Monospaced";

   public static final Font[] BASIC_FONTS;
   public static final Font[] HEADING_FONTS;

   // bullets:
   public static int BULLET_SIZE = 6;
   public static final Bullet[] BULLETS;

   public static final Font DEFAULT_FONT;
   public static final Font PRE_FONT;
   public static final Font FIXED_FONT;
   public static final Color DEFAULT_COLOR;
   public static final Color HOT_COLOR;

   public static final int LIST_INDENT = 20;

   private ActionListener m_actionListener = null;
   private boolean m_preformatted = false;
   /**
    * Attribute text of the tag being dispatched, or "" for text tokens and tags without
    * attributes.
    */
   private String m_options = "";
   private Stack m_fontStack = new Stack ();
   private Stack m_listStack = new Stack ();
   private int m_ulCount = 0; // nesting depth of unordered lists, picks the bullet
   private int m_dlCount = 0; // for dt and dd
   private Font m_savedFont = null; // font to restore when a fixed font section closes
   private URL m_contextURL = null;
   /**
    * Set by <a href> and cleared only by </a>. While it is set, words and images become clickable
    * components named with this href.
    */
   private String m_pendingHREF = null;
   /**
    * 1 while the most recently added content is a Newline, 0 after any other non-Formatter
    * component. See add(Component).
    */
   private int m_consecutiveNewlines = 1;
   private boolean m_pendingH = false;
   private boolean m_pendingTitle = false;
   private String m_title = "";

   public HTMLPanel ()
   {
      clear ();
      }

//---------------------------------------
// - clear
//---------------------------------------
//   - removes all components, sets attributes back to defaults
//---------------------------------------
   public void clear ()
   {
      removeAll ();

      m_preformatted = false;
      m_options = "";
      m_fontStack = new Stack ();
      m_listStack = new Stack ();
      m_ulCount = 0;
      m_dlCount = 0;
      m_savedFont = null;
      m_pendingHREF = null;
      m_pendingH = false;
      m_pendingTitle = false;
      m_title = "";
      // Starting at 1 rather than 0 drops any Newline that would otherwise open the page.
      m_consecutiveNewlines = 1;

      // add front margin.  part of initialization process
      add (new Margins (LEFT_MARGIN, RIGHT_MARGIN));

      setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
      setForeground (DEFAULT_COLOR);
      setBackground (SystemColor.window);
      setFont (DEFAULT_FONT);

      invalidate ();
      }

   /**
    * Limits drawing to the panel's own area before printing the children.
    */
   public void printAll (Graphics g)
   {
      g.setClip (new Rectangle (getSize ()));

      super.printAll (g);
      }

   /**
    * Collapses runs of Newline components. A Newline passes only when the counter is 0, and it
    * then sets the counter to 1, so at most one Newline stands between content components; a
    * Newline(2) following a Newline is dropped. Components that are neither Newline nor Formatter
    * reset the counter. Other Formatter components leave it untouched, so a margin change between
    * two Newlines does not let the second through.
    */
   public Component add (Component comp)
   {
      // too many \n can't happen
      if (comp instanceof Newline)
         if (m_consecutiveNewlines > 0)
            return comp;
         else
            m_consecutiveNewlines++;

      else if (! (comp instanceof Formatter))
         m_consecutiveNewlines = 0;

      return super.add (comp);
      }

//---------------------------------------
// - addHTML
//---------------------------------------
//   - parses a string, adds its components to the panel
//---------------------------------------
   public void addHTML (String html, URL context)
   {
      m_contextURL = context;
      Log.put (getClass ().getName () + ".addHTML:  context is " + m_contextURL);
      addHTML (html);
      }

   public void addHTML (String html)
   {
      HTMLTokenizer scanner = new HTMLTokenizer (html);
      String tokenString, tagString;
      int optionStart;
      Method method;

      // Any exception, including one thrown inside a handler, ends parsing of the rest of this
      // string. Components added before that point stay in the panel.
      try
      {
         while (scanner.hasMoreTokens ())
         {
            // get next token, add to component
            tokenString = scanner.nextGuy ();

            if (tokenString.startsWith ("<"))
            {
               optionStart = tokenString.indexOf (" ");
               if (optionStart != -1)
               {
                  // The attributes are everything from the first space up to, but not including,
                  // the last character, trimmed. For example, "<a href=x.html>" gives options
                  // "href=x.html" and tag "a".
                  m_options = tokenString.substring (optionStart, tokenString.length () - 1).trim ();
                  tagString = tokenString.substring (1, optionStart).toLowerCase ();
                  }

               else
               {
                  m_options = "";
                  // With no space, the whole token between '<' and its last character is the tag.
                  // "<br>" gives "br" and "</b>" gives "/b".
                  tagString = tokenString.substring (1, tokenString.length () - 1).toLowerCase ();
                  }

               method = (Method) (TAG_TABLE.get (tagString));
               // Unknown tags are logged and skipped. Their text content is still added as
               // ordinary words.
               if (method == null)
                  Log.put (getClass ().getName () + ".parse:  unsupported tag:  " + tagString);
               else method.invoke (this, null);
               }

            else
            {
               tagString = tokenString;
               m_options = "";

               add (tagString);
               }
            }
         }
      catch (Exception e) {Log.put (e.getMessage ());}
      }

   /**
    * Requires the layout to be a FormattedLayout, and the cast fails otherwise. It reports the
    * height needed when laid out at the given width.
    */
   public Dimension getPreferredSize (int width)
   {
      return ((FormattedLayout) (getLayout ())).preferredLayoutSize (this, width);
      }

   /**
    * Returns the position of the first Target whose name equals ref, or 0 if no Target matches.
    */
   public int getRefPosition (String ref)
   {
      Component comp;

      for (int i = 0; i < getComponentCount (); i++)
      {
         comp = getComponent (i);
         if (comp instanceof Target)
            if (((Target) comp).getTargetName ().equals (ref))
               return ((Target) comp).getPosition ();
         }

      return 0; // top of page
      }

//---------------------------------------
// - add
//---------------------------------------
//   - adds words to panel
//---------------------------------------
   public void add (String s)
   {
      // While a title is open, text goes only to m_title, unchanged and without entity
      // replacement, and adds no components.
      if (m_pendingTitle)
         m_title += s;
      else
      {
         if (! m_preformatted)
         {
            // if a HREF is pending, add each token as an hotwords.
            if (m_pendingHREF != null)
            {
               // Each whitespace-separated word becomes its own HotLabel so the words can wrap
               // independently. Entity replacement is not applied in this branch.
               StringTokenizer words = new StringTokenizer (s);
               HotLabel label;

               while (words.hasMoreTokens ())
                  {
                  label = new HotLabel (words.nextToken (), getFont ());
                  label.setUnderlined (true);
                  label.setName (m_pendingHREF);
                  label.setForeground (HOT_COLOR);
                  label.addActionListener (this);
   
                  add (label);
                  }
               }

            // not a pending HREF, but just a normal word...
            else
            {
               // Entities are replaced before splitting into words, so a character produced by an
               // entity becomes part of a word.
               s = replaceSpecialChars (s);

               StringTokenizer words = new StringTokenizer (s);
               TightLabel l;
   
               while (words.hasMoreTokens ())
               {
                  l = new TightLabel (words.nextToken (), getFont ());
                  l.setForeground (getForeground ());
                  add (l);
                  }
               }
            }

         // otherwise, add preformatted text:
         else
         {
            // start on a new line:
            add (new Newline ());

            // add the labels:
            add (new TightLabel (s));
            }
         }
      }

   /**
    * Replaces "&name;" and "&#n;" sequences. For example, "a&lt;b" becomes "a<b" and "&#65;"
    * becomes "A". Names are looked up case-sensitively in SPECIAL_CHARS.
    */
   public static String replaceSpecialChars (String s)
   {
      StringParser sp = new StringParser (s);
      StringBuffer left = new StringBuffer ();
      String token;
      char replaced;

      while (sp.hasMoreTokens ())
      {
         left.append (sp.parse ("&"));
         token = sp.parse (";");

         // An empty name after '&' ends the scan, and nothing further is appended.
         if (token.equals (""))
            break;
         else 
         {
            replaced = '\0';

            // A name missing from the table makes the Character cast fail with a null value, which
            // sends the name to the numeric "#n" branch.
            try {replaced = ((Character) (SPECIAL_CHARS.get (token))).charValue ();}
            catch (Exception e)
            {
               // must be something like "#128"
               if (token.startsWith ("#"))
               {
                  try {replaced = (char) Integer.parseInt (token.substring (1));}
                  catch (Exception e2) {}
                  }
               }

            // A name that found no character leaves 0, and a numeric reference above 255, such as
            // "&#8364;", is written back unchanged as "&#8364;".
            if (replaced > 0 && replaced <= 255)
               left.append (replaced);
            else 
            {
               left.append ("&");
               left.append (token);
               left.append (";");
               }
            }
         }

      return left.toString ();
      }

   public String getTitle ()
   {
      return m_title;
      }

   /**
    * Re-fires clicks from hot labels and hot images with this panel as the source and the href as
    * the action command. Listeners never see the inner component.
    */
   public void actionPerformed (ActionEvent evt)
   {
      Component source = (Component) (evt.getSource ());

      if (source instanceof HotLabel || source instanceof HotImageComponent)
      {
         String href = source.getName ();
         Log.put ("actionPerformed:  " + href);

         if (m_actionListener != null)
         {
            ActionEvent event = new ActionEvent (this, ActionEvent.ACTION_PERFORMED, href);
            m_actionListener.actionPerformed (event);
            }
         }
      }

   public void addActionListener (ActionListener l)
   {
      // AWTEventMulticaster chains any number of listeners, and m_actionListener stays null while
      // none are registered.
      m_actionListener = AWTEventMulticaster.add (m_actionListener, l);
      }

   public void removeActionListener (ActionListener l)
   {
      m_actionListener = AWTEventMulticaster.remove (m_actionListener, l);
      }

   /**
    * Resolves s against the context URL, which the last addHTML(html, context) call or a later
    * <base> tag sets. When the context is null, s must be an absolute URL.
    */
   public URL getURL (String s) throws MalformedURLException
   {
      return new URL (m_contextURL, s);
      }

   /**
    * Shifts the margin 5 pixels left, writes "n. ", then shifts it back, so the number hangs left
    * of the item text. The two deltas must stay equal and opposite or the margin drifts with every
    * item.
    */
   public void addOrderedListItem (int index)
   {
      add (new Newline ());
      add (new MarginDelta (-5, 0));
      add (index + ". ");
      add (new MarginDelta (5, 0));
      }

   public void addUnorderedListItem (int index)
   {
      // The index cycles through the six bullet styles: 0 gives the first style and 6 wraps back
      // to it. The bullet is cloned so each item gets its own component instead of sharing the
      // static one.
      Bullet bullet = (Bullet) (BULLETS [index % BULLETS.length].clone ());
      int pixelWidth = bullet.getPreferredSize ().width;

      add (new Newline ());
      // Hangs the bullet into the indent by its own width and then restores the margin, so the
      // item text lines up with the list indent.
      add (new MarginDelta (-pixelWidth, 0));
      add (bullet);
      add (new MarginDelta (pixelWidth, 0));
      }

   /**
    * Only one saved font is kept. A nested opening is logged and ignored, and the first closing
    * tag restores the font that was active before the outer opening.
    */
   private void setFixedFont (boolean on)
   {
      if (on)
      {
         if (m_savedFont == null)
         {
            m_savedFont = getFont ();
            setFont (FIXED_FONT);
            }
         else Log.put ("tag_cite:  nested, or unclosed change to fixed font");
         }
      else if (m_savedFont == null)
         Log.put ("tag_cite:  fixed font closing outside of any opening");
      else {
         setFont (m_savedFont);
         m_savedFont = null;
         }
      }

   /**
    * The level selects HEADING_FONTS[level - 1], so level 1 uses the 30-point font. The level must
    * be at least 1 and no more than HEADING_FONTS.length.
    */
   private void addHeading (int level)
   {
      m_pendingH = true;
      add (new Newline (2));
      setFont (HEADING_FONTS [level - 1]);
      }

   /**
    * The font returns to DEFAULT_FONT, not to whatever font was active before the heading.
    */
   private void endHeading ()
   {
      m_pendingH = false;
      setFont (DEFAULT_FONT);
      add (new Newline (2));
      }

   public void tag_comment () {}

   /**
    * Clears any earlier title, so the last <title> in the document wins.
    */
   public void tag_title () {m_pendingTitle = true; m_title = "";}
   public void tag_title_end () {m_pendingTitle = false;}

   public void tag_meta () {}

   /**
    * Only URLs resolved after this tag use the new context. A missing or malformed href keeps the
    * previous context.
    */
   public void tag_base ()
   {
      HTMLOptions options = new HTMLOptions (m_options);
      String href = options.getProperty ("href", "");

      if (href.equals (""))
         Log.put ("tag_base:  no href specified on <base> tag");
      else 
      {
         try
         {
            Log.put (getClass ().getName () + ".tag_base:  ");
            m_contextURL = new URL (href);
            }
         catch (Exception e) {Log.put ("tag_base:  unable to create url from:  " + href);}
         }
      }

   /**
    * An <a> that has only a name leaves any earlier pending href in place. A name adds a Target at
    * the current position for getRefPosition.
    */
   public void tag_a ()
   {
      HTMLOptions options = new HTMLOptions (m_options);
      String opt = options.getProperty ("href", "");

      if (! opt.equals (""))
         m_pendingHREF = opt;

      opt = options.getProperty ("name", "");
      if (! opt.equals (""))
      {
         add (new Target (opt));
         Log.put (getClass ().getName () + ".tag_a:  added target " + opt);
         }
      }

   public void tag_a_end () {m_pendingHREF = null;}

   public void tag_html () {}
   public void tag_html_end () {}

   public void tag_head () {}
   public void tag_head_end () {}

   /**
    * Only the "#rrggbb" form is recognised. "#FF8000" gives red 255, green 128, blue 0. Any other
    * form, or non-hex digits, leaves the background unchanged.
    */
   public void tag_body ()
   {
      HTMLOptions options = new HTMLOptions (m_options);
      String bgcolor = options.getProperty ("bgcolor", "");
      // if color looks like "#123456"
      if (bgcolor.length () == 7 && bgcolor.startsWith ("#"))
      {
         try
         {
            int r = Integer.parseInt (bgcolor.substring (1, 3), 16);
            int g = Integer.parseInt (bgcolor.substring (3, 5), 16);
            int b = Integer.parseInt (bgcolor.substring (5), 16);

            setBackground (new Color (r, g, b));
            }
         catch (Exception e) {}
         }
      }

   public void tag_body_end () {}

   public void tag_h1 () {addHeading (1);}
   public void tag_h1_end () {endHeading ();}

   public void tag_h2 () {addHeading (2);}
   public void tag_h2_end () {endHeading ();}

   public void tag_h3 () {addHeading (3);}
   public void tag_h3_end () {endHeading ();}

   public void tag_h4 () {addHeading (4);}
   public void tag_h4_end () {endHeading ();}

   public void tag_h5 () {addHeading (5);}
   public void tag_h5_end () {endHeading ();}

   /**
    * Sizes 1 to 7 index BASIC_FONTS, so size=3 selects 14 point, the same as DEFAULT_FONT. Other
    * values, including ones that fail to parse, change neither the font nor the stack.
    */
   public void tag_font ()
   {
      HTMLOptions options = new HTMLOptions (m_options); 
      String sizeString = options.getProperty ("size", "");

      if (! sizeString.equals (""))
      {
         int fontSize = 0;

         try {fontSize = Integer.parseInt (sizeString, 10);}
         catch (Exception e) {} // error tests below

         if (fontSize > 0 && fontSize <= BASIC_FONTS.length)
         {
            m_fontStack.push (getFont ());
            setFont (BASIC_FONTS [fontSize - 1]);
            }
         }
      }

   public void tag_font_end ()
   {
      if (m_fontStack.empty ())
         Log.put ("tag_font_end:  </font> found outside of <font>");
      else setFont ((Font) (m_fontStack.pop ()));
      }

   /**
    * m_dlCount counts open <dl> tags. A closing tag is only acted on while the count is above
    * zero.
    */
   public void tag_dl () {m_dlCount++; add (new Newline (2)); add (new MarginDelta (LIST_INDENT, 0));}

   public void tag_dl_end ()
   {
      if (m_dlCount == 0)
         Log.put ("tag_dl_end:  </dl> found outside of <dl>");
      else {m_dlCount--; add (new MarginDelta (-LIST_INDENT, 0));}
      }

   /**
    * <dt> and <dd> are still applied outside a <dl>; that case is only logged. The +LIST_INDENT
    * here and the -LIST_INDENT in tag_dd cancel as a pair.
    */
   public void tag_dt () {if (m_dlCount == 0) Log.put ("tag_dt:  <dt> found outside of <dl>");
      add (new Newline ());
      setBoldFont (true);
      add (new MarginDelta (LIST_INDENT, 0));}

   public void tag_dd () {if (m_dlCount == 0) Log.put ("tag_dd:  <dd> found outside of <dl>");
      setBoldFont (false);
      add (new MarginDelta (-LIST_INDENT, 0));}

   /**
    * The post-increment gives the outermost <ul> 0, the next nesting level 1, and so on.
    * tag_ul_end decrements it again.
    */
   public void tag_ul () {m_listStack.push (new UnorderedList (m_ulCount++)); add (new Newline (2)); add (new MarginDelta (LIST_INDENT, 0));}

   public void tag_ul_end ()
   {
      if (m_listStack.empty ())
         Log.put ("tag_ul_end:  </ul> found outside of <ul>");
      else {m_ulCount--; m_listStack.pop (); add (new Newline (2)); add (new MarginDelta (-LIST_INDENT, 0));}
      }

   public void tag_ol () {m_listStack.push (new OrderedList ()); add (new Newline (2)); add (new MarginDelta (LIST_INDENT, 0));}

   public void tag_ol_end ()
   {
      if (m_listStack.empty ())
         Log.put ("tag_ol_end:  </ol> found outside of <ol>");
      else {m_listStack.pop (); add (new Newline (2)); add (new MarginDelta (-LIST_INDENT, 0));}
      }

   /**
    * The innermost open list decides what an item looks like, whether a number or a bullet.
    */
   public void tag_li ()
   {
      if (m_listStack.empty ())
         Log.put ("tag_li:  found outside of any list");

      else
      {
         List list = (List) m_listStack.peek ();
         list.tag_li (this);
         }
      }

   public void tag_li_end () {}

   /**
    * While preformatted, each text token goes on its own line in PRE_FONT. tag_pre_end returns to
    * DEFAULT_FONT, not to the earlier font.
    */
   public void tag_pre ()
   {
      add (new Newline ());
      setFont (PRE_FONT);
      m_preformatted = true;
      }

   public void tag_pre_end ()
   {
      add (new Newline ());
      setFont (DEFAULT_FONT);
      m_preformatted = false;
      }

   public void tag_center () {add (new Alignment (FormattedLayout.CENTER));}
   public void tag_center_end () {add (new Alignment (FormattedLayout.LEFT));}

   public void tag_p () {add (new Newline (2));}
   public void tag_p_end () {}

   public void tag_br () {add (new Newline ());}

   public void tag_b () {setBoldFont (true);}
   public void tag_b_end () {setBoldFont (false);}

   public void tag_strong () {setBoldFont (true);}
   public void tag_strong_end () {setBoldFont (false);}

   public void tag_i () {setItalicFont (true);}
   public void tag_i_end () {setItalicFont (false);}

   public void tag_em () {setItalicFont (true);}
   public void tag_em_end () {setItalicFont (false);}

   public void tag_cite () {setItalicFont (true);}
   public void tag_cite_end () {setItalicFont (false);}

   public void tag_var () {setItalicFont (true);}
   public void tag_var_end () {setItalicFont (false);}

   public void tag_address () {setItalicFont (true);}
   public void tag_address_end () {setItalicFont (false);}

   public void tag_kbd () {setFixedFont (true);}
   public void tag_kbd_end () {setFixedFont (false);}

   public void tag_tt () {setFixedFont (true);}
   public void tag_tt_end () {setFixedFont (false);}

   /**
    * Indents both margins by LIST_INDENT. The matching end tag must subtract the same amounts.
    */
   public void tag_blockquote () {add (new Newline ()); add (new MarginDelta (LIST_INDENT, LIST_INDENT));}
   public void tag_blockquote_end () {add (new Newline ()); add (new MarginDelta (-LIST_INDENT, -LIST_INDENT));}

   public void tag_dir () {add (new Newline ()); add (new MarginDelta (LIST_INDENT, LIST_INDENT));}
   public void tag_dir_end () {add (new Newline ()); add (new MarginDelta (-LIST_INDENT, -LIST_INDENT));}

   public void tag_hr () {add (new Newline()); add (new HeadRule ()); add (new Newline(2));}

//---------------------------------------
// - tag_img
//---------------------------------------
//   - parses image options, incorporates image into layout
//---------------------------------------
   public void tag_img ()
   {
      // A src that cannot be resolved is logged, and the image component is still added.
      HTMLOptions options = new HTMLOptions (m_options);
      String imageFileName = options.getProperty ("src", "");

      if (imageFileName.equals (""))
         Log.put ("image file name must be specified on <img> tag.");
      else 
      {
         URL imageURL = null;

         try {imageURL = getURL (imageFileName);}
         catch (Exception e) {Log.put ("tag_img:  invalid url:  " + imageFileName);}

         if (m_pendingHREF == null)
            add (new ImageComponent (imageURL));

         else
         {
            HotImageComponent hi = new HotImageComponent (imageURL);

            // The href is stored as the component name, which actionPerformed reads back as the
            // action command.
            hi.setName (m_pendingHREF);
            hi.setBorderColor (HOT_COLOR);
            hi.setBorder (true);
            hi.addActionListener (this);

            add (hi);
            }
         }
      }

   public Dimension getPreferredScrollableViewportSize ()
   {
      return getPreferredSize ();
      }

   /**
    * Borrows the unit increment from the enclosing JScrollPane's scroll bar. That is the
    * grandparent, since the parent is its viewport. Outside a scroll pane, or with no parent,
    * where the exception is swallowed, it falls back to 10.
    */
   public int getScrollableUnitIncrement (Rectangle visibleRect,
                                          int orientation,
                                          int direction)
   {
      int size = 10;

      try
      {
         Container p = getParent ();
         Container q = p.getParent ();

         if (q instanceof JScrollPane)
            if (orientation == SwingConstants.VERTICAL)
               size = ((JScrollPane) q).getVerticalScrollBar ().getUnitIncrement ();
            else
               size = ((JScrollPane) q).getHorizontalScrollBar ().getUnitIncrement ();
         }
      catch (Exception e) {}

      return size;
   }

   public int getScrollableBlockIncrement (Rectangle visibleRect,
                                           int orientation,
                                           int direction)
   {
      // These fallbacks, 50 horizontal and 100 vertical, apply only when the parent is not a
      // JViewport.
      int size = 50;

      if (orientation == SwingConstants.VERTICAL)
      {
         size = 100;
      }

      try
      {
         Container p = getParent ();

         if ( p instanceof JViewport )
         {
            Dimension dim = ((JViewport) p).getExtentSize ();

            // A vertical page scroll keeps one unit of overlap. With an extent of 400 and a unit
            // of 10, a page moves 390.
            if ( orientation == SwingConstants.VERTICAL )
               size = dim.height - getScrollableUnitIncrement ( visibleRect, orientation, direction );
            else
               size = dim.width;
         }
      }
      catch ( Exception e )
      {
      }

      return size;
   }

   /**
    * Returning false keeps the panel's own preferred width and height, so the scroll pane scrolls
    * instead of squeezing the panel to fit.
    */
   public boolean getScrollableTracksViewportWidth ()
   {
      return false;
   }

   public boolean getScrollableTracksViewportHeight ()
   {
      return false;
   }

   /**
    * Builds the tag dispatch table by reflection. getMethods() returns only public methods, so a
    * handler must be public to be found. A name ending in "_end" maps to the closing tag:
    * "tag_h1_end" loses "tag_" and "_end" to give "/h1", and "tag_h1" gives "h1". Keys are lower
    * case because addHTML lowercases the tag before lookup.
    */
   static
   {
      // every public tag_xxx method handles <xxx>, every tag_xxx_end handles </xxx>
      Method[] methods = HTMLPanel.class.getMethods ();
      String methodName, methodTag;

      for (int i = 0; i < methods.length; i++)
      {
         methodName = methods [i].getName ();

         if (methodName.startsWith ("tag_"))
         {
            if (methodName.endsWith ("_end"))
               methodTag = "/" + methodName.substring (4, methodName.length () - 4);
            else methodTag = methodName.substring (4);
  
            TAG_TABLE.put (methodTag, methods [i]);
            }
         }

      // add the <!> tag (special case, to ignore comments like <!- blah blah ->)
      try {TAG_TABLE.put ("!", HTMLPanel.class.getMethod ("tag_comment", null));}
      catch (Exception e) {Log.put ("Unable to add <!> comment tag to tag table.");}

      }



   static
   {
      // the usual
      SPECIAL_CHARS.put ("quot", new Character ((char) 34));
      // Entity names are case-sensitive keys: "Agrave" and "agrave" map to different characters.
      SPECIAL_CHARS.put ("amp", new Character ((char) 38));
      SPECIAL_CHARS.put ("lt", new Character ((char) 60));
      SPECIAL_CHARS.put ("gt", new Character ((char) 62));

      SPECIAL_CHARS.put ("nbsp", new Character ((char) 160));   // no-break space = non-breaking space, 
      SPECIAL_CHARS.put ("iexcl", new Character ((char) 161));  // inverted exclamation mark, U+00A1 ISOnum
      SPECIAL_CHARS.put ("cent", new Character ((char) 162));   // cent sign, U+00A2 ISOnum
      SPECIAL_CHARS.put ("pound", new Character ((char) 163));  // pound sign, U+00A3 ISOnum
      SPECIAL_CHARS.put ("curren", new Character ((char) 164)); // currency sign, U+00A4 ISOnum
      SPECIAL_CHARS.put ("yen", new Character ((char) 165));    // yen sign = yuan sign, U+00A5 ISOnum
      SPECIAL_CHARS.put ("brvbar", new Character ((char) 166)); // broken bar = broken vertical bar, U+00A6 ISOnum
      SPECIAL_CHARS.put ("sect", new Character ((char) 167));   // section sign, U+00A7 ISOnum
      SPECIAL_CHARS.put ("uml", new Character ((char) 168));    // diaeresis = spacing diaeresis, U+00A8 ISOdia
      SPECIAL_CHARS.put ("copy", new Character ((char) 169));   // copyright sign, U+00A9 ISOnum
      SPECIAL_CHARS.put ("ordf", new Character ((char) 170));   // feminine ordinal indicator, U+00AA ISOnum
      SPECIAL_CHARS.put ("laquo", new Character ((char) 171));  // left-pointing double angle quotation mark = left pointing guillemet, U+00AB ISOnum
      SPECIAL_CHARS.put ("not", new Character ((char) 172));    // not sign, U+00AC ISOnum
      SPECIAL_CHARS.put ("shy", new Character ((char) 173));    // soft hyphen = discretionary hyphen, U+00AD ISOnum
      SPECIAL_CHARS.put ("reg", new Character ((char) 174));    // registered sign = registered trade mark sign, U+00AE ISOnum
      SPECIAL_CHARS.put ("macr", new Character ((char) 175));   // macron = spacing macron = overline = APL overbar, U+00AF ISOdia
      SPECIAL_CHARS.put ("deg", new Character ((char) 176));    // degree sign, U+00B0 ISOnum
      SPECIAL_CHARS.put ("plusmn", new Character ((char) 177)); // plus-minus sign = plus-or-minus sign, U+00B1 ISOnum
      SPECIAL_CHARS.put ("sup2", new Character ((char) 178));   // superscript two = superscript digit two = squared, U+00B2 ISOnum
      SPECIAL_CHARS.put ("sup3", new Character ((char) 179));   // superscript three = superscript digit three = cubed, U+00B3 ISOnum
      SPECIAL_CHARS.put ("acute", new Character ((char) 180));  // acute accent = spacing acute, U+00B4 ISOdia
      SPECIAL_CHARS.put ("micro", new Character ((char) 181));  // micro sign, U+00B5 ISOnum
      SPECIAL_CHARS.put ("para", new Character ((char) 182));   // pilcrow sign = paragraph sign, U+00B6 ISOnum
      SPECIAL_CHARS.put ("middot", new Character ((char) 183)); // middle dot = Georgian comma
                                             // = Greek middle dot, U+00B7 ISOnum
      SPECIAL_CHARS.put ("cedil", new Character ((char) 184));  // cedilla = spacing cedilla, U+00B8 ISOdia
      SPECIAL_CHARS.put ("sup1", new Character ((char) 185));   // superscript one = superscript digit one, U+00B9 ISOnum
      SPECIAL_CHARS.put ("ordm", new Character ((char) 186));   // masculine ordinal indicator
                                             // U+00BA ISOnum
      SPECIAL_CHARS.put ("raquo", new Character ((char) 187));  // right-pointing double angle quotation mark
                                             // = right pointing guillemet, U+00BB ISOnum
      SPECIAL_CHARS.put ("frac14", new Character ((char) 188)); // vulgar fraction one quarter
                                             // = fraction one quarter, U+00BC ISOnum
      SPECIAL_CHARS.put ("frac12", new Character ((char) 189)); // vulgar fraction one half
                                             // = fraction one half, U+00BD ISOnum
      SPECIAL_CHARS.put ("frac34", new Character ((char) 190)); // vulgar fraction three quarters
                                             // = fraction three quarters, U+00BE ISOnum
      SPECIAL_CHARS.put ("iquest", new Character ((char) 191)); // inverted question mark
                                             // = turned question mark, U+00BF ISOnum
      SPECIAL_CHARS.put ("Agrave", new Character ((char) 192)); // latin capital letter A with grave
                                             // = latin capital letter A grave,
                                             // U+00C0 ISOlat1
      SPECIAL_CHARS.put ("Aacute", new Character ((char) 193)); // latin capital letter A with acute, U+00C1 ISOlat1
      SPECIAL_CHARS.put ("Acirc", new Character ((char) 194));  // latin capital letter A with circumflex,
                                             // U+00C2 ISOlat1
      SPECIAL_CHARS.put ("Atilde", new Character ((char) 195)); // latin capital letter A with tilde,
                                             // U+00C3 ISOlat1
      SPECIAL_CHARS.put ("Auml", new Character ((char) 196));   // latin capital letter A with diaeresis,
                                             // U+00C4 ISOlat1
      SPECIAL_CHARS.put ("Aring", new Character ((char) 197));  // latin capital letter A with ring above
                                             // = latin capital letter A ring, U+00C5 ISOlat1
      SPECIAL_CHARS.put ("AElig", new Character ((char) 198));  // latin capital letter AE
                                             // = latin capital ligature AE, U+00C6 ISOlat1
      SPECIAL_CHARS.put ("Ccedil", new Character ((char) 199)); // latin capital letter C with cedilla,
                                             // U+00C7 ISOlat1
      SPECIAL_CHARS.put ("Egrave", new Character ((char) 200)); // latin capital letter E with grave,
                                             // U+00C8 ISOlat1
      SPECIAL_CHARS.put ("Eacute", new Character ((char) 201)); // latin capital letter E with acute, U+00C9 ISOlat1
      SPECIAL_CHARS.put ("Ecirc", new Character ((char) 202));  // latin capital letter E with circumflex,
                                             // U+00CA ISOlat1
      SPECIAL_CHARS.put ("Euml", new Character ((char) 203));   // latin capital letter E with diaeresis,
                                             // U+00CB ISOlat1
      SPECIAL_CHARS.put ("Igrave", new Character ((char) 204)); // latin capital letter I with grave,
                                             // U+00CC ISOlat1
      SPECIAL_CHARS.put ("Iacute", new Character ((char) 205)); // latin capital letter I with acute, U+00CD ISOlat1
      SPECIAL_CHARS.put ("Icirc", new Character ((char) 206));  // latin capital letter I with circumflex,
                                             // U+00CE ISOlat1
      SPECIAL_CHARS.put ("Iuml", new Character ((char) 207));   // latin capital letter I with diaeresis,
                                             // U+00CF ISOlat1
      SPECIAL_CHARS.put ("ETH", new Character ((char) 208));    // latin capital letter ETH, U+00D0 ISOlat1
      SPECIAL_CHARS.put ("Ntilde", new Character ((char) 209)); // latin capital letter N with tilde,
                                             // U+00D1 ISOlat1
      SPECIAL_CHARS.put ("Ograve", new Character ((char) 210)); // latin capital letter O with grave,
                                             // U+00D2 ISOlat1
      SPECIAL_CHARS.put ("Oacute", new Character ((char) 211)); // latin capital letter O with acute, U+00D3 ISOlat1
      SPECIAL_CHARS.put ("Ocirc", new Character ((char) 212));  // latin capital letter O with circumflex,
                                             // U+00D4 ISOlat1
      SPECIAL_CHARS.put ("Otilde", new Character ((char) 213)); // latin capital letter O with tilde,
                                             // U+00D5 ISOlat1
      SPECIAL_CHARS.put ("Ouml", new Character ((char) 214));   // latin capital letter O with diaeresis,
                                             // U+00D6 ISOlat1
      SPECIAL_CHARS.put ("times", new Character ((char) 215));  // multiplication sign, U+00D7 ISOnum
      SPECIAL_CHARS.put ("Oslash", new Character ((char) 216)); // latin capital letter O with stroke
                                             // = latin capital letter O slash,
                                             // U+00D8 ISOlat1
      SPECIAL_CHARS.put ("Ugrave", new Character ((char) 217)); // latin capital letter U with grave,
                                             // U+00D9 ISOlat1
      SPECIAL_CHARS.put ("Uacute", new Character ((char) 218)); // latin capital letter U with acute, U+00DA ISOlat1
      SPECIAL_CHARS.put ("Ucirc", new Character ((char) 219));  // latin capital letter U with circumflex,
                                             // U+00DB ISOlat1
      SPECIAL_CHARS.put ("Uuml", new Character ((char) 220));   // latin capital letter U with diaeresis,
                                             // U+00DC ISOlat1
      SPECIAL_CHARS.put ("Yacute", new Character ((char) 221)); // latin capital letter Y with acute, U+00DD ISOlat1
      SPECIAL_CHARS.put ("THORN", new Character ((char) 222));  // latin capital letter THORN, U+00DE ISOlat1
      SPECIAL_CHARS.put ("szlig", new Character ((char) 223));  // latin small letter sharp s = ess-zed,
                                             // U+00DF ISOlat1
      SPECIAL_CHARS.put ("agrave", new Character ((char) 224)); // latin small letter a with grave
                                             // = latin small letter a grave,
                                             // U+00E0 ISOlat1
      SPECIAL_CHARS.put ("aacute", new Character ((char) 225)); // latin small letter a with acute, U+00E1 ISOlat1
      SPECIAL_CHARS.put ("acirc", new Character ((char) 226));  // latin small letter a with circumflex,
                                             // U+00E2 ISOlat1
      SPECIAL_CHARS.put ("atilde", new Character ((char) 227)); // latin small letter a with tilde,
                                             // U+00E3 ISOlat1
      SPECIAL_CHARS.put ("auml", new Character ((char) 228));   // latin small letter a with diaeresis,
                                             // U+00E4 ISOlat1
      SPECIAL_CHARS.put ("aring", new Character ((char) 229));  // latin small letter a with ring above
                                             // = latin small letter a ring,
                                             // U+00E5 ISOlat1
      SPECIAL_CHARS.put ("aelig", new Character ((char) 230));  // latin small letter ae
                                             // = latin small ligature ae, U+00E6 ISOlat1
      SPECIAL_CHARS.put ("ccedil", new Character ((char) 231)); // latin small letter c with cedilla,
                                             // U+00E7 ISOlat1
      SPECIAL_CHARS.put ("egrave", new Character ((char) 232)); // latin small letter e with grave,
                                             // U+00E8 ISOlat1
      SPECIAL_CHARS.put ("eacute", new Character ((char) 233)); // latin small letter e with acute, U+00E9 ISOlat1
      SPECIAL_CHARS.put ("ecirc", new Character ((char) 234));  // latin small letter e with circumflex,
                                             // U+00EA ISOlat1
      SPECIAL_CHARS.put ("euml", new Character ((char) 235));   // latin small letter e with diaeresis,
                                             // U+00EB ISOlat1
      SPECIAL_CHARS.put ("igrave", new Character ((char) 236)); // latin small letter i with grave,
                                             // U+00EC ISOlat1
      SPECIAL_CHARS.put ("iacute", new Character ((char) 237)); // latin small letter i with acute, U+00ED ISOlat1
      SPECIAL_CHARS.put ("icirc", new Character ((char) 238));  // latin small letter i with circumflex,
                                             // U+00EE ISOlat1
      SPECIAL_CHARS.put ("iuml", new Character ((char) 239));   // latin small letter i with diaeresis,
                                             // U+00EF ISOlat1
      SPECIAL_CHARS.put ("eth", new Character ((char) 240));    // latin small letter eth, U+00F0 ISOlat1
      SPECIAL_CHARS.put ("ntilde", new Character ((char) 241)); // latin small letter n with tilde,
                                             // U+00F1 ISOlat1
      SPECIAL_CHARS.put ("ograve", new Character ((char) 242)); // latin small letter o with grave,
                                             // U+00F2 ISOlat1
      SPECIAL_CHARS.put ("oacute", new Character ((char) 243)); // latin small letter o with acute, U+00F3 ISOlat1
      SPECIAL_CHARS.put ("ocirc", new Character ((char) 244));  // latin small letter o with circumflex,
                                             // U+00F4 ISOlat1
      SPECIAL_CHARS.put ("otilde", new Character ((char) 245)); // latin small letter o with tilde,
                                             // U+00F5 ISOlat1
      SPECIAL_CHARS.put ("ouml", new Character ((char) 246));   // latin small letter o with diaeresis,
                                             // U+00F6 ISOlat1
      SPECIAL_CHARS.put ("divide", new Character ((char) 247)); // division sign, U+00F7 ISOnum
      SPECIAL_CHARS.put ("oslash", new Character ((char) 248)); // latin small letter o with stroke,
                                             // = latin small letter o slash,
                                             // U+00F8 ISOlat1
      SPECIAL_CHARS.put ("ugrave", new Character ((char) 249)); // latin small letter u with grave,
                                             // U+00F9 ISOlat1
      SPECIAL_CHARS.put ("uacute", new Character ((char) 250)); // latin small letter u with acute, U+00FA ISOlat1
      SPECIAL_CHARS.put ("ucirc", new Character ((char) 251));  // latin small letter u with circumflex,
                                             // U+00FB ISOlat1
      SPECIAL_CHARS.put ("uuml", new Character ((char) 252));   // latin small letter u with diaeresis,
                                             // U+00FC ISOlat1
      SPECIAL_CHARS.put ("yacute", new Character ((char) 253)); // latin small letter y with acute, U+00FD ISOlat1
      SPECIAL_CHARS.put ("thorn", new Character ((char) 254));  // latin small letter thorn, U+00FE ISOlat1
      SPECIAL_CHARS.put ("yuml", new Character ((char) 255));   // latin small letter y with diaeresis, U+00FF ISOlat1

      }

   static
   {
      // a bunch of fonts
      BASIC_FONTS = new Font []
         {
         new Font (BASIC_FONT_NAME, Font.PLAIN, 10),
         new Font (BASIC_FONT_NAME, Font.PLAIN, 12),
         new Font (BASIC_FONT_NAME, Font.PLAIN, 14),
         new Font (BASIC_FONT_NAME, Font.PLAIN, 18),
         new Font (BASIC_FONT_NAME, Font.PLAIN, 22),
         new Font (BASIC_FONT_NAME, Font.PLAIN, 30),
         new Font (BASIC_FONT_NAME, Font.PLAIN, 44),
         };
   
      HEADING_FONTS = new Font []
         {
         new Font (HEADING_FONT_NAME, Font.BOLD, 30),
         new Font (HEADING_FONT_NAME, Font.BOLD, 24),
         new Font (HEADING_FONT_NAME, Font.BOLD, 20),
         new Font (HEADING_FONT_NAME, Font.BOLD, 16),
         new Font (HEADING_FONT_NAME, Font.BOLD, 14),
         new Font (HEADING_FONT_NAME, Font.BOLD, 12),
         };

      // BULLET_SIZE is read once, when the class initialises. Changing it later does not resize
      // these bullets.
      BULLETS = new Bullet []
         {
         new Bullet (BULLET_SIZE, Bullet.FILLED_TRIANGLE),
         new Bullet (BULLET_SIZE, Bullet.FILLED_CIRCLE),
         new Bullet (BULLET_SIZE, Bullet.FILLED_RECTANGLE),
         new Bullet (BULLET_SIZE, Bullet.TRIANGLE),
         new Bullet (BULLET_SIZE, Bullet.CIRCLE),
         new Bullet (BULLET_SIZE, Bullet.RECTANGLE),
         };

      // Index 2 is Serif plain 14, the same font that <font size=3> selects.
      DEFAULT_FONT = BASIC_FONTS [2];
      PRE_FONT = BASIC_FONTS [2];
      FIXED_FONT = new Font ("Monospaced", Font.PLAIN, 14);
      DEFAULT_COLOR = SystemColor.windowText;
      HOT_COLOR = Color.blue;
      }
   }
