package com.ibm.surfin;

/**
 * SessionThread runs a unit of Session (one of doNext, doBack, or doFinish)
 * on its own thread.
*/
class SessionThread extends Thread
{
  /** the Session we're performing */
  Session m_session;

  /** its doNext, doBack, or doFinish */
  String m_action;

  /** constructor */
  public SessionThread(Session session, String action)
  {
    m_session = session;
    m_action = action;
  }

  /** Run the requested action */
  public void run()
  {
    if (m_action.equalsIgnoreCase("next"))
    {
       m_session.doNextSynchronously();
    }
    else if (m_action.equalsIgnoreCase("back"))
    {
      m_session.doBackSynchronously();
    }
    else if (m_action.equalsIgnoreCase("finish"))
    {
      m_session.doFinishSynchronously();
    }
  }
}
