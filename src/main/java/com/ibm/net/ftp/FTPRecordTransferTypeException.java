package com.ibm.net.ftp;

public class FTPRecordTransferTypeException extends FTPRecordException 
{
	/**
	 * Constructs a FTPRecordTransferTypeException for an invalid transfer type.
	 * @param value	the invalid transfer type character
	 */
	public FTPRecordTransferTypeException (char value) 
	{
        // Only the first character of the rejected type appears in the message.
        super ("Invalid Transfer type "+value+" ; Only A or B allowed");
	}
}
