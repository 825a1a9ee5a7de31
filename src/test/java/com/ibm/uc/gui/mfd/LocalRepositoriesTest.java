/*
 * Starts the program once in self-managed mode against a ContentServer that serves a copy of the
 * stub catalog extended with UPD003, and drives the local-repository dialogs and searches. Each
 * test first sets the repository list and the active repository through UcSdk with repositories,
 * building folders under the shared temp folder with repository, so each test sets up the state it
 * needs. Dialogs opened from the Tools menu are driven through their fields on the event thread,
 * and invokeLater is used where a button raises a modal message that answer must close.
 */
package com.ibm.uc.gui.mfd;

import static com.ibm.uc.Gui.answer;
import static com.ibm.uc.Gui.button;
import static com.ibm.uc.Gui.message;
import static com.ibm.uc.Gui.until;
import static com.ibm.uc.SelfManaged.finished;
import static com.ibm.uc.gui.utility.Resources.STRINGS;
import static javax.swing.SwingUtilities.invokeAndWait;
import static javax.swing.SwingUtilities.invokeLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.surfin.UCProperties;
import com.ibm.uc.Gui;
import com.ibm.uc.InstallFolder;
import com.ibm.uc.SelfManaged;
import com.ibm.uc.gui.model.sm.SMActions;
import com.ibm.uc.gui.sm.CFUWizardPanel;
import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import contentserver.ContentServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The local repositories of self-managed mode, with the program started in its install folder:
 * the repository manager, the active repository, checking the active local repository instead of
 * the content server, and the multi-system search that downloads from the content-server
 * stand-in into the active repository. Two XML-described updates take part: the catalog's UPD002
 * and UPD003 made from it.
 */
class LocalRepositoriesTest
{
	private static ContentServer server;
	private static SmMainFrame frame;
	private static Path catalog;
	/**
	 * JUnit's temporary folder, shared by all the tests: it holds the catalog copy, the served
	 * files and every repository folder.
	 */
	@TempDir
	static Path temp;

	@BeforeAll
	static void startProgram() throws Exception
	{
		Path install = InstallFolder.fresh();
		// The catalog is copied out of the stubs folder, so UPD003 can be added without changing
		// the stubs.
		catalog = temp.resolve("catalog");
		SelfManaged.copy(install.resolve("../../stubs/catalog").normalize(), catalog);
		// UPD003 is made from UPD002, with every file renamed and each UPD002 in the contents
		// replaced.
		SelfManaged.copy(catalog.resolve("UPD002"), catalog.resolve("UPD003"));
		try (Stream<Path> files = Files.walk(catalog.resolve("UPD003"))) {
			for (Path f : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator) {
				Files.writeString(f.resolveSibling(f.getFileName().toString().replace("UPD002", "UPD003")),
						Files.readString(f).replace("UPD002", "UPD003"));
				// The UPD002-named file is deleted after the renamed one is written, leaving only
				// UPD003 files.
				Files.delete(f);
			}
		}
		// The appended updates line lists all three updates; as the later entry for that key, it
		// is the one that loading the properties keeps.
		Files.writeString(catalog.resolve("catalog.properties"), "updates=UPD001 UPD002 UPD003\n", StandardOpenOption.APPEND);
		server = new ContentServer(catalog.toFile(), temp.resolve("served").toFile(), "localhost", 0, 0);
		server.start();
		// The selection server is this ContentServer at the port it picked.
		InstallFolder.set("uc.properties", "selectionServer", "localhost:" + server.getHttpPort(),
				"clientLevel", "UpdateConnector/2.0", "updateClientLevel", "UpdateConnector/2.0");
		InstallFolder.set("network.properties", "smbRepository", install.resolve("cache").toString());
		frame = SelfManaged.start();
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		server.stop();
	}

