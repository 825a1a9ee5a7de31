/*
 * Defines a fixed set of named session states as shared constant instances. The private
 * constructor stops other code from creating more, so states can be compared by reference with ==.
 * Each state's text form is the name given when it was created.
 */
package com.ibm.surfin;

/**
 * Naive enum implementation.  Each state is a named
 * singleton instance of this class.
 */
public class SessionStatus
{
  /**
   * Each constant passes its own field name as its display name, and the class encodes no order or
   * transitions between the states.
   */
  public static final SessionStatus INIT = new SessionStatus("INIT");
  public static final SessionStatus CONNECTING = new SessionStatus("CONNECTING");
  public static final SessionStatus CONNECTED = new SessionStatus("CONNECTED");
  public static final SessionStatus SENDING_HELLO = new SessionStatus("SENDING_HELLO");
  public static final SessionStatus UPDATE_THYSELF = new SessionStatus("UPDATE_THYSELF");
  public static final SessionStatus GETTING_SYSRECO = new SessionStatus("GETTING_SYSRECO");
  public static final SessionStatus RUNNING_SYSRECO = new SessionStatus("RUNNING_SYSRECO");
  public static final SessionStatus SYSRECO_DONE = new SessionStatus("SYSRECO_DONE");
  public static final SessionStatus SENDING_SYSINFO = new SessionStatus("SENDING_SYSINFO");
  public static final SessionStatus RUNNING_RECOGNIZERS = new SessionStatus("RUNNING_RECOGNIZERS");
  public static final SessionStatus RECOGNIZERS_RUN = new SessionStatus("RECOGNIZERS_RUN");
  public static final SessionStatus SELECT_READY = new SessionStatus("SELECT_READY");
  public static final SessionStatus DOWNLOADING = new SessionStatus("DOWNLOADING");
  public static final SessionStatus DONE_OK = new SessionStatus("DONE_OK");
  public static final SessionStatus DONE_FAILED = new SessionStatus("DONE_FAILED");
  public static final SessionStatus UP_TO_DATE = new SessionStatus("UP_TO_DATE");

  /** The name of the particular state */
  private String m_name;

  /** <code>toString</code> just returns the state name (not the class) */
  public String toString()
  {
    // For example, SENDING_HELLO.toString() yields "SENDING_HELLO".
    return m_name;
  }

  /** constructor */
  private SessionStatus(String name)
  {
    // Only the constants above reach this constructor, and the name is stored without checks.
    m_name = name;
  }
}
