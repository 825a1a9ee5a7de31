package com.ibm.uc.xml;

import com.ibm.uc.log.UCLog;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.RegOpenKeyException;
import ibm.upgrader.tools.RegQueryValueExException;
import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class contains the logic for
 * recognizing an update, based on the
 * descriptor file for particular update
 * 
 *
 */
public class GenericUpdateRecognizer {
	
	//XML file parser objects
	private static ParseEgatherXML m_ParseEgatherXML; //Parses the egatherer XML file
    private ParseXML m_ParseDescXML; //Parses the XML updates descriptor file
    
    
	//Schema file name
	private final String SCHEMA_FILE_NAME = "updateschema.xsd";
	
	/* Supported detection methods*/
	private final String[] DETECTION_METHODS = 
	{
		"os", "biosID", "pnp", "productID", "bios", "pm", "biosDate", "application", "browser",
		"driver",  "driverFile", "embeddedController", "hddInfo", "opticalDriveInfo",
		"external", "fileExist", "registry", "condition"
	};
	
	/* OS Detection method index*/
	private final int m_iOS = 0;
	
	/* Bios ID detection method index*/
	private final int m_iBiosID = 1;
	
	/* PNP detection method index*/
	private final int m_iPNP = 2; 
	
	/* Product ID detection method index*/
    private final int m_iProductID = 3;
    
	/* Bios Build detection method index*/
	private final int m_iBiosBuild = 4;
	
	/* PM detection method index*/
	private final int m_iPM = 5; 
	
	/* Bios Date detection method index*/
	private final int m_iBiosDate = 6; 
	
	/* Application detection method index*/
	private final int m_iApp = 7;  
	
	/* Browser detection method index*/
    private final int m_iBrowser = 8;
    
	/* Driver detection method index*/
	private final int m_iDriver = 9;   
	
	/* Driver file detection method index*/
	private final int m_iDriverFile = 10; 
	
	/* Embedded controller detection method index*/
    private final int m_iEmbeddedController = 11;
    
	/* Hard disk detection method index*/
	private final int m_iHddInfo = 12;    
	
	/* Optical drive detection method index*/
	private final int m_iOpticalDriveInfo = 13;
	
	/* External detection method index*/
    private final int m_iExternal = 14;
    
	/* File detection method index*/
	private final int m_iFileExist = 15;
	
	/* Registry detection method index*/
	private final int m_iRegistry = 16;
	
	/* Condition detection method index*/
	private final int m_iCondition = 17;
    
	/* Supported configuration section index*/
	private final int m_iSupportedConfig = 0; 
	
	/* Version detection section index*/
	private final int m_iVersionDetect = 1; 
	
	/* Dependencies section index*/
	private final int m_iDependencies = 2; 
	
	//is eGathered XML file loaded
	private static boolean m_bEgatherXMLLoaded = false;
	
	/* Logger object*/
	private final static Logger m_logger = UCLog.logger;
	
	private String m_UpdatePath;
    /**
     * Loads the updates descriptor file and
     * constructs 
     * @param XMLDescriptorFile path of the update descriptor file
     * @throws SAXException on XML parsing error
     * @throws ParserConfigurationException on XML parsing error
     * @throws IOException on file io error
     */
    public GenericUpdateRecognizer(String XMLDescriptorFile) throws SAXException, ParserConfigurationException, IOException
    {
    	if(!isEgathererXMLLoaded())
    		throw new IOException("eGatherer XML file has not been set");
    	
    	m_logger.log(Level.WARNING, new StringBuffer("Processing file: ").append(XMLDescriptorFile).toString());
    	
    	File schemaFile = new File(new StringBuffer(String.valueOf(Tools.getUCInstallDir())).append(SCHEMA_FILE_NAME).toString());
    	m_ParseDescXML = new ParseXML(XMLDescriptorFile, schemaFile.getCanonicalFile().toURI().getRawPath());
    	
    	//Dump the source file to the log
		m_logger.log(Level.WARNING, "===== Start update XML descriptor file content ====");
		dumpFile(XMLDescriptorFile);
		m_logger.log(Level.WARNING, "===== End update XML descriptor XML file content ====");
    	
    	m_logger.log(Level.WARNING, new StringBuffer("Update path = ").append(XMLDescriptorFile.substring(0, XMLDescriptorFile.lastIndexOf("\\")+1)).toString() );
    	setUpdatePath(XMLDescriptorFile.substring(0, XMLDescriptorFile.lastIndexOf("\\")+1));
    	
    }
    
