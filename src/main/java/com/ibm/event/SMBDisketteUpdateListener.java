/*
 * Callback interface that receives a diskette update event carrying an update and its systems.
 */
package com.ibm.event;

public interface SMBDisketteUpdateListener {
    public void disketteUpdate(SMBDisketteUpdateEvent evt);
}
