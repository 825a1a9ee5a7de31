package com.ibm.uc;

import com.ibm.uc.gui.sm.SmMainFrame;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** The program started in self-managed mode inside a test, the end of its tasks, and folder copies. */
public final class SelfManaged
{
	/** Starts UCMain in self-managed mode in the (fresh) install folder; returns its main frame once shown. */
	public static SmMainFrame start() throws Exception
	{
		InstallFolder.set("uc.properties", "firstTime", "no", "smbMode", "no", "smbServer", "no");
		new Thread(() -> UCMain.main(new String[0])).start();
		return Gui.window(SmMainFrame.class);
	}

	/** Waits up to 90 s for the task of an action (0 list, 5 scheduler list, ...) to end, finished or failed. */
	public static Task finished(int action) throws Exception
	{
		for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; Thread.sleep(200))
			for (Task t : UcSdk.getInstance().getAllTasks())
				if (t.getAction() == action && t.getStatus() >= Task.FAILED)
					return UcSdk.getInstance().getTask(t.getTaskID());
		throw new AssertionError("no task of action " + action + " ended");
	}

	/** Copies a folder tree. */
	public static void copy(Path from, Path to) throws IOException
	{
		try (Stream<Path> walk = Files.walk(from)) {
			for (Path p : (Iterable<Path>)walk.sorted(Comparator.naturalOrder())::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target);
			}
		}
	}
}