    /**
     * Sets a new eGatherer XML file
     * @param eGatherXMLFile eGather XML file name
     * @throws SAXException on XML parsing error
     * @throws ParserConfigurationException on XML parsing error
     * @throws IOException on IO error
     */
    public static void setEgatherXMLFile(String eGatherXMLFile) throws SAXException, 
    										ParserConfigurationException, IOException
    {
    	m_ParseEgatherXML = new ParseEgatherXML(eGatherXMLFile);
    	setEgatherXMLFileLoaded(true);
    	
		m_logger.log(Level.WARNING, "===== Start eGatherer XML file content ====");
		dumpFile(eGatherXMLFile);
		m_logger.log(Level.WARNING, "===== End eGatherer XML file content ====");
		
    }
    
    private static void setEgatherXMLFileLoaded(boolean bLoaded)
    {
    	m_bEgatherXMLLoaded = bLoaded; 
    }
    
    private boolean isEgathererXMLLoaded()
    {
    	return m_bEgatherXMLLoaded;
    }
    
    private void setUpdatePath(String updatePath)
    {
    	m_UpdatePath = updatePath;
    }
    
    private String getUpdatePath()
    {
    	return m_UpdatePath;
    }
    
    
    /**
     * Determines if the update applies to the given
     * system
     * @return  true if the update can be applied to the given
     * system, false otherwise
     */
    public boolean isUpdateApplicable()
    {
    	Node oNode;
    	/*Validate that the version descriptor exists in 
    	the XML file */
    	try 
    	{
			oNode = m_ParseDescXML.getElementList(DescElementNames.DESCRIPTOR_VERSION);
		}
    	
    	catch(NodeNotFoundException e)
    	{
    		m_logger.log(Level.SEVERE, e.toString());
    		return false;
    	} 
    	//Check that the version of the descriptor is supported
		NamedNodeMap oAttribList = oNode.getAttributes();
		Node oDescriptorVersionNode = oAttribList.item(0);
		if(oDescriptorVersionNode == null)
		{
			m_logger.log(Level.SEVERE, "Descriptor version was not given");
			return false;
		}
		if(!(oDescriptorVersionNode.getNodeValue().startsWith("1.")))
		{
			m_logger.log(Level.SEVERE, new StringBuffer("Descriptor version: ").
					append(oDescriptorVersionNode.getNodeValue()).
					append(" is not supported!").toString());
			return false;
		}
		
		//Check if update is already installed
    	boolean bUpdApplies = isUpdateApplicable(DescElementNames.VERSION_DETECT, m_iVersionDetect);
    	 	
		if(!bUpdApplies)
		{
			//If update is already installed its not applicable any more
			m_logger.log(Level.WARNING, "Update is NOT  installed...");
			bUpdApplies = isUpdateApplicable(DescElementNames.SUPPORTED_CONFIG,  m_iSupportedConfig);
			
			//If the supported config indicates that the up date can be applied
			//to this system, check the dependencies
			if(bUpdApplies)
				bUpdApplies = isUpdateApplicable(DescElementNames.DEPENDENCIES, m_iDependencies);
		}
		
		else
		{
			m_logger.log(Level.INFO, "Update is already installed");
			bUpdApplies = false;
		}
    		
    	return bUpdApplies;
    }
    
