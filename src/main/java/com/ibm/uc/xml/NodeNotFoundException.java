package com.ibm.uc.xml;

/**
 * Exception to indicate if a DOM node
 * has not been found in a XML file
 *
 */
public class NodeNotFoundException extends Exception
{
	/**
	 * Constructor
	 * @param msg exception message
	 */
	public NodeNotFoundException(String msg)
	{
		super(msg);
	}
}
