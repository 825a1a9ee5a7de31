/*
 * Holds the element names of gathered system data as string constants, for locating values in that
 * XML. Each String[] constant is a path listing element names in order from the root
 * EG_GATHERED_DATA down to the element of interest, and every path has three or four elements. The
 * plain String constants are single element names, not paths. The class only holds constants and
 * has a private constructor, so it is never instantiated.
 */
package com.ibm.uc.xml;

public class EgathererElementNames 
{
    //EgathererElementPath
    public static final String[] MTM ={"EG_GATHERED_DATA", 
                                       "EG_SYSTEM_SUMMARY", 
                                       "EG_SYSTEM_SUMMARY", 
                                       "EG_SYSTEM_MODEL"};
    
    /**
     * Same prefix as MTM; only the last element differs.
     */
    public static final String[] SERIAL_NUMBER ={"EG_GATHERED_DATA", 
                                                 "EG_SYSTEM_SUMMARY", 
                                                 "EG_SYSTEM_SUMMARY", 
                                                 "EG_SYSTEM_SERIAL_NUMBER"};
    
    public static final String[] APP ={"EG_GATHERED_DATA", 
                                       "EG_DETAILED_SOFTWARE_INFORMATION",
                                       "EG_PACKAGE"};
    
    /**
     * DRIVER and HARD_DISK both end in EG_DEVICE under different parents, so only the full path
     * tells the two device lists apart.
     */
    public static final String[] DRIVER ={"EG_GATHERED_DATA", 
                                          "EG_DEVICE_MANAGER_DEVICES",
                                          "EG_DEVICE"};

    /**
     * Driver files sit under EG_DEVICE_DRIVER_INFORMATION, a separate parent from the devices in
     * DRIVER.
     */
    public static final String[] DRIVER_FILE ={"EG_GATHERED_DATA", 
                                               "EG_DEVICE_DRIVER_INFORMATION",
                                               "EG_DEVICE_DRIVER_FILE"};
    
    /**
     * BIOS_BUILD, BIOS_ID, PM, EMBEDDED_CONTROLLER, OPERATING_SYSTEM and PRELOAD_LANGUAGE all pass
     * through EG_UPDATE_CONNECTOR_INFORMATION and differ only in their last element.
     */
    public static final String[] BIOS_BUILD ={"EG_GATHERED_DATA", 
                                              "EG_UPDATE_CONNECTOR_INFORMATION",
                                              "EG_BIOS_BUILD"};
    
    public static final String[] HARD_DISK ={"EG_GATHERED_DATA", 
                                             "EG_IDE_DEVICE_INFORMATION",
                                             "EG_IDE_SMART_DEVICES",
                                             "EG_DEVICE"};
    
    public static final String[] BIOS_ID ={"EG_GATHERED_DATA", 
                                           "EG_UPDATE_CONNECTOR_INFORMATION",
                                           "EG_BIOS_PREFIX"};
    
    public static final String[] BROWSER ={"EG_GATHERED_DATA", 
                                           "EG_BROWSER_INFORMATION",
                                           "EG_INSTALLED_BROWSERS",
                                           "EG_BROWSER"};

    /**
     * The release date comes from a different branch, EG_SMBIOS_INFORMATION, not from
     * EG_UPDATE_CONNECTOR_INFORMATION like BIOS_BUILD and BIOS_ID.
     */
    public static final String[] RELEASE_DATE ={"EG_GATHERED_DATA", 
                                                "EG_SMBIOS_INFORMATION",
                                                "EG_BIOS_INFORMATION",
                                                "EG_RELEASE_DATE"};
    
    public static final String[] PM ={"EG_GATHERED_DATA", 
                                      "EG_UPDATE_CONNECTOR_INFORMATION",
                                      "EG_POWER_MANAGEMENT_VERSION"};
    
    public static final String[] EMBEDDED_CONTROLLER ={"EG_GATHERED_DATA", 
                                                       "EG_UPDATE_CONNECTOR_INFORMATION",
                                                       "EG_EMBEDDED_CONTROLLER_VERSION"}; 

    public static final String[] OPERATING_SYSTEM ={"EG_GATHERED_DATA", 
                                                    "EG_UPDATE_CONNECTOR_INFORMATION",
                                                    "EG_OS_VERSION"};

    public static final String[] PRELOAD_LANGUAGE ={"EG_GATHERED_DATA", 
                                                    "EG_UPDATE_CONNECTOR_INFORMATION",
                                                    "EG_PRELOAD_LANGUAGE"};

    public static final String[] OPTICAL_DRIVE_CAPABILITIES = {"EG_GATHERED_DATA", 
                                                               "EG_SCSI_DEVICES",
                                                               "EG_OPTICAL_DRIVE_CAPABILITIES"};
	
    public static final String[] LANGUAGE_INFO = {"EG_GATHERED_DATA", 
		                                           "EG_REGIONAL_SETTINGS",
		                                           "EG_LANGUAGE_INFO"};
    
    /**
     * Plain element names with no parent path; each string matches its constant name exactly.
     */
    public static final String EG_HARDWARE_ID ="EG_HARDWARE_ID";
    public static final String EG_COMPATIBLE_ID ="EG_COMPATIBLE_ID";
    public static final String EG_CAPABILITY ="EG_CAPABILITY";
    public static final String EG_MODEL ="EG_MODEL";
    public static final String EG_FIRMWARE ="EG_FIRMWARE";
    public static final String EG_PRODUCT_CODE ="EG_PRODUCT_CODE";
    public static final String EG_PRODUCT_VERSION ="EG_PRODUCT_VERSION";
    public static final String EG_MAJOR_VERSION ="EG_MAJOR_VERSION";
    public static final String EG_MINOR_VERSION ="EG_MINOR_VERSION";
    public static final String EG_VERSION ="EG_VERSION";
    public static final String EG_DEVICE_TYPE ="EG_DEVICE_TYPE";
    public static final String EG_DRIVER_DATE ="EG_DRIVER_DATE";
    public static final String EG_DRIVER_VERSION ="EG_DRIVER_VERSION";
    public static final String EG_DRIVER_PROVIDER ="EG_DRIVER_PROVIDER";
    public static final String EG_LANGUAGE_ABBREVIATION ="EG_LANGUAGE_ABBREVIATION";
    public static final String EG_SETTING ="EG_SETTING";
    
    /**
     * Private constructor; the class is only a holder of static constants.
     */
    private EgathererElementNames()
    {
    }
}
