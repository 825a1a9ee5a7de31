package com.ibm.tspaces;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the tuple-space stand-in (no class of the library): one process's TCP connection to a
 * tuple-space server, shared by all its TupleSpace objects for that host and port.
 * Messages are serialized Object arrays, each sent as its length and bytes:
 * request {id, operation, space, arguments}; answer {"answer", id, result, error message};
 * event {"event", registration number, event name, space, tuple}.
 */
public class Connection {

    private static final Map<String, Connection> cache = new HashMap<String, Connection>();

    private final Socket socket;
    private final DataOutputStream out;
    private final AtomicInteger lastId = new AtomicInteger();
    private final Map<Integer, CompletableFuture<Object>> pending = new ConcurrentHashMap<Integer, CompletableFuture<Object>>();
    /** Registered callbacks by number: {event name, space, Callback}. */
    private final Map<Integer, Object[]> listeners = new ConcurrentHashMap<Integer, Object[]>();
    /** Runs the callbacks, one after another, on a thread of their own. */
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TupleSpace callbacks");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean closed;

    /** The open connection to host:port, made if there is none. */
    static synchronized Connection get(String host, int port) throws TupleSpaceException {
        Connection c = cache.get(host + ":" + port);
        if (c == null || c.closed) {
            c = new Connection(host, port);
            cache.put(host + ":" + port, c);
        }
        return c;
    }

    /** Closes and forgets the connection to host:port. */
    static synchronized void drop(String host, int port) {
        Connection c = cache.remove(host + ":" + port);
        if (c != null) {
            c.close();
        }
    }

    private Connection(String host, int port) throws TupleSpaceException {
        try {
            socket = new Socket(host, port);
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            Thread reader = new Thread(() -> read(in), "TupleSpace reader " + host + ":" + port);
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            throw new TupleSpaceCommunicationException("no tuple space server at " + host + ":" + port + ": " + e);
        }
    }

    /** Sends a request and waits for its answer. */
    Object call(String operation, String space, Object... args) throws TupleSpaceException {
        Integer id = Integer.valueOf(lastId.incrementAndGet());
        CompletableFuture<Object> answer = new CompletableFuture<Object>();
        pending.put(id, answer);
        try {
            byte[] request = serialize(new Object[] {id, operation, space, args});
            if (closed) {
                throw lost();
            }
            try {
                send(out, request);
            } catch (IOException e) {
                close();
                throw lost();
            }
            return answer.get();
        } catch (IOException e) {
            throw new TupleSpaceException("cannot send " + operation + " to " + space + ": " + e);
        } catch (InterruptedException e) {
            throw new TupleSpaceException("interrupted while waiting for " + operation + " on " + space);
        } catch (ExecutionException e) {
            throw (TupleSpaceException) e.getCause();
        } finally {
            pending.remove(id);
        }
    }

    /** Registers callback for eventName on tuples of space matching template. */
    int register(String space, String eventName, Tuple template, Callback callback) throws TupleSpaceException {
        int number = lastId.incrementAndGet();
        listeners.put(Integer.valueOf(number), new Object[] {eventName, space, callback});
        try {
            call("register", space, eventName, template, Integer.valueOf(number));
        } catch (TupleSpaceException e) {
            listeners.remove(Integer.valueOf(number));
            throw e;
        }
        return number;
    }

    void deregister(int number) throws TupleSpaceException {
        listeners.remove(Integer.valueOf(number));
        call("deregister", null, Integer.valueOf(number));
    }

    /** Hands answers to their callers and events to their callbacks until the connection ends. */
    private void read(DataInputStream in) {
        try {
            while (true) {
                Object[] message = (Object[]) receive(in);
                if ("answer".equals(message[0])) {
                    CompletableFuture<Object> answer = pending.get(message[1]);
                    if (answer != null && message[3] != null) {
                        answer.completeExceptionally(new TupleSpaceException((String) message[3]));
                    } else if (answer != null) {
                        answer.complete(message[2]);
                    }
                } else {
                    Object[] listener = listeners.get(message[1]);
                    if (listener != null) {
                        events.execute(() -> ((Callback) listener[2]).call((String) message[2], (String) message[3],
                                ((Integer) message[1]).intValue(), (SuperTuple) message[4], false));
                    }
                }
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // the connection ended
        }
        close();
        for (CompletableFuture<Object> answer : pending.values()) {
            answer.completeExceptionally(lost());
        }
        for (Map.Entry<Integer, Object[]> entry : listeners.entrySet()) {
            Object[] listener = entry.getValue();
            events.execute(() -> ((Callback) listener[2]).call((String) listener[0], (String) listener[1],
                    entry.getKey().intValue(), null, true));
        }
        events.shutdown();
    }

    private void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static TupleSpaceException lost() {
        return new TupleSpaceCommunicationException("connection to the tuple space server lost");
    }

    public static byte[] serialize(Object message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        }
        return bytes.toByteArray();
    }

    /** Sends a serialized message as its length and bytes. */
    public static void send(DataOutputStream out, byte[] message) throws IOException {
        synchronized (out) {
            out.writeInt(message.length);
            out.write(message);
            out.flush();
        }
    }

    public static Object receive(DataInputStream in) throws IOException, ClassNotFoundException {
        byte[] message = new byte[in.readInt()];
        in.readFully(message);
        return new ObjectInputStream(new ByteArrayInputStream(message)).readObject();
    }
}
