package ibm.upgrader.installer;

import java.io.IOException;

/**     A DiskFullException is an IOException signalling that the disk is full while an update is installed.
 */
public class DiskFullException extends IOException
{
    public DiskFullException()
    {
        super();
    }
}
