package com.ibm.surfin;

import com.ibm.event.ProgressChangeSupport;
import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressListener;
import com.ibm.net.ftp.FTPFile;
import com.ibm.net.http.HTTPReply;
import com.ibm.net.http.Mime;
import com.ibm.util.Log;

import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.netware.NetwareServerException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One update session of the single-machine window (ucgui.MainFrame), run with the steps of the
 * Engine. Each doNextThing runs the next step on a SessionThread; every state passed is told to
 * the property change listeners (property "state", old and new SessionStatus), and the progress
 * of the files fetched to the progress listeners. The session waits for the caller at CONNECTING,
 * CONNECTED, SYSRECO_DONE and RECOGNIZERS_RUN, and ends in UP_TO_DATE, DONE_OK or DONE_FAILED,
 * where getError() gives the tag of the failure.
 */
public class Session implements ProgressListener
{
  private UpdateDatabase m_database;
  private Engine m_engine = new Engine();
  private SessionStatus m_state = SessionStatus.INIT;
  private String m_error = "";
  private volatile boolean m_cancelled = false;

  /** the last reply of the selection server */
  private HTTPReply m_reply = null;
  private Properties m_systemProperties = new Properties();
  private Vector m_prospectList = new Vector();

  private PropertyChangeSupport m_props = new PropertyChangeSupport(this);
  private ProgressChangeSupport m_progressSupport = new ProgressChangeSupport();

  /** A step that fails with the tag MainFrame reads from getError() */
  private static class Failure extends Exception
  {
    Failure(String tag)
    {
      super(tag);
    }
  }

  /**
   * @param database the updates found fit for this system are added to it as SELECTABLE
   */
  public Session(UpdateDatabase database)
  {
    m_database = database;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    m_props.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    m_props.removePropertyChangeListener(l);
  }

  public void addProgressListener(ProgressListener l)
  {
    m_progressSupport.addProgressListener(l);
  }

  public void removeProgressListener(ProgressListener l)
  {
    m_progressSupport.removeProgressListener(l);
  }

  /** Passes on the progress of the update being fetched */
  public void progressChange(ProgressEvent evt)
  {
    m_progressSupport.fireProgressEvent(evt);
  }

  public SessionStatus getState()
  {
    return m_state;
  }

  public String getError()
  {
    return m_error;
  }

  /** All updates the selection server offered, fit for this system or not */
  public Vector getProspectList()
  {
    return m_prospectList;
  }

  /** What the system recognizer found */
  public Properties getSystemProperties()
  {
    return m_systemProperties;
  }

  /** Runs the next step on its own thread */
  public void doNextThing()
  {
    new SessionThread(this, "next").start();
  }

  /** Starts with the hello to the selection server, the connection being made already */
  public void doHelloThing()
  {
    m_state = SessionStatus.CONNECTED;
    doNextThing();
  }

  /**
   * A cancelled session tells no further state; the step running stops at its next state or
   * update.
   */
  public void cancel()
  {
    Log.put("Session cancelled in state " + m_state);
    m_cancelled = true;
  }

  /**
   * CONNECTING and CONNECTED are told one per step, for the caller to connect in between. From
   * CONNECTED the system is identified, from SYSRECO_DONE the fitting updates are found, and from
   * RECOGNIZERS_RUN the updates set SELECTED are downloaded.
   */
  public synchronized void doNextSynchronously()
  {
    try
    {
      if (m_state == SessionStatus.INIT)
        enter(SessionStatus.CONNECTING);
      else if (m_state == SessionStatus.CONNECTING)
        enter(SessionStatus.CONNECTED);
      else if (m_state == SessionStatus.CONNECTED)
        identifySystem();
      else if (m_state == SessionStatus.SYSRECO_DONE)
        findUpdates();
      else if (m_state == SessionStatus.RECOGNIZERS_RUN)
        download();
      else
        Log.put("Session:  no step follows " + m_state);
    }
    catch (Throwable t)
    {
      fail(t);
    }
  }

  /**
   * From the choice of updates back to the system information, the candidates dropped; from
   * anywhere else back to the start.
   */
  public synchronized void doBackSynchronously()
  {
    try
    {
      if (m_state == SessionStatus.RECOGNIZERS_RUN)
      {
        m_database.changeAllWithState(UpdateStatus.SELECTABLE, UpdateStatus.CREATED);
        enter(SessionStatus.SYSRECO_DONE);
      }
      else
        enter(SessionStatus.INIT);
    }
    catch (Throwable t)
    {
      fail(t);
    }
  }

  /** Ends the session: at the choice of updates the selected ones are downloaded first */
  public synchronized void doFinishSynchronously()
  {
    try
    {
      if (m_state == SessionStatus.RECOGNIZERS_RUN)
        download();
      else
        enter(SessionStatus.DONE_OK);
    }
    catch (Throwable t)
    {
      fail(t);
    }
  }

