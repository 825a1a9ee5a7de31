package com.ibm.ucgui;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Enforces that only one instance of a given application can be run on the same machine at a
 *   given time.
 */
public class Singleton
{
    /* Static Variables */
    private final static int DEFAULTPORT = 1599;
    /**
     * Bounds the binds tried when no port file exists: the target port, then one below it (1599,
     * then 1598).
     */
    private final static int MAX_ATTEMPTS = 2;
    private final static String SIGNAL = "Wake up and display\n";
    private final static String PORT_FILE_NAME = "socketNumber";

    /* Instance variables */
    private ServerSocket m_myServer;
    
    private File m_portNumberFile;
    /**
     * Only the instance that wrote the port file deletes it in shutdown().
     */
    private boolean m_portNumberFileAuthor = false;
    private int m_retries = 0;
    private int m_targetPort;
    
    private ActionListener m_actionListener = null;
    
    /* Construction methods */

    /** Creates a new singleton object on the default port using the default file. */
    public Singleton()
    {
        m_portNumberFile = new File(".", PORT_FILE_NAME);
        m_targetPort = DEFAULTPORT;
    }

    /** Creates a new singleton object on the default port using the specified file.
     *  @param recordingFile File used to specify the port number to use on this machine. If this
     *    file does not exist, then use the default port, if it does exist then it should be a single number.
     */
    public Singleton(File recordingFile)  throws ConfigurationException
    {
        this();
        m_portNumberFile = recordingFile;
        verifyParameters();
    }

    /** Creates a new singleton object on the specified port using the specified file.
     */
    public Singleton(File recordingFile, int portNumber)  throws ConfigurationException
    {
        this();
        m_portNumberFile = recordingFile;
        m_targetPort = portNumber;
        verifyParameters();
    }

    public void addActionListener(ActionListener l) { m_actionListener = AWTEventMulticaster.add(m_actionListener, l); }
    public void removeActionListener(ActionListener l) { m_actionListener = AWTEventMulticaster.remove(m_actionListener, l); }

    private void genActionEvent()
        {
        if (m_actionListener != null)
    	   {
    	   ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
    	   m_actionListener.actionPerformed(event);
    	   }
        }

    private void log(String entry) { System.out.println(entry); }

    /** This method should only be called once within a given instance of this class. */
    public boolean amIFirst()
        {
        log("Entered amIFirst...");
        m_retries++;
        boolean answer = true;

        int tempPort = readSocketNumber();
        log("port is " + tempPort);
        if (tempPort == -1)
        {
            log("using default port number");
            tempPort = m_targetPort;
            if (openSocket(tempPort))
            {
                log("opened the server socket");
                m_targetPort = tempPort;
                recordSocketNumber();
                log("recorded the socket number");
                answer = true;
            }
            else
            {
                log("failed to open the server socket");
                if (m_retries >= MAX_ATTEMPTS) return false;
                m_targetPort--;
                answer = amIFirst();
            }
        }
        else
        {
            log("using socket number from file");
            m_targetPort = tempPort;
            if (openSocket(tempPort))
            {
                log("opened the server socket");
                answer = true;
            }
            else
            {
                tapSocketOwner();
                answer = false;
            }
            
        }
        return answer;
    }

    public void shutdown()
    {
        if (m_portNumberFileAuthor)
	    	if ((m_portNumberFile != null) && (m_portNumberFile.exists())
    			&& (m_portNumberFile.isFile()))
                m_portNumberFile.delete();
        try
        { if (m_myServer != null) m_myServer.close(); }
        catch (IOException e) {}
    }

    private boolean openSocket(int socketNumber)
    {
        try
        {
            m_myServer = new ServerSocket(socketNumber);
            // Listener thread: every incoming connection, whatever it sends, is closed and fires
            // an action event. The thread runs until shutdown() closes the server socket.
            Thread myThread = new Thread(new Runnable()
            {
                public void run()
                {
                    boolean running = true;
                    while (running) 
                        {
                        try
                            {
                            Socket s = m_myServer.accept();
                            BufferedReader is = new BufferedReader(new InputStreamReader(s.getInputStream()));
						    is.close();
						    s.close();
                            genActionEvent();
                            }
                        // stop listening once the server socket has been closed
                        catch (IOException e) { running = !m_myServer.isClosed(); }
                        }
                    }
            });
            myThread.start();
            return true;
        }
        catch (IOException ioe) { return false; }
    }

    private int readSocketNumber()
    {
        int socketNumber = -1;
        if (m_portNumberFile.exists())
        {
            try
            {
                FileReader reader = new FileReader(m_portNumberFile);
                // At most five characters are read, enough for any port number. Only the
                // characters actually read are parsed, less any line end; content that does not
                // parse is deleted and -1 is returned.
                char[] fileContents = new char[5];
                int count = reader.read(fileContents);
                reader.close();
                try
                { socketNumber = Integer.parseInt(new String(fileContents, 0, count).trim()); }
                catch (Exception e)
                { m_portNumberFile.delete();	}
            }
            catch (IOException e) {}
        }
        return socketNumber;
    }

    private void recordSocketNumber()
    {
        try
        {
            FileWriter writer = new FileWriter(m_portNumberFile);
            writer.write("" + m_targetPort);
            writer.close();
            m_portNumberFileAuthor = true;
        }
        catch (IOException e) {}
    }

    private void tapSocketOwner()
    {
        try
        {
            // The owner's listener ignores the message content, so the connection alone wakes it.
            Socket s = new Socket(InetAddress.getLocalHost(), m_targetPort);
            OutputStreamWriter os = new OutputStreamWriter(s.getOutputStream());
            os.write(SIGNAL);
            os.flush();
            os.close();
            s.close();
        }
        catch (IOException e) {}
    }

    private void verifyParameters() throws ConfigurationException
    {
        // Only negative ports are rejected here.
        if (m_targetPort < 0) throw new ConfigurationException("Specified port number is invalid");
        // A missing file is accepted and means the default port is used.
        if (m_portNumberFile.isDirectory())
        	throw new ConfigurationException("Specified file id is either invalid or not a valid file name");
    }
}
