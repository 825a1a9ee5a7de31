package com.ibm.uc.util.exception;

/**
 * This exception is thrown when an error ocurrs while exporting or importing
 * a ZIP file (structured properties or UTS packages)
 */
public class ExportImportSamePathException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public ExportImportSamePathException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public ExportImportSamePathException(String string) 
	{
		// Checked; carries only a message, so the path in question is not available separately.
		super(string);
	}
}
