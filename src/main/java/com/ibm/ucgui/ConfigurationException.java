package com.ibm.ucgui;

/**
 * BADPORT and BADFILE are fixed texts that can be passed to the constructor as the message.
 */
public class ConfigurationException extends Exception {
	/** for an invalid port number */
	public static final String BADPORT = "Specified port number is invalid";

	/** for an invalid file id or file name */
	public static final String BADFILE = "Specified file id is either invalid or not a valid file name";

	/**
	 * Constructor with explanatory string
	 *
	 * @param s		explanation of what threw the exception
	 */
	public ConfigurationException(
		String s)
	{
		super(s);
	}
}
