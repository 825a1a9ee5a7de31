package com.ibm.smbcontrol;

/**
 * This exception is thrown when an existing SMBobject (alias) is not found into an SMBobjectDataBase class.
 */

public class SMBobjectNotFoundException extends Exception {

		/**
		 * The message is the ID that was looked up.
		 */
		public SMBobjectNotFoundException(String objectID) {
			super(objectID);
		}

}
