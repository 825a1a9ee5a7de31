/*
 * Builds the registry of actions for the SMB GUI, keyed by int IDs. Each public ID constant takes
 * the next value of a static counter while the class initializes, so the IDs run from 1 upward in
 * declaration order. The shared icons are loaded in the same static initialization, after the IDs.
 * initActions then creates one CommandAction per registered ID, pairing a localized label, an icon
 * or none, and a new command object, and stores it with putAction. getInstance hands out a single
 * lazily created object.
 */
package com.ibm.uc.gui.model.smb;

import com.ibm.uc.gui.command.DisplayUpgradeReadmeCommand;
import com.ibm.uc.gui.command.RunModeWizardCommand;
import com.ibm.uc.gui.command.smb.CancelTaskCommand;
import com.ibm.uc.gui.command.smb.CancelTaskOnSelectedMachinesCommand;
import com.ibm.uc.gui.command.smb.ChangePasswordCommand;
import com.ibm.uc.gui.command.smb.CreateScheduledTaskCommand;
import com.ibm.uc.gui.command.smb.DownloadUpdatesCommand;
import com.ibm.uc.gui.command.smb.EditScheduledTaskCommand;
import com.ibm.uc.gui.command.smb.ExecuteUtsCommand;
import com.ibm.uc.gui.command.smb.ExportRepositoryCommand;
import com.ibm.uc.gui.command.smb.ImportRepositoryCommand;
import com.ibm.uc.gui.command.smb.InstallSelectedUpdatesForOneMachineCommand;
import com.ibm.uc.gui.command.smb.InstallUpdateOnSelectedMachinesCommand;
import com.ibm.uc.gui.command.smb.InstallUpdatesCommand;
import com.ibm.uc.gui.command.smb.ListUpdatesCommand;
import com.ibm.uc.gui.command.smb.MFDDownloadUpdatesCommand;
import com.ibm.uc.gui.command.smb.MFDListUpdatesCommand;
import com.ibm.uc.gui.command.smb.MachineDetailsCommand;
import com.ibm.uc.gui.command.smb.ModifyScheduledTaskCommand;
import com.ibm.uc.gui.command.smb.RemoveMachineCommand;
import com.ibm.uc.gui.command.smb.RemoveTaskCommand;
import com.ibm.uc.gui.command.smb.RescheduleCommand;
import com.ibm.uc.gui.command.smb.SaveScheduledTaskCommand;
import com.ibm.uc.gui.command.smb.ShowHelpCommand;
import com.ibm.uc.gui.command.smb.ShowRunningTaskCommand;
import com.ibm.uc.gui.command.smb.TaskDetailsCommand;
import com.ibm.uc.gui.command.smb.UninstallUpdatesCommand;
import com.ibm.uc.gui.command.smb.UpdateDetailsCommand;
import com.ibm.uc.gui.model.Actions;
import com.ibm.uc.gui.model.CommandAction;
import com.ibm.uc.gui.utility.Resources;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Singleton registry that maps each int action ID below to a CommandAction pairing a localized
 * label, an optional icon and the command that runs it.
 */
public final class SMBActions extends Actions {

    // Singleton instance
    private static SMBActions actionsInstance = null;

    /**
     * Counter for the IDs below. It must be declared before them because each ++actionIndex reads
     * it during static initialization.
     */
    private static int actionIndex = 0;

    // Command actions
    public static final int LIST_UPDATES = ++actionIndex;

    /**
     * The counter starts at 0 and is pre-incremented, so LIST_UPDATES gets 1 and this gets 2, then
     * INSTALL_UPDATES 3, and so on down the list.
     */
    public static final int DOWNLOAD_UPDATES = ++actionIndex;

    public static final int INSTALL_UPDATES = ++actionIndex;

    public static final int INSTALL_UPDATES_FROM_UPDATES_VIEW = ++actionIndex;

    public static final int INSTALL_UPDATES_FROM_MACHINES_VIEW = ++actionIndex;

    /**
     * This gets 6. It is a separate constant from Task.UNINSTALL_UPDATES used by
     * UninstallUpdatesCommand: that one names a task type, and this one is only a key into the
     * action registry.
     */
    public static final int UNINSTALL_UPDATES = ++actionIndex;

    public static final int CREATE_TASK = ++actionIndex;

    public static final int CANCEL_TASK = ++actionIndex;

