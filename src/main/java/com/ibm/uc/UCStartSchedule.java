package com.ibm.uc;

import com.ibm.uc.util.UcSdk;
import com.ibm.util.PersistentProperties;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Keeps the first-run date, last-run date and a run counter in a properties file under the UC
 * install directory; its main decides whether to launch ucstart.exe.
 */
public class UCStartSchedule
{
    public static ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();

    public String dataUC = ibm.upgrader.tools.Tools.getUCInstallDir();

    private UcSdk ucsdk = null;

    /**
     * last time UC ran properties file name
     */
    private String m_sPropFilename = Tools.getUCInstallDir()+"lasttimeucran.properties";

    /**
     * last time UC ran Date
     */
    private Date m_dLastTimeUCRan = null;
    private Date m_dFirstTimeUCRan = null;

    private int m_icounter = 0;

    /** today date*/
    private Date m_dtoday = null;
    /**
     * US short date format (month/day/two-digit year); every stored date goes through it, so any
     * time of day is dropped.
     */
    DateFormat dateFormatter = null;

    /**
     * the program to launch when UC is due to run
     */
    public static final String UC_PROGRAM_TO_LAUNCH = "ucstart.exe";

    /**
     * property file last time UC ran date key.
     */
    public static final String LAST_TIME_UC_RAN_KEY = "lastTimeUCRan";
    public static final String FIRST_TIME_UC_RAN_KEY = "firstTimeUCRan";
    public static final String UC_COUNTER = "uccounter";
    /**
     * run counter up to which UC is launched every 30 days; above it every 90 days
     */
    public static final int UC_NUMBER_TO_LAUNCH_LESS_THAN_MONTH = 6;
    /**
     * Days after the first-run date before the first launch; used by
     * morethanTwoDaysAfterInstallation.
     */
    public static final int UC_DAYS_TO_WAIT_TO_LAUNCH_UC = 7;

    /**
     * When this file exists, main does nothing at all.
     */
    public static final String FILE_TO_CHECK_IF_EXIST = "c:\\I386\\MFGCLEAN.CMD";
    private boolean m_bexistCounter = false;

    /**
     * Constructor
     */
    public UCStartSchedule()
    {
        dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
        m_bexistCounter = false;
    }

    /**
     * Writes the same text to both stderr and stdout.
     */
    private static void esc(String txt)
    {
        System.err.println(txt);
        System.out.println(txt);
    }

    /**
     * This method configures the Scheduler to run. The mehotd should find a property file that is used
     * to keep track of what was the last time when UC was running.
     * it also checks that the file exists.
     * In case that the file doesnt exists, the Scheduler is disabled.
     * As well the schedule will retrive the UcSdk instance whose mode decides
     * whether UC is launched from this module.
     * @throws Exception if there is an error at init here
     */
    public void init() throws Exception
    {
        init(m_sPropFilename);
    }

    /**
     * This method configures the Scheduler to run. The mehotd should find a property file that is used
     * to keep track of what was the last time when UC was running.
     * it also checks that the file exists.
     * In case that the file doesnt exists, the Scheduler is disabled.
     * @throws Exception if there is an error at init here
     */
    private void init(String sPropFileName) throws Exception
    {
        if (sPropFileName == null)
            {
                throw new Exception("The File Name : " + sPropFileName
                                    + "The Scheduler is disabled");
            }

        File f = new File(sPropFileName);
        if ( ! f.exists())
            {
                throw new Exception("The File Name : " + sPropFileName
                                    + " does not exist, The Scheduler is disabled");
            }

        if ( ! f.isFile())
            {
                throw new Exception("The File Name : " + sPropFileName
                                    + " is not a file, The Scheduler is disabled");
            }

        //keep the property file name
        setPropertyFileName(sPropFileName);
        ucsdk = UcSdk.getInstance();
        initTodayFormat();
    }

    /* the property file name that keeps the UC run dates
    */
    public String getPropertyFileName()
    {
        return m_sPropFilename;
    }

    /* keep the property file name that keeps the UC run dates
    */
    public void setPropertyFileName(String sPropertyFileName)
    {
        m_sPropFilename = sPropertyFileName;
    }

    /* init today's date, truncated to the short date format
     *
     */
    private void initTodayFormat()
    {
        Date d = new Date();
        String dateOut = dateFormatter.format(d);
        try
            {
                m_dtoday = dateFormatter.parse(dateOut);
            }
        catch (Exception e)
            {
            }
    }

    /**
     * Determine if UC runs in one of the modes (0 or 1) that use the scheduler
     * @return true if it is SM Mode
     *            false if it is not
     */
    private boolean isSMMode()
    {
        esc("The mode: " + ucsdk.getMode());
        if ((ucsdk.getMode() != UcSdk.FIRST_RUN
             && ucsdk.getMode() != UcSdk.SELF_MANAGED))
            return false;
        else
            return true;
    }

