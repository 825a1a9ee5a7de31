package com.ibm.io;

import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.net.MalformedURLException;

public class AudioPlayer
{
    private static AudioThread m_audioThread;

    public static void main( String[] arg ) throws Exception
    {
        Tools.setToolsImpl( new ToolsForWindows() );
        while ( true )
        {
            try
            {
                play( arg[0], false );
                Thread.sleep( 2000 );
                System.out.print(".");
                System.out.flush();
            }
            catch( Exception e ) { System.out.println(".run:  exception " + e ); }
        }
    }

    public static void play( String soundFile, boolean interrupt )
            throws MalformedURLException
    {
        // A clip that is still playing is left alone unless interrupt is set. With interrupt set,
        // the running thread is interrupted and a new one is started for the new sound.
        if ( m_audioThread != null && m_audioThread.isAlive() )
        {
            if (!interrupt)
                return;

            // The catch message treats playing an empty name as the request to stop the current
            // sound. That request comes before the thread is interrupted.
            try { Tools.play(""); }
            catch( Exception e )
            {
                System.out.println("exception " + e + " when trying to stop play" );
            }

            m_audioThread.interrupt();
        }
        m_audioThread = new AudioThread( soundFile );
        m_audioThread.start();

    }

}
