package com.ibm.net.ftp;

import java.io.Serializable;

/**
 * Response
 *
 * The class used for handling ftp replies
 *
 */
public class Response implements Serializable {

    /**
     *
     * int reply code
     *
     */
    private int response;

    /**
     *
     * String reply string
     *
     */
    private String stringResponse;
    
    

    /**
     *
     * Gets the reply code
     *
     * @return int reply code
     *
     */
    public int getResponse() {
        // Zero until setResponse is called, since the field has no other initial value.
        return this.response;
    }

    /**
     *
     * Get the reply string
     *
     * @return String reply string
     *
     */
    public String getStringResponse() {
        return this.stringResponse;
    }

    /**
     *
     * Set the reply code
     *
     * @param int the reply code
     *
     */
    public void setResponse(int response) {
        // Any int is accepted; it is not checked against known reply codes.
        this.response = response;
    }

    /**
     *
     * Set the reply string
     *
     * @param String the reply string
     *
     */
    public void setStringResponse(String stringResponse) {
        // Stored as given; null is accepted and later returned unchanged.
        this.stringResponse = stringResponse;
    }    
    
}