	@Test
	void managerAddsAndRemovesRepositoriesButRefusesADuplicateNameAndTheActiveOne() throws Exception
	{
		// Starts with no repositories and none active.
		repositories("");
		Path a = repository("a"), b = repository("b");
		LocalRepositoryManagerDialog manager = open("TXT_LRManager", LocalRepositoryManagerDialog.class);
		invokeAndWait(() -> {
			add(manager, "Alpha", a);
			add(manager, "Beta", b);
		});
		// A second Alpha is refused with TXT_RepoNameExists; invokeLater lets the test thread
		// answer that modal message while the event thread waits in it.
		invokeLater(() -> add(manager, "Alpha", b));
		answer(message(STRINGS.get("TXT_RepoNameExists")), JOptionPane.OK_OPTION);
		// Alpha became active when it was added, so removing it is refused with
		// MsgErrorDeletingLRActive.
		invokeLater(() -> remove(manager, "Alpha"));
		answer(message(STRINGS.get("MsgErrorDeletingLRActive")), JOptionPane.OK_OPTION);
		invokeAndWait(() -> {
			remove(manager, "Beta");
			// OK applies the list, which by now holds only Alpha.
			manager.bOk.doClick();
		});

		assertEquals(Map.of("Alpha", a.toString()), UcSdk.getInstance().getLocalRepositoriesAvailables());
		// the first repository added became the active one
		assertEquals("Alpha", UcSdk.getInstance().getCurrentRepositoryName());
		assertEquals(a.toString(), UcSdk.getInstance().getCurrentRepositoryPath());
	}

	@Test
	void removePressedAgainAfterARemovalRemovesNothingMore() throws Exception
	{
		Path one = repository("one"), two = repository("two");
		repositories("", "One", one, "Two", two);
		LocalRepositoryManagerDialog manager = open("TXT_LRManager", LocalRepositoryManagerDialog.class);
		invokeAndWait(() -> {
			// remove selects Two's row before clicking Remove.
			remove(manager, "Two");
			// no row is selected any more
			manager.bRemove.doClick();
			manager.bOk.doClick();
		});

		// Only Two is gone; the second Remove, with no row selected, left One in place.
		assertEquals(Map.of("One", one.toString()), UcSdk.getInstance().getLocalRepositoriesAvailables());
	}

	@Test
	void activeRepositoryChosenFromTheMenuIsKeptForTheNextStart() throws Exception
	{
		Path b = repository("beta");
		repositories("Alpha", "Alpha", repository("alpha"), "Beta", b);
		ChooseLocalRepositoryDialog choose = open("TXT_SetActiveLR", ChooseLocalRepositoryDialog.class);
		invokeAndWait(() -> {
			// The dialog offers one button per repository, found by the repository's name.
			button(choose, "Beta").doClick();
			choose.bOk.doClick();
		});
		// The test waits until the choice has reached UCProperties before reading the file the
		// next start reads.
		until("the choice made", () -> b.toString().equals(UCProperties.getProperty("currentRepositoryPath")));

		// what the next start reads
		Properties settings = InstallFolder.read("uc.properties");
		assertEquals("Beta", settings.getProperty("currentRepositoryName"));
		assertEquals(b.toString(), settings.getProperty("currentRepositoryPath"));
	}

	@Test
	void checkForUpdatesSearchesTheActiveLocalRepositoryWhenChosen() throws Exception
	{
		// The two search items are looked up once and used for both halves of the test.
		AbstractButton local = button(frame.getJMenuBar(), STRINGS.get("TXT_SearchLR"));
		AbstractButton contentServer = button(frame.getJMenuBar(), STRINGS.get("TXT_SearchHC"));
		// With no repositories, choosing local search shows TXT_NoLRAvailables and keeps the
		// content-server search.
		repositories("");
		Gui.click(local);
		answer(message(STRINGS.get("TXT_NoLRAvailables")), JOptionPane.OK_OPTION);
		Gui.settle();
		assertTrue(UcSdk.getInstance().isFindingUpdatesOnHelpCenter());

		// Local is active and holds UPD002 and UPD003, while Other holds UPD002 only, so a result
		// with both updates comes from Local.
		repositories("Local", "Local", repository("local", "UPD002", "UPD003"), "Other", repository("other", "UPD002"));
		invokeAndWait(local::doClick);
		assertFalse(UcSdk.getInstance().isFindingUpdatesOnHelpCenter());
		CFUWizardPanel wizard = frame.getCFUPanel();
		invokeAndWait(() -> SMActions.getInstance().getAction(SMActions.CHECK_FOR_UPDATES).getCommand().execute());
		// the system information is shown, Next lists the updates
		until("the system information", wizard.bNext::isEnabled);
		invokeAndWait(wizard.bNext::doClick);
		// finished waits up to 90 s for the list task to end either way, so its status is checked
		// next.
		Task list = finished(Task.LIST_UPDATES);

		assertEquals(Task.FINISHED, list.getStatus());
		// The listed updates are read from this machine's machine task.
		assertEquals(Set.of("UPD002", "UPD003"),
				list.getMachineTask(UcSdk.getInstance().getThisMachineName()).getUpdateSetResponse());
		// Switches back to the content-server search for the rest of the run.
		invokeAndWait(contentServer::doClick);
		assertTrue(UcSdk.getInstance().isFindingUpdatesOnHelpCenter());
	}

