package com.ibm.uc.gui.utility;

import com.ibm.uc.log.UCLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Check box built from an icon-only toggle button and a link-styled description button. Optional
 * "required" and "partially installed" lines appear below the description.
 */
public class UpdateCheckBox extends JPanel implements FocusListener  {
    private static final Icon DEFAULT_SELECTED_ICON = new ImageIcon(Resources.getResource("/icons/checkbox-selected.gif"));
    private static final Icon DEFAULT_UNSELECTED_ICON = new ImageIcon(Resources.getResource("/icons/checkbox-.gif"));
    /**
     * Colour of a description whose readme was already visited; an unvisited one is blue.
     */
    private static final Color LINK_COLOR = new Color(128,0,128);
    
    private JToggleButton button;
    private JButton descriptionButton;
    private Icon selectedIcon;
    private Icon unselectedIcon;
    private boolean isRequired = false;
    private boolean isLinkAlreadyVisited = false;
    private boolean isPartiallyInstalled = false;
    private String label;
    private static final Logger logger = UCLog.logger; 

    /**
     * Construct a CheckBox control with a label and the given icons.
     * Checkbox is not required.
     * 
     * @param label check box's label.
     * @param selectedIcon icon shown when the check box is selected.
     * @param unselectedIcon icon shown when the check box is not selected.
     * 
     */
    public UpdateCheckBox(String label, Icon selectedIcon, Icon unselectedIcon) {
        // Not required, not visited, not partially installed, with the caller's icons.
        this(label, false, false,false, selectedIcon, unselectedIcon);
    }
    
    public UpdateCheckBox(String label, boolean isRequired, Icon selectedIcon, Icon unselectedIcon) {
        this(label, isRequired, false,false, selectedIcon, unselectedIcon);
    }
    
    public UpdateCheckBox(String label, boolean isRequired, boolean isPartiallyInstalled, boolean isLinkAlreadyVisited) {
        // The public order is (required, partiallyInstalled, visited) and the private order is
        // (required, visited, partiallyInstalled). The arguments are swapped here to match, so
        // keep both in step when either signature changes.
        this(label, isRequired, isLinkAlreadyVisited, isPartiallyInstalled,DEFAULT_SELECTED_ICON, DEFAULT_UNSELECTED_ICON);
    }

    /**
     * Creates a check box control with the following properties:
     * <li> Format: '[checkbox part] label'
     * <li> Label colour: Blue, or purple if the link was already visited.
     * <li> 'WEST' of the control has a square check box that can be
     * 		select or unselect.
     * <li> Required: If a property is required it will show, below the label,
     * 		the string 'Required'.
     * 
     * 
     * @param label label of the check box
     * @param isRequired only a visual flag that indicates that the control is required.
     */
    private UpdateCheckBox(String label, boolean isRequired,boolean isLinkAlreadyVisited, boolean isPartiallyInstalled, Icon selectedIcon,Icon unselectedIcon) {
        super();
        this.label = label;
        this.isRequired = isRequired;
        this.isLinkAlreadyVisited = isLinkAlreadyVisited;
        this.isPartiallyInstalled = isPartiallyInstalled;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        // Focus given to the panel is passed to the toggle button in focusGained.
        addFocusListener(this);
        constructGUI();
    }

