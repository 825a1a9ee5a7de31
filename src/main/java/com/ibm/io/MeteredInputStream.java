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
		// Timing wraps the whole call, so time spent blocked waiting for data is counted too.
		int result = super.read(b);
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
		m_startTime = new Date().getTime();
		long result = super.skip(n);
		m_endTime = new Date().getTime();
		m_elapsedMSecs += (m_endTime - m_startTime);
		// Skipped bytes count as received, though they never reach the caller.
		m_bytesReceived += result;
		return result;
	}

}
