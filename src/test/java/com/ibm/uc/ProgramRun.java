package com.ibm.uc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts a command in a process of its own, in the install folder (the working directory), as the
 * README's start does: the install folder on PATH and the test class path as CLASSPATH. Its output
 * goes to &lt;name&gt;.out there.
 */
public final class ProgramRun
{
	/** Runs "java mainClass args" this way. */
	public static Process java(String mainClass, String... args) throws IOException
	{
		List<String> command = new ArrayList<String>();
		command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		command.add(mainClass);
		command.addAll(Arrays.asList(args));
		return start(command, mainClass);
	}

	/** Runs a command of the install folder, e.g. ucstart.exe. */
	public static Process command(String name) throws IOException
	{
		return start(Arrays.asList(new File(System.getProperty("user.dir"), name).getPath()), name);
	}

	private static Process start(List<String> command, String name) throws IOException
	{
		String dir = System.getProperty("user.dir");
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(dir, name + ".out"));
		builder.environment().put("CLASSPATH",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		builder.environment().put("PATH", dir + File.pathSeparator + System.getenv("PATH"));
		return builder.start();
	}
}