    private void constructGUI() {
        //Craga los label
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        this.setLayout(gridBag);
        //Creamos el toogle button que representara el check box.
        button = new JToggleButton();
        // The toggle has an icon and no text, so a screen reader needs this name.
        button.getAccessibleContext().setAccessibleName("check Box");
        button.setFocusPainted(true);
        button.setMargin(new Insets(5, 5, 5, 5));
        button.setIcon(unselectedIcon);
        button.setSelectedIcon(selectedIcon);
        // Only the icons are drawn; which one shows depends on the selection state.
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        //Creamos el boton de la descripcion del check box.
        descriptionButton = new UcJButton(label);
        descriptionButton.setHorizontalAlignment(SwingConstants.LEFT);
        descriptionButton.setMargin(new Insets(2, 2, 2, 2));
        descriptionButton.setFocusPainted(true);
        descriptionButton.setBorderPainted(false);
        descriptionButton.setContentAreaFilled(false);
        descriptionButton.setFont(Resources.getFont(Resources.FONT_SMALLER, false));
        descriptionButton.setForeground(isLinkAlreadyVisited? LINK_COLOR : Color.BLUE);
        descriptionButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        //Label required
        JLabel requiredLabel = new JLabel(Resources.STRINGS.get("WORD_REQUIRED"));
        requiredLabel.setOpaque(false);
        requiredLabel.setFont(Resources.getFont(Resources.FONT_SMALLER, false));
        //Label partially Installed
        JLabel partiallyInstalledLabel = new JLabel(Resources.STRINGS.get("TXT_PartiallInstalled"));
        partiallyInstalledLabel.setOpaque(false);
        partiallyInstalledLabel.setFont(Resources.getFont(Resources.FONT_SMALLER, false));;
        //agregamos los labels y el boton a la grilla
        c.gridx = 0;
        c.gridy = 0;
        //El peso va entre 0 y 1; no sera mayor que uno porque sino
        //el tamano de la grilla depende del componente y este puede ser de 
        //mayor tamano que la grilla.
        //Se lo pone en cero porque el boton necesita muy poco espacio para representar al label.
        c.weightx = 0;
        //Se ubica el boton a la izquierda.
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.WEST;
        gridBag.setConstraints(button, c);
        add(button);

        //genearlmenta la descripción ocupa mas espacio en la grilla.
        //se lo hace llenar todo el espacio restante en la grilla con GridBagConstraints.HORITZONTAL
        //el peso se le asigna en 1 ya que es el mas grande que tiene el panel. Asi se hace el label
        //tan ancho como se pueda.
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
      
        //agregamos el button al panel intermedio para colocarlo en la grilla.
        JPanel descriptionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        descriptionButtonPanel.setOpaque(false);
        descriptionButtonPanel.add(descriptionButton);
        gridBag.setConstraints(descriptionButtonPanel, c);
        add(descriptionButtonPanel);
      //------------------    
        c.gridy = 1;
        // c still carries fill HORIZONTAL and weightx 1 from the row above. setConstraints stores
        // a copy, so reusing c is fine, but every field not reset here is inherited.
        c.gridx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 0, 0); //No hay espacio entre el label y el botont de descripcion.
        gridBag.setConstraints(requiredLabel, c);
        add(requiredLabel);
                
        //----------        
        c.gridy = 2;
        c.gridx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        // The 5-pixel bottom inset on the last row separates this control from the next one.
        c.insets = new Insets(0,0,5,0); //No hay espacio entre el label y el botont de descripcion.
        gridBag.setConstraints(partiallyInstalledLabel, c);
        add(partiallyInstalledLabel);
        
        // Both labels are always added and only their text is cleared, so the grid rows are the
        // same for every combination of flags.
        if (!isRequired) {
            requiredLabel.setText("");
        }
        
        if (!isPartiallyInstalled) {
            partiallyInstalledLabel.setText("");
        }
        this.setOpaque(false);
    }

    /**
     *	Add a item listener to the check box button.
     * 
     */
    public void addItemListener(ItemListener l) {
    	// Item events come from the toggle only; clicking the description text does not check or
    	// uncheck the box.
    	button.addItemListener(l);
    }

    public void removeItemListener(ItemListener l) {
    	button.removeItemListener(l);
    }

    /**
     * Action events come from the description button only, not from the toggle.
     */
    public void addActionListener(ActionListener l) {
        descriptionButton.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        descriptionButton.removeActionListener(l);
    }

    public boolean isChecked() {
    	return button.isSelected();
    }
    
    public JToggleButton getButton(){
    	return button;
    }

    
    public String getDescription() {
        // Returns the label given at construction.
        return descriptionButton.getText();
    }
    
    /**
     * Use only for testing.
     * @param args
     */
    public static void main(String[] args) {
        try {
    	    // If the system look and feel cannot be set, the default one stays.
    	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {}
        
        JFrame frame = new JFrame();
        JPanel panel = new JPanel();
        frame.getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
        panel.setBackground(SMBColor.getWindowColor());
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        boolean visited = false;
        boolean required = false;
        boolean partiallyInstalled = false;
        // The flags flip at different periods to mix combinations. For example, box 3 is visited
        // only, and box 4 is visited and required but not partially installed.
        for (int i=1;i <= 20; i++) {
            if ((i % 3) == 0)
                visited = !visited;
            if ((i % 2) ==0)
                partiallyInstalled = !partiallyInstalled;
            if ((i % 4) ==0)
                required = !required;
        	UpdateCheckBox cb = new UpdateCheckBox("Update description " + i, required, partiallyInstalled, visited);
        	cb.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					System.out.println("actionPerformed: " + e.getActionCommand());
				}
				  
				});
			cb.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					System.out.println("Item event: " + e.getStateChange());
				}				
			});
        	panel.add(cb);        	
        	
        }
        frame.pack();
        frame.show();
        
        
    }

    /**
     * Passes focus to the toggle so that key presses reach the check box. This logs at INFO on
     * every focus gain.
     */
    public void focusGained(FocusEvent focusEvent) {
        logger.log(Level.INFO," Button will request the focus");
		button.setFocusPainted(true);
		button.requestFocus();
    }

    public void focusLost(FocusEvent focusEvent) {
    }

}
