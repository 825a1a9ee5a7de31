/*
 * Declares the contract for recognizers that return gathered data as properties.
 */
package com.ibm.uc.recognizer;

import java.util.Properties;

public abstract class Recognizer {
    public abstract Properties run() throws Exception;
}
