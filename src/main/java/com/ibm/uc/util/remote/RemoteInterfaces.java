package com.ibm.uc.util.remote;

import com.ibm.uc.administrator.AdministratorFactory;
import com.ibm.uc.administrator.AdministratorServer;
import com.ibm.uc.util.UcSdk;

/**
 * The remote interfaces creates and returns client or server interfaces
 * Having the interface instances (calling methods in these interfaces), the program will be able
 * to perform remote tasks (calling methods and passing parameters that will be executed at remote location).
 */
public class RemoteInterfaces {
    // Creates the variables to define the administrator server names.
    private static final String DATABASE_ADMINISTRATOR_SERVER_NAME       = "DATABASE";
    /**
     * Database and server services each use one fixed server name. Client services get one name
     * per machine, built from the prefix below.
     */
    private static final String SERVER_SERVICES_ADMINISTRATOR_SERVER_NAME = "SERVER_SERVICES";

    // Creates a prefix for the client services remote interface.
    private static final String CLIENT_SERVICES_ADMINISTRATOR_SERVER_PREFIX = "CLIENT_SERVICES_";



    /**
     * Get methods
     */


    /**
     * Returns a ClientServicesRemoteInterface instance.
     * @param  machineName The machine name.
     * @return ClientServicesRemoteInterface instance.
     */
    public static ClientServicesRemoteInterface getClientServicesRemoteInterface(String machineName) {
        // Builds the same name as getClientServicesAdministratorServer, so a client for a machine
        // reaches the server created for it. For example, "my-pc 1" becomes
        // "CLIENT_SERVICES_my_HYPHEN_pc_BLANK_1".
        return new ClientServicesRemoteInterface(AdministratorFactory.createAdministratorClientInstance(new StringBuffer(CLIENT_SERVICES_ADMINISTRATOR_SERVER_PREFIX).append(convertMachineNameToSpaceName(machineName)).toString(), getTSpacesServerName()));
    }


    /**
     * Gets the client services administrator server.
     * Returns a AdministratorServer instance.
     * @param   machineName The machine name.
     * @param   clientServices The client services.
     * @return AdministratorServer instance.
     */
    public static AdministratorServer getClientServicesAdministratorServer(String machineName,
                                                                           Object clientServices) {
        // Must build the name exactly as getClientServicesRemoteInterface does, or clients will
        // not find this server.
        return AdministratorFactory.createAdministratorServerInstance(new StringBuffer(CLIENT_SERVICES_ADMINISTRATOR_SERVER_PREFIX).append(convertMachineNameToSpaceName(machineName)).toString(), clientServices, getTSpacesServerName());
    } // End of getClientServicesAdministratorServer(String, Object)


    /**
     * Gets the database remote interface.
     * Returns a DatabaseRemoteInterface instance.
     * @param tSpacesServerName The Tuplespace server name.
     * @return DatabaseRemoteInterface instance.
     */
    public static DatabaseRemoteInterface getDatabaseRemoteInterface(String tSpacesServerName) {
        return new DatabaseRemoteInterface(AdministratorFactory.createAdministratorClientInstance(DATABASE_ADMINISTRATOR_SERVER_NAME, tSpacesServerName));
    } // End of getDatabaseRemoteInterface(String)

    // This version of getDatabaseRemoteInterface() uses the default tspaces server name.
    public static DatabaseRemoteInterface getDatabaseRemoteInterface() {
        // Uses the server name from UcSdk; the overload above lets the caller pick another
        // tuplespace server.
        return getDatabaseRemoteInterface(getTSpacesServerName());
    } // End of getDatabaseRemoteInterface()


    /**
     * Gets the database administrator server.
     * Returns a AdministratorServer instance.
     * @param database the database to use.
     * @return AdministratorServer instance.
     */
    public static AdministratorServer getDatabaseAdministratorServer(Object database) {
        return AdministratorFactory.createAdministratorServerInstance(DATABASE_ADMINISTRATOR_SERVER_NAME, database, getTSpacesServerName());
    } // End of getDatabaseAdministratorServer(Object)


    /**
     * Gets the server services remote interface.
     * @return ServerServicesRemoteInterface instance.
     */
    public static ServerServicesRemoteInterface getServerServicesRemoteInterface() {
        return new ServerServicesRemoteInterface(AdministratorFactory.createAdministratorClientInstance(SERVER_SERVICES_ADMINISTRATOR_SERVER_NAME, getTSpacesServerName()));
    } // getServerServicesRemoteInterface()


    /**
     * Gets the server services remote interface.
     * @param f_sName The tuplespace server name.
     * @return ServerServicesRemoteInterface instance.
     */
    public static ServerServicesRemoteInterface getServerServicesRemoteInterface(String f_sName) {
        return new ServerServicesRemoteInterface(AdministratorFactory.createAdministratorClientInstance(SERVER_SERVICES_ADMINISTRATOR_SERVER_NAME, f_sName));
    } // getServerServicesRemoteInterface(String)


    /**
     * Gets the server services administrator server.
     * Returns a AdministratorServer instance.
     * @param serverServices The server services to use.
     * @return AdministratorServer instance.
     */
    public static AdministratorServer getServerServicesAdministratorServer(Object serverServices) {
        return AdministratorFactory.createAdministratorServerInstance(SERVER_SERVICES_ADMINISTRATOR_SERVER_NAME, serverServices, getTSpacesServerName());
    } // getServerServicesAdministratorServer(Object)




    /**
     * Gets the tuplespace server name.
     * @return TSpaces server name.
     */
    private static String getTSpacesServerName() {
        // Read from the UcSdk singleton on every call rather than cached here.
        return UcSdk.getInstance().getServerName();
    }


    /**
     * Converts the machine name to space name.
     * @param machineName The machine name.
     * @return The space name.
     */
    public static String convertMachineNameToSpaceName(String machineName) {
        // A null name throws NullPointerException here, and an empty name yields an empty result.
        // The extra 8 is only an initial capacity; the buffer grows as needed.
        StringBuffer stringBuffer = new StringBuffer(machineName.length() + 8);

        for (int i = 0; i < machineName.length(); i++) {
            char chr = machineName.charAt(i);
            // Hyphens and blanks are spelled out, and all other characters are kept. A name that
            // already contains "_HYPHEN_" converts to the same result as one with a hyphen in that
            // place.
            if (chr == '-') {
                stringBuffer.append("_HYPHEN_");
            } else if (chr == ' ') {
                stringBuffer.append("_BLANK_");
            } else {
                stringBuffer.append(chr);
            }
        }

        return stringBuffer.toString();
    }

}
