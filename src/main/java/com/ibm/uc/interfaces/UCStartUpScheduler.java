package com.ibm.uc.interfaces;

import com.ibm.uc.log.UCLog;
import com.ibm.util.PersistentProperties;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.Tools;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Counts boots in ucstartup.properties. The first totalreboots runs only bump currentreboots and
 * stamp lasttimeran. After that, once totaldays have passed since lasttimeran, it disables itself,
 * saves, and launches ucstart.exe. For example, with totalreboots=3, runs 1 to 3 only count and
 * run 4 onward checks the days.
 */
public class UCStartUpScheduler
{		
	private static final String ENABLED_PROPERTY_KEY_NAME = "enabled";
	private static final String TOTAL_REBOOTS_PROPERTY_KEY_NAME = "totalreboots";
	private static final String CURRENT_REBOOTS_PROPERTY_KEY_NAME = "currentreboots";
	private static final String TOTAL_DAYS_AFTER_REBOOTS_PROPERTY_KEY_NAME = "totaldays";
	private static final String LASTTIME_RAN_PROPERTY_KEY_NAME = "lasttimeran";
	
	public static ToolsImplFactory TOOLSIMPLFACTORY = new ToolsImplFactory();
	
	public static final String SCHEDULER_START_UP_PROPERTIES_FILE = new StringBuffer(String.valueOf(Tools.getUCInstallDir())).append(System.getProperty("file.separator")).append("ucstartup.properties").toString();
		
	private static final String TRUE_KEY_VALUE = "true";
	private static final String FALSE_KEY_VALUE = "false";
	
	// False by default
	private boolean enabled = false;	 	
	/**
	 * Parsed with Byte.valueOf, so only -128 to 127 load. The count is saved as current+1, so a
	 * stored 127 is written back as 128, which fails to parse on the next load and reads as 0.
	 */
	private byte totalRebootsNumber = 0;
	private byte currentRebootsNumber = 0;
	private byte totalDaysNumber = 0;
	private String lastTimeUCRan = null;
	
	public static final String UC_PROGRAM_TO_LAUNCH = "ucstart.exe";
	
	private Logger logger = UCLog.logger;
	
	private PersistentProperties props = null;
	
	/**
	 * Saving and parsing lasttimeran both use this short US format, which keeps no time of day.
	 */
	private DateFormat dateFormatter = null;
	
	public UCStartUpScheduler() {
		loadProperties();
		dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
	}
	
	/**
	 * A missing or unparsable value falls back to the default. totalreboots and totaldays pass an
	 * empty default, so a bad value for them disables the scheduler and throws, and loadProperties
	 * catches it.
	 */
	private byte getByteValueofProperty ( Properties props, String propertyName, String sDefaultValue )	
	{
		try
		{
			String currRebootsPropValue = props.getProperty(propertyName, sDefaultValue);					
			return Byte.valueOf(currRebootsPropValue).byteValue();
		}
		catch( Exception e )
		{
			logger.log(Level.SEVERE, "Error on converting the Number, Try to load the default value");
			try
			{
				return Byte.valueOf(sDefaultValue).byteValue();
			}
			catch (Exception er)	
			{
				setEnabled(false );
				throw new IllegalArgumentException(new StringBuffer("The property does not exist or has an invalid value: ").append(propertyName).toString());
			}
		}
	}

	
	private void loadProperties()
	{
		logger.info( "Loading the properties" );
		try
		{
			String enabledPropValue;
			
			// load the properties
			props = new PersistentProperties(SCHEDULER_START_UP_PROPERTIES_FILE);
			props.load();
			
			//get the enabled property
			logger.info( "Getting the enabled property" );			
			enabledPropValue = props.getProperty(ENABLED_PROPERTY_KEY_NAME, FALSE_KEY_VALUE);
					
			// Only a case-insensitive "true" enables the scheduler. Anything else, or a missing
			// key, leaves it disabled and the other keys unread.
			boolean bvalue = TRUE_KEY_VALUE.equalsIgnoreCase(enabledPropValue);					
			setEnabled( bvalue );
			
			// if the start up scheduler is not enable then just return ...
			if( !isEnabled() )
				return;
			
			// Load the rest of the properties only if the scheduler is enable
			logger.info( "Getting the current reboots property" );			
			setCurrentRebootsNumber(getByteValueofProperty(props, CURRENT_REBOOTS_PROPERTY_KEY_NAME, "0"));
			
			logger.info( "Getting the total reboots property" );
			setTotalRebootsNumber(getByteValueofProperty(props, TOTAL_REBOOTS_PROPERTY_KEY_NAME, ""));
	
			logger.info( "Getting the total days property" );
			setTotalDaysNumber(getByteValueofProperty(props, TOTAL_DAYS_AFTER_REBOOTS_PROPERTY_KEY_NAME, ""));
			
			logger.info( "Getting the last time uc ran property" );
			setLastTimeUCRan ( props.getProperty(LASTTIME_RAN_PROPERTY_KEY_NAME, null) );
			
			logger.log(Level.INFO, new StringBuffer("The properties loaded are : ").append(props).toString());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error on getting the properties, Disabling the Start Up Scheduler", e );			
			// if there is an error, the disable the scheduler
			setEnabled( false );
		}
	}
	
