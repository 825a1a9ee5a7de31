/*
 * Holds one transfer sample (a start time, an end time and a byte count) and works out a
 * per-second transfer rate from it on demand. The span is counted inclusively as end+1-start. The
 * constructor stretches any span shorter than 1000 to exactly 1000 and scales the byte count to
 * match.
 */
package com.ibm.net;

public class TransferStatisticsHistoryEntry
{
	
	private long StartTime = 0;
	private long EndTime = 0;
	private long Bytes = 0;
	
	public TransferStatisticsHistoryEntry ( )
	{
	}
	
	public TransferStatisticsHistoryEntry ( long start, long end, long bytes )
	{
		StartTime = start;
		EndTime = end;
		Bytes = bytes;
		
		//normalize to 1 SECOND so that bytes represents TRANSFER RATE over that period
		long duration = EndTime+1-StartTime; 
		// For example, start 0, end 499 and 100 bytes give a duration of 500, so Bytes becomes 200
		// and StartTime becomes -500.
		if ( 1000 > duration ) {
			Bytes = (long)(  ( (float)Bytes / (float)(duration) ) * 1000.0 );
			StartTime = EndTime - 999;
		}
	}
	
	public long getStartTime ( )
	{
		return StartTime;
	}
	
	public long getEndTime ( )
	{
		return EndTime;
	}
	
	public long getBytes ( )
	{
		return Bytes;
	}
	
	public int getTransferRate () throws Exception
	{
		//Only the times and the bytes are stored; the rate is computed on demand
		
		if ( 0 == StartTime ) throw new Exception ( "No start time marked" );
		if ( 0 == EndTime ) throw new Exception ( "No end time marked" );
		if ( 0 == Bytes ) throw new Exception ( "No bytes transferred, or no bytes defined" );
		
		long duration = EndTime+1-StartTime; 
		// A zero duration would divide by zero, so the raw byte count is returned instead.
		if ( 0 == duration ) return (int)Bytes;
		// For example, 5000 bytes over a span of 2000 gives 2500.
		double result = ( (float)Bytes / (float)(duration) ) * 1000.0;
		return (int) result;
	}
	
	public String toString () 
	{
		int rate = 0;
		try 
		{
			rate = getTransferRate();
		} 
		catch ( Exception error ) 
		{
			// If any of the three fields is zero, the rate throws and no figures are printed.
			return "no statistics available";
		}
		return new StringBuffer ( "Runtime = " ).append ( EndTime+1-StartTime ).append ( "," ).append ( "Bytesize = " ).append ( Bytes ).append ( "," ).append ( "Rate = " ).append ( rate ).toString ( );
	}
	
}
