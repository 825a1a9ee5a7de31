package com.ibm.uc.util;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The MachineTask class is just a beam for holding data about a machine so it
 * can be easily transported in a collections.
 * 
 *  
 */
public class MachineTask implements Serializable, Comparable, Cloneable
{

    /** flag for telling the agent to cancel the task. */
    private boolean bIsCancelRequested;

    //
    // The status of the Machine
    // ---------------------------------------------------------------------------------

    public static final int CREATED = 0;
    /** The tasks is running. (Includes querying.) */
    public static final int RUNNING = 1;
    /** The task failed. */
    public static final int FAILED = 2;
    /**
     * The task has finished successfully. It has nothing to do with whether an
     * update was applied. It can be FINISHED even if no update was applied
     * because the user canceled the task.
     */
    public static final int FINISHED = 3;
    //
    // Reasons for failure.
    // -----------------------------------------------------------------------------------------
    /** Canceled by the USER! */
    public static final int CANCELED_BY_USER = 10;
    /** Could not get system reco from the server. */
    public static final int COULD_NOT_GET_SYS_RECO = 11;
    /** Could not run system analyzer. */
    public static final int COULD_NOT_RUN_SYS_RECO = 12;
    /** Could not load system recommendations file. */
    public static final int COULD_NOT_LOAD_SYS_FILE = 13;
    /** Could not run analyzer on the update recommendations. */
    public static final int COULD_NOT_RUN_UPDATE_RECOS = 14;
    /** Could not download one of the recommended updates. */
    public static final int COULD_NOT_DOWNLOAD_UPDATE_RECOS = 15;
    /** Could not install one or more of the updates. */
    public static final int COULD_NOT_INSTALL_UPDATE_RECOS = 16;
    /** Could not uninstall one or more of the updates. */
    public static final int COULD_NOT_UNINSTALL_UPDATE_RECOS = 17;
    /** Could not register the machine. */
    public static final int COULD_NOT_REGISTER_MACHINE = 18;
    /** Could not register one or more updates. */
    public static final int COULD_NOT_REGISTER_UPDATE = 19;
    /** Could not report the progress. */
    public static final int COULD_NOT_REPORT_PROGRESS = 20;
    //
    // Connectivity specific reasons
    // -----------------------------------------------------------------------------------------
    public static final int NO_CONNECTION = 30;
    /**
     * The connectivity reasons are consecutive from 30. The reason is a plain int with no check,
     * so a new code must not reuse a value from the status range 0 to 3 or from the failure ranges
     * 10 to 20 and 30 to 39.
     */
    public static final int BACK_LEVEL = 31;
    public static final int SERVER_MAINTENANCE = 32;
    public static final int MIME_PROBLEM = 33;
    public static final int FTP_PROBLEM = 34;
    public static final int PROXY_VALIDATE = 35;
    public static final int PROXY_RETRIEVAL = 36;
    public static final int PROXY_EVALUATION = 37;
    // Maintainer is down!
    public static final int SMB_SERVER_DOWN = 38;
    // SMB Client is down!
    public static final int SMB_CLIENT_DOWN = 39;

    /** The progress of the task. */
    private int m_Progress = 0;

    /** The current status of the task. */
    private int m_status = CREATED;

    /** Any update that the Agent wants to DOWNLOAD, but it is not required yet. */
    private Set m_updatesSetRequest = new HashSet();
    
    
    /** Any update that has been DOWNLOADED and needs to be installed. */
    private Set m_updatesSetResponse = new HashSet();

    /**
     * Flag for saying that it is safe to cancel the task. This means that the
     * Agent task threads are in a state where canceling will not cause strange
     * things to happen.
     */
    private boolean m_isCancelableSoFar = true;

    /**
     * The Name of the machine that we are running the task on. Set it and
     * forget it! It will be used in .equals(), .hashCode(), and .compareTo().
     */
    private String m_machineName;

    /** Reason why the task failed. */
    private int m_reasonForFailure;

    /**
     * Determines when the task started.
     */
    private Date m_StartTime = null;

    /**
     * Determines when the task finished. It is initialized to null. If it is
     * not a valid date then the task was not finished.
     */
    private Date m_FinishedTime = null;

    //
    // Public accessors for Agent-side methods
    // ---------------------------------------------------------------------------------------------------------------------------

    public MachineTask(String m_machineName, Set updatesSetRequest)
    {
        // The caller's set is kept as given, so later changes made through either reference are
        // shared. A null set makes addUpdatetoRequest() and toString() fail.
        this.m_machineName = m_machineName;
        this.m_updatesSetRequest = updatesSetRequest;
    }
    
    /**
     * Both the request and the response sets start empty.
     */
    public MachineTask(String m_machineName)
    {
        this.m_machineName = m_machineName;
    }

    public void setStatus(int Status)
    {
        m_status = Status;
    }

    public int getStatus()
    {
        return m_status;
    }

