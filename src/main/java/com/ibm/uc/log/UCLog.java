/*
 * Configures the shared logger named "uc" once, when the class is first loaded. The static block
 * reads level and socket settings from UCProperties, sets the logger level, stops forwarding to
 * parent handlers, then attaches a console handler, a file handler and, if enabled, a socket
 * handler. Each handler uses the same level and SimpleFormatter. An exception escaping the block
 * is printed to standard error and leaves only the handlers added so far.
 */
package com.ibm.uc.log;

import com.ibm.surfin.UCProperties;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.Tools;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.SocketHandler;

/**
 * This class is the UC logging system. All the logging is done using the Logger named "uc"
 * Its properties as the logging level are defined in the ucproperties 'newLogLevel'
 *
 */
public class UCLog{

  /**
   * Other classes take this field directly as their logger, which makes them trigger the static
   * configuration below.
   */
  public static  Logger logger = Logger.getLogger("uc");
  private static Level logLevel;
  private static boolean useSocketLogger;
  private static String socketLoggerHost;
  private static int socketLoggerPort;

  static{

    ToolsImplFactory toolsImplFactory = new ToolsImplFactory();

    try{
      loadProperties();

    // Must follow loadProperties, which is what assigns logLevel.
    logger.setLevel(logLevel);
    // Without this, records would also pass to the root logger's handlers and could print twice.
    logger.setUseParentHandlers(false);

    // The console handler is attached first, so failures logged while adding the file or socket
    // handler still reach the console.
    configConsoleHandler();
    configFileHandler();
    configSocketHandler();

    }catch(Exception e){
        e.printStackTrace();
    }
  }

  private static void configConsoleHandler(){
    Handler consoleHandler = new ConsoleHandler();
    consoleHandler.setLevel(logLevel);
    consoleHandler.setFormatter(new SimpleFormatter());
    logger.addHandler(consoleHandler);
  }

  private static void configFileHandler(){

    try{
      // The install directory and "newuc.log" are joined with no separator added, so the directory
      // string's own ending decides the path.
      Handler fileHandler = new FileHandler(Tools.getUCInstallDir() + "newuc.log");

      fileHandler.setLevel(logLevel);
      fileHandler.setFormatter(new SimpleFormatter());

      logger.addHandler(fileHandler);
    }catch(IOException e){
      logger.log(Level.SEVERE, "Couldn't config file logger", e);
    }


  }

  private static void configSocketHandler(){

    // Enabled only when the useSocketLogger property equals "yes" ignoring case.
    if(useSocketLogger){
      try{
        // The handler connects while being built, so an unreachable host or port surfaces here as
        // an IOException and is logged instead.
        Handler socketHandler = new SocketHandler(socketLoggerHost, socketLoggerPort);

        socketHandler.setLevel(logLevel);
        socketHandler.setFormatter(new SimpleFormatter());

        logger.addHandler(socketHandler);

      }catch(IOException e){
        logger.log(Level.SEVERE, "Couldn't connect to socket logger. Host: " + socketLoggerHost + " Port: " + socketLoggerPort, e);
      }
    }

  }

  private static void loadProperties(){
    // The default is "INFO", and getLogLevel also maps unrecognised names to INFO.
    logLevel = getLogLevel(UCProperties.getProperty("newLogLevel", "INFO"));

    useSocketLogger = UCProperties.getProperty("useSocketLogger", "no").equalsIgnoreCase("yes");
    socketLoggerHost = UCProperties.getProperty("socketLoggerHost", "127.0.0.1");

    // Port 1000 is the default, the same port LoggerListener listens on.
    socketLoggerPort = 1000;

    try{
      // A non-numeric value such as "abc" throws NumberFormatException and falls back to 1000;
      // "2000" gives 2000.
      socketLoggerPort = Integer.valueOf(UCProperties.getProperty("socketLoggerPort", "1000"));
    }catch(NumberFormatException e){
      socketLoggerPort = 1000;
    }
  }



  private static final String SEVERE =  "SEVERE";
  private static final String WARNING = "WARNING";
  private static final String INFO = "INFO";
  private static final String CONFIG = "CONFIG";
  private static final String FINE = "FINE";
  private static final String FINER = "FINER";
  private static final String FINEST = "FINEST";


  /**
   * Matches the seven level names ignoring case, so "fine" yields FINE; anything else, including
   * null (equalsIgnoreCase returns false for it), keeps the INFO default.
   */
  private static Level getLogLevel(String levelString){
    Level logLevel = Level.INFO;

    if(SEVERE.equalsIgnoreCase(levelString)){
      logLevel = Level.SEVERE;
    }
    else if(WARNING.equalsIgnoreCase(levelString)){
      logLevel = Level.WARNING;
    }
    else if(INFO.equalsIgnoreCase(levelString)){
      logLevel = Level.INFO;
    }
    else if(CONFIG.equalsIgnoreCase(levelString)){
      logLevel = Level.CONFIG;
    }
    else if(FINE.equalsIgnoreCase(levelString)){
      logLevel = Level.FINE;
    }
    else if(FINER.equalsIgnoreCase(levelString)){
      logLevel = Level.FINER;
    }
    else if(FINEST.equalsIgnoreCase(levelString)){
      logLevel = Level.FINEST;
    }

    return logLevel;
  }


}
