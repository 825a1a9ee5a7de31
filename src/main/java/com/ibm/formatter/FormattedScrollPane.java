package com.ibm.formatter;

import java.awt.Adjustable;
import java.awt.Component;

import javax.swing.JViewport;

/**
A {@link com.ibm.formatter.SuperScrollPane SuperScrollPane} for a {@link com.ibm.formatter.FormattedPanel FormattedPanel}.
The unit increments of its scroll bars are set to
{@link com.ibm.formatter.FormattedScrollPane#UNIT_SCROLL_SIZE UNIT_SCROLL_SIZE} on every layout.
@see com.ibm.formatter.SuperScrollPane
@see    javax.swing.JScrollPane
*/
public class FormattedScrollPane extends SuperScrollPane {
    public static int UNIT_SCROLL_SIZE = 20;
    public FormattedScrollPane() {
        super();
    }
    /**
     * The argument is passed unchanged to SuperScrollPane.
     */
    public FormattedScrollPane(int checks) {
        super(checks);
    }

    /**
    Do layout, and set unit increment.
    */
    public void doLayout() {
        JViewport vp = getViewport();
        Component c = vp.getView();
        if (c != null) {
            // The view is sized to the visible area before layout, so wrapping follows the
            // viewport width.
            c.setSize(vp.getExtentSize());
            // The panel's width leaves out the vertical scroll bar, so wrapped text should not
            // need horizontal scrolling.
            if (c instanceof FormattedPanel) {
                ((FormattedPanel)c).setPreferredWidth(getSize().width - getVScrollbarWidth());
            }
            super.doLayout();
            Adjustable a = getVAdjustable();
            if (a != null) {
                // Set after super.doLayout on every layout pass.
                a.setUnitIncrement(UNIT_SCROLL_SIZE);
            }
            a = getHAdjustable();
            if (a != null) {
                a.setUnitIncrement(UNIT_SCROLL_SIZE);
            }
        }
    }
}