    public void addUpdatetoRequest(String update)
    {
        m_updatesSetRequest.add(update);
    }
    	
    public void addUpdatetoResponse(String update)
	{
		m_updatesSetResponse.add(update);
	}

    /**
     * The reason is kept apart from the status. Setting it does not change the status, and it is
     * not printed by toString().
     */
    public void setReasonForFailure(int reason)
    {
        m_reasonForFailure = reason;
    }

    public int getReasonForFailure()
    {
        return m_reasonForFailure;
    }

    public void setCancelableSoFar(boolean cancelable)
    {
        m_isCancelableSoFar = cancelable;
    }

    public boolean isCancelableSoFar()
    {
        return m_isCancelableSoFar;
    }

    /**
     * This returns the live set, so adding to it changes this task.
     */
    public Set getUpdateSetResponse()
    {
        return m_updatesSetResponse;
    }

    public Set getUpdateSetRequest()
    {
        return m_updatesSetRequest;
    }

    /**
     * No range is enforced; any int is stored.
     */
    public void setProgress(int progress)
    {
        m_Progress = progress;
    }

    public int getProgress()
    {
        return m_Progress;
    }

    /**
     * For now just return the name of the machine that we are running the task
     * on.
     */
    public String getMachineName()
    {
        return m_machineName;
    }

    /**
     * When the task started.
     */
    public void setStartTime(Date stime)
    {
        // The Date is stored as given. A caller that later mutates it changes this task, and
        // clone() shares it too.
        m_StartTime = stime;
    }

    public Date getStartTime()
    {
        return m_StartTime;
    }

    /**
     * When the task finished - or rethrn null if its not finished yet.
     */
    public void setFinishedTime(Date fTime)
    {
        m_FinishedTime = fTime;
    }

    public Date getFinishedTime()
    {
        return m_FinishedTime;
    }

    /**
     * Ordering compares the whole toString() text, which starts with the machine name and then
     * adds the status and both sets. Two tasks for the same machine are equal by equals() but
     * compare nonzero when their status or sets differ, so a sorted collection keeps both.
     */
    public int compareTo(Object obj)
    {
        MachineTask mt1 = (MachineTask) obj;
        return this.toString().compareTo(mt1.toString());
    }

    /** Use this method to set the flag for cancel being requested. */
    public void setCancelRequested(boolean requested)
    {
        this.bIsCancelRequested = requested;
    }

    public boolean isCancelRequested()
    {
        return bIsCancelRequested;
    }

    public void setUpdateSetResponse(Set updatesResponse)
    {
        this.m_updatesSetResponse = updatesResponse;
    }

    public void setUpdateSetRequest(Set updatesRequest)
    {
        this.m_updatesSetRequest = updatesRequest;
    }

    /**
     * Returns a string of the contents of the data set.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\n MachineTask");
        sb.append(new StringBuffer("\n Machine name:  ").append(this.m_machineName).toString());

        String status = null;
        if (this.m_status == CREATED)
        {
            status = "CREATED";
        }
        else if (this.m_status == RUNNING)
        {
            status = "RUNNING";
        }
        else if (this.m_status == FAILED)
        {
            status = "FAILED";
        }
        else if (this.m_status == FINISHED)
        {
            status = "FINISHED";
        }
        else
        {
            status = "UNKNOWN";
        }
        // The number is printed next to its name, so values without a name still show, labelled
        // UNKNOWN.
        sb.append(new StringBuffer("\n Status:     ").append(this.m_status).append(" = ").append(status).toString());
        sb.append(new StringBuffer("\n request set:  ").append(this.getUpdateSetRequest()).toString());
        sb.append(new StringBuffer("\n response set: ").append(this.getUpdateSetResponse()).toString());

        return sb.toString();
    }

    public boolean equals(Object o)
    {
        if (o instanceof MachineTask)
        {
            MachineTask mt = (MachineTask) o;
            // Equality and hash depend only on the machine name. A null name throws
            // NullPointerException here and in hashCode().
            return this.m_machineName.equals(mt.getMachineName());
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        return this.m_machineName.hashCode();
    }

    public Object clone()
    {
        // The clone gets new sets holding the same elements, so adding to a clone's set leaves the
        // original unchanged. The start and finish Date objects are shared, not copied.
        MachineTask cloned = new MachineTask(getMachineName(), new HashSet(
                this.m_updatesSetRequest));

        cloned.setUpdateSetResponse(new HashSet(this.m_updatesSetResponse));

        cloned.setProgress(this.getProgress());
        cloned.setCancelRequested(this.isCancelRequested());
        cloned.setCancelableSoFar(this.isCancelableSoFar());
        cloned.setStatus(this.getStatus());
        cloned.setStartTime(this.getStartTime());
        cloned.setFinishedTime(this.getFinishedTime());
        cloned.setReasonForFailure(this.getReasonForFailure());

        return cloned;
    }

}
