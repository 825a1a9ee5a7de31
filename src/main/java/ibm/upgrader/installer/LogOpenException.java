package ibm.upgrader.installer;

import java.io.IOException;

/**     A LogOpenException is an IOException signalling that the install log cannot be opened.
 */
public class LogOpenException extends IOException
{
    public LogOpenException()
    {
        super();
    }
}
