/*
 * Holds the XML element names of an update descriptor as string constants, so code that reads a
 * descriptor can share one spelling of each name. The String[] constants are paths: each lists
 * element names in order from the root element "odd" down to the target element. The plain String
 * constants are single element names with no parent path. The class only holds constants and
 * cannot be instantiated.
 */
package com.ibm.uc.xml;

public class DescElementNames 
{
    //ODD elements path
	public static final String[] SUPPORTED_CONFIG = {"odd","ucd","supportedConfig","condition"};
	public static final String[] VERSION_DETECT = {"odd","ucd","versionDetect","condition"};
	public static final String[] DEPENDENCIES = {"odd","ucd","dependencies","condition"};
	/**
	 * Two-element paths name a direct child of the root, here "descriptorVersion".
	 */
	public static final String[] DESCRIPTOR_VERSION = {"odd","descriptorVersion"};
	/**
	 * The command-line paths pass through "ucd" and "commandLines" and differ only in their last
	 * element.
	 */
	public static final String[] UNATTENDED_INSTALL_COMMAND = {"odd","ucd","commandLines","unattendedInstall"};
	public static final String[] UNATTENDED_UNINSTALL_COMMAND = {"odd","ucd","commandLines","unattendedUninstall"};
    public static final String[] EXTRACT_COMMAND = {"odd","ucd","commandLines","extract"};
	/**
	 * The file-list paths share the "odd"/"FileList" prefix and differ only in their last element.
	 */
	public static final String[] LICENSE_FILES = {"odd","FileList","LicenseFiles"};
    public static final String[] DESCRIPTOR_FILES = {"odd","FileList","DescriptorFiles"};
    public static final String[] DOCUMENTATION_FILES = {"odd","FileList","DocumentationFiles"};
    public static final String[] INSTALLATION_FILES = {"odd","FileList","InstallationFiles"};
    public static final String[] EXTERNAL_DETECTION_FILES = {"odd","FileList", "ExternalDetectionFiles"};

    public static final String[] SEVERITY_INFO = {"odd","severity"};
    public static final String[] REBOOT_INFO = {"odd","rebootRequired"};
	public static final String[] UPDATE_ID = {"odd", "updateID"};
	public static final String[] UPDATE_TITLE = {"odd", "title"};
	
	
	//ODD/UCD elements names
	public static final String DESCRIPTION = "description";
	/**
	 * FILE_NAME1 is "FileName" while FILE_NAME below is "fileName"; XML names are case-sensitive,
	 * so the two match different elements.
	 */
	public static final String FILE_NAME1 = "FileName";
	public static final String CRC = "CRC";
	public static final String SIZE = "Size";
	public static final String FILE = "File";
	public static final String BOOL = "bool";
	public static final String OS = "os";
	/**
	 * NAME_OS and NAME_REG are both "name", and TYPE and REBOOT_TYPE are both "type"; the same
	 * string serves under different parents, so the name alone does not tell which element is
	 * meant.
	 */
	public static final String NAME_OS = "name";
	public static final String BIOS_ID = "biosID";
	public static final String ID = "id";
	public static final String PNP = "pnp";
	public static final String HW_ID = "hardwareID";
    public static final String COMPATIBLE_ID = "compatibleID";
    public static final String PRODUCT_ID = "productID";
	public static final String MTM = "mtm";
	public static final String MT = "mt";
    public static final String BIOS_BUILD = "bios";
    public static final String PM ="pm";
    public static final String BIOS_DATE = "biosDate";
    public static final String VALUE ="value";
    public static final String APP ="application";
    public static final String DISPLAY_NAME ="displayName";
    public static final String DISPLAY_VERSION ="displayVersion";
    public static final String PRODUCT_CODE ="productCode";
    public static final String VERSION_MAYOR_MINOR ="versionMajorMinor";
    public static final String MAJOR_VERSION ="major";
    public static final String MINOR_VERSION ="minor";
    public static final String BROWSER ="browser";
    public static final String KEY ="key";
    public static final String VERSION ="version";
    public static final String DRIVER ="driver";
    public static final String DEVICE_CATEGORY ="deviceCategory";
    public static final String DRIVER_DESC ="driverDesc";
    public static final String DRIVER_DATE ="driverDate";
    public static final String DRIVER_VERSION ="driverVersion";
    public static final String PROVIDER ="driverProvider";
    public static final String DRIVER_FILE ="driverFile";
    public static final String FILE_NAME ="fileName";
    public static final String HDD_INFO ="hddInfo";
    public static final String HDD_MODEL ="hddModel";
    public static final String HDD_FW ="hddFWRev";
    public static final String FEATURE = "odFeature";
    public static final String EXTERNAL = "external";
    public static final String COMMAND_LINE = "commandLine";
    public static final String RC = "returnCode";
    public static final String OPTICAL_DRIVE_INFO = "opticalDriveInfo";
    public static final String EMBEDDED_CONTROLLER = "embeddedController";
    public static final String FILE_EXIST = "fileExist";
    public static final String REGISTRY = "registry";
    public static final String TYPE = "type";
    public static final String NAME_REG= "name";
    
    /**
     * Like the names above, these carry no path of their own; REBOOT_TYPE repeats the string of
     * TYPE.
     */
    public static final String SEVERITY_LEVEL ="level";
    public static final String REBOOT_TYPE ="type";
    public static final String REBOOT_ORDER ="order";
    public static final String REBOOT_NUMBER ="number";

    //Extended elements
    public static final String CONDITION="condition";
    /**
     * NOT, OR and AND are element names that sit alongside CONDITION in this group.
     */
    public static final String NOT="not";
    public static final String OR="or";
    public static final String AND="and";

    /**
     * Private constructor keeps the class from being instantiated; every member is static.
     */
    private DescElementNames()
    {
    }
}
