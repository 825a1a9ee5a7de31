/*
 * Listens for TCP connections on port 1000 and opens one window per connection that shows every
 * character received. main builds a listener and runs startServer, which accepts clients forever.
 * Each accepted socket goes to a ConnectionFrame, which builds a read-only text area with a "Clear
 * log" button, shows itself, and starts its own thread to read the stream. Each character read is
 * handed to the Swing event thread to be appended and echoed to standard output. Errors are shown
 * in message dialogs.
 */
package com.ibm.uc.log;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class LoggerListener{

  public static void main(String args[]){
    LoggerListener loggerListener = new LoggerListener();
    loggerListener.startServer();
  }

  private void startServer(){
    ServerSocket serverSocket = null;
    try{
       // If the port cannot be bound, the error is shown in a dialog and startServer returns,
       // which ends main.
       serverSocket = new ServerSocket(1000);
    }catch(Exception e){
      JOptionPane.showMessageDialog(null, e.getMessage());
      return;
    }


    // The loop has no exit; a failed accept is reported in a dialog and the next accept follows.
    while(true){
      try{
        Socket clientSocket = serverSocket.accept();
        // No reference to the frame is kept: the constructor shows the window and starts the
        // reader thread, so accept can take the next client at once.
        ConnectionFrame connectionFrame = new ConnectionFrame(this, clientSocket);
      }catch(Exception e){
        JOptionPane.showMessageDialog(null, e.getMessage());
      }
    }

  }


  static class ConnectionFrame extends JFrame{

    JTextArea textArea;
    Socket clientSocket;
    JButton clearButton;
    final LoggerListener loggerListener;

    public ConnectionFrame(LoggerListener loggerListener, Socket clientSocket){
      super("Socket handler");
      this.loggerListener = loggerListener;
      this.clearButton = new JButton("Clear log");
      this.clientSocket = clientSocket;

      this.textArea = new JTextArea();
      textArea.setEditable(false);

      JScrollPane scrollPane = new JScrollPane(textArea);

      getContentPane().add(scrollPane, BorderLayout.CENTER);
      getContentPane().add(clearButton, BorderLayout.SOUTH);

      clearButton.addActionListener( new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                textArea.setText("");
            }
      });

      setSize(400,400);
      show();

      // Reading happens off the calling thread so the constructor returns and the accept loop is
      // never held up by one client.
      Thread handler = new Thread(){

        public void run(){
          handleConnection();
        }
      };

      handler.start();

      return;
    }

    /**
     * Reads one character at a time until read returns -1 (peer closed the stream), then closes
     * the reader and socket in finally, ignoring close errors.
     */
    final void handleConnection(){

      Reader in = null;

      try{
        in = new BufferedReader( new InputStreamReader(clientSocket.getInputStream()) );

        int c;

        do{
          c = in.read();

          if(c != -1) appendChar((char)c);
        }while(c != -1 );
      }catch(Exception e){
        JOptionPane.showMessageDialog(null, e.getMessage());
      }finally{
        try{ if(in != null) in.close(); }catch(Exception e){}
        try{ clientSocket.close(); }catch(Exception e){}
      }
    }

    private void appendChar(final char c){

      // Posting through invokeLater keeps appends on the event thread, in the order characters
      // were read.
      Runnable charAppender = new Runnable(){

        public void run(){
            textArea.append(""+c);
            System.out.print(c);
        }
      };

      //Using invokeLater makes possible to use other threads to write data to the JTextArea
      SwingUtilities.invokeLater(charAppender);
    }
  }//inner class


}