	@Test
	void multiSystemSearchDownloadsIntoTheActiveRepository() throws Exception
	{
		Path target = repository("target");
		repositories("Target", "Target", target, "Other", repository("unused"));
		// The screen is opened with invokeLater and found with Gui.window, so the test thread does
		// not wait inside the action.
		invokeLater(() -> SMActions.getInstance().getAction(SMActions.MFD).getCommand().execute());
		MFDMainScreen screen = Gui.window(MFDMainScreen.class);
		invokeAndWait(() -> {
			// Both machine types are added to the list before the search is started.
			for (String machineType : new String[] {"2373", "8141"}) {
				screen.tfMTs.setText(machineType);
				screen.bAdd.doClick();
			}
			screen.bSearch.doClick();
		});
		// the legacy UPD001 is left out, both XML-described updates are ticked
		until("the search results", screen.pSearchResultsPanel::isShowing);
		assertEquals(Set.of("UPD002", "UPD003"), Arrays.stream(screen.getUpdatesToDownload())
				.map(NUpdate::getUpdateID).collect(Collectors.toSet()));
		invokeAndWait(screen.bDownload::doClick);
		// The label shows the name of the repository downloaded into, Target, once the download is
		// done.
		until("the downloaded updates", () -> "Target".equals(screen.lUpdatesDownloadedPath.getText()));

		// Each update lands in a folder of its own under Target, with its .xml, .sh and .html
		// files.
		for (String id : new String[] {"UPD002", "UPD003"})
			for (String file : new String[] {".xml", ".sh", ".html"})
				assertTrue(Files.isRegularFile(target.resolve(id).resolve(id + file)), id + file);
		invokeAndWait(screen.bClose::doClick);
	}

	/** Opens a dialog from its item of the Tools menu, as the user does. */
	private static <T extends java.awt.Window> T open(String key, Class<T> type) throws Exception
	{
		// The menu item's text is the string followed by "...", as with TXT_LRManager.
		Gui.click(button(frame.getJMenuBar(), STRINGS.get(key) + "..."));
		return Gui.window(type);
	}

	/** Sets the local repositories (name, path, ...) and the active one. */
	private static void repositories(String active, Object... namesAndPaths) throws Exception
	{
		Properties repositories = new Properties();
		// Arguments alternate a name and a path, and each path is stored as its string.
		for (int i = 0; i < namesAndPaths.length; i += 2)
			repositories.setProperty((String)namesAndPaths[i], namesAndPaths[i + 1].toString());
		UcSdk.getInstance().setLocalRepositoriesAvailables(repositories);
		UcSdk.getInstance().setCurrentRepositoryName(active);
		// The active path is looked up by its name; an active name missing from the list gets the
		// empty path.
		UcSdk.getInstance().setCurrentRepositoryPath(repositories.getProperty(active, ""));
	}

	/** A local repository holding catalog updates, each in a folder of its own as a download leaves them. */
	private static Path repository(String name, String... updates) throws Exception
	{
		// createDirectories leaves an existing folder as it is; each update's files are copied
		// flat into a folder named after the update, keeping their file names.
		Path repository = Files.createDirectories(temp.resolve(name));
		for (String id : updates)
			try (Stream<Path> files = Files.walk(catalog.resolve(id))) {
				for (Path f : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator)
					Files.copy(f, Files.createDirectories(repository.resolve(id)).resolve(f.getFileName().toString()));
			}
		return repository;
	}

	/** Adds a repository as after Browse...: its folder chosen, its name typed, Add. */
	private static void add(LocalRepositoryManagerDialog manager, String name, Path folder)
	{
		// Sets the path label and the name field directly, as Browse... and typing would, then
		// clicks Add.
		manager.lLRPathValue.setText(folder.toString());
		manager.tfLRName.setText(name);
		manager.bAdd.doClick();
	}

	private static void remove(LocalRepositoryManagerDialog manager, String name)
	{
		// Selects the row whose first column holds the name; if no row matches, the selection is
		// left unchanged before Remove is clicked.
		for (int row = 0; row < manager.tModel.getRowCount(); row++)
			if (name.equals(manager.tModel.getValueAt(row, 0)))
				manager.tbLRs.setRowSelectionInterval(row, row);
		manager.bRemove.doClick();
	}
}
