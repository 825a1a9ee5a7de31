package ibm.upgrader.tools.netware;

import ibm.upgrader.tools.CBlewUpException;

/**
 * An exception for issues related to communicating with the Netware server of concern.
 * <p>
 *
 * @see         CBlewUpException
 */
public class NetwareServerException extends CBlewUpException
{
};