  /**
   * After a BACKLEVEL failure: fetches the new client the last reply names into NEWCLIENT, marks it
   * for the next start (updateClient, updateClientLevel), starts its updater and shuts down. A
   * failure ends in DONE_FAILED with SELFUPDATE.
   */
  public synchronized void selfUpdate()
  {
    try
    {
      enter(SessionStatus.UPDATE_THYSELF);
      Mime mime = m_reply.getMime();
      Vector files = new Vector();
      StringTokenizer records = new StringTokenizer(mime.getProperty("SS-ClientFileLists", ""), ";");
      while (records.hasMoreTokens())
        files.addElement(new FTPFile(records.nextToken()));
      Update newClient = new Update("NEWCLIENT", "");
      newClient.setDBdir(UCProperties.DIRECTORY);
      newClient.addProgressListener(this);
      newClient.fetchFiles(files, Integer.parseInt(mime.getProperty("PackageSize", "0")));
      UCProperties.put(UCProperties.CLIENT_UPDATE_KEY, "true");
      UCProperties.put(UCProperties.CLIENT_LEVEL_KEY, mime.getProperty("New-User-Agent", ""));
      UCProperties.saveSettings();
      Log.put("Session:  shutting down to complete an update-thyself.");
      Tools.spawnCommand("java -cp " + UCProperties.DIRECTORY + " NEWCLIENT.UpdateClient " + UCProperties.DIRECTORY);
      Surfin.shutdown();
    }
    catch (Throwable t)
    {
      Log.put("Session:  self update failed:  " + t);
      fail(new Failure("SELFUPDATE"));
    }
  }

  /** hello, then the system recognizer fetched and run */
  private void identifySystem() throws Throwable
  {
    enter(SessionStatus.SENDING_HELLO);
    m_reply = m_engine.sendHelloRequest();
    checkReply();
    enter(SessionStatus.GETTING_SYSRECO);
    m_engine.getSystemRecognizer(m_reply);
    enter(SessionStatus.RUNNING_SYSRECO);
    try
    {
      m_systemProperties = m_engine.runSystemRecognizer();
    }
    catch (NetwareServerException e)
    {
      throw e;
    }
    catch (Throwable t)
    {
      throw new Failure("SYSRECO" + t.getMessage());
    }
    enter(SessionStatus.SYSRECO_DONE);
  }

  /**
   * The system information sent for the candidate list, then each candidate's recognizer fetched
   * and run. A candidate whose recognizer fails is only logged.
   */
  private void findUpdates() throws Throwable
  {
    enter(SessionStatus.SENDING_SYSINFO);
    m_reply = m_engine.sendMyComputerRequest(m_systemProperties);
    checkReply();
    m_prospectList = m_engine.getCandidateList(m_reply);
    enter(SessionStatus.RUNNING_RECOGNIZERS);
    boolean found = false;
    for (int i = 0; i < m_prospectList.size(); i++)
    {
      checkCancelled();
      Update update = (Update) m_prospectList.elementAt(i);
      update.addProgressListener(this);
      try
      {
        update.fetchRecoFiles();
        if (update.fitsSystem())
        {
          m_database.addUpdate(update);
          update.setStatus(UpdateStatus.SELECTABLE);
          found = true;
        }
      }
      catch (Throwable t)
      {
        Log.put("Session:  recognizer of " + update.getName() + " failed:  " + t);
      }
      finally
      {
        update.removeProgressListener(this);
      }
    }
    enter(found ? SessionStatus.RECOGNIZERS_RUN : SessionStatus.UP_TO_DATE);
  }

  /** Each SELECTED update becomes INSTALLABLE with its files, or DOWNLOAD_FAILED */
  private void download() throws Failure
  {
    enter(SessionStatus.DOWNLOADING);
    Vector selected = m_database.getAllWithState(UpdateStatus.SELECTED);
    for (int i = 0; i < selected.size(); i++)
    {
      checkCancelled();
      Update update = (Update) selected.elementAt(i);
      update.addProgressListener(this);
      try
      {
        update.setStatus(UpdateStatus.DOWNLOADING);
        update.fetchDocFiles();
        update.fetchBaseFiles();
      }
      catch (Exception e)
      {
        Log.put("Session:  download of " + update.getName() + " failed:  " + e);
        update.setStatus(UpdateStatus.DOWNLOAD_FAILED);
      }
      finally
      {
        update.removeProgressListener(this);
      }
    }
    enter(SessionStatus.DONE_OK);
  }

  /**
   * 407 is PROXYVALIDATE and any other code but 200 SERVERMAINT; an Action header is the tag
   * itself, BACKLEVEL followed by the new client level.
   */
  private void checkReply() throws Exception
  {
    String code = m_reply.getCode();
    if (code.equals(HTTPReply.CODE_PROXY_AUTHENTICATE))
      throw new Failure("PROXYVALIDATE");
    if (!code.equals(HTTPReply.CODE_OK))
      throw new Failure("SERVERMAINT");
    Mime mime = m_reply.getMime();
    String action = mime.getProperty("Action", "").toUpperCase();
    if (action.equals("BACKLEVEL"))
      throw new Failure("BACKLEVEL " + mime.getProperty("New-User-Agent", ""));
    if (!action.equals(""))
      throw new Failure(action);
  }

  private void checkCancelled() throws Failure
  {
    if (m_cancelled)
      throw new Failure("REQUESTCANCELED");
  }

  private void enter(SessionStatus state) throws Failure
  {
    checkCancelled();
    setState(state);
  }

  private void setState(SessionStatus state)
  {
    SessionStatus oldState = m_state;
    m_state = state;
    Log.put("Session:  " + oldState + " -> " + state);
    m_props.firePropertyChange("state", oldState, state);
  }

  /** DONE_FAILED with the tag of t, unless the session was cancelled */
  private void fail(Throwable t)
  {
    if (t instanceof Failure)
      m_error = t.getMessage();
    else if (t instanceof NetwareServerException)
      m_error = "NETWAREDEMON";
    else if (t instanceof DBCreationException)
      m_error = "DATABASEDOWN";
    else if (String.valueOf(t).indexOf("NTLM authentication was canceled by user") != -1)
      m_error = "REQUESTCANCELED";
    else
      m_error = String.valueOf(t);
    Log.put("Session:  failed in " + m_state + ":  " + m_error);
    if (!m_cancelled)
      setState(SessionStatus.DONE_FAILED);
  }
}
