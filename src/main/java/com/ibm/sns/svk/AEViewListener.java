/*
 * Receiver of view-change events, reached through AEViewEventMulticaster in the order listeners
 * were added.
 */
package com.ibm.sns.svk;

import java.util.EventListener;

interface AEViewListener extends EventListener
{

    public void viewChanged(AEViewEvent event);

}
