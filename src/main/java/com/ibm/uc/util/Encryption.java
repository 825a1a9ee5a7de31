package com.ibm.uc.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reversible codec for the passwords UC stores: the administrator password is kept and compared
 * in its encoded form, and the proxy password is saved encoded in network.properties. The old
 * SMB layer reaches the same codec as com.ibm.smbcontrol.SMBEncryption, so a value encoded
 * through one name decodes through the other.
 */
public class Encryption {

	/**
	 * Encodes a clear text string. The result holds only Base64 characters, so it survives a
	 * properties file and trimming.
	 */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Decodes a string made by encode back to its clear text.
	 */
	public static String decode(String encoded) {
		return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
	}
}
