package com.ibm.uc.recognizer;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.xml.EgathererElementNames;
import com.ibm.uc.xml.NodeNotFoundException;
import com.ibm.uc.xml.ParseXML;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Collects system information as Properties. A test properties file is tried first, and only if
 * that fails is ucgather run and its SYSRECO.XML output parsed.
 */
public class GenericSystemRecognizer {

    Properties m_pXMLSysInfo = new Properties();
    
    public static final String sEGATHERFILE = "SYSRECO";
    public static final String sEGATHERPATH = Tools.getUCInstallDir();

    /**
     * sEGATHERPATH is prefixed with no separator, so the install directory must already end with
     * one; Sys_reco.properties is located the same way.
     */
    public static final String cmd = sEGATHERPATH
            + "ucgather.exe -filename" + sEGATHERFILE + " -silent";
    
    private Logger logger = UCLog.logger;

    ParseXML m_ParseXMLFile;

    /**
     * Any exception from the test file path, not only a missing file, falls through to eGatherer.
     * If that also fails, the cause is only logged and a plain Exception is thrown.
     */
    public Properties getSysInfo() throws Exception { // TODO: cambiar Exception
        logger.log(Level.INFO,"Running Generic System Recognizer");
        
        // Pide los datos del sistema al archivo test (simulación 'scheduled tasks')



        try {  // TODO: no entiendo porque se encuentra protegido
            logger.log(Level.INFO,"Looking for the TEST file");
            return getSysPropfromTestFile();    // Obtiene los datos del archivo TEST
        } catch (Exception e) {
            logger.log(Level.INFO,"The TEST file is not present");
            
            // Pide los datos del sistema a eGatherer
            try {
                logger.log(Level.INFO,"Getting the current system information throw eGatherer");
                return getSysPropfromXMLFile(); // Obtiene los datos del XML creado por eGatherer en System info
            } catch (Exception e1) {
                logger.log(Level.SEVERE,"Exception",e1);
                // The original exception is not attached as the cause, so the details are only in
                // the log.
                Exception exc = new Exception("GSR could not obtained the System Information throw eGatherer");
                throw exc;
                
            }
            
        }
    }

    /**
     * Runs ucgather, turns a nonzero exit code into an exception, then parses the XML it wrote.
     */
    private Properties getSysPropfromXMLFile() throws Exception, CBlewUpException { // TODO: cambiar Exception

        int rceGather = 9;
        rceGather = runCmd(cmd); // ejecuta eGatherer
        logger.log(Level.INFO,"************** RC eGatherer: " + rceGather);

        // Exit codes: 0 continues; 1 means the output file could not be written; -1 means launch
        // failed; anything else is an internal error.
        if (rceGather == 0) {
        } else if (rceGather == 1) {
            throw new Exception("failed to open or write the output file");
        } else if (rceGather == -1) {
            throw new Exception("Failed to execute eGatherer program");
        } else {
            throw new Exception("internal error " + rceGather
                    + ", program abort()");
        }

        // Relative name, so it resolves against the process working directory, not sEGATHERPATH.
        m_ParseXMLFile = new ParseXML("SYSRECO.XML");   // obtiene el archivo XML creado por eGatherer

        m_pXMLSysInfo = getSysInfofromSysReco();    // retorna el objeto properties con la información del sistema obtenida del XML
        
        return m_pXMLSysInfo;
    }