    public static final int CANCEL_TASK_ON_SELECTED_MACHINES = ++actionIndex;

    public static final int DISPLAY_README = ++actionIndex;

    public static final int CREATE_SCHEDULED_TASK = ++actionIndex;

    public static final int EDIT_SCHEDULED_TASK = ++actionIndex;

    public static final int EXPORT_REPOSITORY = ++actionIndex;

    public static final int IMPORT_REPOSITORY = ++actionIndex;

    public static final int SHOW_MACHINE_DETAILS = ++actionIndex;

    public static final int REMOVE_MACHINES = ++actionIndex;

    public static final int REMOVE_SCHEDULED_TASK = ++actionIndex;

    public static final int REMOVE_TASK = ++actionIndex;
    
    /**
     * Values depend purely on position. Inserting a constant anywhere above shifts every later ID
     * by one, so these numbers should not be stored or compared across builds, only used through
     * the constants.
     */
    public static final int RESCHEDULETASK = ++actionIndex;

    public static final int SHOW_TASK_DETAILS = ++actionIndex;

    public static final int SHOW_UPDATE_DETAILS = ++actionIndex;
    
    public static final int ENABLE_MACHINES_ACTIONS = ++actionIndex;

    public static final int SAVE_SCHEDULED_TASK = ++actionIndex;

    public static final int CHANGE_PWD = ++actionIndex;

    public static final int EXECUTE_UTS = ++actionIndex;

    public static final int RUN_MODE_WIZARD = ++actionIndex;

    public static final int SHOW_RUNNING_TASK_DETAILS = ++actionIndex;

    public static final int MODIFY_SCHEDULED_TASK = ++actionIndex;
    
    public static final int SHOW_HELP = ++actionIndex;
    
    /**
     * MFD_LU gets 30 and MFD_DWN below gets 31, the last value. A constant appended after it would
     * get 32.
     */
    public static final int MFD_LU = ++actionIndex;
    
    public static final int MFD_DWN = ++actionIndex;
    
    // Action icons
    static Icon iLU = new ImageIcon(Resources.getResource("/icons/U_List-Updates.jpg"));

    /**
     * Each icon is built once when the class initializes and is shared by whichever actions
     * receive it.
     */
    static Icon iDW = new ImageIcon(Resources.getResource("/icons/U_Download.jpg"));

    static Icon iInstall = new ImageIcon(Resources.getResource("/icons/U_Install.jpg"));

    /**
     * Only four actions get an icon: list, download, install and create scheduled task. Every
     * other action passes null or uses the constructor form without an icon.
     */
    static Icon iSchedule = new ImageIcon(Resources.getResource("/icons/U_New-Task.jpg"));

    /**
     * Make sure no instances of <code>SMBActions</code> are created from outside
     */
    private SMBActions() {
    }

