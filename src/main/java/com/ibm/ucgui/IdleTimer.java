/*
 * Counts idle ticks from a repeating timer and raises action events to registered listeners once
 * idleness passes thresholds. startTimer creates and starts a new timer, each tick reaching
 * actionPerformed increments the counter, resetTimer zeroes it and stopTimer detaches and
 * interrupts the timer.
 */
package com.ibm.ucgui;

import com.ibm.util.Log;
import com.ibm.util.Timer;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IdleTimer implements ActionListener
{
  public static void main(String[] args)
  {
    try
    {
        IdleTimer test = new IdleTimer();
        test.startTimer();
        Thread.sleep(20000);
        test.stopTimer();
        test.startTimer();
        Thread.sleep(20000);
        test.stopTimer();
    }
    catch(Exception exc)
    {
        System.out.println("Exception thrown in method (un)install()");
        System.out.println(exc.toString());
    }
  }
        
  private int m_numOfMinutes;
  private Timer m_clock;  
  private ActionListener m_actionListener = null;
  
  /**
   * Each call builds a fresh timer and does not reset the count, so after a resetTimer or
   * stopTimer the count begins from zero.
   */
  public void startTimer()
  {
      Log.put("start idle timer");
      
      System.out.println("yes");
      m_clock = new Timer();
      m_clock.addActionListener(this);
      // 60 * 1000 is passed as the repeat interval; each tick counts as one idle minute.
      m_clock.continuous(60 * 1000);
      m_clock.start();
  }
  
  public void stopTimer()
  {
      if(m_clock != null)
      {
        Log.put("stop idle timer enter");
        m_clock.removeActionListener(this);
        System.out.println("removed the listener.");
        m_clock.interrupt();
        System.out.println("stopped the clock");
        m_numOfMinutes = 0;
        Log.put ("stop idle timer exit");
      }
  }
  
  /**
   * Only zeroes the count; the timer keeps running, so the next tick makes it 1 again.
   */
  public void resetTimer()
  {
      Log.put ("reset idle timer");
      m_numOfMinutes = 0;
  }
  
  /**
   * Listeners are chained through AWTEventMulticaster, so one field can hold any number of them
   * and stays null when none remain.
   */
  public void addActionListener(ActionListener l)
  {
      m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
  }
  
  public void removeActionListener(ActionListener l)
  {
      m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
  }
  
  public void actionPerformed (ActionEvent evt) 
  {
      System.out.println("in event handler ");

      // Events from any other source are ignored, so only the timer's ticks advance the count.
      if(evt.getSource() == m_clock)     //hooked to the timer
      {
      // Trace: ticks 1 to 4 send nothing, 5 to 9 send "noaction;5" to "noaction;9", tick 10 sends
      // only "noactionten;10", and 11 onward send "noaction;11" and so on; the number after the
      // semicolon is the count.
      m_numOfMinutes++;
          ActionEvent event;

          System.out.println("idle timer " + m_numOfMinutes);

          //notify listeners at the 10th idle minute, and every idle minute after the 4th
          
          if (m_numOfMinutes == 10)
          {            
            if (m_actionListener != null)
            {
                event = new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED,
                          "noactionten;" + m_numOfMinutes);
                m_actionListener.actionPerformed(event);
            }
          }
          else if (m_numOfMinutes > 4)
          {
            if (m_actionListener != null)
            {
                event = new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED,
                          "noaction;" + m_numOfMinutes);
                	 m_actionListener.actionPerformed(event);
                System.out.println("yo just checking ");
            }
          }
        }
        
        
  }
}