	public void execute()
	{
		// if it is not enabled then just return
		if( !isEnabled() )
		{
			logger.info( "The start up feature is disabled" );
			return;
		}
		
		// if the current reboots is less than the total reboots
		// Then save the current reboot and date
		if( (getCurrentRebootsNumber() + 1) <= getTotalRebootsNumber() )
		{
			logger.info( "The current reboots number is less than the total reboots number: " );
			incrementRebootCounterAndSetDate();
			return;
		}
		
		// if it is time to run, then launch uc and set the enable to false
		// Also if it is time to run, then the last reboot and date must be saved.
		if( isTimeToRun() )
		{
			// Disabled before saving so the file holds enabled=false and later boots do not launch
			// UC again. The save happens before the launch.
			setEnabled( false );
			//save the enabled
			incrementRebootCounterAndSetDate();
			// launch uc
			launchUC();
		}
	}
	
	/**
	 * launchUC will try to spawn the executable ucstart.exe and wait for 5 seconds
	 */
	private void launchUC()
	{
		// launch UC
		logger.info( "Launching UC..." );
		try
		{	
			String UCCmd = UC_PROGRAM_TO_LAUNCH;
		
			logger.info( new StringBuffer("----> UCCmd = ").append(UCCmd).toString() );
		
			//sleep a little bit for the previous task ...
			Thread.sleep( 1500 );
			
			// Waits 1.5 s before spawning and 5 s after. Any exception, including one from the
			// spawn, is only logged.
			Tools.spawnCommand ( UCCmd );	
						
			logger.info( "----> Done" ); 
			//Sleep at least 5 seconds, this will give time to UC.
			Thread.sleep( 5000 ); // Length of time (ms) to stop thread execution
		}
		catch ( Exception e)
		{
			logger.info( new StringBuffer("Error launching UC : ").append(e).toString() );
		}
	}
	
	private void incrementRebootCounterAndSetDate()
	{
		try {
			if( isEnabled () == true )
				props.put(ENABLED_PROPERTY_KEY_NAME, TRUE_KEY_VALUE);
			else
				props.put(ENABLED_PROPERTY_KEY_NAME, FALSE_KEY_VALUE);
			
			// The currentRebootsNumber field is not changed, so the saved count is always the
			// loaded count plus one.
			props.put(CURRENT_REBOOTS_PROPERTY_KEY_NAME, String.valueOf( getCurrentRebootsNumber() + 1 ) );
			//getToday() always gets the current date
			props.put(LASTTIME_RAN_PROPERTY_KEY_NAME,  dateFormatter.format( getToday() ));
			// just make sure to put the rest of the properties ...
			props.put(TOTAL_REBOOTS_PROPERTY_KEY_NAME, String.valueOf ( getTotalRebootsNumber() ) );						
			props.put(TOTAL_DAYS_AFTER_REBOOTS_PROPERTY_KEY_NAME, String.valueOf ( getTotalDaysNumber() ) );			
			
			logger.info(new StringBuffer("Saving the following properties : ").append(props).toString() );
			
			props.save();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error on saving the Properties", e );			
		}		
	}
	
	private boolean isTimeToRun()
	{
		try
		{
			logger.info( "Checking if it is time to run" );
			Date dToday;
			Date dNextTimeToRun;			
			Date dlastTimeUCRan;		
			String sDate;
	
			sDate = getLastTimeUCRan();
	
			// if is null , then set the current date and return
			if(sDate == null)
			{
				logger.info( "The last time run property is null, setting the current date and leaving the process" );
				// With no lasttimeran yet, this stamps today and bumps the count, so the days
				// start counting from now.
				incrementRebootCounterAndSetDate();
				return false;
			}
			
			dlastTimeUCRan = dateFormatter.parse(sDate.trim());						
			
			Calendar cal = Calendar.getInstance(Locale.US);	
			cal.setTimeInMillis(dlastTimeUCRan.getTime());
			cal.add(Calendar.DATE, getTotalDaysNumber());
			
			dNextTimeToRun = cal.getTime();
			dToday = new Date();
			
			logger.info(new StringBuffer("Today is                : ").append(dToday).toString());
			logger.info(new StringBuffer("The Next time to run is : ").append(dNextTimeToRun).toString());
			
			// is it the next time to run 
			if( dToday.after(dNextTimeToRun) || dNextTimeToRun.compareTo(dToday) == 0 )			
			{
				logger.info( "It is time to run" );
				return true;
			}		
		}
		catch(Exception e)
		{
			// A parse failure only logs and returns false without saving, so every later boot
			// meets the same value again.
			logger.log(Level.SEVERE, "Error determining if it is time to Run", e );
		}
		logger.info( "It is not time to run" );	
		return false;
	}
	

	private Date getToday()
	{
		Calendar toDay = Calendar.getInstance(Locale.US);	
		return toDay.getTime();		
	}
	
	private byte getCurrentRebootsNumber() {
		return currentRebootsNumber;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	private byte getTotalDaysNumber() {
		return totalDaysNumber;
	}
	
	private byte getTotalRebootsNumber() {
		return totalRebootsNumber;
	}
	
	private void setCurrentRebootsNumber(byte currentRebootsNumber) {
		this.currentRebootsNumber = currentRebootsNumber;
	}
	
	private void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	private void setTotalDaysNumber(byte totalDaysNumber) {
		this.totalDaysNumber = totalDaysNumber;
	}
	
	private void setTotalRebootsNumber(byte totalRebootsNumber) {
		this.totalRebootsNumber = totalRebootsNumber;
	}	

	private String getLastTimeUCRan() {
		return lastTimeUCRan;
	}
	
	private void setLastTimeUCRan(String lastTimeRan) {
		this.lastTimeUCRan = lastTimeRan;
	}
	
	
	public static void main(String[] args) {
		UCStartUpScheduler startUpScheduler = new UCStartUpScheduler();
		startUpScheduler.execute();
	}
}
