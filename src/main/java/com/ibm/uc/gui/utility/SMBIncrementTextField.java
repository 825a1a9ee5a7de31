package com.ibm.uc.gui.utility;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A Descriptive class that implements a JTextField along with the two
 * increment-decrement arrow buttons.
 */
public class SMBIncrementTextField extends UcJPanel {
    // The text box.

    protected UcJTextField txt_textField;

    // An int value to use as the value of the textbox
    protected int intValue;

    // The minimum value that this component can see
    protected int intMinValue;

    // The maximum value that this component can see
    protected int intMaxValue;

    // The increment button
    protected BasicArrowButton jb_Inc;

    // The decrement button
    protected BasicArrowButton jb_Dec;

    // Listener for the arrow buttons.
    protected SMBListener smbListener;

    /**
     * Constructor.
     * 
     * @param initialValue
     *            An initial value for this component
     * @param minValue
     *            A minimum value for this component
     * @param maxValue
     *            An maximum value for this component
     * @param intColumns
     *            The number of columns for this component.
     */
    public SMBIncrementTextField(int initialValue, int minValue, int maxValue,
            int intColumns) {
        super();

        this.setBackground(SMBColor.getWindowColor());

        // Min is applied before max, so when minValue > maxValue the initial value ends up at
        // maxValue.
        if (initialValue < minValue) {
            initialValue = minValue;
        }

        if (initialValue > maxValue) {
            initialValue = maxValue;
        }

        // One listener serves both arrows and tells them apart by event source.
        smbListener = new SMBListener();

        // Setting up the layout
        setLayout(new FlowLayout());

        // The value is stored after clamping, so it starts inside [min, max].
        intValue = initialValue;
        intMinValue = minValue;
        intMaxValue = maxValue;

        // Create a textField
        txt_textField = new UcJTextField("", intColumns);

        // Create the buttons
        jb_Inc = new BasicArrowButton(BasicArrowButton.NORTH);
        jb_Dec = new BasicArrowButton(BasicArrowButton.SOUTH);

        // A small preferred size keeps the stacked arrows about the height of the text field.
        jb_Inc.setPreferredSize(new Dimension(5, 5));
        jb_Dec.setPreferredSize(new Dimension(5, 5));

        JPanel jp_Inc = new JPanel();
        jp_Inc.setLayout(new BoxLayout(jp_Inc, BoxLayout.Y_AXIS));
        jp_Inc.add(jb_Inc);
        jp_Inc.add(jb_Dec);

        jb_Inc.addActionListener(smbListener);
        jb_Dec.addActionListener(smbListener);

        // Adding the textField
        add(txt_textField);
        add(jp_Inc);

        // Update the render
        render();

        // If any keystroke has been applied to this component
        txt_textField.addKeyListener(new KeyAdapter() {
            // 38 and 40 are the key codes KeyEvent.VK_UP and KeyEvent.VK_DOWN.
            public void keyPressed(KeyEvent e) {
                // 38 is Up-Key
                if (38 == e.getKeyCode()) {
                    increment();
                }
                // 40 is Down-Key
                else if (40 == e.getKeyCode()) {
                    decrement();
                }
            }
        });
    }

    /**
     * An Accessor Method to help increment the time increment text field.
     */
    protected void increment() {
        // Parsing and clamping the typed text first means a manual edit is stepped from, not
        // thrown away.
        getValue();
        if (intValue < intMaxValue) {
            intValue++;
        }
        render();
    }

    /**
     * An Accessor Method to help decrement the time increment text field.
     */
    protected void decrement() {
        getValue();
        if (intValue > intMinValue) {
            intValue--;
        }
        render();
    }

    /**
     * An Accessor Method to return the increment button.
     * 
     * @return the Increment Button
     */
    public BasicArrowButton getjb_Inc() {
        return jb_Inc;
    }

    /**
     * An Accessor Method to return the decrement button.
     * 
     * @return the Decrement Button
     */
    public BasicArrowButton getjb_Dec() {
        return jb_Dec;
    }

    /**
     * An Accessor Method to render the increment text field.
     */
    protected void render() {
        // An arrow is disabled once the value reaches its bound.
        txt_textField.setText(new StringBuffer("").append(intValue).toString());

        if (intValue > intMinValue) {
            jb_Dec.setEnabled(true);
        } else {
            jb_Dec.setEnabled(false);
        }
        if (intValue < intMaxValue) {
            jb_Inc.setEnabled(true);
        } else {
            jb_Inc.setEnabled(false);
        }

    }

    /**
     * This class is a simple Listener for the arrow buttons.
     */
    private class SMBListener implements ActionListener {
        /**
         * Constructor.
         */
        SMBListener() {
        }

        /**
         * An ActionListener Method to perform any action if your increment or
         * decrement button is pressed.
         * 
         * @param e
         *            the ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == jb_Inc) {
                increment();
            } else if (e.getSource() == jb_Dec) {
                decrement();
            }
        }
    }

    /**
     * An Accessor method to set a value for the increment text field.
     * 
     * @param value
     *            The new value that will be used for the increment text field.
     */
    public void setValue(int value) {
        // The value is not clamped here. It is shown as given until the next getValue clamps it.
        intValue = value;
        render();
    }

    /**
     * An Accessor method to get the value of the TextField.
     * 
     * @return intValue
     */
    public int getValue() {
        int intTemp = 0;
        try {
            // Non-numeric text, including an empty field, keeps the previous value. The result is
            // then clamped and written back by render.
            intTemp = new Integer(txt_textField.getText());
        } catch (NumberFormatException ex) {
            intTemp = intValue;
        } finally {
            intValue = intTemp;
        }

        if (intValue < intMinValue) {
            intValue = intMinValue;
        }
        if (intValue > intMaxValue) {
            intValue = intMaxValue;
        }
        render();
        return intValue;
    }

    /**
     * The Main Method to drive this class.
     * 
     * @param args
     */
    public static void main(String[] args) {

        try {
            UIManager.setLookAndFeel(UIManager
                    .getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        Frame f = new Frame();
        f.setLayout(new GridLayout(5, 5));
        for (int i = 0; i < 25; i++) {
            // The minimum is 1, so the initial value 0 is shown as 1.
            f.add(new SMBIncrementTextField(0, 1, 31, 5));
        }

        f.pack();
        f.show();
    }
}
