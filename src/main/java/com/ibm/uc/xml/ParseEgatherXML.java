package com.ibm.uc.xml;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Answers whether the system information gathered by eGatherer (its XML output, element names
 * in EgathererElementNames) holds an item matching the given values. Values are compared
 * trimmed and ignoring case. An empty value matches anything, as the descriptor leaves out the
 * parts of an item it does not care about. Listed items (packages, devices, browsers, driver
 * files) carry their own name in an attribute, and their details in child elements.
 */
public class ParseEgatherXML extends ParseXML {

	/**
	 * @param eGatherXMLFile path of the eGatherer XML file
	 */
	public ParseEgatherXML(String eGatherXMLFile) throws SAXException, ParserConfigurationException, IOException {
		super(eGatherXMLFile);
	}

	/**
	 * The system model holds the full machine type and model.
	 */
	public boolean isMTMPresent(String mtm) {
		return isValuePresent(EgathererElementNames.MTM, mtm);
	}

	/**
	 * The machine type is the first four characters of the system model.
	 */
	public boolean isMTPresent(String mt) {
		for (Iterator i = getElements(EgathererElementNames.MTM).iterator(); i.hasNext();) {
			String model = ((Node) i.next()).getTextContent().trim();
			if (model.toUpperCase().startsWith(mt.trim().toUpperCase()))
				return true;
		}
		return false;
	}

	public boolean isBiosBuildPresent(String biosBuild) {
		return isValuePresent(EgathererElementNames.BIOS_BUILD, biosBuild);
	}

	public boolean isBiosIDPresent(String biosID) {
		return isValuePresent(EgathererElementNames.BIOS_ID, biosID);
	}

	public boolean isBiosReleaseDatePresent(String releaseDate) {
		return isValuePresent(EgathererElementNames.RELEASE_DATE, releaseDate);
	}

	public boolean isEmbeddedControllerPresent(String version) {
		return isValuePresent(EgathererElementNames.EMBEDDED_CONTROLLER, version);
	}

	public boolean isOperatingSystemPresent(String os) {
		return isValuePresent(EgathererElementNames.OPERATING_SYSTEM, os);
	}

	public boolean isPMPresent(String version) {
		return isValuePresent(EgathererElementNames.PM, version);
	}

	public boolean isOpticaDriveCapabilityPresent(String feature) {
		return isItemPresent(EgathererElementNames.OPTICAL_DRIVE_CAPABILITIES, "",
				new String[] {EgathererElementNames.EG_CAPABILITY}, new String[] {feature});
	}

	/**
	 * A device matches when it has the hardware ID and the compatible ID asked for; the caller
	 * gives one of them and leaves the other empty.
	 */
	public boolean isHwPresent(String hardwareID, String compatibleID) {
		return isItemPresent(EgathererElementNames.DRIVER, "",
				new String[] {EgathererElementNames.EG_HARDWARE_ID, EgathererElementNames.EG_COMPATIBLE_ID},
				new String[] {hardwareID, compatibleID});
	}

	public boolean isDriverPresent(String driverDesc, String deviceCategory, String driverDate, String driverVersion, String driverProvider) {
		return isItemPresent(EgathererElementNames.DRIVER, driverDesc,
				new String[] {EgathererElementNames.EG_DEVICE_TYPE, EgathererElementNames.EG_DRIVER_DATE,
						EgathererElementNames.EG_DRIVER_VERSION, EgathererElementNames.EG_DRIVER_PROVIDER},
				new String[] {deviceCategory, driverDate, driverVersion, driverProvider});
	}

	public boolean isDriverFilePresent(String fileName, String version) {
		return isItemPresent(EgathererElementNames.DRIVER_FILE, fileName,
				new String[] {EgathererElementNames.EG_VERSION}, new String[] {version});
	}

	public boolean isBrowserPresent(String key, String version) {
		return isItemPresent(EgathererElementNames.BROWSER, key,
				new String[] {EgathererElementNames.EG_VERSION}, new String[] {version});
	}

	public boolean isAppPresent(String displayName, String productCode, String displayVersion, String majorVersion, String minorVersion) {
		return isItemPresent(EgathererElementNames.APP, displayName,
				new String[] {EgathererElementNames.EG_PRODUCT_CODE, EgathererElementNames.EG_PRODUCT_VERSION,
						EgathererElementNames.EG_MAJOR_VERSION, EgathererElementNames.EG_MINOR_VERSION},
				new String[] {productCode, displayVersion, majorVersion, minorVersion});
	}

	public boolean isHardDiskPresent(String model, String firmware) {
		return isItemPresent(EgathererElementNames.HARD_DISK, "",
				new String[] {EgathererElementNames.EG_MODEL, EgathererElementNames.EG_FIRMWARE},
				new String[] {model, firmware});
	}

	/**
	 * True if an item at path is named name and, for each k, has values[k] in a child element
	 * named childNames[k].
	 */
	private boolean isItemPresent(String[] path, String name, String[] childNames, String[] values) {
		for (Iterator i = getElements(path).iterator(); i.hasNext();) {
			Node item = (Node) i.next();
			boolean found = isNamed(item, name);
			for (int k = 0; k < childNames.length && found; k++)
				found = hasChildValue(item, childNames[k], values[k]);
			if (found)
				return true;
		}
		return false;
	}

	/**
	 * True if an element at path holds value.
	 */
	private boolean isValuePresent(String[] path, String value) {
		return holdsValue(getElements(path), value);
	}

	/**
	 * True if value is empty or a child element of node named childName holds it.
	 */
	private boolean hasChildValue(Node node, String childName, String value) {
		return value.trim().length() == 0 || holdsValue(getChildElements(node, childName), value);
	}

	private boolean holdsValue(List elements, String value) {
		for (Iterator i = elements.iterator(); i.hasNext();) {
			if (matches(value, ((Node) i.next()).getTextContent()))
				return true;
		}
		return false;
	}

	/**
	 * True if name is empty or one of node's attributes holds it.
	 */
	private boolean isNamed(Node node, String name) {
		if (name.trim().length() == 0)
			return true;
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			if (matches(name, attributes.item(i).getNodeValue()))
				return true;
		}
		return false;
	}

	private boolean matches(String wanted, String actual) {
		return wanted.trim().length() == 0 || wanted.trim().equalsIgnoreCase(actual.trim());
	}
}
