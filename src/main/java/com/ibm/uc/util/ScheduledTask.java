/*
 * Holds one scheduled update task (name, action code, frequency, time of day, target machine
 * names) and works out how many milliseconds remain until it next runs. Outside callers build
 * instances through the static factories, each of which sets m_Frequency and the fields that
 * frequency reads and leaves the rest at their defaults. getNextTimeToRun switches on m_Frequency
 * to one private calculator per schedule kind. The daily and weekly calculators count whole
 * periods from the creation date, while the monthly and end-of-month ones start from the current
 * time. Equality, ordering and hashing use the numeric id alone, which is set after construction
 * through setScheduledTaskId.
 */
package com.ibm.uc.util;

import com.ibm.uc.log.UCLog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledTask implements Serializable, Comparable, Cloneable{
	
	/**
	 * Log element
	 */
	private static final Logger logger = UCLog.logger;
	
	/**
	 * Milliseconds per Day
	 */
	public static final int MILLISECOND_IN_DAY = 86400000;  //Milliseconds per day
	
	/**
	 * Integer for the day of week
	 */
	public static final int MONDAY		   		=	Calendar.MONDAY;  
	public static final int TUESDAY   			=	Calendar.TUESDAY; 
	public static final int WEDNESDAY	    	=	Calendar.WEDNESDAY;
	public static final int THURSDAY		  	=	Calendar.THURSDAY; 
	public static final int FRIDAY		    	=	Calendar.FRIDAY; 
	public static final int SATURDAY	      	=	Calendar.SATURDAY;
	public static final int SUNDAY 		  		=	Calendar.SUNDAY;
	
	/**
	 * Frequency constants
	 */
	public static final int COMES_ON_LINE = 0;
	public static final int ONCE = 1;
	public static final int DAILY = 2;
	public static final int WEEKLY = 3;
	public static final int MONTHLY = 4;
	public static final int END_OF_MONTH = 5;
	
	/**
	 * Constants to define the scheduled action types
	 */
	public static final int LIST_UPDATES = 0;
	public static final int DOWNLOAD_UPDATES = 1;
	public static final int INSTALL_UPDATES = 2;
	public static final int UNINSTALL_UPDATES = 3;
	
	
	/**
	 * Indica si la tarea fue creada para buscar los updates en el help center
	 */
	private boolean isTaskFindingUpdatesOnHelpCenter																=	false;
	/**
	 * Current path of the repository (Where the data are read and saved)
	 */
	private String sCurrentTaskRepositoryPath																=	null;
	
	
	/**
	 * Private fields
	 */
	private String m_TaskName;
	/**
	 * Action code, one of the LIST_UPDATES to UNINSTALL_UPDATES constants; stored and returned
	 * here, never interpreted.
	 */
	private int m_Action;
	/**
	 * Only its hours, minutes and seconds are read, through the deprecated Date getters; its date
	 * part is ignored.
	 */
	private Date m_StartTime;
	private int m_Frequency;
	/**
	 * Interval count: days for DAILY, weeks for WEEKLY. It becomes the divisor of a modulo, so
	 * those frequencies need it above zero.
	 */
	private int m_Every;
	/**
	 * Supplies the date for ONCE; its time of day is replaced by that of m_StartTime.
	 */
	private Date m_DayToRun;
	
	/**
	 * A Calendar weekday for WEEKLY, a day of the month for MONTHLY; both getters further down
	 * return this same field.
	 */
	private int m_Day;
	
	/**
	 * The factories replace this default with the caller's own set, not a copy, so addMachine
	 * later changes that set too, and a null argument leaves the field null.
	 */
	private Set m_Machines = new TreeSet();
	/**
	 * Anchor date that calculateDaily and calculateWeekly count periods from.
	 */
	private Date m_CreatedDate; 
  
	/**
	 * Zero until setScheduledTaskId; equals, hashCode and compareTo read only this, so changing it
	 * while the task sits in a hash or sorted set breaks lookups there.
	 */
	private long lScheduledTaskId;
	
	/**
	 * Private, so outside callers go through the factories below, each of which fixes m_Frequency.
	 */
	private ScheduledTask() {
		super();
		
	}

	/**
	 * calculateDaily reads startTime, every and createdDate, so all three must be set; m_Day and
	 * m_DayToRun stay unset.
	 */
	public static ScheduledTask getDailyInstance(String name, int action, Date startTime, int every, Set Machines, Date createdDate) {
		
		ScheduledTask dailyTask = new ScheduledTask();
		
		dailyTask.m_TaskName = name;
		dailyTask.m_Action = action;
		dailyTask.m_StartTime = startTime;
		dailyTask.m_Every = every;
		dailyTask.m_Machines = Machines;
		dailyTask.m_Frequency = DAILY;
		dailyTask.m_CreatedDate = createdDate;
		
		return dailyTask;
	}
	
	
	/**
	 * m_Every stays 0 here; calculateMonthly skips forward over months that lack dayOfMonth.
	 */
	public static ScheduledTask getMonthlyInstance(String name, int action, Date startTime, int dayOfMonth, Set machines,Date createdDate){
		
		ScheduledTask monthlyTask = new ScheduledTask();
		
		monthlyTask.m_TaskName = name;
		monthlyTask.m_Action = action;
		monthlyTask.m_StartTime = startTime;
		monthlyTask.m_Day = dayOfMonth;
		monthlyTask.m_Machines = machines;
		monthlyTask.m_CreatedDate = createdDate;
		monthlyTask.m_Frequency = MONTHLY;
			
		return monthlyTask;
	}

	/**
	 * dayOfWeek must be a Calendar weekday such as MONDAY above (SUNDAY is 1, SATURDAY 7), because
	 * calculateWeekly subtracts it from DAY_OF_WEEK.
	 */
	public static ScheduledTask getWeeklyInstance(String name, int action, Date startTime,  int dayOfWeek, int everyFrequency, Set machines, Date createdDate){
		
		ScheduledTask weeklyTask = new ScheduledTask();
		
		weeklyTask.m_TaskName = name;
		weeklyTask.m_Action = action;
		weeklyTask.m_StartTime = startTime;
		weeklyTask.m_Day = dayOfWeek;
		weeklyTask.m_Every = everyFrequency;     
		weeklyTask.m_Machines = machines;
		weeklyTask.m_CreatedDate = createdDate;
		weeklyTask.m_Frequency = WEEKLY;
		
		return weeklyTask;
	}
	
	
	public static ScheduledTask getOnceInstance(String name, int action,Date dayToRun, Date startTime, Set machines,Date createdDate){
		
		ScheduledTask onceTask = new ScheduledTask();
		
		onceTask.m_TaskName =name;
		onceTask.m_Action = action;
		onceTask.m_DayToRun = dayToRun;
		onceTask.m_StartTime = startTime;
		onceTask.m_Machines = machines;
		onceTask.m_CreatedDate = createdDate;
		onceTask.m_Frequency = ONCE;
		
		return onceTask;
		
	}
	
	
	/**
	 * machines comes before startTime in this signature, unlike the other factories.
	 */
	public static ScheduledTask getEndOfMonthInstance(String name, int action, Set machines, Date startTime, Date createdDate){
		
		ScheduledTask endOfMonthTask = new ScheduledTask();
		
		endOfMonthTask.m_TaskName = name;
		endOfMonthTask.m_Action = action;
		endOfMonthTask.m_Frequency = END_OF_MONTH;
		endOfMonthTask.m_Machines =  machines;
		endOfMonthTask.m_CreatedDate = createdDate;
		endOfMonthTask.m_StartTime = startTime;
		
		return endOfMonthTask;
	}
	
	
	/**
	 * No start time is set; getNextTimeToRun returns 0 for this frequency without reading any
	 * date.
	 */
	public static ScheduledTask getComesOnLineInstance(String name, int action, Set machines,Date createdDate){
		
		ScheduledTask comesOnLineTask = new ScheduledTask();
		
		comesOnLineTask.m_TaskName = name;
		comesOnLineTask.m_Action = action;
		comesOnLineTask.m_Machines =  machines;
		comesOnLineTask.m_Frequency = COMES_ON_LINE;
		comesOnLineTask.m_CreatedDate = createdDate;
		
		return comesOnLineTask;
	}
	
	
	public long getScheduledTaskId() {
		return lScheduledTaskId;
	}

	public void setScheduledTaskId(long id) {
		lScheduledTaskId = id;
	}
	
	public String getScheduledTaskName() {
		return m_TaskName;
	}
	
	public String toString() {
		return getScheduledTaskName();
	}


	public int getAction(){
		return m_Action;
	}
	
	public Date getStartTime(){
		return m_StartTime;
	}
	
	public int getEveryFrequency(){
		return m_Every;
	}
	
	public int getDayofWeekFrequency() {
		
		return m_Day;
		
	}
	
	public int getDayofMonthFrequency() {
		
		return m_Day;
		
	}
	
	
	/**
	 * Returns milliseconds from currentTime to the next run, or 0 for COMES_ON_LINE and for a
	 * frequency value that matches no case. ONCE goes negative after its run time, and DAILY or
	 * WEEKLY return -1 when their first run lies more than one period ahead. The three set calls
	 * rewrite fields that setTime already filled, leaving milliseconds as they were.
	 */
	public long getNextTimeToRun(Date currentTime) {
		
		Calendar cnow 								= 	new GregorianCalendar();
		
		cnow.setTime(currentTime);
		
		cnow.set(Calendar.HOUR_OF_DAY, currentTime.getHours());
		cnow.set(Calendar.MINUTE, 		currentTime.getMinutes());
		cnow.set(Calendar.SECOND, 		currentTime.getSeconds());
		
		long remainingTime						=	0;
		
		switch (m_Frequency) {
			
			case COMES_ON_LINE:	remainingTime = 0;
													break;
			
			case ONCE:					remainingTime = calculateOnce(cnow);
													break;
			
			case DAILY:					remainingTime = calculateDaily(cnow);
													break;			
			
			case WEEKLY:				remainingTime = calculateWeekly(cnow);
													break;			
			
			case MONTHLY:				remainingTime = calculateMonthly(cnow);
													break;			
			
			case END_OF_MONTH:	remainingTime = calculateEndOfMonth(cnow);
													break;				
		
		}
		
		return remainingTime;
		
	}	
	
	
	/**
	 * Returns this Scheduled Task machines Array
	 * @return The String Array of the machine component names (the one saved into the database)
	 */
	public String[] getMachinesList() {
		
		String[] machineNamesArray				=	(String[]) null;
		
		// A null set gives an empty array; otherwise every element must be a String for toArray to
		// succeed.
		if ( this.m_Machines == null) {
			
			machineNamesArray											=	new String[0];
			
		} else {
			
			machineNamesArray											=	(String[]) this.m_Machines.toArray(new String[0]);
			
		}
		
		return machineNamesArray;
		
	}
	
	
	public int getFrequency() {
		
		return this.m_Frequency;
		
	}
	
	public void addMachine( String machine ) {
		
		// Creates the set when a factory stored null; being a TreeSet, it keeps names sorted and
		// drops duplicates.
		if ( this.m_Machines == null) { 
			
			this.m_Machines											=	new TreeSet();
			
		}
		
		this.m_Machines.add(machine);
		
	}	
	
	public int hashCode() {
		
		// Keeps the low 32 bits of the id, so equal ids always give equal codes, as equals
		// requires.
		return (int) this.lScheduledTaskId;
		
	}
	
	public int compareTo(Object obj) {
		
		// Orders by id alone; an argument that is not a ScheduledTask throws ClassCastException on
		// the cast.
		Long thisID								=	new Long(this.getScheduledTaskId());
		Long objID								=	new Long(((ScheduledTask)obj).getScheduledTaskId());
		
		return thisID.compareTo(objID);
		
	}
	
	public boolean equals(Object obj) {
		
		boolean bIsEqual					=	false;
		ScheduledTask scheduledTask	=	null;
		
		if ( obj instanceof ScheduledTask ) {
			
			scheduledTask							=	(ScheduledTask)obj;
			
			if ( scheduledTask.getScheduledTaskId() == this.getScheduledTaskId() ) {
				
				bIsEqual						=	true;
				
			}
			
		}
		
		return bIsEqual;
		
	}

	
	private long calculateOnce(Calendar now) {
		
		// The date comes from m_DayToRun and the time of day from m_StartTime. Example: run date
		// tomorrow, start 14:30:00, now 14:00:00 today gives 88,200,000 ms (24.5 hours).
		Calendar timeToRun = new GregorianCalendar();
		
		timeToRun.setTime(m_DayToRun);
		timeToRun.set(Calendar.HOUR_OF_DAY, m_StartTime.getHours());
		timeToRun.set(Calendar.MINUTE, m_StartTime.getMinutes());
		timeToRun.set(Calendar.SECOND, m_StartTime.getSeconds());
		
		return timeToRun.getTimeInMillis() - now.getTimeInMillis();
	}

	private long calculateDaily(Calendar cnow) {
		
		Calendar ccrea							=	new GregorianCalendar();
		
		if ( this.m_CreatedDate == null ) {
			
			logger.log(Level.SEVERE, "Task Date for the Creation is null");
			
		} 
		
		// The anchor is the creation day at the start time; every later run lies a whole number of
		// periods after it.
		ccrea.setTime(m_CreatedDate);
				
		ccrea.set(Calendar.HOUR_OF_DAY, m_StartTime.getHours());
		ccrea.set(Calendar.MINUTE, m_StartTime.getMinutes());
		ccrea.set(Calendar.SECOND, m_StartTime.getSeconds());
		
		// The long cast keeps the product from overflowing int: 25 days is 2,160,000,000 ms, above
		// 2,147,483,647.
		long nModule					= m_Every * (long) MILLISECOND_IN_DAY;
		
		long transcurredTime	= cnow.getTimeInMillis() - ccrea.getTimeInMillis();
		
		/**
		 * Saber cuanto tiempo tiene de trasncurrido desde esa fecha a la fecha de ahora
		 */
		
		if ( transcurredTime <= 0 ) {
			
			//verificar que a pesar de haber sido diferida, está dentro de la tolerancia
			
			if ( nModule >= Math.abs(transcurredTime) ) {
			
				// The anchor is still ahead, by at most one period, so the wait is exactly the gap
				// to it.
				return Math.abs(transcurredTime);
				
				
			} else {
				
				//No lo realizó porque se le pasó el tiempo
				
				return -1;
			}
			
		}
		
		// Example: every 2 days, anchor Monday 10:00, now Tuesday 09:00: elapsed 82,800,000 ms,
		// remainder the same, result 90,000,000 ms, so Wednesday 10:00. An elapsed time that is an
		// exact multiple returns a full period, not 0.
		long nRemainigTime		= transcurredTime % nModule;
		
		return Math.abs(nModule - nRemainigTime);
		
	}	
	
	
	private long calculateWeekly(Calendar cnow) {
		
		Calendar ccrea							=	new GregorianCalendar();
		
		if ( this.m_CreatedDate == null ) {
			
			logger.log(Level.SEVERE, "Task Date Creation is null");
			
		}
		
		ccrea.setTime(m_CreatedDate);
				
		ccrea.set(Calendar.HOUR_OF_DAY, m_StartTime.getHours());
		ccrea.set(Calendar.MINUTE, m_StartTime.getMinutes());
		ccrea.set(Calendar.SECOND, m_StartTime.getSeconds());
		
		// A negative value means the wanted weekday is later in the creation week; a positive one
		// means it has passed. Example: created Wednesday (4), m_Day MONDAY (2): ndays is 2.
		int ndays = ccrea.get(Calendar.DAY_OF_WEEK) - m_Day;
		
		if ( ndays < 0 ) {
			
			// Moves the anchor forward to the wanted weekday of the same week; if that is not yet
			// past, the first run is the answer.
			ccrea.add(Calendar.DAY_OF_MONTH, Math.abs(ndays));
			
			if (ccrea.getTime().after(cnow.getTime()) || ccrea.equals(cnow)) {
				
				return ccrea.getTimeInMillis() - cnow.getTimeInMillis();
				
			}
			
		} else if ( ndays > 0 ) {
			
			// Goes back to that week's wanted weekday, then a week on, which gives the first such
			// weekday after creation.
			ccrea.add(Calendar.DAY_OF_MONTH, -Math.abs(ndays));
			ccrea.add(Calendar.DAY_OF_MONTH, 7);
			
			
			if (ccrea.getTime().after(cnow.getTime()) || ccrea.equals(cnow)) {
				
				return ccrea.getTimeInMillis() - cnow.getTimeInMillis();
				
			}
			
		} 
		
		/**
		 * Si está dentro de la tolerancia
		 */
		
		long nModule							= m_Every * 7L * MILLISECOND_IN_DAY;
		
		// Elapsed time is measured from the anchor as moved above, so later runs stay on the
		// wanted weekday; with ndays 0 the anchor is unchanged and may still lie ahead.
		long transcurredTime			= cnow.getTimeInMillis() - ccrea.getTimeInMillis();
		
		/**
		 * Saber cuanto tiempo tiene de trasncurrido desde esa fecha a la fecha de ahora
		 */
		
		if ( transcurredTime <= 0 ) {
			
			//verificar que a pesar de haber sido diferida, está dentro de la tolerancia
			
			if ( nModule >= Math.abs(transcurredTime) ) {
				
				return Math.abs(transcurredTime);
				
			} else {
				
				//No lo realizó porque se le pasó el tiempo o no está dentro del tiempo
				
				return -1;
				
			}
			
		}
		
		// Same modulo step as calculateDaily, with a period of m_Every weeks.
		long nRemainigTime				= transcurredTime % nModule;
		
		return Math.abs(nModule - nRemainigTime);
		
	}

	private long calculateMonthly(Calendar now){
		
		Calendar timeToRun = new GregorianCalendar();
		timeToRun.setTimeInMillis(now.getTimeInMillis());
		timeToRun.set(Calendar.HOUR_OF_DAY, m_StartTime.getHours());
		timeToRun.set(Calendar.MINUTE, m_StartTime.getMinutes());
		timeToRun.set(Calendar.SECOND, m_StartTime.getSeconds());
		
		// Calendar is lenient, so a day the month lacks rolls over: 31 set in April reads back as
		// 1 May, and the next line sets 31 again, giving 31 May.
		timeToRun.set(Calendar.DAY_OF_MONTH, m_Day);
		
		if (timeToRun.get(Calendar.DAY_OF_MONTH) != this.m_Day){
			timeToRun.set(Calendar.DAY_OF_MONTH, this.m_Day);
		}
		
		// This month's run time is not in the future, so aim at the next month.
		if(timeToRun.getTimeInMillis() <= now.getTimeInMillis()){
			timeToRun.add(Calendar.MONTH, 1);
		}

		// Adding a month clamps the day: from 31 January it gives 28 February, which fails the
		// check, so the loop adds a month (28 March) and sets day 31 again, giving 31 March. The
		// counter stops after 10 tries for a day no month has.
		int t = 0;
		// Skip months that do not have the requested day (at most 10 tries)
		while(timeToRun.get(Calendar.DAY_OF_MONTH) != this.m_Day && t < 10 ){
			t++;
			timeToRun.add(Calendar.MONTH, 1);
			
			if ( timeToRun.get(Calendar.DAY_OF_MONTH) == m_Day ) {
				
				break;
				
			} else {
				
				timeToRun.set(Calendar.DAY_OF_MONTH, this.m_Day);
				
			}
			
		}

		// Because of the step above, the target is normally after now; the absolute value keeps
		// the result non-negative.
		return Math.abs(timeToRun.getTimeInMillis() - now.getTimeInMillis());
	}
	

	/**
	 * The last day is computed from the month itself, so 28, 29, 30 and 31 are all handled without
	 * the loop calculateMonthly needs.
	 */
	private long calculateEndOfMonth(Calendar now){
		
		Calendar timeToRun = new GregorianCalendar();
		timeToRun.setTimeInMillis(now.getTimeInMillis());
		timeToRun.set(Calendar.HOUR_OF_DAY, m_StartTime.getHours());
		timeToRun.set(Calendar.MINUTE, m_StartTime.getMinutes());
		timeToRun.set(Calendar.SECOND, m_StartTime.getSeconds());
		
		// This sets the calendar object to the last day of the month
		timeToRun.set(Calendar.DAY_OF_MONTH, timeToRun.getActualMaximum(Calendar.DAY_OF_MONTH));
		
			
		// Example: now 31 January 20:00 with start 18:00 has passed; adding a month clamps to 28
		// February (non-leap), then the maximum for February is set again, giving 28 February
		// 18:00.
		if(timeToRun.getTimeInMillis() <= now.getTimeInMillis()){
			//get the last day of next month
			timeToRun.add(Calendar.MONTH, 1);
			timeToRun.set(Calendar.DAY_OF_MONTH, timeToRun.getActualMaximum(Calendar.DAY_OF_MONTH));
		}

		return (timeToRun.getTimeInMillis() - now.getTimeInMillis());
	}

	public Set getMachines() {
		return m_Machines;
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		// Copies the machine names so the clone and the original do not share one set; the TreeSet
		// copy constructor throws NullPointerException when m_Machines is null.
		Set tempMachinesSet 	= new TreeSet(m_Machines);
		ScheduledTask clonedTask = (ScheduledTask) super.clone();
		clonedTask.m_Machines 		= tempMachinesSet;
		
		return clonedTask; 
	}

	/**
	 * Marca la tarea como que está corriendo, creada para buscar los update en el HelpCenter, caso contrario se considera como que no lo és es decir
	 * la tarea está creada por el usuario
	 */
	public void setTaskFindingUpdatesOnHelpCenter() {
		
		// setCurrentTaskRepositoryPath clears this flag, so it only stays true when set after the
		// path.
		this.isTaskFindingUpdatesOnHelpCenter										=	true;
		
	}
	
	
	public boolean isTaskFindingUpdatesOnHelpCenter() {
		
		return this.isTaskFindingUpdatesOnHelpCenter;
		
	}
	
	public void setCurrentTaskRepositoryPath(String sPath) {
		
		this.sCurrentTaskRepositoryPath 														=	sPath;
		
		this.isTaskFindingUpdatesOnHelpCenter												=	false;
		
	}
	
	
	public String getCurrentTaskRepositoryPath() {
		
		return this.sCurrentTaskRepositoryPath;
		
	}
	
	
	
}