    /**
     * Get the singleton instance of the SMBActions class
     * 
     * @return the singleton instance of the SMBActions class
     */
    public static SMBActions getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (actionsInstance == null) {
            // The constructor is private and empty, so the action table is filled only through
            // initActions, not at construction.
            actionsInstance = new SMBActions();
        }
        return actionsInstance;
    }

    /**
     * Initialize all Actions.
     */
    protected void initActions() {
        // Each action is stored under its ID with putAction, so the key here must match the
        // constant the rest of the GUI looks up.
        final CommandAction caListUpdates = new CommandAction(Resources.STRINGS.get("TEXT_List_Updates"), iLU,
                new ListUpdatesCommand());
        // Each action receives its own new command object, so no command instance is shared
        // between two IDs.
        putAction(LIST_UPDATES, caListUpdates);
        final CommandAction caDownloadUpdates = new CommandAction(Resources.STRINGS.get("TEXT_Download_Updates"), iDW,
                new DownloadUpdatesCommand());
        putAction(DOWNLOAD_UPDATES, caDownloadUpdates);
        final CommandAction caInstallUpdates = new CommandAction(Resources.STRINGS.get("TEXT_Install_Updates"), iInstall,
                new InstallUpdatesCommand());
        // INSTALL_UPDATES keeps the install icon, while the two view-specific install actions that
        // follow reuse its label without the icon.
        putAction(INSTALL_UPDATES, caInstallUpdates);
        
        // This shares the TEXT_Install_Updates label with INSTALL_UPDATES, but it has no icon and
        // runs a different command, so the ID, not the label, tells them apart.
        final CommandAction caInstallUpdateFromUpdateView = new CommandAction(Resources.STRINGS.get("TEXT_Install_Updates"), null,
                new InstallUpdateOnSelectedMachinesCommand());
        putAction(INSTALL_UPDATES_FROM_UPDATES_VIEW, caInstallUpdateFromUpdateView);
        // The label is the same again, but the command is the one for installing selected updates
        // on one machine.
        final CommandAction caInstallUpdatesFromMachineView = new CommandAction(Resources.STRINGS.get("TEXT_Install_Updates"),
                null, new InstallSelectedUpdatesForOneMachineCommand());
        putAction(INSTALL_UPDATES_FROM_MACHINES_VIEW, caInstallUpdatesFromMachineView);
        final CommandAction caCreateScheduleTask = new CommandAction(Resources.STRINGS.get("TXT_ScheduleTask"), iSchedule,
                new CreateScheduledTaskCommand());
        putAction(CREATE_SCHEDULED_TASK, caCreateScheduleTask);
        
        final CommandAction caUninstall = new CommandAction(Resources.STRINGS.get("WORD_Uninstall"), null,
                        new UninstallUpdatesCommand());
        // UninstallUpdatesCommand builds one uninstall task for the single update selected in the
        // update tree, adds a machine task for each machine selected for uninstall, creates it on
        // the server and switches to the task manager tab.
        putAction(UNINSTALL_UPDATES, caUninstall);
        
        final CommandAction caCancelTask = new CommandAction(Resources.STRINGS.get("TXT_CancelTask"), null,
                        new CancelTaskCommand());
        // CANCEL_TASK and the action below have different labels and run different commands. One
        // uses CancelTaskCommand and the other CancelTaskOnSelectedMachinesCommand.
        putAction(CANCEL_TASK, caCancelTask);

        final CommandAction caCancelTaskOnSelectedMachines = new CommandAction(Resources.STRINGS.get("TXT_CancelTaskOnMachines"), null,
                        new CancelTaskOnSelectedMachinesCommand());
        putAction(CANCEL_TASK_ON_SELECTED_MACHINES, caCancelTaskOnSelectedMachines);
        
        final CommandAction caDisplayUpgradeReadme = new CommandAction(Resources.STRINGS.get("TXT_ViewInformation"), null,
                        new DisplayUpgradeReadmeCommand());
        // The readme action uses DisplayUpgradeReadmeCommand from the general command package
        // rather than the smb one, and RUN_MODE_WIZARD below does the same with
        // RunModeWizardCommand.
        putAction(DISPLAY_README, caDisplayUpgradeReadme);

        final CommandAction caEditScheduledTask = new CommandAction(Resources.STRINGS.get("TXT_EditTask"), null,
                        new EditScheduledTaskCommand());
        putAction(EDIT_SCHEDULED_TASK, caEditScheduledTask);

        // The ellipsis is appended to the localized text rather than taken from the resource
        // bundle.
        final CommandAction caExportRepository = new CommandAction(Resources.STRINGS.get("TXT_ExportRepo") + "...", null,
                        new ExportRepositoryCommand());
        // Export and import are registered as a pair with matching "..." labels, and each has its
        // own command.
        putAction(EXPORT_REPOSITORY, caExportRepository);

        final CommandAction caImportRepository = new CommandAction(Resources.STRINGS.get("TXT_ImportRepo") + "...", null,
                        new ImportRepositoryCommand());
        putAction(IMPORT_REPOSITORY, caImportRepository);
        
        final CommandAction caShowMachineDetails = new CommandAction(Resources.STRINGS.get("WORD_Details"), null,
            new MachineDetailsCommand());
        // The machine details action uses the single-word Details label. The task and update
        // details actions below use their own longer labels.
        putAction(SHOW_MACHINE_DETAILS, caShowMachineDetails);
        
        final CommandAction caRemoveMachines = new CommandAction(Resources.STRINGS.get("WORD_Remove"), null, new RemoveMachineCommand());
        putAction(REMOVE_MACHINES, caRemoveMachines);
        
        final CommandAction caRemoveTask = new CommandAction(Resources.STRINGS.get("TXT_RemoveTask"), null, new RemoveTaskCommand());
        // REMOVE_TASK is registered here with its own command. REMOVE_MACHINES above uses the
        // generic Remove word as its label.
        putAction(REMOVE_TASK, caRemoveTask);
        
        final CommandAction caRescheduleTask = new CommandAction(Resources.STRINGS.get("WORD_ReScheduler"), null, new RescheduleCommand());
        // The reschedule action is stored under RESCHEDULETASK, the ID declared without
        // underscores, so any lookup must use that exact constant.
        putAction(RESCHEDULETASK, caRescheduleTask);
        
        final CommandAction caShowTaskDetails = new CommandAction(Resources.STRINGS.get("TXT_TaskDetails"), null, new TaskDetailsCommand());
        // TaskDetailsCommand picks which task-section panels to show from the current tree
        // selection and then refreshes button states through the enabled manager.
        putAction(SHOW_TASK_DETAILS, caShowTaskDetails);
        
        final CommandAction caShowUpdateDetails = new CommandAction(Resources.STRINGS.get("TXT_UpdateDetails"), null, new UpdateDetailsCommand());
        putAction(SHOW_UPDATE_DETAILS, caShowUpdateDetails);
        
        // The label is the localized OK word, the same one MODIFY_SCHEDULED_TASK uses below.
        final CommandAction caSaveScheduledTask = new CommandAction(Resources.STRINGS.get("WORD_OK"), null, new SaveScheduledTaskCommand());
        putAction(SAVE_SCHEDULED_TASK, caSaveScheduledTask);
        
        final CommandAction caChangePassword = new CommandAction(Resources.STRINGS.get("TEXT_ChangePwd"), null, new ChangePasswordCommand());
        // The change-password label comes from TEXT_ChangePwd, one of the TEXT_ prefixed keys,
        // like the list, download and install labels.
        putAction(CHANGE_PWD, caChangePassword);
                
        // This label is a literal and is not looked up in Resources.STRINGS.
        final CommandAction caExecuteUts = new CommandAction("ExecuteUts", new ExecuteUtsCommand());
        putAction(EXECUTE_UTS, caExecuteUts);
        
        // From here on the constructor form takes no icon argument.
        final CommandAction caRunModeWizard = new CommandAction(Resources.STRINGS.get("TXT_ModeWizard") + "...", new RunModeWizardCommand());
        // The wizard label gets the same appended "..." as the export and import labels.
        putAction(RUN_MODE_WIZARD, caRunModeWizard);
        
        // Same label as SHOW_TASK_DETAILS, but this one runs ShowRunningTaskCommand.
        final CommandAction caShowRunningTaskDetails = new CommandAction(Resources.STRINGS.get("TXT_TaskDetails"), new ShowRunningTaskCommand());        
        // SHOW_HELP below also uses TXT_TaskDetails, so three actions share that label and can
        // only be told apart by their IDs.
        putAction(SHOW_RUNNING_TASK_DETAILS, caShowRunningTaskDetails);
        
        final CommandAction caModifyScheduledTask = new CommandAction(Resources.STRINGS.get("WORD_OK"), new ModifyScheduledTaskCommand());
        putAction(MODIFY_SCHEDULED_TASK, caModifyScheduledTask);
        
        final CommandAction caShowHelp= new CommandAction(Resources.STRINGS.get("TXT_TaskDetails"), new ShowHelpCommand());        
        // SHOW_HELP runs ShowHelpCommand. TaskDetailsCommand sets the help topic it relies on
        // through setshowHelpforPanel, to the scheduler, the task-details anchor or the task
        // manager tab depending on the selection.
        putAction(SHOW_HELP, caShowHelp);
        
        final CommandAction caMFDListUpdates = new CommandAction(Resources.STRINGS.get("WORD_Search"), new MFDListUpdatesCommand());
        // The MFD list action is labelled with the localized Search word, not the List Updates
        // text of LIST_UPDATES, and it runs MFDListUpdatesCommand.
        putAction(MFD_LU, caMFDListUpdates);

        final CommandAction caMFDDownloadUpdates = new CommandAction(Resources.STRINGS.get("WORD_Download"), new MFDDownloadUpdatesCommand());
        // The MFD download action is the last one registered, with the plain Download word and
        // MFDDownloadUpdatesCommand, separate from DOWNLOAD_UPDATES and its icon.
        putAction(MFD_DWN, caMFDDownloadUpdates);
    }

}
