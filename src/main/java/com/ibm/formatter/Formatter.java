package com.ibm.formatter;

import javax.swing.JComponent;

/**
This component causes something to occur to the positioning of a {@link com.ibm.formatter.FormattedLayout FormattedLayout}
 when layout occurs.
The layout applies a Formatter through {@link #format(Formattable) format} because
{@link #isVisible() isVisible} returns false.
@see com.ibm.formatter.Alignment Alignment
@see com.ibm.formatter.Newline Newline
@see com.ibm.formatter.Tab Tab

*/
public abstract class Formatter extends JComponent {
  /**
   * Called each time the layout reaches this component, in both layout and sizing passes, so it
   * runs once per pass, not once in total.
   */
  public abstract void format(Formattable oc);
	/**
	This method is overridden to return <i>false</i>, so that this
	component is not laid out or rendered as a visible component.
	@return false
	*/
  public boolean isVisible() {
    return false;
  }
}