    /**
     * Sys_reco.properties in the install directory names the test file under key fileName,
     * defaulting to the session directory plus Test.properties. A missing file throws IOException,
     * which getSysInfo treats as "no test file".
     */
    private Properties getSysPropfromTestFile() throws IOException {
        
        String sSYSRECOPROPERTIES = "Sys_reco.properties";
        String sDESC_FILENAME = "fileName";
        String sTESTPROPERTIES ="Test.properties";

        FileInputStream fSys_Reco_path = new FileInputStream(Tools.getUCInstallDir() + sSYSRECOPROPERTIES); // TODO: quitar las constantes y colocar archivo de configuración
            
        Properties pFileName = new Properties();
        try {
            pFileName.load(fSys_Reco_path);
        } finally {
            fSys_Reco_path.close();
        }
        String sFileName = pFileName.getProperty(sDESC_FILENAME,
                Tools.getSessionDir() + sTESTPROPERTIES);
        
        FileInputStream fTest_file = new FileInputStream(sFileName);
        Properties pTestFile = new Properties();
        try {
            pTestFile.load(fTest_file);
        } finally {
            fTest_file.close();
        }
        
        // ucgather still runs here even though the test data is returned. A nonzero code is only
        // logged and does not change the result.
        int rcTest = runCmd(cmd); // ejecuta eGatherer
        if (rcTest != 0) {
            logger.log(Level.SEVERE,"failed to create XML file RC eGather : "+rcTest);
        }
        
        return pTestFile;
    }

