package com.ibm.net;

import com.ibm.util.ToolsImplFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Makes a temporary folder the program's install folder (working directory) with the
 * settings the network code reads, and sets up Tools as UCMain does.
 */
public class InstallFolder {

	public static void use(Path dir) throws IOException {
		Files.writeString(dir.resolve("uc.properties"), "smbMode=no\nclientLevel=UC/1.0\n");
		Files.writeString(dir.resolve("uc.defaults"), "");
		Files.writeString(dir.resolve("network.properties"), "firewall=none\nconnectType=direct\n");
		Files.writeString(dir.resolve("network.defaults"), "");
		System.setProperty("user.dir", dir.toString());
		new ToolsImplFactory();
		Network.SETTINGS.put(Network.FIREWALL_KEY, Network.FIREWALL_NONE);
	}
}