    /**
    * This method will load the PropertyFile and set the first time, counter and
    * last time UC ran to instance variables
    */
    private synchronized void loadlastTimeUCRunFromFile()
    {
        try
            {
                esc("Open the fle: " + m_sPropFilename);
                PersistentProperties props = new PersistentProperties(m_sPropFilename);
                props.load();
                try
                    {
                        String sDate2 = props.getProperty(FIRST_TIME_UC_RAN_KEY, null);
                        sDate2 = sDate2.trim();
                        m_dFirstTimeUCRan = dateFormatter.parse(sDate2);
                    }
                catch (Exception err)
                    {
                        m_dFirstTimeUCRan = null;
                    }

                try
                    {
                        String sicounter = props.getProperty(UC_COUNTER, null);
                        sicounter = sicounter.trim();
                        m_icounter = Integer.parseInt(sicounter);
                        m_bexistCounter = true;
                    }
                catch (Exception err)
                    {
                        m_icounter = 0;
                        m_bexistCounter = false;
                    }

                // The last-run date is parsed last, so its absence only nulls this date and leaves
                // the first date and counter already read.
                String sDate = props.getProperty(LAST_TIME_UC_RAN_KEY, null);
                sDate = sDate.trim();
                m_dLastTimeUCRan = dateFormatter.parse(sDate);
            }
        catch (Exception e)
            {
                esc("Unable to load the last time when UC ran: " + e.getMessage());
                m_dLastTimeUCRan = null;
            }
    }

    public Date getLastTimeUCRan()
    {
        return m_dLastTimeUCRan;
    }

    public Date getFirstTimeUCRan()
    {
        return m_dFirstTimeUCRan;
    }

    public void setUCCounter(int n)
    {
        m_icounter = n;
    }

    public int getUCCounter()
    {
        return m_icounter;
    }

    /**
    * This method will save the property file with the current Date as first run date
    */
    public synchronized void saveFirstTimeStartUpRun()
    {
        try
            {
                if (m_sPropFilename == null)
                    return;

                if (m_dtoday == null)
                    initTodayFormat();

                PersistentProperties props = new PersistentProperties(m_sPropFilename);
                props.load();

                // Both branches below store the same value; existing keys are overwritten with
                // today.
                String dateOut = dateFormatter.format(m_dtoday);

                if (props.getProperty(FIRST_TIME_UC_RAN_KEY, null) == null)
                    props.put(FIRST_TIME_UC_RAN_KEY, dateOut);
                else
                    props.setProperty(FIRST_TIME_UC_RAN_KEY, dateOut);

                props.save();
            }
        catch (Exception e)
            {
                this.esc("error on saving the property file. " +
                         e.getMessage());
            }
    }

    /**
    * This method will save the property file with the current Date as last run date
    */
    public synchronized void savelastTimeUCRun()
    {
        try
            {
                if (m_sPropFilename == null)
                    return;

                if (m_dtoday == null)
                    initTodayFormat();

                PersistentProperties props = new PersistentProperties(m_sPropFilename);
                props.load();

                String dateOut = dateFormatter.format(m_dtoday);

                if (props.getProperty(LAST_TIME_UC_RAN_KEY, null) == null)
                    props.put(LAST_TIME_UC_RAN_KEY, dateOut);
                else
                    props.setProperty(LAST_TIME_UC_RAN_KEY, dateOut);

                props.save();
            }
        catch (Exception e)
            {
                this.esc("error on saving the property file. " +
                         e.getMessage());
            }
    }

    /**
    * This method will save the run counter to the property file; a counter of 0
    * also stores today as first run date
    */
    public synchronized void saveUcCounter()
    {
        try
            {
                if (m_sPropFilename == null)
                    return;
                PersistentProperties props = new PersistentProperties(m_sPropFilename);
                props.load();

                if (props.getProperty(UC_COUNTER, null) == null)
                    props.put(UC_COUNTER, "" + m_icounter);
                else
                    props.setProperty(UC_COUNTER, "" + m_icounter);

                // A counter of 0 also overwrites the first-run date with today.
                if (m_icounter == 0)
                    {
                        initTodayFormat();
                        String dateOut = dateFormatter.format(m_dtoday);
                        props.put(FIRST_TIME_UC_RAN_KEY, dateOut);
                    }

                props.save();
            }
        catch (Exception e)
            {
                this.esc("error on saving the property file. " +
                         e.getMessage());
            }
    }

