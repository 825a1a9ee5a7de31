/*
 * Shows the name and the download date of the update selected in the update tree, in a two-row
 * grid of caption and value labels. The constructor lays out the grid once, with empty values.
 * `displayUpdateDetailsPanel` must then be called to read the current selection and fill in the
 * values.
 */
package com.ibm.uc.gui.smb.updatesSection;

import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.gui.utility.UcJLabel;
import com.ibm.uc.gui.utility.UcJPanel;
import com.ibm.uc.log.UCLog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class UpdateDetailsPanel extends UcJPanel 
{
	private static final Logger logger = UCLog.logger;
	private Properties pUpdDetails;
	private GridBagLayout layout  = new GridBagLayout();
	private GridBagConstraints gbc = new GridBagConstraints();

	/**
	 * Localized captions; each label below shows its caption with a colon added, so a caption "X"
	 * is shown as "X:".
	 */
	private String sUpdName = new String(Resources.STRINGS.get("TXT_UpdateName"));
	private String sUpdType = new String(Resources.STRINGS.get("TXT_UpdateType"));
	private String sDwnDate = new String(Resources.STRINGS.get("TXT_DownloadDate"));
	private String sUpdVersion = new String(Resources.STRINGS.get("TXT_UpdateVersion"));
	private UcJLabel lUpdName
		= new UcJLabel(new StringBuffer(String.valueOf(sUpdName)).append(":").toString(), true, Resources.FONT_SMALLER);
	private UcJLabel lDwnDate
		= new UcJLabel(new StringBuffer(String.valueOf(sDwnDate)).append(":").toString(), true, Resources.FONT_SMALLER);
	private UcJLabel lUpdNameValue
		= new UcJLabel("", false, Resources.FONT_SMALLER);
	private UcJLabel lDwnDateValue
			= new UcJLabel("", false, Resources.FONT_SMALLER);

	public UpdateDetailsPanel()
	{
		super();
		lUpdNameValue.setGetsTheFocus(false);
		lDwnDateValue.setGetsTheFocus(false);
		lUpdName.setGetsTheFocus(false);
		lDwnDate.setGetsTheFocus(false);
		this.setLayout(layout);

		this.setBorder(
			new TitledBorder
				(null, Resources.STRINGS.get("TXT_UpdateDetails"), TitledBorder.LEFT, TitledBorder.CENTER, Resources.getFont(Resources.FONT_SMALLER, false)));
		// Row 1, column 1 holds the name caption; its weight of 0 sends extra width to the value
		// column.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2,25,2,0);
		lUpdName.setHorizontalAlignment(SwingConstants.LEADING);
		this.add(lUpdName, gbc);
		gbc.gridx = 2;
		gbc.gridy = 1;
		// A weight of 1.0 gives the value column all the spare horizontal space.
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,5,2,0);
		gbc.fill = GridBagConstraints.NONE;
		lUpdName.setHorizontalAlignment(SwingConstants.LEADING);
		this.add(lUpdNameValue, gbc);

		//add download date row
	    gbc.gridx = 1;
	    gbc.gridy = 2;
		// The caption column again gets no spare width, matching the name row.
		gbc.weightx = 0.0;
		gbc.insets = new Insets(2,25,2,0);
		gbc.fill = GridBagConstraints.NONE;
		this.add(lDwnDate, gbc);
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.insets = new Insets(2,5,2,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(lDwnDateValue, gbc);

	}

	/**
	 * @param updateProperties
	 */
	public void setUpdateDetailsProperties(Properties updateProperties)
	{
		pUpdDetails = updateProperties;
	}

	public void displayUpdateDetailsPanel()
	{
		// Requires an update to be selected in the tree; with no selection, reading its name
		// throws a `NullPointerException`.
		lUpdNameValue.setText(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getUpdateName());
		// A missing download date clears the label, so a date left over from an earlier update is
		// not kept on screen.
		if(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getDownloadedDate() != null)
			lDwnDateValue.setText(SmbGuiInfo.getInstance().getSelectionManager().getSelectedUpdateInUpdateTree().getDownloadedDate().toString());
		else
			lDwnDateValue.setText("");
		this.lUpdName.setBorder(null);
		this.lDwnDate.setBorder(null);
	}
}
