package com.ibm.uc;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.ucgui.Singleton;

class UCRestartMainTest
{
	private static Path dir;

	@BeforeAll
	static void installFolder() throws Exception
	{
		dir = InstallFolder.fresh();
	}

	@Test
	void ucstartRunsTheProgramOnceTheOldInstanceHasLetGo() throws Exception
	{
		Singleton oldInstance = new Singleton();
		assertTrue(oldInstance.amIFirst());
		Process restart = ProgramRun.command("ucstart.exe");
		try {
			Thread.sleep(3000);
			assertTrue(restart.isAlive());
			assertNull(lastTimeUCRan());

			oldInstance.shutdown();
			// UCMain stamps its start in lasttimeucran.properties
			long end = System.currentTimeMillis() + 60000;
			while (lastTimeUCRan() == null && System.currentTimeMillis() < end)
				Thread.sleep(200);
			assertNotNull(lastTimeUCRan());
		} finally {
			restart.destroyForcibly().waitFor();
		}
	}

	private static String lastTimeUCRan() throws Exception
	{
		Properties props = new Properties();
		try (InputStream in = Files.newInputStream(dir.resolve("lasttimeucran.properties"))) {
			props.load(in);
		}
		return props.getProperty("lastTimeUCRan");
	}
}
