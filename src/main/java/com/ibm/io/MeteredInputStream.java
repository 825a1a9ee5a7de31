package com.ibm.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/** input stream that keeps track of the time spent reading and the number of bytes received */
public abstract class MeteredInputStream extends InputStream
{
	private InputStream m_stream = null;
	private int m_elapsedMSecs = 0;
	private long m_bytesReceived = 0;
	private long m_startTime;
	private long m_endTime;
	
	public MeteredInputStream( InputStream in )
	{
		m_stream = in;
	}

	public int getElapsedMSecs()
	{
		return m_elapsedMSecs;
	}
	
	public long getTotalBytesReceived()
	{
		return m_bytesReceived;
	}

	public int read(byte[] b) throws IOException 
	{ 
		m_startTime = new Date().getTime();
		// Timing wraps the whole call, so time spent blocked waiting for data is counted too. The
		// base read(byte[]) would go through the counted read(byte[], int, int), so it is skipped.
		int result = super.read(b, 0, b.length);
		m_endTime = new Date().getTime();
		m_elapsedMSecs += (m_endTime - m_startTime);
		// End of stream (-1) and empty reads add nothing to the byte count.
		if (result > 0)
			m_bytesReceived += result;
		return result;
	}
		 
	public int read(byte[] b, int off, int len) throws IOException 
	{ 
		m_startTime = new Date().getTime();
		int result = super.read(b, off, len);
		m_endTime = new Date().getTime();
		m_elapsedMSecs += (m_endTime - m_startTime);
		if (result > 0)
			m_bytesReceived += result;
		return result;
	}
	
	public long skip(long n) throws IOException
	{ 
		// The base skip reads through the counted read(byte[], int, int), so the counts from
		// before the call are kept and this call's time and bytes are added to them once.
		int elapsedMSecs = m_elapsedMSecs;
		long bytesReceived = m_bytesReceived;
		m_startTime = new Date().getTime();
		long result = super.skip(n);
		m_endTime = new Date().getTime();
		m_elapsedMSecs = elapsedMSecs + (int) (m_endTime - m_startTime);
		// Skipped bytes count as received, though they never reach the caller.
		m_bytesReceived = bytesReceived + result;
		return result;
	}

}
