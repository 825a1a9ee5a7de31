package com.ibm.smbcontrol;

import com.ibm.uc.util.Encryption;

/**
 * The SMB layer's name for the password codec: encode and decode are those of
 * com.ibm.uc.util.Encryption, so both sides read what the other wrote.
 */
public class SMBEncryption extends Encryption {
}
