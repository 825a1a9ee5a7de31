package com.ibm.uc.xml;

import com.ibm.uc.log.UCLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses an XML file into a DOM with the JDK's parser and finds its elements by element path:
 * an array of element names from the root element downward, as in DescElementNames and
 * EgathererElementNames. Whitespace and comments stay in the tree, so callers walking child
 * nodes see them.
 */
public class ParseXML {

	private static final Logger logger = UCLog.logger;

	private Document m_Document;

	/**
	 * Parses the file without validation.
	 * @param xmlFile path of the XML file
	 */
	public ParseXML(String xmlFile) throws SAXException, ParserConfigurationException, IOException {
		this(xmlFile, null);
	}

	/**
	 * Parses the file and validates it against the given W3C XML schema. Any validation error
	 * fails the parse with a SAXException.
	 * @param xmlFile path of the XML file
	 * @param schemaPath path part of the schema's file URI (as File.toURI().getRawPath() gives
	 * it), or null for no validation
	 */
	public ParseXML(String xmlFile, String schemaPath) throws SAXException, ParserConfigurationException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		if (schemaPath != null) {
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			factory.setSchema(schemaFactory.newSchema(new StreamSource("file:" + schemaPath)));
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
				logger.log(Level.WARNING, e.toString());
			}

			public void error(SAXParseException e) throws SAXException {
				throw e;
			}

			public void fatalError(SAXParseException e) throws SAXException {
				throw e;
			}
		});
		m_Document = builder.parse(new File(xmlFile));
	}

	/**
	 * Returns the first element at the given path.
	 * @param path element names from the root element down
	 * @throws NodeNotFoundException if no element is at that path
	 */
	public Node getElementList(String[] path) throws NodeNotFoundException {
		List nodes = getElements(path);
		if (nodes.isEmpty())
			throw new NodeNotFoundException("Element " + String.join("/", path) + " not found");
		return (Node) nodes.get(0);
	}

	/**
	 * Returns the trimmed text of the first element at the given path.
	 * @throws NodeNotFoundException if no element is at that path
	 */
	public String getElementValueByElementName(String[] path) throws NodeNotFoundException {
		return getElementList(path).getTextContent().trim();
	}

	/**
	 * Returns the trimmed text of the first child element of node with the given name.
	 * @throws NodeNotFoundException if node has no such child element
	 */
	public String getElementValueByElementName(Node node, String elementName) throws NodeNotFoundException {
		List children = getChildElements(node, elementName);
		if (children.isEmpty())
			throw new NodeNotFoundException("Element " + elementName + " not found in " + node.getNodeName());
		return ((Node) children.get(0)).getTextContent().trim();
	}

	/**
	 * Returns every element at the given path, in document order.
	 */
	protected List getElements(String[] path) {
		List level = new ArrayList();
		Node root = m_Document.getDocumentElement();
		if (path.length > 0 && root.getNodeName().equals(path[0]))
			level.add(root);
		for (int i = 1; i < path.length; i++) {
			List next = new ArrayList();
			for (Iterator j = level.iterator(); j.hasNext();)
				next.addAll(getChildElements((Node) j.next(), path[i]));
			level = next;
		}
		return level;
	}

	/**
	 * Returns the child elements of node with the given name, in document order.
	 */
	protected List getChildElements(Node node, String elementName) {
		List children = new ArrayList();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(elementName))
				children.add(child);
		}
		return children;
	}
}
