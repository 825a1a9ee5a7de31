package ibm.upgrader.installer;

import java.io.IOException;

/**     A LogReadException is an IOException signalling that the install log cannot be read.
 */
public class LogReadException extends IOException
{
    public LogReadException()
    {
        super();
    }
}
