/*
 * Plays one sound on its own thread by passing the stored name to Tools.play, then sleeping two
 * seconds; exceptions are printed, not thrown.
 */
package com.ibm.io;

import ibm.upgrader.tools.Tools;

public class AudioThread extends Thread
{
    String m_sSound;

    public AudioThread( String sSound )
    {
        m_sSound = sSound;
    }

    public void run()
    {
        try
        {
            Tools.play( m_sSound );
            // Keeps the thread alive two more seconds, and AudioPlayer.play skips new sounds while
            // isAlive is true unless interrupt is set.
            Thread.sleep( 2000 );
        }
        catch( Exception e )
        {
            System.out.println( getClass().getName() +
                    ".run:  exception " + e );
        }
    }
}
