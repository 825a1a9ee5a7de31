package ibm.upgrader.installer;

import java.io.IOException;

/**     A LogWriteException is an IOException signalling that the install log cannot be written.
 */
public class LogWriteException extends IOException
{
    public LogWriteException()
    {
        super();
    }
}
