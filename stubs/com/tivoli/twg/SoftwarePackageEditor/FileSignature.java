/*
 * Stand-in for the outside signature checker that FTPSession asks whether a file it
 * downloaded before (and its ".sig" file) can be kept. No registry serves that code, so
 * this one never vouches for a file: FTPSession then fetches the file again.
 */
package com.tivoli.twg.SoftwarePackageEditor;

import java.io.IOException;

public class FileSignature {

	/**
	 * @return false: no file is ever taken as verified
	 */
	public static boolean verify(String publicKeyHex, String localFilePath) throws IOException {
		return false;
	}
}
