package com.ibm.uc.smscheduler;

import com.ibm.uc.log.UCLog;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.Tools;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

////
// <program name="SMScheduler">
//     <description>
//     This class manages properties of SMS meters related with scheduler update
//     </description>
////

public class SMScheduler {
	ToolsImplFactory ToolsIFact = new ToolsImplFactory();
		
	// Variable contains the properties for scheduler
	private Properties m_pScheduler;
	// Variable contains the installation directory holding the scheduler properties
	private static final String sSCHEDULERDIR = Tools.getUCInstallDir();
	// Variable contains the name of the scheduler properties file
	private static final String sSCHEDULER = "scheduler.properties";	

	// Variable contains the value for scheduler frequency
	private static final String sFREQUENCYDESC = "frequency";
	// Variable contains the value for last run date
	private static final String sLASTRUNDATEDESC = "LastRunDate";
			
	// Variable contains the value for never run
	public static final String sNeverRun = "N";
	// Variable contains the value for every week
	public static final String sEveryWeek = "1W";
	// Variable contains the value for an every two weeks
	public static final String sOncEveryTwoWeeks = "2W";
	// Variable contains the value for an every three weeks
	public static final String sOncEveryThreeWeeks = "3W";
	// Variable contains the value for an every month
	public static final String sEachMonth = "1M";
	// Variable contains the value for an each two months
	public static final String sOncEveryTwoMonths = "2M";
	// Variable contains the value for an each three months
	public static final String sOncEveryThreeMonths = "3M";
		
	// Variable contains the value of the scheduler properties header
	private static final String sHeader = "Scheduler Properties";
	
	// Variable logger to add and send messages to logger file
    private Logger logger = UCLog.logger;

    ////
    // <function name="SMScheduler">
    //     <description>
    //     This method retrieves parameters values from the configuration
    // 		file: "scheduler.properties" located in the
    //		installation directory.
    //     </description>
    //     <parameters>
    //		None
    //     </parameters>
    //     <return>
    //		None
    //     </return>
    ////
    public SMScheduler()
    {
    	
    	// The properties start empty, so when the file is missing or unreadable every getter falls
    	// back to its default: the frequency becomes never-run and the last run date becomes
    	// today.
    	m_pScheduler = new Properties();
    	try {
    		// The path is a plain concatenation, so the install directory value has to end with a
    		// separator for the file to be found.
    		FileInputStream fSchedProp_Path_File = 
    				new FileInputStream(sSCHEDULERDIR + sSCHEDULER);
    		try {
    			m_pScheduler.load(fSchedProp_Path_File);
    		} finally {
    			fSchedProp_Path_File.close();
    		}
         } catch (FileNotFoundException fnfe) {
    	     logger.log(Level.INFO,"Scheduler does not exist  ", fnfe);
    	} catch (IOException ioe) {
    		logger.log(Level.INFO,"Scheduler does not exist  ", ioe);
    	}
    }
    
    ////
    // <function name="getLastRunDateProperty">
    //     <description>
    //     This method gets the value of the last run date parameter from the
    // 		scheduler configuration file: "scheduler.properties"
    // 		the date is stored in the English medium date format.
    //		If it cannot be parsed, the current date is used.
    //     </description>
    //     <parameters>
    //		None
    //     </parameters>
    //     <return>
    //		The las run date of the last update from SM Schedule and return
    //		it like java Date data type
    //     </return>
    ////
    public  Date getLastRunDateProperty()
    {
    	
        // Reading and writing must use this same medium style with the English locale, so the
        // month names in the file do not depend on the system locale.
        DateFormat dformat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
           
        String sDate = m_pScheduler.getProperty(sLASTRUNDATEDESC);
           
        Date dDate;
        
        try 
        {
         	// A missing key gives null here, which makes parse throw. That case and any
         	// unparseable text both fall through to today's date.
         	dDate = dformat.parse(sDate);
        }
       catch (Exception e)
       {
    	   try
    	   {
    		 // Formatting and parsing again drops the time of day, so the fallback is midnight
    		 // today, like a value read from the file. Null is returned only if this round trip
    		 // fails.
    		 sDate =	dformat.format(new Date());
    		 dDate = dformat.parse(sDate);
    	   }
    	   catch (Exception er) 
    	   {
			dDate =  null;
    	   }
		  
       }
       return dDate;
     }
    
