package ucsmb;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Stand-in for ucsmb.exe, the native tray program of the SMB server and client modes, which
 * com.ibm.uc.gui.tray.TrayIcon starts as "ucsmb.exe <port>". It connects to that port and says
 * Start, then TrayPort with a port of its own where the program connects back to report
 * TSSisUp, TSSisDown and Shutdown. A small window stands for the tray icon: it shows whether the
 * server is up, and its buttons send StartConsole and Shutdown.
 */
public class TrayHelper extends JFrame {
    private final PrintWriter m_out;
    private final JLabel m_status = new JLabel("Server: waiting", JLabel.CENTER);

    TrayHelper(Socket program) throws IOException {
        super("Update Connector");
        m_out = new PrintWriter(program.getOutputStream(), true);

        JButton console = new JButton("Open console");
        console.addActionListener(e -> send("StartConsole"));
        JButton shutdown = new JButton("Shut down");
        shutdown.addActionListener(e -> send("Shutdown"));
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        buttons.add(console);
        buttons.add(shutdown);
        getContentPane().add(m_status, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Like a tray icon, the window goes only when the program says Shutdown.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();
    }

    synchronized void send(String line) {
        m_out.println(line);
    }

    void setStatus(String text) {
        SwingUtilities.invokeLater(() -> m_status.setText(text));
    }

    /**
     * Answers the program's lines on the connection it opened to our port. The lines end with
     * '\0'; each is acknowledged by its word followed by "Acknowledged". Shutdown ends the helper.
     */
    void serve(ServerSocket own) throws IOException {
        try (Socket s = own.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            String line;
            while ((line = in.readLine()) != null) {
                String word = line.replace("\0", "").trim();
                if (word.equals("TSSisUp"))
                    setStatus("Server: up");
                else if (word.equals("TSSisDown"))
                    setStatus("Server: down");
                else if (!word.equals("Shutdown"))
                    continue;
                out.println(word + "Acknowledged");
                if (word.equals("Shutdown"))
                    break;
            }
        }
        System.exit(0);
    }

    public static void main(String[] args) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Socket program = new Socket(loopback, Integer.parseInt(args[0]));
        ServerSocket own = new ServerSocket(0, 1, loopback);
        TrayHelper helper = new TrayHelper(program);

        Thread server = new Thread(() -> {
            try {
                helper.serve(own);
            } catch (IOException e) {
                System.err.println("ucsmb: " + e);
                System.exit(1);
            }
        }, "TrayPort");
        server.start();

        // The program's acknowledgements are only read; when it closes the connection, the
        // helper ends.
        Thread acks = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(program.getInputStream()))) {
                while (in.readLine() != null)
                    ;
            } catch (IOException e) {
                System.err.println("ucsmb: " + e);
            }
            System.exit(0);
        }, "Acknowledgements");
        acks.start();

        helper.send("Start");
        helper.send("TrayPort " + own.getLocalPort());
        SwingUtilities.invokeLater(() -> helper.setVisible(true));
    }
}