    /**
     * Recognizes the update
     * @param section descriptor section information
     * @param iSection section's enumeration type
     * @return true if this update can be applied to the
     * current system, false otherwise
     */
    private boolean isUpdateApplicable(String[] section, int iSection)
    {
    	Node oNode;
    	boolean bUpdApplies = true;
    	
    	try 
    	{
    		m_logger.log(Level.WARNING, new StringBuffer("-----> Validating section: ").append(section[2]).toString());
    		oNode = m_ParseDescXML.getElementList(section);
			NamedNodeMap oAttribList = oNode.getAttributes();
			Node oConditionNode = oAttribList.item(0);
			
			if(oConditionNode.getNodeName().compareTo("bool") != 0)
			{
				m_logger.log(Level.SEVERE, new StringBuffer(String.valueOf(section[2])).append(" section does not start with 'bool' attribute id").toString());
				return false;
			}
			
			bUpdApplies = isUpdateApplicable(oNode, oConditionNode.getNodeValue(), iSection);
		} 
    	
    	catch (NodeNotFoundException e) 
    	{
    		m_logger.log(Level.SEVERE, e.toString());
    	}	
    	
    	//Don't print this if kicking off version detection
		if(!bUpdApplies && iSection != m_iVersionDetect)
    		m_logger.log(Level.WARNING, new StringBuffer(String.valueOf(section[2])).append(" did not satisfice its applicability rules").toString());
    	
		return bUpdApplies;
    }
    
    /**
     * Recognizes the update
     * @param oNode 
     * @return true if this update can be applied to the
     * current system, false otherwise
     */
    private boolean isUpdateApplicable(Node oNode, String conditionValue, int iSection)
    {
    	
    	//Determines if this section is "not present"
    	boolean bNot = false;
    	boolean bUpdApplies = true;
    	String curDetectionMethod = "";
    	String applicabilityRule = "";
    	
    	//Determine if this detection section has "and", "or" or "not"
    	//condition
    	boolean bAnd = conditionValue.compareTo("and") == 0;
    	boolean bOr  = conditionValue.compareTo("or") == 0;
    	bNot = conditionValue.compareTo("not") == 0;
    	
    	if(!(bAnd || bOr || bNot))
    	{
    		m_logger.log(Level.SEVERE, "Error!, bool condition is not 'and', 'or' or 'not'");
    		return false;
    	}
    	
    	
    	NodeList oNodeList = oNode.getChildNodes();
		for(int i = 0; i < oNodeList.getLength(); i++)
		{
			Node oCurNode = oNodeList.item(i);			
												
			//Peek inside the section and get the first element, this is a detection method
			//Now determine which detection method it is
    		curDetectionMethod = oCurNode.getNodeName();
    				    		
    	   int iDetectionMethod = getDetectionMethod(curDetectionMethod);
    	    	    	
    	    switch(iDetectionMethod)
    	    {
    	    	case m_iOS:
    	    		bUpdApplies = isDetectionMethodApplicable(oCurNode, "name", m_iOS, iSection);
    	    		break;
    	    		
    	    	case m_iBiosID:	
    	    		bUpdApplies = isDetectionMethodApplicable(oCurNode, "id", m_iBiosID, iSection);
    	    		break;
    	    		
    	    	case m_iPNP:
    	    		bUpdApplies = isDetectionMethodApplicable(oCurNode, new String[]{"hardwareID", "compatibleID"} , m_iPNP, iSection);
    	    		break;
    	    		
    	    	case m_iProductID:	
    	    		bUpdApplies = isDetectionMethodApplicable(oCurNode, new String[]{"mtm", "mt"}, m_iProductID, iSection);
    	    		break;
    	    		
    	    	case m_iBiosBuild:
    	    	case m_iPM:	
    	    	case m_iBiosDate:
    	    	case m_iEmbeddedController:
    	    	case m_iFileExist:    	    	
    	    		bUpdApplies = isDetectionMethodApplicable(oCurNode, new String[]{"value"}, iDetectionMethod, iSection);
    	    		break;
    	    		
    	    	case m_iApp:
    	        case m_iBrowser:
    	    	case m_iDriver:
    	        case m_iDriverFile:
    	    	case m_iHddInfo:
    	    	case m_iExternal:
    	    	case m_iRegistry:
    	    		bUpdApplies = isDetectionMethodApplicable(oCurNode, new String[]{}, iDetectionMethod, iSection);
    	    		break;
    	    		
    	    	case m_iOpticalDriveInfo:
    	    		bUpdApplies = isDetectionMethodApplicable(oCurNode, "odFeature", m_iOpticalDriveInfo, iSection);
    	    		break;
    	    	
    	    	case m_iCondition:
    	    		NamedNodeMap oAttribList = oCurNode.getAttributes();
    	    		Node oConditionNode = oAttribList.item(0);
    	    		bUpdApplies = isUpdateApplicable(oCurNode, oConditionNode.getNodeValue(), iSection);
    	    		break;	    	    		    	    	
    	    		    	    			    	    	    	
    	    	default:
    	    		continue;
    	    
    	    } //end switch	

    	    //Remember the detection method name in case we spit out a warning message
    	    applicabilityRule = oCurNode.getNodeName(); 
    	    
    	    if(bAnd && !bUpdApplies || bOr && bUpdApplies || (bNot && bUpdApplies))
    	    		break;
    	    
		} //end for(int i = 0; i < oNodeList.getLength(); i++)
		
		if(bNot)
			bUpdApplies = !bUpdApplies;
		
		if(!bUpdApplies && iSection != m_iVersionDetect)
    		m_logger.log(Level.WARNING,new StringBuffer(String.valueOf(applicabilityRule)).append(" applicability rule was not satisfied").toString());
		
    	return bUpdApplies;
    }
    
