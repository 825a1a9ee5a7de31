package com.ibm.uc.gui.utility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The Class MachineCheckBox.
 */
public class MachineCheckBox extends JPanel implements FocusListener {

    private JToggleButton button;

    private JLabel descriptionButton;

    /**
     * Instantiates a new machine check box.
     *
     * @param label the label
     * @param selectedIcon the selected icon
     * @param unselectedIcon the unselected icon
     */
    public MachineCheckBox(String label, Icon selectedIcon, Icon unselectedIcon) {
        // FlowLayout places children left to right in the order they are added. The BorderLayout
        // constraints passed to add below are ignored.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
        // Focus given to the panel is handed on to the toggle button, so the key that toggles the
        // state reaches it.
        addFocusListener(this);
        button = new JToggleButton();
        button.setFocusPainted(true);
        // The two icons replace the usual check mark: the unselected one shows by default, and the
        // selected one shows after toggling.
        button.setIcon(unselectedIcon);
        button.setSelectedIcon(selectedIcon);
        // With no border and no filled area, only the icon is visible.
        button.setBorderPainted(false);
        button.setFocusPainted(true);
        button.setContentAreaFilled(false);

        // The text sits in a separate label, so clicking the text does not toggle the button.
        descriptionButton = new JLabel(label);
        descriptionButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        add(button, BorderLayout.WEST);
        add(descriptionButton, BorderLayout.CENTER);
        // The panel is transparent so the parent's background shows around the box.
        setOpaque(false);
    }


    /**
     * Adds the item listener.
     *
     * @param l the l
     */
    public void addItemListener(ItemListener l) {
        // Listeners are attached to the inner button, so the source of each ItemEvent is the
        // JToggleButton, not this panel.
        button.addItemListener(l);
    }

    /**
     * Removes the item listener.
     *
     * @param l the l
     */
    public void removeItemListener(ItemListener l) {
        button.removeItemListener(l);
    }

    /**
     * returns whether the item has been selected or not.
     *
     * @return true if the current object is part of the slection false otherwise.
     */
    public boolean isChecked() {
        return button.isSelected();
    }


    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent focusEvent) {
        button.requestFocus();
    }


    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent focusEvent) {

    }


}
