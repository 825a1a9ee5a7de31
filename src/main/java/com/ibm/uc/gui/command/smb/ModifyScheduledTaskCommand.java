/*
 * Saves an edited scheduled task by deleting the task selected in the tree and creating a fresh
 * one from the values now in the task header and frequency panels. The header's frequency picks
 * which ScheduledTask factory builds the new task. Every branch then attaches the name of each
 * machine in the selected-machines set, removes the old task by its id, and creates the new one
 * through the UcSdk singleton. All input comes from the SmbGuiInfo singleton, so the header,
 * frequency panel and selections must be filled in before execute runs. Errors are logged rather
 * than thrown, and the task panels are reset to the default view at the end.
 */
package com.ibm.uc.gui.command.smb;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.gui.model.Command;
import com.ibm.uc.gui.model.smb.SmbGuiInfo;
import com.ibm.uc.gui.utility.Resources;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.exception.TaskNotFoundException;
import com.ibm.uc.util.exception.TaskRunningException;

import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command run from the GUI; it keeps no state of its own, so each execute call works only from
 * what the panels and selections hold at that moment.
 */
public class ModifyScheduledTaskCommand implements Command{

	/**
	 * Shared application logger from UCLog; every step and error of this command is written here.
	 */
	private static final Logger logger = UCLog.logger;

	
	//los modifica por remove scheduled task y create scheduled task
	public void execute() {
		logger.log(Level.INFO, "Saving a scheudled task that was modified" );
		ScheduledTask sTask = null;

		Iterator i;
		Machine machine;
		
		// The frequency constant chosen in the header selects the case; a value matching none of
		// them falls to default, which saves nothing but still resets the panels below.
		int frecuency = SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getFrecuency();
		
		switch( frecuency )
		{
			case ScheduledTask.COMES_ON_LINE:
			{
				logger.log(Level.INFO, "comes on line instance");
				try{

					// No end value is given (null), and the server time from UcSdk is passed last.
					// A RemoteException from any call in this try ends the case before the
					// remaining steps run.
					sTask = ScheduledTask.getComesOnLineInstance(	
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(), 
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), 
							null, 
							UcSdk.getInstance().getServerTime()
					);
					

					// Names, not Machine objects, are attached to the task. The raw Iterator needs
					// the cast to Machine, and an empty selection leaves the new task with no
					// machines.
					i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
					while(i.hasNext())
					{
						machine = (Machine)i.next();
						sTask.addMachine(machine.getName());
					}
					// Remove runs before create: if it throws TaskNotFoundException or
					// TaskRunningException, createScheduledTask is skipped and the old task stays
					// as it was. The old id comes from the tree selection, not from sTask.
					UcSdk.getInstance().removeScheduledTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getScheduledTaskId());
					UcSdk.getInstance().createScheduledTask(sTask);
					
				}
				catch(RemoteException ex){
					logger.log(Level.SEVERE, "Unable to schedule a task ", ex);
				} catch (TaskNotFoundException ex) {
					logger.log(Level.SEVERE, "Couldn't remove the scheduled task.. ", ex);
				} catch (TaskRunningException exc) {
					logger.log(Level.SEVERE, "The scheduled task couldnt be removed, it is running.. ", exc);
				}
				break;
			}
			case ScheduledTask.ONCE:
			{
				logger.log(Level.INFO, "once instance");
				try{
					// The calendar day comes from the frequency panel; only its hour and minute
					// are replaced from the header time, and its seconds are left untouched. For
					// example, a run date of day D at 00:00 with a header time of 14:30 becomes D
					// at 14:30.
					Date startTime = SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDateToRun();
					// setHours and setMinutes are the deprecated java.util.Date setters; they
					// change the returned Date object itself and work in the local time zone.
					startTime.setHours(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime().getHours());
					startTime.setMinutes(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime().getMinutes());

					logger.log(Level.INFO, new StringBuffer().append( "Date to run for the scheduled task: ").append(startTime).toString());

					// The same adjusted Date is passed in both the third and fourth positions.
					sTask = ScheduledTask.getOnceInstance(
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(),
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), 
							startTime, 
							startTime, 
							null,
							UcSdk.getInstance().getServerTime()
					);

					i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
					while(i.hasNext())
					{
						machine = (Machine)i.next();
						sTask.addMachine(machine.getName());
					}
					UcSdk.getInstance().removeScheduledTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getScheduledTaskId());
					UcSdk.getInstance().createScheduledTask(sTask);
					
					
				}
				catch(RemoteException e){
					logger.log(Level.INFO, new StringBuffer().append( "An exception ocurred : ").append(e).toString());
				}catch (TaskNotFoundException ex) {
					logger.log(Level.SEVERE, "Couldn't remove the scheduled task.. ", ex);
				} catch (TaskRunningException exc) {
					logger.log(Level.SEVERE, "The scheduled task couldnt be removed, it is running.. ", exc);
				}
				break;
			}
			case ScheduledTask.DAILY:
			{
				logger.log(Level.INFO, "A scheduled task DAILY"  );
				try{
		

					// A daily task takes the header time plus the "every" count from the frequency
					// panel.
					sTask = ScheduledTask.getDailyInstance(
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(),
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), 
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(), 
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getEveryFrequency(),
							null,
							UcSdk.getInstance().getServerTime()
					);

					i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
					while (i.hasNext()) {
						machine = (Machine) i.next();
						sTask.addMachine(machine.getName());
					}
					UcSdk.getInstance().removeScheduledTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getScheduledTaskId());
					UcSdk.getInstance().createScheduledTask(sTask);
	
		}
		catch(RemoteException ex){
			logger.log(Level.SEVERE," An exception ocurred, getting the server time, unable to schedule a task", ex );
		} catch (TaskNotFoundException ex) {
			logger.log(Level.SEVERE, "Couldn't remove the scheduled task.. ", ex);
		} catch (TaskRunningException exc) {
			logger.log(Level.SEVERE, "The scheduled task couldnt be removed, it is running.. ", exc);
		}
		break;
			}
			case ScheduledTask.WEEKLY:
			{
				logger.log( Level.INFO, "weekly instance" );
				try{
					// Same inputs as daily, with the day of week inserted before the "every"
					// count.
					sTask = ScheduledTask.getWeeklyInstance(
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(),
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), 
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(),
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDayOfWeek(),
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getEveryFrequency(),
							null,
							UcSdk.getInstance().getServerTime()
					);

	
					i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
					while (i.hasNext()) {
						machine = (Machine) i.next();
						sTask.addMachine(machine.getName());
					}
					UcSdk.getInstance().removeScheduledTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getScheduledTaskId());
					UcSdk.getInstance().createScheduledTask(sTask);
				}
				catch(RemoteException e){
					logger.log( Level.INFO, "An exception ocurred : " , e);
				}catch (TaskNotFoundException ex) {
					logger.log(Level.SEVERE, "Couldn't remove the scheduled task.. ", ex);
				} catch (TaskRunningException exc) {
					logger.log(Level.SEVERE, "The scheduled task couldnt be removed, it is running.. ", exc);
				}
				break;
			}
			case ScheduledTask.MONTHLY:
			{
				logger.log(Level.INFO, "monthly instance");
				try{

					// Monthly passes the day of month where daily passes the "every" count.
					sTask = ScheduledTask.getMonthlyInstance(
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(),
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), 
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(), 
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDayOfMonth(),
							null,
							UcSdk.getInstance().getServerTime()
					);
					
					// Logged after the task is built; the day is read from the panel again, not
					// from sTask.
					logger.log(Level.INFO, new StringBuffer().append( "Day of month : ")
							.append(SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.m_pFrequency.getDayOfMonth()).toString());

	
					i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
					while (i.hasNext()) {
						machine = (Machine) i.next();
						sTask.addMachine(machine.getName());
					}	
					UcSdk.getInstance().removeScheduledTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getScheduledTaskId());
					UcSdk.getInstance().createScheduledTask(sTask);
					
				}
				catch(RemoteException e){
					logger.log(Level.SEVERE, "An exception ocurred, unable to schedule a monthly task : ",e );
				}catch (TaskNotFoundException ex) {
					logger.log(Level.SEVERE, "Couldn't remove the scheduled task.. ", ex);
				} catch (TaskRunningException exc) {
					logger.log(Level.SEVERE, "The scheduled task couldnt be removed, it is running.. ", exc);
				}
				break;
			}
			case ScheduledTask.END_OF_MONTH:
			{
				logger.log( Level.INFO, "end of month  instance");
				try{

					// Unlike the other factories, the null comes before the header time here, and
					// nothing is read from the frequency panel.
					sTask = ScheduledTask.getEndOfMonthInstance(
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTaskName(),
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getAction(), 
							null, 
							SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.getTime(),
							UcSdk.getInstance().getServerTime()
					);
	
					i = SmbGuiInfo.getInstance().getSelectionManager().getSelectedMachinesInListSet().iterator();
					while (i.hasNext()) {
						machine = (Machine) i.next();
						sTask.addMachine(machine.getName());
					}
					UcSdk.getInstance().removeScheduledTask(SmbGuiInfo.getInstance().getSelectionManager().getSelectedScheduledTaskInTree().getScheduledTaskId());
					UcSdk.getInstance().createScheduledTask(sTask);
					
				}
				catch(RemoteException e){
					logger.log( Level.INFO, "Unable to schedule a task : ", e);
				}catch (TaskNotFoundException ex) {
					logger.log(Level.SEVERE, "Couldn't remove the scheduled task.. ", ex);
				} catch (TaskRunningException exc) {
					logger.log(Level.SEVERE, "The scheduled task couldnt be removed, it is running.. ", exc);
				}
				break;
			}
			default:
			break;
		}
		
		// This runs whatever the frequency and whether or not the save succeeded. It shows the
		// default panel, hides the others, and leaves the header titled with the new-task string
		// set below.
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle("no title");
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDefault.setVisible(true);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFailedTask.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pFinishedTask.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pRunningProgress.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pCancelingTask.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskDetails.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setTitle(Resources.STRINGS.get("TXT_SchedulingNewTask"));
		// The header and new-task panels were already hidden above; these calls hide them again
		// after the title is set.
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pTaskHeader.setVisible(false);
		SmbGuiInfo.getInstance().getSmbMainFrame().pTaskSection.pNewTask.setVisible(false);
	
		

	}


}
