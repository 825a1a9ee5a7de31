/*
 * Checked exception whose detail message is the identifier passed in.
 */
package com.ibm.smbcontrol;

public class SMBobjectDuplicateException extends Exception {

		public SMBobjectDuplicateException(String objectID) {
			super(objectID);
		}

}
