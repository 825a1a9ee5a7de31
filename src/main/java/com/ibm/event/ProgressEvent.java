package com.ibm.event;

import java.util.EventObject;

/**
* An <code>com.ibm.event.ProgressEvent</code> is an eventobject used to notify listeners of
* progress being made in the completion of an operation.
*
* @see java.util.EventListener
*/
public class ProgressEvent extends EventObject
{

   //
   // The kinds of things which can happen.
   //

   /**
   * These constants mark the possible event types.
   */

   public static int START = 0;
   /**
    * The ids run up from START by one, so each id is also its index in EVENT_NAMES. Keep the two
    * lists in the same order.
    */
   public static int MESSAGE = START + 1;
   public static int INCREMENT = MESSAGE + 1;
   public static int END = INCREMENT + 1;
   public static int TOTAL_OPERATIONS = END + 1;

   /**
   * Human-readable description of event types.
   */
   public static String[] EVENT_NAMES = {
      "start",
      "message",
      "increment",
      "end",
      "total_operations"
   };

   //
   // Instance stuff.
   //

   private int m_id;
   private String m_description;
   private int m_value;
   private int m_total;

   /**
   * Construct a message-based event with default value/total.
   *
   * @param source The originator of the event.
   * @param id The type of progress event which took place.
   * @param description A human-readable description of the progress.
   */

   public ProgressEvent(Object source, int id, String description)
   {
      // Value and total both default to 0.
      this(source,id,description,0,0);
   }

   /**
   * Construct an incremental change-based event with default total.
   *
   * @param source The originator of the event.
   * @param id The type of progress event which took place.
   * @param description A human-readable description of the progress.
   * @param bump The amount to increment by, relative to current progress.
   */

   public ProgressEvent(Object source, int id, String description, int bump)
   {
      // Total defaults to 0. The bump is stored as the value.
      this(source,id,description,bump,0);
   }

   /**
   * Construct a total change-based event.
   *
   * @param source The originator of the event.
   * @param id The type of progress event which took place.
   * @param description A human-readable description of the progress.
   * @param value Where we are now.
   * @param total The new total for the operation.
   */

   public ProgressEvent(Object source, int id, String description, int value, int total)
   {
      // EventObject rejects a null source with IllegalArgumentException.
      super(source);
      m_id = id;
      m_description = description;
      m_value = value;
      m_total = total;
   }

   /**
   * Summarize this event as a human-readable string.
   */

   public String toString()
   {
      // EVENT_NAMES is indexed by the id, so an id outside 0 to 4 throws
      // ArrayIndexOutOfBoundsException here.
      return new StringBuffer("ProgressEvent('")
         .append(EVENT_NAMES[getID()]).append(" ")
         .append(m_description).append("'")
         .append(", value=").append(m_value)
         .append(", total=").append(m_total)
         .append(") ").toString();
   }

   /**
   * Accessor for the progress value component of this event.
   */
   public int getValue() { return m_value; }

   /**
   * Accessor for the total number of progress for this operation.
   */
   public int getTotal() { return m_total; }

   /**
   * Accessor for the type of event that occured.
   */
   public int getID() { return m_id; }

   /**
   * Accessor for the human-readable description of what's going on.
   */
   public String getDescription() { return m_description; }
}