    /**
     * Due on or after the last run plus 30 days while the counter is at most 6, and plus 90 days
     * after that. For example, with a last run on day D, a counter of 6 is due at D+30 and a
     * counter of 7 at D+90. A missing last-run date is never due.
     */
    private boolean isaMonthFromLastTimeUCRan()
    {
        if (m_dLastTimeUCRan == null)
            return false;

        if (m_dtoday == null)
            initTodayFormat();

        esc("Last Date when UC ran : " + m_dLastTimeUCRan);
        GregorianCalendar nextTimeToRun = new GregorianCalendar();
        // Days are added through the calendar, so a daylight-saving change does not move the
        // midnight due date off the day.
        nextTimeToRun.setTimeInMillis(m_dLastTimeUCRan.getTime());
        if (m_icounter <= this.UC_NUMBER_TO_LAUNCH_LESS_THAN_MONTH)
            nextTimeToRun.add(Calendar.DATE, 30);
        else
            nextTimeToRun.add(Calendar.DATE, 90);
        Date nextDateToRun = new Date(nextTimeToRun.getTimeInMillis());
        esc("Today          : " + m_dtoday);
        esc("next Time To Run     : " + nextDateToRun);

        if (m_dtoday.after(nextDateToRun) ||
            m_dtoday.compareTo(nextDateToRun) == 0)
            {
                esc("UC will run ");
                return true;
            }
        else
            {
                esc("UC will not run");
                return false;
            }
    }

    private void launchUC()
    {
        esc("Launching UC...");

        try
            {
                String UCCmd = this.UC_PROGRAM_TO_LAUNCH;

                esc("----> UCCmd = " + UCCmd);
                // Pauses 1.5 s before spawning and 5 s after.
                Thread.sleep(1500);
                Tools.spawnCommand(UCCmd);
                esc("----> Done");
                // wait for the process to be finished
                Thread.sleep(5000);
            }
        catch (Exception e)
            {
                esc("Error launching UC : " + e);
            }
    }

    /**
     * Needs a non-null first-run date; main only calls this after the first branch has returned
     * for a null first date.
     */
    public boolean morethanTwoDaysAfterInstallation()
    {
        if (m_dtoday == null)
            initTodayFormat();

        GregorianCalendar nextTimeToRun = new GregorianCalendar();
        nextTimeToRun.setTimeInMillis(m_dFirstTimeUCRan.getTime());
        nextTimeToRun.add(Calendar.DATE, UC_DAYS_TO_WAIT_TO_LAUNCH_UC);
        Date nextDateToRun = new Date(nextTimeToRun.getTimeInMillis());
        esc("Today              (2 Days)  : " + m_dtoday);
        esc("next Time To Run   (2 Days)  : " + nextDateToRun);

        if (m_dtoday.after(nextDateToRun) ||
            m_dtoday.compareTo(nextDateToRun) == 0)
            {
                esc("UC will run (2 days)");
                return true;
            }
        else
            {
                esc("UC will not run (2 days)");
                return false;
            }
    }

    public void incCounter()
    {
        m_icounter++;
    }

    /**
     * Main
     * @param args String[]
     */
    public static void main(String[] args)
    {
        // Counter states are: no first date → store today and counter 2; 2 → restart the first
        // date at today and go to 3; 0 or 1 → count up; 3 and above → launch once 7 days pass with
        // no last run, then on the 30/90-day rule. Every exception, including init failing, is
        // swallowed.
        try
            {
                File f = new File (UCStartSchedule.FILE_TO_CHECK_IF_EXIST);
                if (f.exists()) return; // <=== DO NOTHING because file exits

                UCStartSchedule ur = new UCStartSchedule();
                ur.init();
                if (! ur.isSMMode()) return;

                ur.loadlastTimeUCRunFromFile();

                if (ur.getFirstTimeUCRan() == null)
                    {
                        ur.saveFirstTimeStartUpRun();
                        ur.setUCCounter(2);
                        // Storing 2 makes the next run take the branch below, which restarts the
                        // 7-day wait from that day.
                        ur.saveUcCounter();
                        return;
                    }
                else if (ur.getUCCounter() == 2)
                    {
                        ur.saveFirstTimeStartUpRun();
                        ur.incCounter();
                        ur.saveUcCounter();
                        return;
                    }
                else if (ur.getUCCounter() <= 1)
                    {
                        ur.incCounter();
                        ur.saveUcCounter();
                        return;
                    }
                else if (ur.getLastTimeUCRan() == null
                         &&
                         ur.morethanTwoDaysAfterInstallation()
                    )
                    {
                        // The counter is saved before launching, so a failed launch still counts
                        // as a run.
                        ur.incCounter();
                        ur.saveUcCounter();
                        ur.launchUC();
                        return;
                    }
                else if (ur.isaMonthFromLastTimeUCRan())
                    {
                        ur.incCounter();
                        ur.saveUcCounter();
                        ur.launchUC();
                    }

                ur = null;
            }
        catch (Exception e)
            {
            }
    }

}
