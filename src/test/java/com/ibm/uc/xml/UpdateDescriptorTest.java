/*
 * Checks XMLDescriptor's reading of a sample update.xml, and GenericUpdateRecognizer's
 * applicability test and schema check. Before the tests, a fresh install folder is made and the
 * recognizer is pointed at a sample sysinfo.xml with setEgatherXMLFile. Both samples are test
 * resources next to this class. variant writes a copy of update.xml with one text replaced into
 * the class-wide temporary folder, so a test can change a single detail.
 */
package com.ibm.uc.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

import com.ibm.uc.InstallFolder;

class UpdateDescriptorTest
{
	/**
	 * Static, so one temporary folder holds every variant in the class.
	 */
	@TempDir
	static Path tmp;

	@BeforeAll
	static void gatherSystemInformation() throws Exception
	{
		InstallFolder.fresh();
		GenericUpdateRecognizer.setEgatherXMLFile(resource("sysinfo.xml"));
	}

	@Test
	void descriptorReadByXMLDescriptor() throws Exception
	{
		XMLDescriptor descriptor = new XMLDescriptor(resource("update.xml"), true);
		assertEquals("BIOS2373", descriptor.getUpdateId());
		assertEquals("BIOS update for 2373", descriptor.getUpdateDescription());
		assertEquals(List.of("flash.exe /s", "0", "flash.exe /u", "3"),
				List.of(descriptor.getUnattendedInstallCommand(), descriptor.getUnattendedInstallRC(),
						descriptor.getUnattendedUninstallCommand(), descriptor.getUnattendedUninstallRC()));
		assertEquals(List.of("critical", "forced", "1", "1"),
				List.of(descriptor.getSeverityLevel(), descriptor.getRebootType(), descriptor.getRebootOrder(),
						descriptor.getRebootNumber()));
		// The sample lists one descriptor file.
		assertEquals(1, descriptor.getDescriptorFiles().size());
		// The first installation file, reached through the collection's iterator.
		FileAttributes file = (FileAttributes)descriptor.getInstallationFiles().iterator().next();
		assertEquals(List.of("flash.exe", "1A2B", "1024"), List.of(file.getName(), file.getCRC(), file.getSize()));
	}

	@Test
	void descriptionWithoutIdIsTaken() throws Exception
	{
		// The description is still read with its id="US" attribute removed.
		assertEquals("BIOS update for 2373", new XMLDescriptor(variant(" id=\"US\"", ""), true).getUpdateDescription());
	}

	@Test
	void appliesOnlyToSupportedSystemWhereNotYetInstalled() throws Exception
	{
		assertTrue(new GenericUpdateRecognizer(resource("update.xml")).isUpdateApplicable());
		// Changing 2373ABC to 2668XYZ, and separately 1RET45WW to 1RET44WW, each turns the
		// sample's answer from applicable to not applicable.
		assertFalse(new GenericUpdateRecognizer(variant("2373ABC", "2668XYZ")).isUpdateApplicable());
		assertFalse(new GenericUpdateRecognizer(variant("1RET45WW", "1RET44WW")).isUpdateApplicable());
	}

	@Test
	void descriptorBreakingTheSchemaRefused() throws Exception
	{
		String withoutId = variant("<updateID id=\"BIOS2373\"/>", "");
		// With the updateID element removed, the descriptor must be rejected already in the
		// constructor.
		assertThrows(SAXException.class, () -> new GenericUpdateRecognizer(withoutId));
	}

	private static String resource(String name) throws Exception
	{
		// Resolved through a URI to a plain file path, so the resource has to be a file on disk.
		return new File(UpdateDescriptorTest.class.getResource(name).toURI()).getPath();
	}

	/** The sample descriptor with one text replaced, in a file of its own. */
	private static String variant(String text, String replacement) throws Exception
	{
		// A new, uniquely named file on every call, so variants never overwrite each other.
		Path file = Files.createTempFile(tmp, "update", ".xml");
		Files.writeString(file, Files.readString(Path.of(resource("update.xml"))).replace(text, replacement));
		return file.toString();
	}
}
