package com.ibm.net;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * Class for recording and recalling statistics, such as the efficiency of the
 * connection
 */
public class TransferStatistics
{

    // -----------------------------------------------------------------------
    /**
     * The start time of the transfer
     */
    private long StartTime = 0;

    /**
     * The end time of the transfer
     */
    private long EndTime = 0;

    /**
     * The number of bytes transfered
     */
    private int Bytes = 0;

    // keeps track of an ongoing history and returns the average
    private Vector History = new Vector();


    // -----------------------------------------------------------------------
    /**
     * Sets the current timer to reflect the start of the transfer
     */
    public void markStartTime()
    {
        // Starting a new timing clears the end time and byte count, so a new run never carries
        // over the previous run's values.
        this.StartTime = System.currentTimeMillis();
        this.EndTime = 0;
        this.Bytes = 0;
    }

    /**
     * Returns the start time
     * @return the start time, or 0 if not set
     */
    public long getStartTime()
    {
        return this.StartTime;
    }

    // -----------------------------------------------------------------------
    /**
     * Stops the current timer
     *
     * Requires previous invocation of {@link #markStartTime()}
     */
    public void markEndTime()
        throws Exception
    {
        // Zero means "not started", which is also the state after cancel.
        if (0 == this.StartTime)
            throw new Exception("markStartTime() never called");
        this.EndTime = System.currentTimeMillis();
    }

    /**
     * Returns the end time
     * @return the end time, or 0 if not set
     */
    public long getEndTime()
    {
        return this.EndTime;
    }

    // -----------------------------------------------------------------------
    /**
     * Cancels a previous timing invocation
     */
    public void cancel()
    {
        this.StartTime = 0;
        this.EndTime = 0;
        this.Bytes = 0;
    }

    // -----------------------------------------------------------------------
    /**
     * Sets the number of bytes transfered and records a history entry.
     * This method should be called after {@link #markEndTime()}.
     *
     * @param bytes the number of bytes
     */
    public void setBytes(int bytes)
    {
        // Every call appends one history entry, even repeated calls on the same timing. Call it
        // after markEndTime so the entry gets a real end time.
        this.Bytes = bytes;
        TransferStatisticsHistoryEntry entry =
            new TransferStatisticsHistoryEntry(this.StartTime, this.EndTime,
                                               this.Bytes);
        this.History.addElement(entry);
    }

    /**
     * Returns the number of bytes transferred
     * @return the number of bytes transferred
     */
    public int getBytes()
    {
        return this.Bytes;
    }

    // -----------------------------------------------------------------------
    /**
     * Returns the transfer rate in bytes/second.
     *
     * @return the transfer rate in bytes/second.
     */
    public int getTransferRate()
        throws Exception
    {
        // An empty history throws rather than returning 0. toString relies on this to print its
        // fallback text.
        if (History.size() == 0)
            throw new Exception("No history to use");

        int result = 0;
        Enumeration enumeration = this.History.elements();
        int count = 0;
        while (enumeration.hasMoreElements())
        {
            TransferStatisticsHistoryEntry entry =
                (TransferStatisticsHistoryEntry)enumeration.nextElement();
            // A failing entry still counts toward the divisor. For example, rates 100 and 300 plus
            // one failure give 400 / 3 = 133 with integer division.
            try
            {
                result += entry.getTransferRate();
            }
            catch (Exception error)
            {
                System.err.println("An exception occurred while gathering statistics");
                System.err.println(error.getMessage());
            }
            count++;
        }

        if (0 == count)
            return 0;

        if (0 == result)
            return 0;

        return (result / count);
    }

    // total bytes over the whole history
    public long getAmountDownloaded()
    {
		    long result = 0;
        Enumeration enumeration = History.elements();
        while (enumeration.hasMoreElements())
        {
            TransferStatisticsHistoryEntry entry = (TransferStatisticsHistoryEntry)enumeration.nextElement();
            try
            {
                result += entry.getBytes();
            }
            catch (Exception error)
            {
                System.err.println("An exception occurred while gathering statistics");
                System.err.println(error.getMessage());
            }
        }

        return result;
    }

    // total time over the whole history
    public long getRuntime()
    {
        long result = 0;
        Enumeration enumeration = History.elements();
        while (enumeration.hasMoreElements())
        {
            TransferStatisticsHistoryEntry entry = (TransferStatisticsHistoryEntry)enumeration.nextElement();
            try
            {
                // One millisecond is added per entry, so equal start and end count as 1. For
                // example, a run from 1000 to 1500 adds 501.
                result += ( (entry.getEndTime() + 1) - entry.getStartTime() );
            }
            catch (Exception error)
            {
                System.err.println("An exception occurred while gathering statistics");
                System.err.println(error.getMessage());
            }
        }

        return result;
    }

    // -----------------------------------------------------------------------
    /**
     * Returns statistics as a string
     * @return statistics as a string
     */
    public String toString()
    {
        int rate = 0;

        try
        {
          rate = getTransferRate();
        }
        catch (Exception error)
        {
                    System.err.println("An exception occurred while getting the transfer rate.");
                    System.err.println(error.getMessage());
          error.printStackTrace();
                    return "No statistics to display";
        }

        // One digit after the point is kept, truncated rather than rounded. For example, 2000
        // bytes/s is 1.953125 k, shown as "1.9 k/sec".
        String result =
            Double.toString(((double)rate) / 1024.0) + "000";
        return result.substring(0, result.indexOf(".") + 2) + " k/sec";
    }

} // class TransferStatistics
