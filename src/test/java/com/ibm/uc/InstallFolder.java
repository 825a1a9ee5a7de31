package com.ibm.uc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * The test JVM's working directory (target/test-run, set by surefire) made a fresh copy of the
 * install folder that the build prepares (target/install), as the program is started in it. Each
 * test class runs in a JVM of its own, so call fresh() before the program's classes load.
 */
public final class InstallFolder
{
	public static Path fresh() throws IOException
	{
		return copy(Paths.get(System.getProperty("user.dir")).toAbsolutePath());
	}

	/** Makes dir a fresh copy of the install folder, e.g. for a second installation beside the test's. */
	public static Path copy(Path dir) throws IOException
	{
		Path install = Paths.get(System.getProperty("user.dir")).toAbsolutePath().resolveSibling("install");
		Files.createDirectories(dir);
		try (Stream<Path> old = Files.walk(dir)) {
			old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
		}
		SelfManaged.copy(install, dir);
		return dir;
	}

	/** Sets keys of a properties file of the install folder, e.g. set("uc.properties", "smbMode", "yes"). */
	public static void set(String file, String... keysAndValues) throws IOException
	{
		Path path = Paths.get(System.getProperty("user.dir"), file);
		Properties props = read(file);
		for (int i = 0; i < keysAndValues.length; i += 2)
			props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		try (OutputStream out = Files.newOutputStream(path)) {
			props.store(out, null);
		}
	}

	/** Reads a properties file of the install folder as the program left it. */
	public static Properties read(String file) throws IOException
	{
		Properties props = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("user.dir"), file))) {
			props.load(in);
		}
		return props;
	}

	/** Puts a shell script in the place of one of the install folder's programs, to see the program run it. */
	public static void script(String file, String commands) throws IOException
	{
		Path path = Paths.get(System.getProperty("user.dir"), file);
		Files.write(path, ("#!/bin/sh\n" + commands + "\n").getBytes());
		path.toFile().setExecutable(true);
	}
}
