/*
 * Models a scheduled update job for a set of clients and works out when it should next run. The
 * factory methods fill in the activity, frequency, scheduled time and clients. initNextRunDate
 * then places the first run relative to getToday. calculateNextRunDate moves the run forward by
 * frequency once a run has ended. IsForToday checks whether that run falls later today and stores
 * the wait until it. The task status is recomputed from the clients' statuses on every getStatus
 * call.
 */
package com.ibm.smbcontrol;

import com.ibm.smbdebug.SMBDebug;
import com.ibm.smbidk.SMBidkGUI;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SMBtask implements Serializable, Comparable {

	/**
	 * These numbers equal java.util.Calendar's DAY_OF_WEEK values (Sunday 1 to Saturday 7), so
	 * initNextRunDate and calculateWeekly compare them directly with calendar fields.
	 */
	public static final int 	DAYofWEEK_MONDAY = 2;
	public static final int		DAYofWEEK_TUESDAY = 3;
	public static final int		DAYofWEEK_WEDNESDAY = 4;
	public static final int 	DAYofWEEK_THURSDAY = 5;
	public static final int 	DAYofWEEK_FRIDAY = 6;
	public static final int 	DAYofWEEK_SATURDAY = 7;
	public static final int 	DAYofWEEK_SUNDAY = 1;
	
	public static final String ACT_DOWNLOAD_UPDATES = "Download";
	public static final String ACT_INSTALL_UPDATES = "Install";
	public static final String ACT_DOWNLOAD_INSTALL_UPDATES = "Download Install";
	
	/**
	 * initNextRunDate and calculateNextRunDate test the literals "Once", "Daily", "Weekly" and
	 * "Monthly" rather than these constants, so changing a value here means changing it there too.
	 */
	public static final String FREQUENCY_ONCE = "Once";
	public static final String FREQUENCY_DAILY = "Daily";
	public static final String FREQUENCY_WEEKLY = "Weekly";
	public static final String FREQUENCY_MONTHLY = "Monthly";
	public static final String FREQUENCY_WHEN_ONLINE = "When_Online";
	
	/**
	 * The values match SMBtaskClient's STATUS constants one for one, which getStatus relies on
	 * when it compares client statuses.
	 */
	public static final int STATUS_SCHEDULED = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_COMPLETED = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_CANCELED = 4;
	public static final int STATUS_PARTIALY = 5;
	
	/**
	 * Sort key for compareTo; it starts at 0, so tasks that are never given an ID compare as
	 * equal.
	 */
	private Double m_taskProcessID = new Double(0) ;
	String 				m_szName = new String();
	/**
	 * Holds the result of the last getStatus or setStatus call; getStatus rebuilds it from the
	 * clients each time.
	 */
	int 				m_szStatus = STATUS_SCHEDULED;
	String 				m_szActivity = ACT_DOWNLOAD_UPDATES;
	String 				m_szFrequency = FREQUENCY_DAILY;
	/**
	 * Wait in milliseconds until the next run, written only through setTimeToSleep from
	 * IsForToday.
	 */
	long				m_nTimeToSleep;
	/**
	 * setCalendar copies only year, month, day, hour and minute into this object, so its seconds
	 * and milliseconds keep their construction-time values.
	 */
	GregorianCalendar	m_grcCalendar = (GregorianCalendar)Calendar.getInstance();
	/**
	 * Days between runs for Daily and weeks for Weekly. It must be positive, because
	 * calculateDaily and calculateWeekly recurse until the date is no longer past.
	 */
	int 				m_intPeriodicity = 1;
	/**
	 * Must be a Calendar day number from 1 to 7, because calculateWeekly loops until a date has
	 * this weekday.
	 */
	int					m_szDayOfWeek = DAYofWEEK_MONDAY;
	/**
	 * calculateMontly steps one day at a time until this day matches, so 29 to 31 skip months that
	 * lack that day.
	 */
	int 				m_szDayOfMonth = 1;
	/**
	 * Starts as an empty array so setStatus and getStatus work before setClients is called.
	 */
	SMBtaskClient[] 	m_clients = new SMBtaskClient[0];
	
	/**
	 * The initializer calls getToday during construction. setNextRunDate copies fields into this
	 * object, but calculateMontly replaces it with a new one.
	 */
	GregorianCalendar	m_grcNextRunDate = getToday();
	
	public SMBtask() { }

	/**
	 * Every factory calls setStatus before setClients, so that call only sets the field and never
	 * touches the clients.
	 */
	public static SMBtask getOnceInstance( String szTaskName,
											String szActivity,
											GregorianCalendar grcScheduledDate,
											SMBtaskClient[] tcClients) {

		SMBtask newTask = new SMBtask();
		newTask.setName( szTaskName );
		
		newTask.setStatus( STATUS_SCHEDULED );
		newTask.setActivity( szActivity );
		newTask.setFrequency( FREQUENCY_ONCE );
		newTask.setCalendar( grcScheduledDate );
		newTask.setNextRunDate( grcScheduledDate );
		newTask.setClients( tcClients );
		
		return newTask;
	}

	/**
	 * The next run starts at grcScheduledDate and is moved on by periodicity days in
	 * calculateDaily.
	 */
	public static SMBtask getDailyInstance( String szTaskName,
											String szActivity,
											GregorianCalendar grcScheduledDate,
											int intPeriodicity, 
											SMBtaskClient[] tcClients) {

		SMBtask newTask = new SMBtask();
		newTask.setName( szTaskName );
		
		newTask.setStatus( STATUS_SCHEDULED );
		newTask.setActivity( szActivity );
		newTask.setFrequency( FREQUENCY_DAILY );
		
		newTask.setCalendar( grcScheduledDate );
		newTask.setPeriodicity( intPeriodicity );
		newTask.setClients( tcClients );
		newTask.setNextRunDate( grcScheduledDate );
		
		return newTask;
	}

	/**
	 * Unlike the Once and Daily factories, this does not set the next run, which keeps its
	 * construction-time value until initNextRunDate or calculateNextRunDate runs.
	 */
	public static SMBtask getWeeklyInstance( String szTaskName,
											String szActivity,
											GregorianCalendar grcScheduledDate,
											int intPeriodicity, 
											int intDayOfWeek,
											SMBtaskClient[] tcClients) {

		SMBtask newTask = new SMBtask();
		newTask.setName( szTaskName );
		newTask.setStatus( STATUS_SCHEDULED );
		newTask.setActivity( szActivity );
		
		newTask.setFrequency( FREQUENCY_WEEKLY );
		newTask.setCalendar( grcScheduledDate );
		newTask.setPeriodicity( intPeriodicity );
		newTask.setDayOfWeek( intDayOfWeek );
		newTask.setClients( tcClients );

		return newTask;
	}

	/**
	 * Periodicity stays at 1 and calculateMontly does not read it. The next run also waits for
	 * initNextRunDate.
	 */
	public static SMBtask getMonthlyInstance( String szTaskName,
											String szActivity,
											GregorianCalendar grcScheduledDate,
											int intDayOfMonth, 
											SMBtaskClient[] tcClients) {

		SMBtask newTask = new SMBtask();
		newTask.setName( szTaskName );
		newTask.setStatus( STATUS_SCHEDULED );
		newTask.setActivity( szActivity );
		
		newTask.setFrequency( FREQUENCY_MONTHLY );
		newTask.setCalendar( grcScheduledDate );
		
		newTask.setDayOfMonth( intDayOfMonth );
		newTask.setClients( tcClients );

		return newTask;
	}

	/**
	 * The calendar takes the local time now. No next run is ever computed for this frequency, and
	 * IsForToday always returns false for it.
	 */
	public static SMBtask getWhenOnlineInstance(String szTaskName,
												String szActivity,
												SMBtaskClient[] tcClients) {
												
		SMBtask newTask = new SMBtask();
		newTask.setName( szTaskName );
		
		newTask.setStatus( STATUS_SCHEDULED );
		newTask.setActivity( szActivity );
		newTask.setFrequency( FREQUENCY_WHEN_ONLINE );
		newTask.setCalendar( new GregorianCalendar());

		newTask.setClients( tcClients );
		return newTask;
	}
	
	public Double getTaskProcessID(){
		return this.m_taskProcessID;
	}
	
	public void setTaskProcessID( Double ID ){
		this.m_taskProcessID = ID;
	}
	
	public void setName( String szTaskName ) {
		this.m_szName = new String( szTaskName );
	}
	
	public String getName() {
		return new String(this.m_szName);
	}
	
	/**
	 * Pushes the status to every current client and then stores it. With no clients, the next
	 * getStatus resets it to SCHEDULED.
	 */
	public void setStatus( int intTaskStatus ) {
	
		SMBtaskClient[] allClients = this.getClients();
		SMBtaskClient currentClient = null;
		for( int i=0; i<allClients.length; i++ ) {
			currentClient = allClients[i];
			currentClient.setStatus( intTaskStatus );
		}

		this.m_szStatus = intTaskStatus;
	}
	
	/**
	 * Precedence: any CANCELED client wins, then any RUNNING. Otherwise the result is COMPLETED
	 * only if no client is scheduled or failed, PARTIALY if some are still scheduled, and FAILED
	 * if there are failures but none scheduled. It is SCHEDULED when no client is completed,
	 * failed or running, and clients in other states set no flag. Examples: COMPLETED and FAILED
	 * gives FAILED; COMPLETED and SCHEDULED gives PARTIALY.
	 */
	public int getStatus() {
		SMBtaskClient[] allClients = this.getClients();
		SMBtaskClient currentClient = null;
		int nCurrentStatus = STATUS_SCHEDULED;
		
		boolean failedOn = false;
		boolean runningOn = false;
		boolean completedOn = false;
		boolean scheduledOn = false;
		boolean canceledOn = false;

		for( int i=0; i<allClients.length; i++ ) {
			currentClient = allClients[i];
			nCurrentStatus = currentClient.getStatus();
			if( nCurrentStatus == STATUS_CANCELED ) {
				canceledOn = true;
			}
			else if( nCurrentStatus == STATUS_FAILED ) {
				failedOn = true;
			}
			else if( nCurrentStatus == STATUS_RUNNING ) {
				runningOn = true;
			}
			else if( nCurrentStatus == STATUS_SCHEDULED ) {
				scheduledOn = true;
			}
			else if( nCurrentStatus == STATUS_COMPLETED ) {
				completedOn = true;
			}
		}
		if( canceledOn ) {
			this.m_szStatus = STATUS_CANCELED;
		}
		else if( runningOn ) {
			this.m_szStatus = STATUS_RUNNING;
		}
		else if( failedOn || runningOn || completedOn ) {
				if( completedOn && !runningOn && !scheduledOn && !failedOn ) {
					this.m_szStatus = STATUS_COMPLETED;
				} 
				else {
					if( scheduledOn ) {
						this.m_szStatus = STATUS_PARTIALY;
					} 
					else {
						if( failedOn ) {
							this.m_szStatus = STATUS_FAILED;
						}
					}
				}
		}
		else {
			this.m_szStatus = STATUS_SCHEDULED;
		}

		return this.m_szStatus;
	}

	public void setActivity( String szTaskActivity ) {
		this.m_szActivity = new String( szTaskActivity );
	}
	
	public String getActivity() {
		return new String( this.m_szActivity );
	}

	public void setFrequency( String szTaskFrequency ) {
		this.m_szFrequency = new String( szTaskFrequency );
	}
	
	public String getFrequency() {
		return new String( this.m_szFrequency );
	}

	public void setPeriodicity( int intPeriodicity ) {
		this.m_intPeriodicity = intPeriodicity;
	}
	
	public int getPeriodicity() {
		return this.m_intPeriodicity;
	}
	
	public void setDayOfWeek( int intDayOfWeek ) {
		this.m_szDayOfWeek = intDayOfWeek;
	}

	public int getDayOfWeek() {
		return this.m_szDayOfWeek;
	}

	public void setDayOfMonth( int intDayOfMonth ) {
		this.m_szDayOfMonth = intDayOfMonth;
	}

	public int getDayOfMonth() {
		return this.m_szDayOfMonth;
	}

	/**
	 * Keeps the caller's array itself, so later changes to that array show up in this task.
	 */
	public void setClients( SMBtaskClient[] cClients ) {
		this.m_clients = cClients;
	}
	
	public SMBtaskClient[] getClients() {
		return this.m_clients;
	}

	/**
	 * Copies field by field into the existing calendar, so later changes to the argument do not
	 * reach the task.
	 */
	public void setCalendar( GregorianCalendar grcScheduledDate ) {
		this.m_grcCalendar.set(Calendar.YEAR, grcScheduledDate.get(Calendar.YEAR) );
		this.m_grcCalendar.set(Calendar.MONTH, grcScheduledDate.get(Calendar.MONTH) );
		this.m_grcCalendar.set(Calendar.DAY_OF_MONTH, grcScheduledDate.get(Calendar.DATE) );
		this.m_grcCalendar.set(Calendar.HOUR_OF_DAY, grcScheduledDate.get(Calendar.HOUR_OF_DAY) );
		this.m_grcCalendar.set(Calendar.MINUTE, grcScheduledDate.get(Calendar.MINUTE) );
	}
	
	public GregorianCalendar getCalendar() {
		return this.m_grcCalendar;
	}
	
	public void setNextRunDate( GregorianCalendar grcNextRunDate ) {
		this.m_grcNextRunDate.set(Calendar.YEAR, grcNextRunDate.get(Calendar.YEAR) );
		this.m_grcNextRunDate.set(Calendar.MONTH, grcNextRunDate.get(Calendar.MONTH) );
		this.m_grcNextRunDate.set(Calendar.DAY_OF_MONTH, grcNextRunDate.get(Calendar.DATE) );
		this.m_grcNextRunDate.set(Calendar.HOUR_OF_DAY, grcNextRunDate.get(Calendar.HOUR_OF_DAY) );
		this.m_grcNextRunDate.set(Calendar.MINUTE, grcNextRunDate.get(Calendar.MINUTE) );
	}
	
	public GregorianCalendar getNextRunDate() {
		return this.m_grcNextRunDate;
	}

	/**
	 * Every comparison with "now" in this class goes through this call, and each call fetches the
	 * time again.
	 */
	public GregorianCalendar getToday(){
		GregorianCalendar todayGregorian = SMBidkGUI.getServerTime();
		return todayGregorian;
	}
	
	/**
	 * Returns true only when the next run is on today's date at or after the current minute.
	 * Seconds are ignored, so at 14:45:30 a run at 14:45 still counts, with a wait of 0.
	 */
	public boolean IsForToday() {
	
		if( getFrequency().equals(FREQUENCY_WHEN_ONLINE) ){
			return false;
		}
		
		GregorianCalendar todayGregorian = this.getToday();
		int nTodayDayOfMonth = todayGregorian.get(Calendar.DATE);
		int nTodayMonthOfYear = todayGregorian.get(Calendar.MONTH);
		int nTodayYear = todayGregorian.get(Calendar.YEAR);
		int nTodayHourOfDay = todayGregorian.get(Calendar.HOUR);
		nTodayHourOfDay = todayGregorian.get(Calendar.HOUR_OF_DAY);
		int nTodayMinute = todayGregorian.get(Calendar.MINUTE);
		
		if( getStatus() == STATUS_RUNNING ) {
			return false;
		}
		else {
			//Puede ser porque esté programado o porque no se haya completado
			if( getStatus() == STATUS_COMPLETED || getStatus() == STATUS_FAILED || getStatus() == STATUS_CANCELED) {
				// Only a COMPLETED, FAILED or CANCELED task is moved to its next date first;
				// SCHEDULED and PARTIALY tasks keep their current one.
				System.out.println("<<<<BEFORE NEXT CALCULATE>>>>>>");
				this.print();
				calculateNextRunDate();
				System.out.println("<<<<AFTER NEXT CALCULATE>>>>>>");
				this.print();
			}

			int nTaskDayOfMonth = m_grcNextRunDate.get(Calendar.DATE);
			int nTaskMonthOfYear = m_grcNextRunDate.get(Calendar.MONTH);
			int nTaskYear = m_grcNextRunDate.get(Calendar.YEAR);
			int nTaskHourOfDay = m_grcNextRunDate.get(Calendar.HOUR);
			nTaskHourOfDay = m_grcNextRunDate.get(Calendar.HOUR_OF_DAY);
			int nTaskMinute = m_grcNextRunDate.get(Calendar.MINUTE);

			System.out.print("SMBtask : Today vs NextRunDate : "+nTodayYear+"-"+nTodayMonthOfYear+"-"+nTodayDayOfMonth+" vs ");
			System.out.println(""+nTaskYear+"-"+nTaskMonthOfYear+"-"+nTaskDayOfMonth);
			
			// Example: now 14:20 and the run at 14:45 gives 885 minus 860, so 25 minutes, stored
			// as 1,500,000 ms.
			if( (nTodayDayOfMonth == nTaskDayOfMonth)
				 && (nTodayMonthOfYear == nTaskMonthOfYear)
				 && (nTodayYear == nTaskYear)
				 && nTaskHourOfDay*60+nTaskMinute >= nTodayHourOfDay*60+nTodayMinute ) {
				
				// setStatus also resets every client to SCHEDULED.
				setStatus( STATUS_SCHEDULED );
				
				setTimeToSleep(nTaskHourOfDay*60+nTaskMinute-(nTodayHourOfDay*60+nTodayMinute));
				return true;
			}
		}

		return false;
	}

	/**
	 * Multiplies in long arithmetic, so large minute counts do not overflow int.
	 */
	public void setTimeToSleep( long nTimeToSleepInMinutes ) {
		m_nTimeToSleep = nTimeToSleepInMinutes*60*1000;
	}
	
	public long getTimeToSleep() {
		return m_nTimeToSleep;
	}
	
	/**
	 * Once copies the scheduled date. Other frequencies start from today at the scheduled hour and
	 * minute and keep today while now's hour:minute is at or before it. Weekly and Monthly also
	 * need today to be the configured day. Otherwise calculateNextRunDate moves the run on.
	 * When_Online and unknown values leave the date unchanged.
	 */
	public void initNextRunDate() {

		// remember this code is setting the day of the task...
		//If it is a ONCE schedule - nothing to do
		if( "Once".equals(getFrequency()) ) {
			System.out.println("SMBtask : not necessary to init in ONCE frequency");
			GregorianCalendar calendar = (GregorianCalendar)this.getCalendar().clone();
			this.setNextRunDate(calendar);
		}  else if (	"Daily".equals(getFrequency())) {
				System.out.println("SMBtask : init DAILY ");

				// Example: now 10:15, scheduled 09:30, periodicity 2. Today 09:30 has passed, so
				// calculateDaily moves it to two days later at 09:30.
				GregorianCalendar calendar = this.getToday();
				this.setNextRunDate(calendar);

				//The hour of the task has not passed yet
				if( calendar.get(Calendar.HOUR_OF_DAY) <= this.m_grcCalendar.get(Calendar.HOUR_OF_DAY)) {
					
					if( calendar.get(Calendar.HOUR_OF_DAY) == this.m_grcCalendar.get(Calendar.HOUR_OF_DAY)) {
						if( calendar.get(Calendar.MINUTE) > this.m_grcCalendar.get(Calendar.MINUTE) ){
							System.out.println("SMBtask.init : Today I don't need to run the task");
							//the task will be scheduled for the next day
							calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
							this.setNextRunDate(calendar);
							//I need to schedule the task for the next day
							this.calculateNextRunDate();
						}
						else {
							System.out.println("SMBtask.init : Today I need to run the task");
							//the task will be schedule for today
							calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
							this.setNextRunDate(calendar);
						}
					}
					else {
						System.out.println("SMBtask.init : Today I need to run the task");
						//the task will be schedule for today
						calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
						calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
						this.setNextRunDate(calendar);
					}
				}
				else {
					System.out.println("SMBtask.init : Today I don't need to run the task");
					//the task will be scheduled for tomorrow
					calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
					this.setNextRunDate(calendar);
					//I need to schedule the task for the next day
					this.calculateNextRunDate();
				}
			} else if (	"Weekly".equals(getFrequency())) {
				System.out.println("SMBtask : init WEEKLY ");

				// On another weekday, calculateWeekly walks forward to the configured weekday. For
				// example, a Wednesday with Monday configured gives the coming Monday, whatever
				// the periodicity.
				GregorianCalendar calendar = this.getToday();
				this.setNextRunDate(calendar);
				
				//The task was programmed for the same DAY
				if( this.m_szDayOfWeek == calendar.get( Calendar.DAY_OF_WEEK) ) {

					//The hour of the task has not passed yet
					if( calendar.get(Calendar.HOUR_OF_DAY) <= this.m_grcCalendar.get(Calendar.HOUR_OF_DAY)) {

						if( calendar.get(Calendar.HOUR_OF_DAY) == this.m_grcCalendar.get(Calendar.HOUR_OF_DAY)) {
							if( calendar.get(Calendar.MINUTE) > this.m_grcCalendar.get(Calendar.MINUTE) ){
								System.out.println("SMBtask.init : Today I don't need to run the task");
								//the task will be scheduled for next week
								calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
								calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
								this.setNextRunDate(calendar);
								//I need to schedule the task for next week
								this.calculateNextRunDate();
							}
							else {
								System.out.println("SMBtask.init : Today I need to run the task");
								//the task will be schedule for today
								calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
								calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
								this.setNextRunDate(calendar);
							}
						}
						else {
							System.out.println("SMBtask.init : Today I need to run the task");
							//the task will be schedule for today
							calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
							this.setNextRunDate(calendar);
						}
					}
					else {
						System.out.println("SMBtask.init : Today I don't need to run the task");
						//the task will be scheduled for next week
						calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
						calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
						this.setNextRunDate(calendar);
						//I need to schedule the task for next week
						this.calculateNextRunDate();
					}
				}
				else {
					// By contrast, on the configured weekday after its time, calculateWeekly adds
					// periodicity weeks.
					System.out.println("SMBtask.init : Today I don't need to run the task");
					//the task will be scheduled for next week
					calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
					this.setNextRunDate(calendar);
					//I need to schedule the task for next week
					this.calculateNextRunDate();
				}
			} else if (	"Monthly".equals(getFrequency()) ) {
				System.out.println("SMBtask : init MONTHLY");
				
				// calculateMontly rebuilds the date from the server time, so only the branches
				// that run today keep the value set here.
				GregorianCalendar calendar = this.getToday();
				this.setNextRunDate(calendar);
				
				//If the task was programmed for the same day
				if( calendar.get( Calendar.DATE )== this.getDayOfMonth() ) {
					
					//The hour of the task has not passed yet
					if( calendar.get(Calendar.HOUR_OF_DAY) <= this.m_grcCalendar.get(Calendar.HOUR_OF_DAY)) {

						if( calendar.get(Calendar.HOUR_OF_DAY) == this.m_grcCalendar.get(Calendar.HOUR_OF_DAY)) {
							if( calendar.get(Calendar.MINUTE) > this.m_grcCalendar.get(Calendar.MINUTE) ){
								System.out.println("SMBtask.init : Today I don't need to run the task");
								//the task will be scheduled for next month
								calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
								calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
								this.setNextRunDate(calendar);
								//I need to schedule the task for next month
								this.calculateNextRunDate();
							}
							else {
								System.out.println("SMBtask.init : Today I need to run the task");
								//the task will be schedule for today
								calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
								calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
								this.setNextRunDate(calendar);
							}
						}
						else {
							System.out.println("SMBtask.init : Today I need to run the task");
							//the task will be schedule for today
							calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
							this.setNextRunDate(calendar);
						}
					}
					else {
						System.out.println("SMBtask.init : Today I don't need to run the task");
						//the task will be scheduled for next month
						calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
						calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
						this.setNextRunDate(calendar);
						//I need to schedule the task for next month
						this.calculateNextRunDate();
					}
				}
				else {
					System.out.println("SMBtask.init : Today I don't need to run the task");
					//the task will be scheduled for next month
					calendar.set(Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE));
					this.setNextRunDate(calendar);
					//I need to schedule the task for next month
					this.calculateNextRunDate();
				}
			} 
	}
	
	/**
	 * Adds periodicity days and recurses while the date before the step is earlier than now; a
	 * date already in the future stays. Example: the run is on the 1st at 10:00, now is the 3rd at
	 * 09:00, periodicity 1. The 1st becomes the 2nd, then the 3rd at 10:00, which is kept. A long
	 * gap costs one stack frame per step.
	 */
	public void calculateDaily() {

		System.out.println("SMBtask : calculate DAILY ");
		int nPeriodicity = getPeriodicity();
		GregorianCalendar todayGregorian = this.getToday();
		int nTodayDayOfMonth = todayGregorian.get(Calendar.DATE);
		int nTodayMonthOfYear = todayGregorian.get(Calendar.MONTH);
		int nTodayYear = todayGregorian.get(Calendar.YEAR);
		int nTodayHourOfDay = todayGregorian.get(Calendar.HOUR);
		nTodayHourOfDay = todayGregorian.get(Calendar.HOUR_OF_DAY);
		int nTodayMinute = todayGregorian.get(Calendar.MINUTE);
		
		GregorianCalendar calendarCURRENT = this.getNextRunDate();
		
		// Only the seconds of this value come from now; every other field is overwritten from the
		// next run.
		GregorianCalendar calendarNEW = this.getToday();
		calendarNEW.set(Calendar.DATE, calendarCURRENT.get(Calendar.DATE));
		calendarNEW.set(Calendar.MONTH, calendarCURRENT.get(Calendar.MONTH));
		calendarNEW.set(Calendar.YEAR, calendarCURRENT.get(Calendar.YEAR));
		calendarNEW.set(Calendar.HOUR_OF_DAY, calendarCURRENT.get(Calendar.HOUR_OF_DAY));
		calendarNEW.set(Calendar.MINUTE, calendarCURRENT.get(Calendar.MINUTE));
		calendarNEW.set(Calendar.MILLISECOND, calendarCURRENT.get(Calendar.MILLISECOND));

		int nDM = calendarNEW.get(Calendar.DATE);
		// GregorianCalendar is lenient by default, so the 30th of April plus 2 rolls over to the
		// 2nd of May.
		calendarNEW.set(Calendar.DATE, nDM+nPeriodicity);

		int nCalendarDayOfMonth = calendarNEW.get(Calendar.DATE);
		int nCalendarMonthOfYear = calendarNEW.get(Calendar.MONTH);
		int nCalendarYear = calendarNEW.get(Calendar.YEAR);
		int nCalendarHour = calendarNEW.get(Calendar.HOUR_OF_DAY);
		int nCalendarMinute = calendarNEW.get(Calendar.MINUTE);
		
		// keep advancing by the periodicity until the next run is no longer in the past
		if( calendarCURRENT.before( todayGregorian )) {
			// calendarCURRENT is the same object as m_grcNextRunDate, so this copy is what the
			// recursive call reads.
			this.setNextRunDate(calendarNEW);
			calculateDaily();
		}
	}

	/**
	 * Moves the next run to the configured weekday at the scheduled time, then adds periodicity
	 * weeks and recurses while it is before now. Example: the run is on Monday 10:00 and now is
	 * Wednesday, periodicity 1. It becomes the following Monday 10:00, which is kept.
	 */
	public void calculateWeekly() {
		int nPeriodicity = getPeriodicity();
		GregorianCalendar todayGregorian = this.getToday();
		int nTodayDayOfMonth = todayGregorian.get(Calendar.DATE);
		int nTodayMonthOfYear = todayGregorian.get(Calendar.MONTH);
		int nTodayYear = todayGregorian.get(Calendar.YEAR);
		int nTodayHourOfDay = todayGregorian.get(Calendar.HOUR);
		nTodayHourOfDay = todayGregorian.get(Calendar.HOUR_OF_DAY);
		int nTodayMinute = todayGregorian.get(Calendar.MINUTE);
		
		GregorianCalendar calendarCURRENT = this.getNextRunDate();
		
		GregorianCalendar calendarNEW = this.getToday();
		calendarNEW.set(Calendar.DATE, calendarCURRENT.get(Calendar.DATE));
		calendarNEW.set(Calendar.MONTH, calendarCURRENT.get(Calendar.MONTH));
		calendarNEW.set(Calendar.YEAR, calendarCURRENT.get(Calendar.YEAR));
		calendarNEW.set(Calendar.HOUR_OF_DAY, calendarCURRENT.get(Calendar.HOUR_OF_DAY));
		calendarNEW.set(Calendar.MINUTE, calendarCURRENT.get(Calendar.MINUTE));
		calendarNEW.set(Calendar.MILLISECOND, calendarCURRENT.get(Calendar.MILLISECOND));
					
		if( calendarNEW.get(Calendar.DAY_OF_WEEK) != m_szDayOfWeek ) {

			// move forward day by day until the configured day of week is reached
			while( m_szDayOfWeek != calendarNEW.get(Calendar.DAY_OF_WEEK) ) {
				int nDM = calendarNEW.get(Calendar.DATE);
				int nMoy = calendarNEW.get(Calendar.MONTH);
				int nYear = calendarNEW.get(Calendar.YEAR);
				// A calendar built from year, month and day plus 1 starts at midnight and rolls
				// over month ends; at most six steps reach the weekday.
				calendarNEW = new GregorianCalendar( nYear, nMoy, nDM+1);
			}
			calendarNEW.set( Calendar.HOUR_OF_DAY, this.m_grcCalendar.get(Calendar.HOUR_OF_DAY) );
			calendarNEW.set( Calendar.MINUTE, this.m_grcCalendar.get(Calendar.MINUTE) );
		}
		setNextRunDate(calendarNEW);
		
		int nCalendarDayOfMonth = calendarNEW.get(Calendar.DATE);
		int nCalendarMonthOfYear = calendarNEW.get(Calendar.MONTH);
		int nCalendarYear = calendarNEW.get(Calendar.YEAR);
		int nCalendarHour = calendarNEW.get(Calendar.HOUR_OF_DAY);
		int nCalendarMinute = calendarNEW.get(Calendar.MINUTE);
		
		// The comparison is by minute, so a run in the current minute still counts as later today.
		if( (nTodayDayOfMonth == nCalendarDayOfMonth)
			 && (nTodayMonthOfYear == nCalendarMonthOfYear)
			 && (nTodayYear == nCalendarYear)
			 && (nCalendarHour*60+nCalendarMinute >= nTodayHourOfDay*60+nTodayMinute ) ) {

			 setNextRunDate(calendarNEW);
		}
		//calendarNEW.before( todayGregorian ) then pass to next week
		else if( calendarNEW.before( todayGregorian )) {
			
			// Leniency carries the day into later months, so the 28th plus 14 in a 30-day month
			// becomes the 12th.
			int nN = calendarNEW.get(Calendar.DATE);
			nN+=nPeriodicity*7;
			calendarNEW.set( Calendar.DATE, nN);
			
			setNextRunDate(calendarNEW);
			calculateWeekly();
		} 
		//nextRunDate.after( today ) then that is the next rundate
		else if( todayGregorian.before( calendarNEW )) {
			setNextRunDate(calendarNEW);
		}
	}

	/**
	 * Ignores the current next run and restarts from the server time at the scheduled hour, minute
	 * and second. It steps by days until the day matches and the date is not before now. Now the
	 * 20th at 15:00 with day 5 at 08:00 gives the 5th of next month. Now the 5th at 07:00 gives
	 * today.
	 */
	public void calculateMontly() {
		Calendar grcToday = this.getToday();
		
		m_grcNextRunDate = this.getToday();
		m_grcNextRunDate.set(Calendar.HOUR_OF_DAY, m_grcCalendar.get( Calendar.HOUR_OF_DAY ));
		m_grcNextRunDate.set(Calendar.MINUTE, m_grcCalendar.get( Calendar.MINUTE ));
		m_grcNextRunDate.set(Calendar.SECOND, m_grcCalendar.get( Calendar.SECOND ));
		
		while( (m_grcNextRunDate.get(Calendar.DAY_OF_MONTH) != m_szDayOfMonth)
				|| (m_grcNextRunDate.before( grcToday )) ) {
			m_grcNextRunDate.add( Calendar.DAY_OF_MONTH, 1);
		}
	}
	
	public void calculateNextRunDate() {

		//If it is a ONCE schedule - nothing to do
		if( "Once".equals(getFrequency()) ) {
			System.out.println("SMBtask : not necessary calculate in ONCE");
		}
		else if ("Daily".equals(getFrequency())) {
			calculateDaily();	
		}
		else if ("Weekly".equals(getFrequency())) {
			calculateWeekly();
		} else if ("Monthly".equals(getFrequency())) {
			calculateMontly();
		}
	}
	
	/**
	 * Logs several SMBDebug lines, with each client shown as name,status. Months are shown 1-based
	 * because Calendar.MONTH counts from 0.
	 */
	public void print() {

		SMBDebug.LOG("SMBTask::print", "Task: "+m_szName+" | "+m_szStatus+" | "+
									m_szActivity+" | "+
									m_szFrequency +" | " + m_grcCalendar.get(Calendar.YEAR)+"-"+ 
									(m_grcCalendar.get(Calendar.MONTH)+1)+"-"+
									m_grcCalendar.get(Calendar.DATE)+ "|" +
									m_grcCalendar.get(Calendar.HOUR_OF_DAY)+ ":" +
									m_grcCalendar.get(Calendar.MINUTE));
		GregorianCalendar calendar = this.getCalendar();

		if( "Daily".equals(getFrequency()) ) {
			SMBDebug.LOG("SMBTask::print", " | "+m_intPeriodicity+ "|");
		}
		else if( "Weekly".equals(getFrequency()) ) {
			SMBDebug.LOG("SMBTask::print", " | "+m_intPeriodicity+" | day of week->"+m_szDayOfWeek);
		}
		else if( "Monthly".equals(getFrequency()) ) {
			SMBDebug.LOG("SMBTask::print", " | day of month->"+this.getDayOfMonth());
		} 
		SMBDebug.LOG("SMBTask::print", "|" + 
				m_grcNextRunDate.get(Calendar.YEAR)+"-"+
				(m_grcNextRunDate.get(Calendar.MONTH)+1)+"-"+
				m_grcNextRunDate.get(Calendar.DATE)+ "|" +
				m_grcNextRunDate.get(Calendar.HOUR_OF_DAY)+ ":" +
				m_grcNextRunDate.get(Calendar.MINUTE));
		if( m_clients != null ) {
			SMBDebug.LOG("SMBTask::print", "|"+m_clients.length);
			for( int i=0; i<m_clients.length; i++ ) {
				SMBDebug.LOG("SMBTask::print", "<"+m_clients[i]+">");
			} 
		} else {
			SMBDebug.LOG("SMBTask::print", "| null");
		}
		
		SMBDebug.LOG("SMBTask::print", "");
	}
	
	/**
	 * Sets only the first client whose name equals szClientName; if no name matches, nothing
	 * changes. A match pushes i past the end, and each miss nulls currentClient, so currentClient
	 * is non-null only on a match. szClientName must not be null.
	 */
	public void setClientStatus( String szClientName, int nStatus ) {
	
		SMBtaskClient[] allClients = this.getClients();
		SMBtaskClient currentClient = null;
		for( int i=0; i<allClients.length; i++ ) {
			currentClient = allClients[i];
			if( szClientName.equals( currentClient.getName() )) {
				i=allClients.length;
			}
			else {
				currentClient = null;
			}
		}

		if( currentClient != null ) {
			currentClient.setStatus(nStatus);
		}
	}

	/**
	 * Orders tasks by process ID alone; an argument that is not an SMBtask makes the cast throw
	 * ClassCastException.
	 */
	public int compareTo(Object obj){
		
		SMBtask taskTemp = (SMBtask)obj;
		return this.m_taskProcessID.compareTo(taskTemp.m_taskProcessID);
	}

}