    /**
     * Fills the instance Properties with Serial_Number, BIOS_Version, BIOS_Date, Preload_Version
     * and Model_Number from the parsed XML.
     */
    private Properties getSysInfofromSysReco() throws NodeNotFoundException { 
        // obtiene los elementos de System Info y los almacena en un objeto properties de la instancia
        
        String sLangCU = "";
        String sCurUser = "Current User";
        String sDESC_SERIAL_NUMBER = "Serial_Number";
        String sDESC_BIOS_VER = "BIOS_Version";
        String sDESC_BIOS_DATE = "BIOS_Date";
        String sDESC_PRELOAD = "Preload_Version";
        String sDESC_MODEL_NUMBER = "Model_Number"; // TODO: quitar las constantes y colocar archivo de configuración

        // obtiene de XML de eGatherer los datos
        String sSerialNumber = m_ParseXMLFile
                .getElementValueByElementName(EgathererElementNames.SERIAL_NUMBER);
        String sBiosVer = m_ParseXMLFile
                .getElementValueByElementName(EgathererElementNames.BIOS_BUILD);
        String sBiosDate = m_ParseXMLFile
                .getElementValueByElementName(EgathererElementNames.RELEASE_DATE);
        String sModelNumber = m_ParseXMLFile
                .getElementValueByElementName(EgathererElementNames.MTM);

        String sOSname = m_ParseXMLFile
                .getElementValueByElementName(EgathererElementNames.OPERATING_SYSTEM);
        // Uppercased before comparing, so XPPRO and XPHOME in any case both become WINXP.
        sOSname = sOSname.toUpperCase();

        // Windows XP Pro is reported as WINXP
        if (sOSname.equals("XPPRO"))
            sOSname = "WINXP";
        // Windows XP Home is reported as WINXP
        else if (sOSname.equals("XPHOME"))
            sOSname = "WINXP";

        String sLanguage = m_ParseXMLFile
                .getElementValueByElementName(EgathererElementNames.PRELOAD_LANGUAGE);

        // Busca dentro del nodo Language Information node el lenguaje del "Current User"
        Node oNode = m_ParseXMLFile.getElementList(EgathererElementNames.LANGUAGE_INFO);
        logger.log(Level.FINE,"Node: " + oNode.getNodeName());
        Node ch = null;
        // Any child carrying an attribute whose value is "Current User" supplies sLangCU. If
        // several match, the last one wins; if none match, sLangCU stays empty.
        for (ch = oNode.getFirstChild(); ch != null; ch = ch.getNextSibling()) {
            logger.log(Level.FINE,"Child: " + ch.getNodeName());
            if (ch.hasAttributes()) {
                NamedNodeMap oAttribList = ch.getAttributes();
                for (int i = 0; i < oAttribList.getLength(); i++) {
                    Node oAttNode = oAttribList.item(i);
                    logger.log(Level.FINE,"Attibute name: " + oAttNode.getNodeName());
                    logger.log(Level.FINE,"Attibute value: "
                            + oAttNode.getNodeValue());
                    if (oAttNode.getNodeValue().equals(sCurUser)) {
                        logger.log(Level.FINE,"Gathering from: "
                                + m_ParseXMLFile.getElementValueByElementName(ch,
                                        "EG_SETTING"));
                            sLangCU = m_ParseXMLFile.getElementValueByElementName(ch,
                                "EG_LANGUAGE_ABBREVIATION");
                        logger.log(Level.FINE,"Gathering from: "
                                + m_ParseXMLFile.getElementValueByElementName(ch,
                                        "EG_SETTING"));
                    }

                }
            }
        }

        // si lenguage del preload es diferente a Current User ?
        sLanguage = sLanguage.toUpperCase(); // convierte a mayúsculas
        sLangCU = sLangCU.toUpperCase();

        // CHS y CHT conservan las tres letras; los demás se reducen a dos
        if (sLangCU.length() >= 2 && !(sLangCU.equals("CHS") ^ sLangCU.equals("CHT"))) {
            sLangCU = sLangCU.substring(0, 2);
        }
        // Only for SV and HE does the current user's language replace the preload language.
        if (sLangCU.equals("SV") | sLangCU.equals("HE"))
            sLanguage = sLangCU;

        // crea el string de lenguaje y sistema operativo "WINXP-EN".
        // TODO: Modificar aquí agregando el elemento "PRELOAD-VERSION" para tener acceso a alguna constante solo para las TF
        String sPreload = sOSname + "-" + sLanguage; 

        // Crea el elemento sBiosVer con los primeros 4 caracteres de la versión de bios devueltos por eGatherer "1ECFZS1......"
        // y el número de modelo con sus primeros 4 caracteres.
        // Almacena los valores en el objeto Properties de la instancia.
        m_pXMLSysInfo.put(sDESC_SERIAL_NUMBER, sSerialNumber.toUpperCase());
        // Keeps the first 4 characters, e.g. "1ECFZS1" gives "1ECF"; a shorter value throws
        // StringIndexOutOfBoundsException.
        m_pXMLSysInfo.put(sDESC_BIOS_VER, sBiosVer.substring(0, 4)
                .toUpperCase());
        m_pXMLSysInfo.put(sDESC_BIOS_DATE, sBiosDate);
        // Example value: "WINXP-EN".
        m_pXMLSysInfo.put(sDESC_PRELOAD, sPreload);
        // Also cut to 4 characters but, unlike serial and BIOS, not uppercased.
        m_pXMLSysInfo.put(sDESC_MODEL_NUMBER, sModelNumber.substring(0, 4));
        
        logger.log(Level.INFO,"System Information are the following :");
        logger.log(Level.INFO,sDESC_SERIAL_NUMBER+ ": "+ m_pXMLSysInfo.getProperty("Serial_Number"));
        logger.log(Level.INFO,sDESC_PRELOAD+ ": "+ m_pXMLSysInfo.getProperty("Preload_Version"));
        logger.log(Level.INFO,sDESC_BIOS_VER+ ": "+ m_pXMLSysInfo.getProperty("BIOS_Version"));
        logger.log(Level.INFO,sDESC_BIOS_DATE+ ": "+ m_pXMLSysInfo.getProperty("BIOS_Date"));
        logger.log(Level.INFO,sDESC_SERIAL_NUMBER+ ": "+ m_pXMLSysInfo.getProperty("Serial_Number"));

        // regresa el objeto Properties con los elementos del sistema
        return m_pXMLSysInfo;
    } // fin getSysInfofromSysReco

    /**
     * Runtime.exec(String) splits the command on whitespace. After an interrupt, exitValue throws
     * IllegalThreadStateException if the process is still running.
     */
    private int runCmd(String cmd) // TODO se podría cambiar esto por el sdk
            throws IOException {
        Runtime rt = Runtime.getRuntime();
        Process proc = rt.exec(cmd);
        // Now wait for it to finish...
        try {
            proc.waitFor();
        } catch (InterruptedException e) {
            logger.log(Level.WARNING,"eGatherer recognition proccess was interrupted");
        }
        return proc.exitValue();
    }

}
