/*
 * Extracts a zip archive into the current working directory, either one entry per unzipNext call
 * or all remaining entries with unzip. Both share one entry enumeration created at construction,
 * so an entry consumed by one is not seen by the other. After the last entry, unzip does nothing
 * and unzipNext returns null. Each file entry must resolve inside the working directory; its
 * parent directory is created and any existing file is deleted and replaced. The entry's timestamp
 * is then applied to the new file through Tools.
 */
package ibm.upgrader.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class is used to unzip a zip file.
 */
public class ZipperFile extends ZipFile {

    public ZipperFile(File zFile) throws IOException {
        super(zFile);
    }

    public ZipperFile(String zFile) throws IOException {
        super(zFile);
    }

    /**
     * Returns the name of the entry just handled, or null once the enumeration is exhausted.
     */
    public String unzipNext() throws IOException, ZipperException {
        if (zipEntries.hasMoreElements())
        {
            return unzip((ZipEntry) zipEntries.nextElement());
        }
        else
        {
            return null;
        }
    }

    public void unzip() throws IOException, ZipperException {
        while (zipEntries.hasMoreElements()) {
            unzip((ZipEntry) zipEntries.nextElement());
        }
    }

    /**
     * A directory entry is returned by name without creating anything; its directory is made when
     * a file inside it is extracted.
     */
    private String unzip(ZipEntry zipE) throws IOException, ZipperException {
        Calendar testCal = Calendar.getInstance();
        Date testDate;
        int filesUnzipped = 0;
        byte unzipedData[] = new byte[1024 / 2];
        File zipFile;
        FileOutputStream fos;
        InputStream Istream;
        String fileName = null;
        String dirName = null;
        File filePathName = null;

        if (zipE != null) {
            if (zipE.isDirectory()) {
                return zipE.getName();
            }
            fileName = zipE.getName();
            // The canonical comparison rejects names such as "../x", or absolute paths elsewhere,
            // before any file is touched.
            if (!isInsideWorkingDir(fileName)) {
                throw new ZipperException("Zip entry resolves outside the current directory: " + fileName);
            }
            testDate = new Date(zipE.getTime());

            testCal.setTime(testDate);

            int pos = fileName.lastIndexOf('/');

            // if there is a "/" then we want the dir name
            if (pos != -1) {
                dirName = fileName.substring(0, pos);
                // For "a/b/c.txt", pos is 3, so "a/b" becomes "a\b" before being passed to
                // Tools.createDir.
                dirName = dirName.replace('/', '\\');
                Tools.createDir(dirName);
                Tools.put("  created directory : " + dirName);
            }

            Tools.put("zip file name is " + fileName);
            zipFile = new File(fileName);
            if (zipFile.exists()) {
                Tools.put("  zip file exists");
                // A file that cannot be removed stops this entry with FileDeleteException before
                // anything is written to it.
                if (zipFile.delete()) {
                    Tools.put("  deleted zip file");
                } else {
                    Tools.put("  failed to delete zip file");
                    throw new FileDeleteException(fileName);
                }
            } else {
                Tools.put("  zip file does not exist");
            }
            fos = new FileOutputStream(zipFile);
            try {
                Istream = getInputStream(zipE);
                try {
                    int read;
                    // Copies through a 512-byte buffer. The nested finally blocks close the entry
                    // stream and then the output file, even if a read or write fails.
                    while ((read = Istream.read(unzipedData)) != -1) {
                        fos.write(unzipedData, 0, read);
                    }
                } finally {
                    Istream.close();
                }
            } finally {
                fos.close();
            }
            try {
                // Get absolute filename if one was not provided
                if (zipFile.isAbsolute()) {
                    filePathName = new File(fileName);
                } else {
                    Tools.put("currentdir = " + Tools.getCurrentDir() + "file name = " + fileName);

                    // assume files are extracted in the current working directory
                    filePathName = new File(Tools.getCurrentDir(), fileName);
                }

                // Calendar months start at 0, so MONTH + 1 passes 1 for January.
                Tools.setDateTimeLastWrite(filePathName.getPath(),
                                           testCal.get(Calendar.YEAR),
                                           testCal.get(Calendar.MONTH) + 1,
                                           testCal.get(Calendar.DATE),
                                           testCal.get(Calendar.HOUR_OF_DAY),
                                           testCal.get(Calendar.MINUTE),
                                           testCal.get(Calendar.SECOND),
                                           testCal.get(Calendar.MILLISECOND));
            } catch (Throwable e) {
                // A failure setting the timestamp is only logged; the extracted file stays and its
                // name is still returned.
                Tools.put("file unpacked = " + filePathName);
                Tools.put("There was a problem with the setDateTimeLastWrite function " + e);
            }
            return fileName;
        } else {
            throw new ZipperException("Error using ZipEntry");
        }
    }

    private static boolean isInsideWorkingDir(String name) throws IOException {
        // Appending the separator keeps a sibling such as "/work2" from matching a base of
        // "/work".
        String basePath = new File("").getAbsoluteFile().getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        String targetPath = new File(name).getAbsoluteFile().getCanonicalPath();
        return targetPath.startsWith(basePath);
    }

    /**
     * Field initializers run after the ZipFile constructor returns, so entries() is called on the
     * opened archive.
     */
    Enumeration  zipEntries = this.entries();
}
