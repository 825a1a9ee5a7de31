/*
 * Reads an update descriptor XML file once, at construction, and exposes its values through
 * getters. The constructor hands the path to ParseXML. Each load method then asks that parser for
 * one element, takes its text or attributes, and stores the result through a private setter. A
 * missing element is logged at SEVERE rather than thrown, leaving "" for most strings, null for
 * the description and an empty set for file lists. All file lists go through the shared
 * loadFileList, and the installation and documentation lists are read only on request.
 */
package com.ibm.uc.xml;

import com.ibm.uc.log.UCLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds one parsed descriptor; the string fields have no public setters, so they keep the values
 * read at construction.
 */
public class XMLDescriptor {
	private ParseXML m_ParseDescXML;
	private static final Logger logger = UCLog.logger;
	private String updateId = null;
	private String updateDescription = null;
	private String unattendedInstallCommand = null;
	private String unattendedInstallRC = null;
	private String m_UnattendedUninstallCommand = null;
	private String m_UnattendedUninstallRC = null;
	private String m_SeverityLevel = null;
	private String m_RebootType = null;
	private String m_RebootOrder = null;
	private String m_RebootNumber = null;
	
	private String extractCommand = null;
	
	/**
	 * Each set holds FileAttributes objects and starts empty, so a list that is never loaded, or
	 * whose element is missing, reads as an empty set rather than null.
	 */
	private HashSet sDescriptorFiles = new HashSet();
	private HashSet sInstallationFiles = new HashSet();
	private HashSet sDocumentationFiles = new HashSet();
	private HashSet sExternalDetectionFiles = new HashSet();
	private HashSet sLicenseFiles = new HashSet();
	
	
	/**
	 * The parser must be assigned first because every load method reads m_ParseDescXML; with
	 * loadAllFiles false, the installation and documentation sets keep their empty initial values.
	 */
	public XMLDescriptor(String XMLDescriptorFile, boolean loadAllFiles) throws SAXException, ParserConfigurationException, IOException {
		m_ParseDescXML = new ParseXML(XMLDescriptorFile);
		loadUpdateId();
		loadDescription();
		loadUnattendedInstallCommand();
		loadUnattendedInstallRC();
		loadUnattendedUninstallCommand();
		loadUnattendedUninstallRC();
		loadExtractCommand();
		loadSeverityLevel();
		loadRebootInformation();
		loadDescriptorFiles();
		loadExternalDetectionFiles();

		if (loadAllFiles)
		{
		loadInstallationFiles();
		loadDocumentationFiles();
		}
		
	}
	
