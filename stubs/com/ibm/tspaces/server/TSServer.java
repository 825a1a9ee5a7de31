/*
 * Keeps tuples in named in-memory lists behind a TCP listener, with one reader thread per client
 * and every operation run under the server's monitor, so writes, deletes, expiry pruning and event
 * callbacks happen in a single order; a take blocks on that monitor on a thread of its own until a
 * matching tuple is written, its timeout passes or the client disconnects.
 */
package com.ibm.tspaces.server;

import com.ibm.tspaces.Connection;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpaceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the tuple-space library's server (TSServer): keeps named spaces of tuples for
 * clients (com.ibm.tspaces.TupleSpace) on TCP port 8200, one thread per client. It writes
 * (client address, client port, server address) into the space "TS_Clients" when a client
 * connects and deletes it when the client goes.
 */
public class TSServer implements Runnable {

    private static final int PORT = 8200;
    private static final String TS_CLIENTS = "TS_Clients";

    private final ServerSocket serverSocket;
    /** The tuples of each space, oldest first. */
    private final Map<String, List<Tuple>> spaces = new HashMap<String, List<Tuple>>();
    /** The expiry time of each tuple written with one, by tuple number. */
    private final Map<Long, Long> deadlines = new HashMap<Long, Long>();
    private final List<Registration> registrations = new ArrayList<Registration>();
    private final Set<Client> clients = new HashSet<Client>();
    private long lastId;

