/*
 * Table model for repository name and path columns, with headers taken from the resource strings.
 * Column 0 is never editable. A path cell is editable unless it holds the SDK's current repository
 * path.
 */
package com.ibm.uc.gui.mfd;

import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.DefaultTableModel;

public class LRTableModel extends DefaultTableModel
{
	
	private Logger logger = UCLog.logger;
	String[] headers =
	{ Resources.STRINGS      .get("TXT_LRName"),
			Resources.STRINGS.get("TXT_LRPath") };

	public LRTableModel()
	{
		super();

	}

	public LRTableModel(int rowCount, int columnCount) {
		super(rowCount, columnCount);
	}

	public boolean isCellEditable(int row, int column)
	{

		logger.log(Level.INFO, "Verifying if a column is editable"
				+ "Row: " + row + " Columgn:" + column);
		// Any failure while checking, such as a non-String cell, leaves a path cell editable.
		boolean bEditable = column != 0;

		try
		{
		
			// A null cell makes equals throw, and a non-String cell makes the cast throw. Either
			// way the default set above is returned.
			String sValue = (String)getValueAt(row,column);
			logger.log(Level.INFO, "Verifying if a column is editable :" + sValue );
			if (sValue.equals(UcSdk.getInstance().getCurrentRepositoryPath()) ||
					column==0)
			{
				//disable is the current repository path
				bEditable=false;
				
				logger.log(Level.INFO, "The "+ sValue+"will not be "
				+ " editable ");
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to get the current repository path ",e);
			
			
		}
		
		return bEditable;
	}

	public String getColumnName(int i)
	{
		// headers has two entries, so index 2 or higher throws ArrayIndexOutOfBoundsException.
		return headers[i];
	}

}