    ////
    // <function name="getFrequencyProperty">
    //     <description>
    //     This method gets the value of the Frequency parameter from the
    // 		scheduler configuration file: "scheduler.properties"
    //		
    //     </description>
    //     <parameters>
    //		None
    //     </parameters>
    //     <return>
    //		The frequency of SM Metters updates  parameters frequency  
    //     </return>
    ////
    public String getFrequencyProperty()
    {
    	String sFreqValue = sNeverRun;
    	
        try
        {
        	// An absent key yields never-run. The value is not checked against the known codes.
        	sFreqValue = m_pScheduler.getProperty(sFREQUENCYDESC,sNeverRun);
        	
        }
        catch (Exception e)
        {
        	sFreqValue = sNeverRun;
        }
			
		return sFreqValue;           
    }
    
    ////
    // <function name="setLastRunDateProperty">
    //     <description>
    //     This method sets the last run date parameter of the
    // 		scheduler configuration file: "scheduler.properties"
    //		to the current date and saves the file.
    // 		The date is stored in the English medium date format.
    //     </description>
    //     <parameters>
    //		None
    //     </parameters>
    //     <return>
    //		None 
    //     </return>
    ////
    public void setLastRunDateProperty()
    {
     
        DateFormat dformat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        
        // Only the date is stored, without the time of day, so the interval counts from the start
        // of today.
        m_pScheduler.put(sLASTRUNDATEDESC,dformat.format(new Date()));
        save();
     }
    
    ////
    // <function name="setFrequencyProperty">
    //     <description>
    //     This method sets the frequency parameter of the
    // 		scheduler configuration file: "scheduler.properties"
    //		and saves the file.
    //     </description>
    //     <parameters>
    //     <parameter name="sValueF">
    //		<description>
    //		The frequency Value 
    //		</description>
    //		<value>This value must be one of the following:
    //		<table>
    //		<row>sNeverRun</row>
    //		<row>sEveryWeek</row>
    //		<row>sOncEveryTwoWeeks</row>
    //		<row>sOncEveryThreeWeeks</row> 
    //		<row>sEachMonth</row>
    //		<row>sOncEveryTwoMonths</row>
    //		<row>sOncEveryThreeMonths</row>
    //		</table>
    //		</value>
    //		</parameter>
    //     </parameters>
    //     <return>
    //		None 
    //     </return>
    ////
    public void setFrequencyProperty(String sValueF)
    {
        
        // The value is written as given. Any string other than the known codes is treated as three
        // months when checking, and it selects never-run in the dialog.
        m_pScheduler.put(sFREQUENCYDESC,sValueF );
        save();
     }
 
