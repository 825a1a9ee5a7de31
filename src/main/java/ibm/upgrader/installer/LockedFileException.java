package ibm.upgrader.installer;

import java.io.IOException;

/**     A LockedFileException is an IOException signalling a locked file.
 */
public class LockedFileException extends IOException
{
    /**
     * As an IOException, it is caught by any IOException handler.
     */
    public LockedFileException( String message )
    {
        super( message );
    }
}
