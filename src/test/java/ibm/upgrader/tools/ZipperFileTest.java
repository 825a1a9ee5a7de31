/*
 * Tests that ZipperFile.unzip refuses a zip entry whose name is an absolute path by throwing
 * ZipperException, and that nothing is written at that path.
 */
package ibm.upgrader.tools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

/** An update's zip file, unpacked into the working folder. */
class ZipperFileTest
{
	@TempDir
	Path temp;

	@Test
	void anEntryNamedByAnAbsolutePathIsRefused() throws Exception
	{
		InstallFolder.fresh();
		new ToolsImplFactory();
		Path outside = temp.resolve("outside.txt");
		File zip = temp.resolve("update.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entry is named by the full absolute path of outside.txt in the temp folder, so
			// unpacking it as named would write outside the unpacking folder.
			out.putNextEntry(new ZipEntry(outside.toString()));
			out.write(new byte[] { 1 });
		}
		try (ZipperFile file = new ZipperFile(zip)) {
			assertThrows(ZipperException.class, file::unzip);
		}
		// This is checked after the file is closed, so it shows the refusal left no file behind,
		// not only that it threw.
		assertFalse(Files.exists(outside));
	}
}