    private boolean isDetectionMethodApplicable(Node oNode, String attributeID, int iDetectionMethodID, int iSection)
    {
    	m_logger.log(Level.WARNING, new StringBuffer("Detection method: ").append(oNode.getNodeName()).toString());
    	
    	boolean bNegation = isNot(oNode);
    	boolean bFound = false;
    
    	NodeList oTmpNodeList; 
    	
    	oTmpNodeList = oNode.getChildNodes();
    		
		for(int j = 0; j < oTmpNodeList.getLength(); j++)
		{
			Node oCurNode = oTmpNodeList.item(j);
			
			if(oCurNode.getNodeName().compareTo(attributeID) == 0)
			{
				NamedNodeMap oAttribList = oCurNode.getAttributes();
				oCurNode = oAttribList.item(0);
				
				String value = oCurNode != null ? oCurNode.getNodeValue() : "";			
				switch(iDetectionMethodID)
    			{
				
    			case m_iOS:
    				bFound = this.m_ParseEgatherXML.isOperatingSystemPresent(value);
    				break;
    		
    			case m_iBiosID:
    				bFound = this.m_ParseEgatherXML.isBiosIDPresent(value);
    				break;    					    		
    					
    			case m_iOpticalDriveInfo:
    				
    				bFound = this.m_ParseEgatherXML.isOpticaDriveCapabilityPresent(value);
    				break;
    					    		    					    			
    			default:
    				continue;				
    						    			
    			}//end switch
					
				
				if(bFound)
					break;
							
			}
		}			
		
		//skip if criteria was not met. Variable gets initiated to
		//true when we are looking for data machhing certain criteria
		//variable gets initiated to false when looking for data that 
		//doesn't match gives criteria
    	bFound = bNegation ? !bFound : bFound;   		
    		    		    		    	
    	return bFound;
    }
    
