package com.ibm.uc.util.event;

/**
 * Receives each UtsEvent that UtsEventHandler.fireUtsEvent delivers to every registered listener.
 */
public interface UtsListener
{
	/**
	 * The <code>utsExecutionRequested</code> is sent when a <code>UTS</code> 
     * is requested to be executed. The <code>UTS</code> request could be
	 * sent from a master controller. The collector process will capture those
	 * events and execute the code for the task.
	 *
	 * @param e an <code>UtsEvent</code> object.
	 */
	public void utsExecutionRequested(UtsEvent e);

}