	/**
	 * Walks the direct children of the element found by the fileCategory path and turns each child
	 * named exactly "File" into a FileAttributes built from its FileName, CRC and Size child
	 * values; other children such as whitespace text nodes are skipped.
	 */
	private HashSet loadFileList(String fileCategory [])
	{
		HashSet sFileAttrib = new HashSet();
		
		try {
			FileAttributes fileAttrib;
			NodeList oNodeList;
			Node oCurNode;
			Node oNode = m_ParseDescXML.getElementList(fileCategory);
			oNodeList = oNode.getChildNodes();
			for(int i = 0; i<oNodeList.getLength(); i++)
			{
				oCurNode = oNodeList.item(i);
				if(oCurNode.getNodeName().compareTo("File")==0)
				{
					fileAttrib = new FileAttributes();
					fileAttrib.setName(m_ParseDescXML.getElementValueByElementName(oCurNode,"FileName"));
					fileAttrib.setCRC(m_ParseDescXML.getElementValueByElementName(oCurNode,"CRC"));
					fileAttrib.setSize(m_ParseDescXML.getElementValueByElementName(oCurNode,"Size"));	
					sFileAttrib.add(fileAttrib);
				}
			}
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
		return sFileAttrib;
	}
	
	/**
	 * Builds the license set the same way as the other lists, from the path in
	 * DescElementNames.LICENSE_FILES.
	 */
	private void loadLicenseFiles()
	{
		setLicenseFiles(new HashSet(loadFileList(DescElementNames.LICENSE_FILES)));
	}
	
	private void loadDescriptorFiles()
	{
		// The list returned by loadFileList is copied into a new HashSet before it is stored.
		setDescriptorFiles(new HashSet(loadFileList(DescElementNames.DESCRIPTOR_FILES)));
	}

	private void loadInstallationFiles()
	{
		setInstallationFiles(new HashSet(loadFileList(DescElementNames.INSTALLATION_FILES)));
	}
	
	private void loadDocumentationFiles()
	{
		setDocumentationFiles(new HashSet(loadFileList(DescElementNames.DOCUMENTATION_FILES)));
	}
	
	
	private void loadExtractCommand()
	{
		// Starts as "" so a missing extract command element leaves an empty string rather than
		// null.
		String tmpExtractCommand= "";
		try {
			tmpExtractCommand = m_ParseDescXML.getElementValueByElementName(DescElementNames.EXTRACT_COMMAND);
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setExtractCommand(tmpExtractCommand);
	}

	public String getExtractCommand()
	{
		return extractCommand;
	}

	private void setExtractCommand(String sextractCommand) {
		this.extractCommand = sextractCommand;
	}


	private void loadExternalDetectionFiles()
	{
		setExternalDetectionFiles(new HashSet(loadFileList(DescElementNames.EXTERNAL_DETECTION_FILES)));
	}

	private void loadUnattendedInstallCommand()
	{
		String tmpunattendedInstallCommand = "";
		try {
			tmpunattendedInstallCommand = m_ParseDescXML.getElementValueByElementName(DescElementNames.UNATTENDED_INSTALL_COMMAND);
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setUnattendedInstallCommand(tmpunattendedInstallCommand);
	}

	
	/**
	 * The return code is taken from the install command element's attributes, but only from the
	 * first one: if it is not named returnCode, or the element has no attributes (item(0) gives
	 * null), the value stays "".
	 */
	private void loadUnattendedInstallRC()
	{
		NamedNodeMap oAttribList;
		String tmpunattendedInstallRC = "";
		try {
			Node oNode = m_ParseDescXML.getElementList(DescElementNames.UNATTENDED_INSTALL_COMMAND);
			oAttribList = oNode.getAttributes();
			oNode = oAttribList.item(0);
			if(oNode != null && oNode.getNodeName().compareTo("returnCode")==0)
			{
				tmpunattendedInstallRC = oNode.getNodeValue();
			}
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setUnattendedInstallRC(tmpunattendedInstallRC);
	}	

	private void loadUnattendedUninstallCommand()
	{
		String tmpUnattendedUninstallCommand = "";
		try {
			tmpUnattendedUninstallCommand = m_ParseDescXML.getElementValueByElementName(DescElementNames.UNATTENDED_UNINSTALL_COMMAND);
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setUnattendedUninstallCommand(tmpUnattendedUninstallCommand);
	}

	/**
	 * Same first-attribute rule as loadUnattendedInstallRC, applied to the uninstall command
	 * element.
	 */
	private void loadUnattendedUninstallRC()
	{
		NamedNodeMap oAttribList;
		String tmpUnattendedUninstallRC = "";
		try {
			Node oNode = m_ParseDescXML.getElementList(DescElementNames.UNATTENDED_UNINSTALL_COMMAND);
			oAttribList = oNode.getAttributes();
			oNode = oAttribList.item(0);
			if(oNode != null && oNode.getNodeName().compareTo("returnCode")==0)
			{
				tmpUnattendedUninstallRC = oNode.getNodeValue();
			}
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setUnattendedUninstallRC(tmpUnattendedUninstallRC);
	}	
	private void setUnattendedUninstallCommand(String unattendedUninstallCommand) {
		m_UnattendedUninstallCommand = unattendedUninstallCommand;
	}

	private void setUnattendedUninstallRC(String unattendedUninstallRC) {
		m_UnattendedUninstallRC = unattendedUninstallRC;
	}
	
	public String getUnattendedUninstallCommand()
	{
		return m_UnattendedUninstallCommand;
	}
	
	public String getUnattendedUninstallRC()
	{
		return m_UnattendedUninstallRC;
	}
	
	/**
	 * Scans every attribute of the severity element and keeps the value of the one named "level";
	 * without it the level is "".
	 */
	private void loadSeverityLevel()
	{
		NamedNodeMap oAttribList;
		String severityLevel = "";
		try {
			Node oNode = m_ParseDescXML.getElementList(DescElementNames.SEVERITY_INFO);
			oAttribList = oNode.getAttributes();
			for(int i = 0; i<oAttribList.getLength(); i++)
			{
				oNode = oAttribList.item(i);
				if(oNode.getNodeName().compareTo("level")==0)
				{
					severityLevel = oNode.getNodeValue();
				}
			}
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setSeverityLevel(severityLevel);
	}	

	private void setSeverityLevel(String severityLevel) {
		m_SeverityLevel = severityLevel;
	}
	
	public String getSeverityLevel()
	{
		return m_SeverityLevel;
	}

	/**
	 * Each of type, order and number is matched by exact attribute name, in any order, and any
	 * absent one stays "". For example, an element with only type="x" gives a type of "x" and an
	 * empty order and number.
	 */
	private void loadRebootInformation()
	{
		NamedNodeMap oAttribList;
		String rebootType = "";
		String rebootOrder = "";
		String rebootNumber ="";
		try {
			Node oNode = m_ParseDescXML.getElementList(DescElementNames.REBOOT_INFO);
			oAttribList = oNode.getAttributes();
			for(int i = 0; i<oAttribList.getLength(); i++)
			{
				oNode = oAttribList.item(i);
				if(oNode.getNodeName().compareTo("type")==0)
				{
					rebootType = oNode.getNodeValue();
				}
				else if (oNode.getNodeName().compareTo("order")==0) {
					rebootOrder = oNode.getNodeValue();
				}
				else if (oNode.getNodeName().compareTo("number")==0) {
					rebootNumber = oNode.getNodeValue();
				}
			}
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setRebootType(rebootType);
		setRebootOrder(rebootOrder);
		setRebootNumber(rebootNumber);
	}

	private void setRebootType(String rebootType) {
		m_RebootType = rebootType;
	}
	
	private void setRebootOrder(String rebootOrder) {
		m_RebootOrder = rebootOrder;
	}

	private void setRebootNumber(String rebootNumber) {
		m_RebootNumber = rebootNumber;
	}
	
	public String getRebootType()
	{
		return m_RebootType;
	}
	
	public String getRebootOrder()
	{
		return m_RebootOrder;
	}	
	
	public String getRebootNumber()
	{
		return m_RebootNumber;
	}
	
	/**
	 * Only the first attribute is examined, and it must be named "id"; otherwise the update id is
	 * "".
	 */
	private void loadUpdateId()
	{
		NamedNodeMap oAttribList;
		String sId = "";
		try {
			Node oNode = m_ParseDescXML.getElementList(DescElementNames.UPDATE_ID);
			oAttribList = oNode.getAttributes();
			oNode = oAttribList.item(0);
			if(oNode != null && oNode.getNodeName().compareTo("id")==0)
			{
				sId = oNode.getNodeValue();
			}
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setUpdateId(sId);
	}

	/**
	 * Picks the first suitable description child of the title element. A description whose first
	 * attribute is id counts only when that id is "US", while one with no attributes, or another
	 * first attribute, is taken at once. For example, id="FR" followed by id="US" containing Fix
	 * gives "Fix".
	 */
	private void loadDescription()
	{
		NodeList oNodeList;
		NamedNodeMap oAttribList;
		// Starts as null, unlike the other loaders, so a title with no matching description leaves
		// the description null.
		String sDesc = null;
		try {
			NodeList oxNodeList;
			Node oNode = m_ParseDescXML.getElementList(DescElementNames.UPDATE_TITLE);
			oNodeList = oNode.getChildNodes();
			for(int i = 0; i<oNodeList.getLength(); i++)
			{
				Node oCurNode = oNodeList.item(i);
				if(oCurNode.getNodeName().compareTo("description")==0)
				{
					oAttribList = oCurNode.getAttributes();
					oNode = oAttribList.item(0);
					// a description with an id is only taken when it is the US one
					if(oNode != null && oNode.getNodeName().compareTo("id")==0)
					{
						if ("US".equals(oNode.getNodeValue())) 
						{
							oxNodeList = oCurNode.getChildNodes();
							oCurNode = oxNodeList.item(0);
							// The text is the first child node's value: "" when the description is
							// empty, and null if that child is an element, since DOM elements have
							// no node value.
							sDesc = (oCurNode == null) ? "" : oCurNode.getNodeValue();
							break;							
						}
					}
					else
					{
						oxNodeList = oCurNode.getChildNodes();
						oCurNode = oxNodeList.item(0);
						sDesc = (oCurNode == null) ? "" : oCurNode.getNodeValue();
						break;							
					}
				}
			}
		} catch (NodeNotFoundException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}				
		setUpdateDescription(sDesc);		
	}	
	
	/**
	 * Demo entry point that loads a fixed descriptor with all file lists and prints the severity
	 * and reboot values to standard error, reporting any exception only by its message.
	 */
	public static void main (String [] args)
	{
		try {
			XMLDescriptor xmlD = new XMLDescriptor("c:\\jdoe\\XMLDescriptor_5.xml",true);
			System.err.println("Severity level: " + xmlD.getSeverityLevel());
			System.err.println("Reboot Type: " + xmlD.getRebootType());
			System.err.println("Reboot Order: " + xmlD.getRebootOrder());
			System.err.println("Reboot Number: " + xmlD.getRebootNumber());
		} catch (Exception e) {
			System.err.println("Error : "+ e.getMessage());
		}
	}

	public String getUnattendedInstallCommand() {
		return unattendedInstallCommand;
	}
	
	public String getUnattendedInstallRC() {
		return unattendedInstallRC;
	}	

	public String getUpdateDescription() {
		return updateDescription;
	}	
	
	public String getUpdateId() {
		return updateId;
	}

	private void setUnattendedInstallCommand(String unattendedInstallCommand) {
		this.unattendedInstallCommand = unattendedInstallCommand;
	}
	
	private void setUnattendedInstallRC(String unattendedInstallRC) {
		this.unattendedInstallRC = unattendedInstallRC;
	}	

	private void setUpdateDescription(String updateDescription) {
		this.updateDescription = updateDescription;
	}

	private void setUpdateId(String updateId) {
		this.updateId = updateId;
	}

	/**
	 * Returns the stored set itself, so changes made by the caller are seen by this object.
	 */
	public HashSet getDescriptorFiles() {
		return sDescriptorFiles;
	}

	public HashSet getDocumentationFiles() {
		return sDocumentationFiles;
	}

	public HashSet getExternalDetectionFiles() {
		return sExternalDetectionFiles;
	}

	public HashSet getInstallationFiles() {
		return sInstallationFiles;
	}
	/**
	 * Replaces the stored reference with the given set without copying it, so later changes to
	 * that set show through getDescriptorFiles.
	 */
	public void setDescriptorFiles(HashSet sXMLDescriptorFiles) {
		sDescriptorFiles = sXMLDescriptorFiles;
	}

	public void setDocumentationFiles(HashSet sXMLDocumentationFiles) {
		sDocumentationFiles = sXMLDocumentationFiles;
	}

	public void setExternalDetectionFiles(
			HashSet sXMLExternalDetectionFiles) {
		sExternalDetectionFiles = sXMLExternalDetectionFiles;
	}

	public void setInstallationFiles(HashSet sXMLInstallationFiles) {
		sInstallationFiles = sXMLInstallationFiles;
	}

	public HashSet getLicenseFiles() {
		return sLicenseFiles;
	}

	/**
	 * Stores the caller's set as given, the same way as the other public set setters.
	 */
	public void setLicenseFiles(HashSet tmpsLicenseFiles) {
		this.sLicenseFiles = tmpsLicenseFiles;
	}

}