    private boolean isDetectionMethodApplicable(Node oNode, String[] elementnames, int iDetectionMethodID, int iSection)
    {
    	m_logger.log(Level.WARNING, new StringBuffer("Detection method: ").append(oNode.getNodeName()).toString());
   
    	//Determines if this section is "not present"
    	boolean bNegation = isNot(oNode);
    	boolean bFound = false;

    	
    	String productCode;
    	String displayName;
    	String displayVersion;
    	String majorVersion;
    	String minorVersion;
    	
    	String value; 
    	String driverDesc;
    	String driverDate;
    	String driverVersion;
    	String driverProvider;
    	String deviceCategory;
    	String key;
    	String version;    	
    	String fileName;
    	String commandLine;
    	String rc;
    	boolean bExit;

    	
    	
    	NodeList oNodeList = oNode.getChildNodes();
    	
    	if(iDetectionMethodID != m_iApp && iDetectionMethodID != m_iBrowser && iDetectionMethodID != m_iDriver &&
    	   iDetectionMethodID != m_iDriverFile && iDetectionMethodID != m_iHddInfo && iDetectionMethodID != m_iExternal &&
    	   iDetectionMethodID != m_iRegistry)
    	{
	    	bExit = false;
			for(int j = 0; j < oNodeList.getLength() && !bExit; j++)
			{
				Node oCurNode = oNodeList.item(j);
				for(int k = 0; k < elementnames.length && !bExit; k++)
				{
					if(oCurNode.getNodeName().compareTo(elementnames[k]) == 0)
					{
						
						NodeList oNodeList1 = oCurNode.getChildNodes();
						Node oCurNode1 = oNodeList1.item(0); //This is the element value node
						value = oCurNode1 != null ? oCurNode1.getNodeValue() : "";
						
						switch(iDetectionMethodID)
		    			{
		       				//check for pnp ids
		    				case m_iPNP:
		    					if(elementnames[k].compareTo("hardwareID") == 0)
		    					{	    						
		    						bFound = this.m_ParseEgatherXML.isHwPresent(value, "");
		    					}
		    					
		    					else
		    						bFound = this.m_ParseEgatherXML.isHwPresent("", value);
		    					break;
		    					
		    				case m_iProductID:
		    					if(elementnames[k].compareTo("mtm") == 0)
		    					{	
		    						bFound = this.m_ParseEgatherXML.isMTMPresent(value);
		    					}
		    					
		    					else
		    						bFound = this.m_ParseEgatherXML.isMTPresent(value);
		    					break;
		    					
		    				case m_iBiosBuild:
		    					bFound = this.m_ParseEgatherXML.isBiosBuildPresent(value);
		    					break;
		 		
		    				case m_iPM:
		    					bFound = this.m_ParseEgatherXML.isPMPresent(value);
		    					break;
		    				    				    	
		    				case m_iBiosDate:
		    					bFound = this.m_ParseEgatherXML.isBiosReleaseDatePresent(value);
		    					break;
		    					
		    				case m_iEmbeddedController:
		    					bFound = this.m_ParseEgatherXML.isEmbeddedControllerPresent(value);
		    					break;    					
	
		    				case m_iFileExist:
		    					bFound = isFilePresent(value);
		    					break;
		    										
		    				default:
		    					continue;	
		    			}//end switch		
						
						if(bFound)
							bExit = true;
					}
				}
			}
    	}
    	
    	else
    	{
    		switch(iDetectionMethodID)
    		{
	    		case m_iApp:
	    			displayName = "";
	    			displayVersion = "";
	    			productCode = "";
	    			majorVersion = "";
	    			minorVersion = "";
	    			
	    			try {
						productCode = m_ParseDescXML.getElementValueByElementName(oNode,"productCode");
					} catch (NodeNotFoundException e) {
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					try {
						displayName = m_ParseDescXML.getElementValueByElementName(oNode,"displayName");
					} catch (NodeNotFoundException e) {
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					try {
						displayVersion = m_ParseDescXML.getElementValueByElementName(oNode,"displayVersion");						
					} catch (NodeNotFoundException e) {
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					oNodeList = oNode.getChildNodes();
	    			for(int i = 0; i < oNodeList.getLength(); i++)
	    			{
	    				Node oCurNode = oNodeList.item(i);
	    				if(oCurNode.getNodeName().compareTo("versionMajorMinor") == 0)
	    				{
	    					try 
	    					{
								majorVersion = m_ParseDescXML.getElementValueByElementName(oCurNode,"major");
	    					} 
	    					
	    					catch (NodeNotFoundException e) 
	    					{
								m_logger.log(Level.WARNING, e.getMessage());
							}
	    					
	    					try 
	    					{
								minorVersion = m_ParseDescXML.getElementValueByElementName(oCurNode,"minor");
							} 
	    					
	    					catch (NodeNotFoundException e)
	    					{
								m_logger.log(Level.WARNING, e.getMessage());
							}
	    					
	    				}
	    			}
	    			bFound = m_ParseEgatherXML.isAppPresent(displayName,productCode, displayVersion, majorVersion,  minorVersion);
					break;
					
	    		case m_iBrowser:
	    			
	    			try 
	    			{
						 key = m_ParseDescXML.getElementValueByElementName(oNode,"key"); 
						 version = m_ParseDescXML.getElementValueByElementName(oNode,"version");	
						 
						bFound = m_ParseEgatherXML.isBrowserPresent(key,version);
					} 
	    			
	    			catch (NodeNotFoundException e) 
					{
						//assume it is not found
						m_logger.log(Level.WARNING, e.getMessage());
						bFound = bNegation;
					}
					break;
					
	    		case m_iDriver:
	    			deviceCategory = "";
	    			driverDesc = "";
	    			driverDate = "";
	    			driverVersion = "";
	    			driverProvider = "";
	    			
					try 
					{
						deviceCategory = m_ParseDescXML.getElementValueByElementName(oNode,"deviceCategory");  							  
					} 
					
					catch (NodeNotFoundException e)
					{
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					try 
					{
						driverDesc = m_ParseDescXML.getElementValueByElementName(oNode,"driverDesc");							  
					} 
					
					catch (NodeNotFoundException e)
					{
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					try 
					{
						driverDate = m_ParseDescXML.getElementValueByElementName(oNode,"driverDate");	
					} 
					
					catch (NodeNotFoundException e)
					{
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					try 
					{
						driverVersion = m_ParseDescXML.getElementValueByElementName(oNode,"driverVersion");   						  
					} 
					
					catch (NodeNotFoundException e)
					{
						//assume driver version does not exist
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					try 
					{
						driverProvider = m_ParseDescXML.getElementValueByElementName(oNode,"driverProvider"); 	 					 
					} 
					
					catch (NodeNotFoundException e)
					{
						//assume driver provider does not exist
						m_logger.log(Level.WARNING, e.getMessage());
					}
					
					bFound = m_ParseEgatherXML.isDriverPresent(driverDesc, deviceCategory, driverDate, driverVersion, driverProvider );
					break;
					
	    		case m_iDriverFile:
	    			
	    			try 
	    			{
						fileName = m_ParseDescXML.getElementValueByElementName(oNode, "fileName");	
						version = m_ParseDescXML.getElementValueByElementName(oNode, "version");			
						
						bFound = m_ParseEgatherXML.isDriverFilePresent(fileName, version);
					} 
	    			
	    			catch (NodeNotFoundException e)
					{
						m_logger.log(Level.WARNING, e.getMessage());
						bFound = bNegation; //assume driver file does not exist
					}
					
					break;
					
	    		case m_iHddInfo:
	    			
	    			for(int j = 1; j < oNodeList.getLength(); j+=2)
	    			{
	    				Node oCurNode = oNodeList.item(j);	
	    				NodeList oNodeList1 = oCurNode.getChildNodes();
	    				oCurNode = oNodeList1.item(0);
	    			
	    				String hddModel = oCurNode != null ? oCurNode.getNodeValue() : "";
	    			
							
					
	    				j+=2;
					
	    				if(j != oNodeList.getLength())
	    				{
	    					oCurNode = oNodeList.item(j);
	    					oNodeList1 = oCurNode.getChildNodes();
	    					oCurNode = oNodeList1.item(0);
						
	    					String hddFWRev = oCurNode != null ? oCurNode.getNodeValue() : "";
						
	    					bFound = this.m_ParseEgatherXML.isHardDiskPresent(hddModel, hddFWRev);
	    				}
					
	    				else
	    				{
	    					m_logger.log(Level.SEVERE, "Error!, Model and Fw are not in pairs");
	    					bFound = false;
	    				}
					
	    				if(bFound)
	    					break;
	    			}
	    			break;
	    			
	    		case m_iExternal:
	    			try {
						commandLine = m_ParseDescXML.getElementValueByElementName(oNode, "commandLine");
						rc = m_ParseDescXML.getElementValueByElementName(oNode, "returnCode");
						
						bFound = isExternalDetectionResultTrue(new StringBuffer(String.valueOf(getUpdatePath())).append(commandLine).toString(), rc);
					} 
					catch (NodeNotFoundException e)
					{
						m_logger.log(Level.WARNING, e.getMessage());
						bFound = bNegation; //assume it does not exist
					}
					
					catch (CBlewUpException e)
					{
						m_logger.log(Level.WARNING, e.getMessage());
						bFound = bNegation; //assume it does not exist
					}
	    			break;	    			    			  			
	    	
	    		case m_iRegistry:
	    			
	    			try {
	    				String keyReg = m_ParseDescXML.getElementValueByElementName(oNode, "key");
						String nameReg = m_ParseDescXML.getElementValueByElementName(oNode, "name");
						String type = m_ParseDescXML.getElementValueByElementName(oNode, "type");
						String valueReg = m_ParseDescXML.getElementValueByElementName(oNode, "value");

						bFound = isRegistryKeyPresent(keyReg, nameReg, type, valueReg);
					} 
	    			
	    			catch (NodeNotFoundException e)
					{
						m_logger.log(Level.WARNING, e.getMessage());
						bFound = bNegation;								
					}
	    			break;
    		}
    	}
    			
    	bFound = bNegation ? !bFound : bFound;
    	
    	return bFound;
    }
    
    private boolean isNot(Node oNode)
    {
    	boolean bNotFound = false;
    	
    	if(oNode.hasAttributes())
    	{
    		NamedNodeMap oAttribList = oNode.getAttributes();
    		for(int j = 0; j < oAttribList.getLength() && !bNotFound; j++)
    		{
    			Node oCurNode = oAttribList.item(j);
    			if(oCurNode.getNodeName().compareTo("bool") == 0)
    			{
    				bNotFound = oCurNode.getNodeValue().compareTo("not") == 0;			
    			}
    		}
    	//end for	
    	}//end if (oNode.hasAttributes())
    	
    	return bNotFound; 
    }
    
    /**
     * Identifies the detection found by the given nodeName
     * @param nodeName detection method keyword
     * @return detection method index on success, -1 on failure
     */
    private int getDetectionMethod(String nodeName)
    {
    	int i = 0;
		while(i < this.DETECTION_METHODS.length && DETECTION_METHODS[i].compareTo(nodeName) != 0)
    		i++;	
    	
		return i < this.DETECTION_METHODS.length ? i : -1;
    }
    
    /**
     * Confirms a file exists
     * @param file file name to confirm its existence
     * @return true if the file exists, false otherwise
     */
    private boolean isFilePresent(String file)
    {
    	boolean bFound = false;
    	try 
    	{
			FileInputStream fis = new FileInputStream(file);
			bFound = true;
			fis.close();
		} 
    	
    	catch (FileNotFoundException e)
    	{
			m_logger.log(Level.WARNING, e.toString());
		}
    	
    	catch (IOException e)
    	{
			m_logger.log(Level.WARNING, e.toString());
		}
    	return bFound;
    }
    
    
    private boolean isExternalDetectionResultTrue(String commandLine, String rc) throws CBlewUpException
    {
    	Integer curRC = new Integer(Tools.spawn(commandLine));
    	if(curRC.intValue() == -1)
    		throw new CBlewUpException(new StringBuffer("An error occurred while executing: ").append(commandLine).toString());
    		
    	return rc.compareTo(curRC.toString()) == 0;
    }
    
    private boolean isRegistryKeyPresent(String key, String name, String type, String value)
    {
    	String curValue;
    	//get the first token delimited by '\'
    	int iPos = key.indexOf("\\");
    	boolean bFound = false;
    	String openKey = key.substring(0, iPos);
    	String keyLocation = key.substring(iPos + 1);
    	    	
    	try {				
    		curValue = Tools.getRegData(openKey, keyLocation, name);
    		bFound = value.compareTo(curValue) == 0;
		} 
    	
    	catch (RegOpenKeyException e) 
		{
			m_logger.log(Level.SEVERE, e.toString());
		} 
    	
    	catch (RegQueryValueExException e) 
    	{
			m_logger.log(Level.SEVERE, e.toString());
		}

    	catch (CBlewUpException e) 
    	{
			m_logger.log(Level.SEVERE, e.toString());
		}
		
    	return bFound;	
    }

	//Writes the content of the given file to the log
	private static void dumpFile(String file)
	{
		StringBuffer fileContent = new StringBuffer("\r\n");
		try 
        {            
            FileReader fir = new FileReader(file);
            BufferedReader in = new BufferedReader(fir);
            String line;
			while((line = in.readLine()) != null) 
			{
				fileContent = fileContent.append(line);
				fileContent = fileContent.append("\r\n");
			}
			in.close();			
			fir.close();
			
			m_logger.log(Level.WARNING, fileContent.toString());			
        }
     
        catch (FileNotFoundException e)
        {
        	m_logger.log(Level.WARNING, new StringBuffer("File ").append(file).append(" was not found").toString());
        }
        
        catch(IOException e)
        {
        	m_logger.log(Level.WARNING, e.getMessage());        	
        }
	}		
}
