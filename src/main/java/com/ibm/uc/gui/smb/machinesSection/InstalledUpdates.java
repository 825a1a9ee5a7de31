package com.ibm.uc.gui.smb.machinesSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.gui.utility.UcJScrollPane;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.NUpdate;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * 
 * This class constructs the installed updates panel in machines section when a
 * machine only has the the installed updates. (has no updates to install yet)
 * <br>
 * It creates a JPanel with labels.. (UcJlabel) with the text that it contains
 * each label is an update's name..
 * 
 * 
 */

public class InstalledUpdates extends UcJPanel

{
	private static final Logger logger = UCLog.logger;

	// holds the ids of the updates installed on the machine.
	private String[] updatesIds;

	// holds the updates installed on the machine..
	private NUpdate updates[];

	// Holds the labels with the names of the installed updates.
	private UcJPanel pUpdatesPanel;

	public InstalledUpdates()
	{

		pUpdatesPanel = new UcJPanel();
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(null,
				Resources.STRINGS.get("TXT_InstalledUpdatesMsg"),
				TitledBorder.LEFT, TitledBorder.TOP, Resources.getFont(
						4, false)));
		//component shouldn't be able to get the focus.
		setGetsTheFocus(false);
		pUpdatesPanel.setLayout(new GridBagLayout());
		pUpdatesPanel.setBorder(null);

	}

	/**
	 * 
	 * It displays the updates recognized in the machine, the ones which are not
	 * on the list of to be installed, are updates already installed in the
	 * machine. If there is there is one or more updates to be installed it is
	 * not used..
	 */

	public void displayInstalledUpdates()
	{

		// Both panels are cleared first so repeated calls rebuild the list instead of adding to
		// it.
		this.removeAll();
		pUpdatesPanel.removeAll();

		//only one machine is selected, it is the one that is retrieved.
		Machine selectedMachine = (Machine) SmbGuiInfo.getInstance()
				.getSelectionManager().getSelectedMachinesInTreeSet().first();
		
		// The machine above comes from first(), which throws NoSuchElementException on an empty
		// set, so a machine must be selected before this runs.
		updatesIds = selectedMachine.getMachineHistory()
				.getUpdatesInstalledOnMachine();

		updates = SmbGuiInfo.getInstance().getLocalDatabase()
				.getUpdatesOfUpdatesIdsAsArray(updatesIds);

		GridBagConstraints gbc = new GridBagConstraints();

		// Each update gets its own row (gridy = i): its name in column 2 and, when partially
		// installed, a marker in column 3.
		for (int i = 0; i < updates.length; i += 1)
		{

			gbc.gridx = 2;
			gbc.gridy = i;
			gbc.weightx = 0.1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(4, 25, 4, 0);
			UcJLabel lTemp = new UcJLabel(updates[i].getUpdateName());
			lTemp.setHorizontalAlignment(SwingConstants.LEADING);
			pUpdatesPanel.add(lTemp, gbc);

			//if the update is partially installed..
			
			if (updates[i].isDisketteCreated())
			{
				logger.log(Level.INFO, "The update is partially instaled");
				UcJLabel lPartiall = new UcJLabel(Resources.STRINGS
						.get("TXT_PartiallInstalled"), false, Resources.FONT_SMALLER);
				// gbc is reused, so the marker keeps the name label's insets. Its weight of 1.0
				// against 0.1 gives column 3 about 91% of the spare width (1.0 / 1.1) once any row
				// has a marker.
				gbc.gridx = 3;
				gbc.gridy = i;
				gbc.weightx = 1.0f;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				pUpdatesPanel.add(lPartiall, gbc);
			}

		}

		// A new scroll pane wraps the rebuilt list on each call; adding it at CENTER makes it fill
		// the panel.
		UcJScrollPane spUpdates = new UcJScrollPane(pUpdatesPanel);
		spUpdates.setBorder(null);
		add(spUpdates, BorderLayout.CENTER);

	}

}
