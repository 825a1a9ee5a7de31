/*
 * Forwards each request it receives, unchanged, to the static SMBDebugAdmin.doAction.
 */
package com.ibm.smbdebug;

import com.ibm.smbtasks.SMBListener;
import com.ibm.tspaces.FieldPS;

public class SMBDebugListener extends SMBListener {

       public void execute(String    szHost,
				String	szSpaceToAnswer,
				String	szSender,
				String	szTarget,
				String	szAction,
				FieldPS	fieldData) {

         SMBDebugAdmin.doAction(szHost,
				szSpaceToAnswer,
				szSender,
				szTarget,
				szAction,
				fieldData);
      }

}
