/*
 * Option pane whose instances take the window background colour. Its static helpers add the
 * product icon and, by default, the product name as title. A plain String message is first wrapped
 * in a UcTextPanel. The shorter helpers fill in defaults and hand off to the fuller ones. Only the
 * longest helper of each kind calls JOptionPane directly.
 */
package com.ibm.uc.gui.utility;

import com.ibm.uc.util.UcSdk;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class UcJOptionPane extends JOptionPane {	
    /**
     * Both constants are set when the class first loads. Touching this class therefore needs the
     * icon resource and the UcSdk mode settings to be available.
     */
    private static final Icon UC_ICON = new ImageIcon(Resources.getResource("/icons/Update-Connector-Large.gif"));
    private static final String PRODUCT_NAME = UcSdk.getInstance().getModeSettings().getProperty("productName");
    public UcJOptionPane() {
        super();
        setBackground(SMBColor.getWindowColor());
    }

    public UcJOptionPane(Object message) {
        super(message);
        setBackground(SMBColor.getWindowColor());
    }
    
    public UcJOptionPane(Object message, int messageType) {
        super(message, messageType);
        setBackground(SMBColor.getWindowColor());
    }

    public UcJOptionPane(Object message, int messageType, int optionType) {
        super(message, messageType, optionType);
        setBackground(SMBColor.getWindowColor());
    }

    public UcJOptionPane(Object message, int messageType, int optionType, Icon icon) {
        super(message, messageType, optionType, icon);
        setBackground(SMBColor.getWindowColor());
    }

    public UcJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options) {
        super(message, messageType, optionType, icon, options);
        setBackground(SMBColor.getWindowColor());
    }

    public UcJOptionPane(
        Object message,
        int messageType,
        int optionType,
        Icon icon,
        Object[] options,
        Object initialValue) {
            super(message, messageType, optionType, icon, options, initialValue);
            setBackground(SMBColor.getWindowColor());
    }

    //Convenience methods
    public static int showConfirmDialog(Component parentComponent, Object message) {
        // Example: a String becomes a UcTextPanel, which is then passed down the chain. The later
        // instanceof checks fail on the panel, so the text is never wrapped twice.
        message = message instanceof String ? 
            UcJOptionPane.convertStringToPanel((String)message) : message;
        // This call has the same signature as a JOptionPane method, so it binds to the 4-argument
        // helper here. The product name becomes the title, with yes, no and cancel buttons.
        return showConfirmDialog(parentComponent, message,
                PRODUCT_NAME, JOptionPane.YES_NO_CANCEL_OPTION);
    }
    
    public static int showConfirmDialog(Component parentComponent, Object message,
    		String title, int optionType) {
        message = message instanceof String ? 
            UcJOptionPane.convertStringToPanel((String)message) : message;
            // The 4-argument helper adds INFORMATION_MESSAGE as the default message type.
            return showConfirmDialog(parentComponent, message,
                    title, optionType, JOptionPane.INFORMATION_MESSAGE);
    }
        
    public static int showConfirmDialog(Component parentComponent,
        Object message, String title, int optionType, int messageType) {
        message = message instanceof String ? 
            UcJOptionPane.convertStringToPanel((String)message) : message;
        // The result is one of JOptionPane's option values, such as YES_OPTION or CLOSED_OPTION.
        return JOptionPane.showConfirmDialog(parentComponent, message, title, 
                            optionType, messageType, UC_ICON);
    }
    
    public static void showMessageDialog(Component parentComponent, Object message) {
        message = message instanceof String ? 
            UcJOptionPane.convertStringToPanel((String)message) : message;
        // This delegates to the 4-argument helper below, with the product name as title.
        showMessageDialog(parentComponent, message, PRODUCT_NAME, JOptionPane.INFORMATION_MESSAGE);
    }
            
    public static void showMessageDialog(
        Component parentComponent,
        Object message,
        String title,
        int messageType) {
            message = message instanceof String ? 
                UcJOptionPane.convertStringToPanel((String)message) : message;
            JOptionPane.showMessageDialog(parentComponent, message, title, messageType, UC_ICON);
        }    
        
    private static UcTextPanel convertStringToPanel(String message) {
        // The text area is read-only, wraps at word boundaries, uses the smaller font, and is
        // sized for 5 rows by 45 columns.
        UcTextPanel messageText = new UcTextPanel(message, 5, 45, Resources.FONT_SMALLER);
        return messageText;
        
    }
}