    ////
    // <function name="getIsTimeToRun">
    //     <description>
    //     This method determines if it is time to initialize import SM meters
    //   	update process
    //		It Sets true if it is time to run scheduled threshold update of 
    //		SM meters otherwise the value is set in false value.
    //     </description>
    //     <parameters>
    //		None
    //     </parameters>
    //     <return>
    //		Is supposed to return type boolean to indicate if the threshold
    //		process should be launch from his call of the function. 
    //     </return>
    ////   
    public boolean getIsTimeToRun()
    {
    	boolean bisTimeToRun = false;
    	try
    	{
    		String sFreqTime2 = getFrequencyProperty();
    		// Never-run returns false before any date work, so an unreadable date cannot matter in
    		// that case.
    		if (sFreqTime2.equals(sNeverRun))  
    	   	{
    		  return bisTimeToRun;
    		}
    	  
    		Date dLastRunDate = getLastRunDateProperty();
    		int iMillisinaDay= 60*60*24*1000;
    		Calendar gcLastDateRun = new GregorianCalendar();
    		// A null last run date makes this throw, and the catch below then reports false.
    		gcLastDateRun.setTime(dLastRunDate);
    		Calendar gcToDay = Calendar.getInstance();
    		long gcTD = gcToDay.getTimeInMillis();
            String sFreqTime = getFrequencyProperty();
            if (sFreqTime.equals(sEveryWeek))
            {
            	// Adding weeks moves 7 days per unit. Adding months keeps the day of month, clamped
            	// to the last day of a shorter month.
            	gcLastDateRun.add(Calendar.WEEK_OF_MONTH,1);
            }
            else if (sFreqTime.equals(sOncEveryTwoWeeks))
            {
            	 gcLastDateRun.add(Calendar.WEEK_OF_MONTH,2);
            }            
            else if (sFreqTime.equals(sOncEveryThreeWeeks))
            {
            	gcLastDateRun.add(Calendar.WEEK_OF_MONTH,3);
            }
            else if (sFreqTime.equals(sEachMonth))
            {
            	gcLastDateRun.add(Calendar.MONTH,1);
            }
            else if (sFreqTime.equals(sOncEveryTwoMonths))
            {
            	gcLastDateRun.add(Calendar.MONTH,2);
            }
            else 
            {
            	// Any code not matched above, including an unknown one, is treated as three
            	// months.
            	gcLastDateRun.add(Calendar.MONTH,3);
            }
            
            long gcLDR = gcLastDateRun.getTimeInMillis();
            // Both times become whole days since the epoch by integer division, so dif is the
            // number of days until the next run is due. For example, with a weekly frequency and a
            // last run five days ago, dif is 2. On the seventh day dif is 0 and the run is due.
            int dif = Math.round((gcLDR + gcLastDateRun.get(Calendar.ZONE_OFFSET) + gcLastDateRun.get(Calendar.DST_OFFSET))/iMillisinaDay)
            		- Math.round((gcTD + gcToDay.get(Calendar.ZONE_OFFSET) + gcToDay.get(Calendar.DST_OFFSET))/iMillisinaDay);

            System.out.println("SM Scheduler diference in days to run : "+ dif);
            logger.log(Level.INFO,"SM Scheduler diference in days to run : "+ dif);
            // Zero or less means the due day has come or passed, so a run missed on its day still
            // fires later.
            if (dif<=0) bisTimeToRun=true;

    	}
    	catch (Exception e)
    	{
    		// Any failure is logged and treated as not time to run.
    		logger.log(Level.WARNING,"Error when try to check SM Scheduler settings...! ", e);
    	}
    	
 	   	 return bisTimeToRun;	 
    }   
    
    ////
    // <function name="save">
    //     <description>
    //     This method save the values of the Scheduler configuration file:
    //     "scheduler.properties"
    //		located in the installation directory
    //     </description>
    //     <parameters>
    //		None
    //     </parameters>
    //     <return>
    //		None
    //     </return>
    ////
    private void save()
    {
    
        try 
        {
           FileOutputStream fSchedProp_Path_File = 
			new FileOutputStream(sSCHEDULERDIR + sSCHEDULER);
           // The whole property set is rewritten, with the header as a comment line followed by a
           // timestamp line.
           try {
        	   m_pScheduler.store(fSchedProp_Path_File, sHeader);
           } finally {
        	   fSchedProp_Path_File.close();
           }
        }
		catch (Exception e)
		{		
		  logger.log(Level.INFO,  "Scheduler file could not save...!",e);
		}	    
    }

    
    public static void main(String[] args) 
    {	
    	try 
    	{
    		SMScheduler sch = new SMScheduler();
    		// Manual check that prints whether a run is due now.
    		boolean corre = sch.getIsTimeToRun();
    		System.out.println("Is time to run? "+ corre);
    		
    	}
    	catch (Exception e)
    	{
    		System.out.println("Fallo " + e);
    		System.err.println(e);
    	}
    	
    }
   
}
