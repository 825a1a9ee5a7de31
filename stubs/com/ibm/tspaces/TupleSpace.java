package com.ibm.tspaces;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the tuple-space library's TupleSpace: a named space on a tuple-space server
 * (com.ibm.tspaces.server.TSServer), reached over TCP. The space is made when first named.
 * Calls throw TupleSpaceCommunicationException once the server cannot be reached.
 */
public class TupleSpace {

    private static final int STATUS_TIMEOUT = 5000;

    private final String name;
    private final Connection connection;

    public TupleSpace(String name, String host) throws TupleSpaceException {
        this(name, host, 8200);
    }

    public TupleSpace(String name, String host, int port) throws TupleSpaceException {
        this.name = name;
        this.connection = Connection.get(host, port);
        connection.call("open", name);
    }

    public void write(Tuple tuple) throws TupleSpaceException {
        connection.call("write", name, tuple);
    }

    public void write(Object field0, Object field1, Object field2) throws TupleSpaceException {
        write(new Tuple(field0, field1, field2));
    }

    /** The first tuple matching the template, left in the space; null if none. */
    public Tuple read(Object field0, Object field1, Object field2) throws TupleSpaceException {
        return (Tuple) connection.call("read", name, new Tuple(field0, field1, field2));
    }

    /** Waits for a tuple matching the template and removes it from the space. */
    public Tuple waitToTake(Tuple template) throws TupleSpaceException {
        return waitToTake(template, -1);
    }

    /** As waitToTake(template), but gives null after timeout ms (a negative timeout waits for ever). */
    public Tuple waitToTake(Tuple template, long timeout) throws TupleSpaceException {
        return (Tuple) connection.call("take", name, template, Long.valueOf(timeout));
    }

    /** Removes the tuple, as read or taken or told to a callback, from the space. */
    public void delete(SuperTuple tuple) throws TupleSpaceException {
        connection.call("delete", name, Long.valueOf(tuple.getId()));
    }

    public void deleteAll() throws TupleSpaceException {
        connection.call("deleteAll", name);
    }

    /** Calls callback for each later eventName ("Write" or "Delete") of a tuple matching template. */
    public int eventRegister(String eventName, Tuple template, Callback callback) throws TupleSpaceException {
        return connection.register(name, eventName, template, callback);
    }

    public void eventDeRegister(int seqNum) throws TupleSpaceException {
        connection.deregister(seqNum);
    }

    /** A tuple whose first field is "Running", or "NotRunning" if no server answers at host:port. */
    public static Tuple status(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), STATUS_TIMEOUT);
            socket.setSoTimeout(STATUS_TIMEOUT);
            Connection.send(new DataOutputStream(socket.getOutputStream()),
                    Connection.serialize(new Object[] {Integer.valueOf(0), "status", null, new Object[0]}));
            Object[] answer = (Object[]) Connection.receive(new DataInputStream(socket.getInputStream()));
            return new Tuple(answer[2]);
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return new Tuple("NotRunning");
        }
    }

    /** Closes this process's connection to host:port; the next TupleSpace opens a new one. */
    public static void cleanup(String host, int port) {
        Connection.drop(host, port);
    }
}