    /** Binds the port, so clients can connect as soon as this returns. */
    public TSServer() throws TupleSpaceException {
        ServerSocket socket = null;
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT));
        } catch (IOException e) {
            throw new TupleSpaceException("cannot listen on port " + PORT + ": " + e);
        }
        serverSocket = socket;
    }

    /** Serves clients until shutdown. */
    public void run() {
        try {
            while (true) {
                Client client = new Client(serverSocket.accept());
                synchronized (this) {
                    clients.add(client);
                }
                client.start();
            }
        } catch (IOException e) {
            // shut down
        }
    }

    /** Stops serving and drops every client connection at once. */
    public synchronized void shutdown(int seconds) {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Client client : clients) {
            client.close();
        }
    }

    private synchronized Object execute(Client client, String operation, String space, Object[] args)
            throws InterruptedException {
        if (operation.equals("status")) {
            return "Running";
        }
        if (operation.equals("deregister")) {
            registrations.removeIf(r -> r.client == client && r.number.equals(args[0]));
            return null;
        }
        List<Tuple> tuples = space(space);
        if (operation.equals("write")) {
            write(space, (Tuple) args[0]);
        } else if (operation.equals("read")) {
            return find(tuples, (SuperTuple) args[0]);
        } else if (operation.equals("take")) {
            return take(client, space, (SuperTuple) args[0], ((Long) args[1]).longValue());
        } else if (operation.equals("delete")) {
            for (Tuple tuple : new ArrayList<Tuple>(tuples)) {
                if (tuple.getId() == ((Long) args[0]).longValue()) {
                    delete(space, tuple);
                }
            }
        } else if (operation.equals("deleteAll")) {
            for (Tuple tuple : new ArrayList<Tuple>(tuples)) {
                delete(space, tuple);
            }
        } else if (operation.equals("register")) {
            registrations.add(new Registration(client, (Integer) args[2], space, (String) args[0], (SuperTuple) args[1]));
        }
        return null;
    }

    /** The tuples of a space, made if new, without those past their expiry. */
    private List<Tuple> space(String name) {
        List<Tuple> tuples = spaces.get(name);
        if (tuples == null) {
            tuples = new ArrayList<Tuple>();
            spaces.put(name, tuples);
        }
        long now = System.currentTimeMillis();
        for (Iterator<Tuple> it = tuples.iterator(); it.hasNext();) {
            Long id = Long.valueOf(it.next().getId());
            Long deadline = deadlines.get(id);
            if (deadline != null && deadline.longValue() <= now) {
                it.remove();
                deadlines.remove(id);
            }
        }
        return tuples;
    }

    private void write(String space, Tuple tuple) {
        tuple.setId(++lastId);
        if (tuple.getExpire() > 0) {
            deadlines.put(Long.valueOf(lastId), Long.valueOf(System.currentTimeMillis() + tuple.getExpire()));
        }
        space(space).add(tuple);
        fire("Write", space, tuple);
        notifyAll();
    }

    private void delete(String space, Tuple tuple) {
        space(space).remove(tuple);
        deadlines.remove(Long.valueOf(tuple.getId()));
        fire("Delete", space, tuple);
    }

    private static Tuple find(List<Tuple> tuples, SuperTuple template) {
        for (Tuple tuple : tuples) {
            if (template.matches(tuple)) {
                return tuple;
            }
        }
        return null;
    }

    /** Waits while the client is connected; null after timeout ms (negative: no limit). */
    private Tuple take(Client client, String space, SuperTuple template, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        while (client.open) {
            Tuple tuple = find(space(space), template);
            if (tuple != null) {
                delete(space, tuple);
                return tuple;
            }
            long left = end - System.currentTimeMillis();
            if (timeout >= 0 && left <= 0) {
                return null;
            }
            wait(timeout >= 0 ? left : 0);
        }
        return null;
    }

    private void fire(String eventName, String space, Tuple tuple) {
        for (Registration r : registrations) {
            if (r.eventName.equals(eventName) && r.space.equals(space) && r.template.matches(tuple)) {
                r.client.send(new Object[] {"event", r.number, eventName, space, tuple});
            }
        }
    }

    /** A client's eventRegister. */
    private static class Registration {
        final Client client;
        final Integer number;
        final String space;
        final String eventName;
        final SuperTuple template;

        Registration(Client client, Integer number, String space, String eventName, SuperTuple template) {
            this.client = client;
            this.number = number;
            this.space = space;
            this.eventName = eventName;
            this.template = template;
        }
    }

    /** Reads one client's requests; a take waits on a thread of its own. */
    private class Client extends Thread {
        final Socket socket;
        final DataOutputStream out;
        volatile boolean open = true;
        /** Its TS_Clients tuple, written at its first request other than status. */
        Tuple entry;

        Client(Socket socket) throws IOException {
            super("TSServer client " + socket.getRemoteSocketAddress());
            setDaemon(true);
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    Object[] request = (Object[]) Connection.receive(in);
                    if (entry == null && !"status".equals(request[1])) {
                        entry = new Tuple(socket.getInetAddress(), Integer.valueOf(socket.getPort()), socket.getLocalAddress());
                        synchronized (TSServer.this) {
                            write(TS_CLIENTS, entry);
                        }
                    }
                    if ("take".equals(request[1])) {
                        Thread take = new Thread(() -> answer(request), getName() + " take");
                        take.setDaemon(true);
                        take.start();
                    } else {
                        answer(request);
                    }
                }
            } catch (IOException | ClassNotFoundException | RuntimeException e) {
                // the client went
            }
            close();
            synchronized (TSServer.this) {
                clients.remove(this);
                registrations.removeIf(r -> r.client == this);
                if (entry != null) {
                    delete(TS_CLIENTS, entry);
                }
                TSServer.this.notifyAll();
            }
        }

        private void answer(Object[] request) {
            Object result = null;
            String error = null;
            try {
                result = execute(this, (String) request[1], (String) request[2], (Object[]) request[3]);
            } catch (InterruptedException | RuntimeException e) {
                error = e.toString();
            }
            send(new Object[] {"answer", request[0], result, error});
        }

        void send(Object[] message) {
            try {
                Connection.send(out, Connection.serialize(message));
            } catch (IOException e) {
                // the client went; run() ends
            }
        }

        void close() {
            open = false;
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
