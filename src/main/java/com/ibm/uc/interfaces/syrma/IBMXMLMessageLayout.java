/*
 * Builds the XML document that the messaging client reads by filling a fixed MessageFormat
 * template with localized texts. The texts are fetched once at construction from Surfin.STRINGS,
 * so getXMLMessage can be called repeatedly and returns the same text each time.
 */
package com.ibm.uc.interfaces.syrma;

import com.ibm.surfin.Surfin;
import com.ibm.uc.log.UCLog;

import ibm.upgrader.tools.Tools;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IBMXMLMessageLayout {
    public static final String XMLMESAGE_FILE_NAME = "ucmessage.xml";
    private String sTitle = null;
    private String sBody = null;
    private String sLaunchText = null;
    private String sExpirationDays = null;
    /**
     * Absolute path built from the install directory, concatenated without an added separator.
     */
    public static final String UC_PROGRAM_TO_LAUNCH = Tools.getUCInstallDir() + "ucstart.exe"; //Program to launch
    public static final String UC_PROGRAM_TO_LAUNCH_PARAMETERS = ""; //optional parameters to the program
    /**
     * Built once when the class loads. Placeholders {0} to {5} map in order to the file name used
     * as the message id, title, body, launch text, program and parameters, and the machines
     * element is fixed to all.
     */
    private static final StringBuffer pattern =
        new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>").append("<message id=\"{0}\"> ").append("\t<title>{1}</title> ").append("\t<body>{2}</body> ").append("\t<machines>all</machines>").append("\t<launch1> ").append("\t\t<text>{3}</text> ").append("\t\t<app>{4}</app> ").append("\t\t<param1>{5}</param1> ").append("\t</launch1> ").append("</message> ");


    private static final Logger logger = UCLog.logger;

    public IBMXMLMessageLayout() {
        getTextsforTheMessage();
    }

    /**
     * get the texts for the message from the product strings.
     */
    private void getTextsforTheMessage() {

        logger.info("Getting the texts to display");
        sTitle = Surfin.STRINGS.get("MSG_MSG_CENTER_TITLE");
        sBody = Surfin.STRINGS.get("MSG_MSG_CENTER_BODY");
        sLaunchText = Surfin.STRINGS.get("MSG_MSG_CENTER_LAUNCH");
        sExpirationDays = "0";

        logger.log(Level.CONFIG, "the values from properties are : ");
        logger.info("File Name : " + XMLMESAGE_FILE_NAME);
        logger.info("Title     : " + sTitle);
        logger.info("Body      : " + sBody);
        logger.info("Launch    : " + sLaunchText);
        logger.info("Expiration: " + sExpirationDays);

    }

    /**
     * Builds the XML message.
     * @return the XML text
     */
    public StringBuffer getXMLMessage() {
        logger.info("Building the XML message");
        // All arguments are strings, so the locale would only affect how MessageFormat formats
        // numbers or dates.
        Locale aLocale = Locale.US;

        MessageFormat formatter = new MessageFormat(pattern.toString(), aLocale);
        Object[] messageArgs =
        { XMLMESAGE_FILE_NAME, sTitle, sBody, sLaunchText, UC_PROGRAM_TO_LAUNCH, UC_PROGRAM_TO_LAUNCH_PARAMETERS };
        StringBuffer sbText = new StringBuffer();
        // The FieldPosition is required by the API, but its result is ignored; the formatted text
        // is appended to the new buffer.
        formatter.format(messageArgs, sbText, new FieldPosition(0));
        logger.info("XML generated : " + sbText);
        return sbText;


    }

    public static void main(String[] args) {
        try {
            IBMXMLMessageLayout obj = new IBMXMLMessageLayout();
            obj.getXMLMessage();
        } catch (Exception e) {
            System.err.println("error: " + e.getMessage());

        }
    }

}
