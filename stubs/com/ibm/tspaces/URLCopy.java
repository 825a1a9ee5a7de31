package com.ibm.tspaces;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;

/**
 * Stand-in for the tuple-space library's URLCopy: a file carried in a tuple field. It reads the
 * file behind a file: URL when made and carries its bytes through the server, so copyToLocal
 * works on another machine.
 */
public class URLCopy implements Serializable {

    private final URL serverURL;
    private final String fileName;
    private final byte[] bytes;
    /** Where the file is: the server URL until copyToLocal made a local copy. */
    private URL url;

    public URLCopy(URL serverURL) throws TupleSpaceException {
        try {
            File file = new File(serverURL.toURI());
            this.bytes = Files.readAllBytes(file.toPath());
            this.fileName = file.getName();
        } catch (IOException | URISyntaxException | IllegalArgumentException e) {
            throw new TupleSpaceException("cannot read " + serverURL + ": " + e);
        }
        this.serverURL = serverURL;
        this.url = serverURL;
    }

    public String getFileName() {
        return fileName;
    }

    public URL getServerURL() {
        return serverURL;
    }

    public URL getURL() {
        return url;
    }

    /** Writes the file as dir/getFileName(). */
    public void copyToLocal(String dir) throws IOException {
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        url = file.toURI().toURL();
    }
}
