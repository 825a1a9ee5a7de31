package com.ibm.uc.gui.smb.taskManagerSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

/**
 * @Description:
 * The Layouts the progress bar with the running status of a  task.
 * @see getSelectedTaskInTree from the Selection Manager to choose which task to display
 */
public class RunningProgressStatus extends UcJPanel {
	private static final Logger logger = UCLog.logger;
	UcJLabel lAdvance = new UcJLabel(Resources.STRINGS.get("TXT_OverAllAdvance")+":", true, Resources.FONT_SMALLER);
	/**
	 * "50%" is only initial text. displayRunningProgressStatus overwrites it.
	 */
	public UcJLabel lPercentage = new UcJLabel("50%", false, Resources.FONT_SMALLER);
	/**
	 * The range is 0 to 100. The bar clamps values outside it, so a progress of 0 is shown as 0,
	 * i.e. 0%.
	 */
	public JProgressBar pbProgress = new JProgressBar(0, 100 );

	/**
     * Default constructor.
     */
	public RunningProgressStatus() {
		setLayout( new GridBagLayout() );
		setBorder( new TitledBorder(null, Resources.STRINGS.get("TXT_RunningStatus"), TitledBorder.LEFT, TitledBorder.TOP, Resources.getFont(Resources.FONT_SMALLER, false)) );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.weightx=0;
		gbc.gridwidth=1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 110, 5, 15) ;
		add(lAdvance, gbc);

		gbc.gridx=2;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.insets = new Insets(0, 20, 5, 15) ;
		gbc.anchor = GridBagConstraints.WEST;
		add(lPercentage,gbc);

		gbc.gridx=1;
		gbc.gridy=2;
		gbc.weightx=1;
		gbc.gridwidth=2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 20, 0, 20) ;
		add(pbProgress, gbc);
	}

	/**
	 * Display the running status by getting the progress from the selected task.
	 */
	public void displayRunningProgressStatus() {
		logger.log(Level.INFO,"displaying the progress status panel");
		// A task must be selected in the tree, or this call has nothing to read progress from.
		pbProgress.setValue(SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getProgress() );
		logger.log(Level.INFO,"Task progress: " + SmbGuiInfo.getInstance().getSelectionManager().getSelectedTaskInTree().getProgress() );
		// The label copies the bar's own percent string: value / 100. For example, progress
		// 50 gives "50%" and progress 100 gives "100%".
		lPercentage.setText( pbProgress.getString() );
		logger.log(Level.INFO,"Value: " + lPercentage.getText() );
	}

}
