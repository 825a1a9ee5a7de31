package com.ibm.uc.gui.utility;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;

import javax.swing.JDialog;

/**
 * A JDialog whose every constructor paints the content pane in the window background colour. The
 * colour goes on the content pane, not the dialog, because the content pane covers the dialog's
 * interior and would hide a colour set on the dialog itself. Any new constructor needs the same
 * line after super.
 */
public class UcJDialog extends JDialog
{
  /**
   * Constructs a <code>JDialog</code> with no specified title.
   */
  public UcJDialog()
  {
    super();
    // Must follow super, since the content pane exists only once the JDialog constructor has run.
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified <code>Dialog</code>
   * as its owner.
   * <P>By default, the <code>JDialog</code> is not modal.
   * @param owner the <code>Dialog</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this <code>JDialog</code>
   *		has no owner
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Dialog owner)
  {
    super(owner);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified <code>Dialog</code>
   * as its owner and the specified modality.
   * @param owner the <code>Dialog</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this dialog has no owner
   * @param modal  <code>true</code> for a modal <code>JDialog</code>,
   * 		<code>false</code> for one that is non-modal
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Dialog owner, boolean modal)
  {
    super(owner, modal);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified title and
   * the specified <code>Dialog</code> as its owner.
   * <P>By default, the <code>JDialog</code> is not modal.
   * @param owner the <code>Dialog</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this dialog has no owner
   * @param title  the title displayed in the <code>JDialog</code>'s
   *		border
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Dialog owner, String title)
  {
    super(owner, title);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified title, modality
   * and <code>Dialog</code> owner.
   * @param owner the <code>Dialog</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this dialog has no owner
   * @param title  the title displayed in the <code>JDialog</code>'s
   *		border
   * @param modal  <code>true</code> for a modal <code>JDialog</code>,
   * 		<code>false</code> for one that is non-modal
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Dialog owner, String title, boolean modal)
  {
    super(owner, title, modal);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified title, modality,
   * <code>Dialog</code> owner and <code>GraphicsConfiguration</code>.
   * @param owner the <code>Dialog</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this dialog has no owner
   * @param title the title for the dialog
   * @param modal specifies whether dialog blocks user input to other top-level
   *    windows when shown. The value <code>true</code> makes the returned window
   *    modal, <code>false</code> makes it non-modal
   * @param gc the <code>GraphicsConfiguration</code> of the target screen device
   *    for the dialog. If <code>gc</code> is <code>null</code>, the system default
   *    <code>GraphicsConfiguration</code> is assumed
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless()
   *     </code> returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc)
  {
    super(owner, title, modal, gc);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with no specified title and with
   * the specified <code>Frame</code> as its owner.
   * <P>By default, the <code>JDialog</code> is not modal.
   * @param owner the <code>Frame</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this <code>JDialog</code>
   *		has no owner
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Frame owner)
  {
    super(owner);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified <code>Frame</code>
   * as its owner and the specified modality.
   * @param owner the <code>Frame</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this <code>JDialog</code>
   *		has no owner
   * @param modal  <code>true</code> for a modal <code>JDialog</code>,
   * 		<code>false</code> for one that is non-modal
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Frame owner, boolean modal)
  {
    super(owner, modal);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a non-modal <code>JDialog</code> with the specified
   * title and the specified <code>Frame</code> as its owner.
   * @param owner the <code>Frame</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this <code>JDialog</code>
   *		has no owner
   * @param title  the title displayed in the <code>JDialog</code>'s
   *		border
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Frame owner, String title)
  {
    super(owner, title);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified title,
   * modality, and the <code>Frame</code> as its owner.
   * @param owner the <code>Frame</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this <code>JDialog</code>
   *		has no owner
   * @param title  the title displayed in the <code>JDialog</code>'s
   *		border
   * @param modal  <code>true</code> for a modal <code>JDialog</code>,
   * 		<code>false</code> for one that is non-modal
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless</code>
   * 		returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


  /**
   * Constructs a <code>JDialog</code> with the specified title, modality,
   * <code>Frame</code> owner and <code>GraphicsConfiguration</code>.
   * @param owner the <code>Frame</code> from which the <code>JDialog</code>
   *		is displayed or <code>null</code> if this <code>JDialog</code>
   *		has no owner
   * @param title the title for the dialog
   * @param modal specifies whether dialog blocks user input to other top-level
   *    windows when shown. The value <code>true</code> makes the returned window
   *    modal, <code>false</code> makes it non-modal.
   * @param gc the <code>GraphicsConfiguration</code> of the target screen device
   *    If <code>gc</code> is <code>null</code>, the system default
   *    <code>GraphicsConfiguration</code> is assumed
   * @exception HeadlessException if <code>GraphicsEnvironment.isHeadless()
   *     </code> returns <code>true</code>.
   * @see java.awt.GraphicsEnvironment#isHeadless
   */
  public UcJDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc)
  {
    super(owner, title, modal, gc);
    getContentPane().setBackground( SMBColor.getWindowColor() );
  }


}
