/*
 * Feeds CandidateList one reply string and checks which packages come out as Update objects and
 * what each one holds. A package starts at "[", each key ends at "}", and file records are joined
 * by ";". The test expects a package without a Fix-ID, or with a record that is too short, to be
 * dropped, and a reply with no package to give an empty list.
 */
package com.ibm.surfin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.net.ftp.FTPFile;
import com.ibm.uc.InstallFolder;
import com.ibm.util.ToolsImplFactory;

/** The candidate list the content server sends in its mycomputer reply, as CandidateList reads it. */
class CandidateListTest
{
	private static final String RECORD = "host:2121 . . B /FIX1/recognizers UpgradeRecognizer.class 120 recognizers";

	@BeforeAll
	static void prepare() throws Exception
	{
		InstallFolder.fresh();
		new ToolsImplFactory();
	}

	@Test
	void eachFixIdPackageBecomesAnUpdateWithItsRecords() throws Exception
	{
		// RECORD.replace swaps both "recognizers" tokens, so the Fix-Files record has the path
		// /FIX1/basefiles and ends in basefiles. The FIX2 record has six tokens where RECORD has
		// eight, and FIX4 spells its key in lower case.
		CandidateList list = new CandidateList(" [ Fix-ID=FIX1} Fix-Description=First fix} Fix-Class=Critical} Recognizer-Files="
				+ RECORD + ";" + RECORD.replace("UpgradeRecognizer.class 120", "upgrade.properties 30") + "} Recognizer-Total-Size=150}"
				+ " Fix-Files=" + RECORD.replace("recognizers", "basefiles") + "} Fix-Total-Size=456} Unknown-Key=ignored}"
				+ " [ Fix-ID=FIX2} Fix-Files=host . . B /FIX2 too-few-tokens} [ Fix-Name=FIX3} Fix-Description=No Fix-ID}"
				+ " [ fix-id=FIX4} Fix-Description=Last} ");

		List<String> names = new ArrayList<>();
		for (Object u : list)
			names.add(((Update) u).getName());
		// FIX4 counts even with its lower-case fix-id, and the order of the reply is kept.
		assertEquals(List.of("FIX1", "FIX4"), names);
		Update first = (Update) list.get(0);
		assertEquals(List.of("First fix", "Critical", 150, 456), List.of(first.getDescription(), first.getPriority(), first.getRecoSize(), first.getBaseSize()));
		assertEquals(2, first.getRecoFiles().size());
		FTPFile installer = (FTPFile) first.getBaseFiles().get(0);
		// The eighth token lands in fixID, so here it reads basefiles, not the package name.
		assertEquals(List.of("host:2121", "/FIX1/basefiles", "UpgradeRecognizer.class", 120, "basefiles"),
				List.of(installer.server(), installer.path(), installer.fileName(), installer.fileSize(), installer.fixID()));
		assertEquals("Last", ((Update) list.get(1)).getDescription());
	}

	@Test
	void aCommentWithoutPackagesMeansUpToDate() throws Exception
	{
		assertTrue(new CandidateList("").isEmpty());
		assertTrue(new CandidateList(" no updates for this system ").isEmpty());
	}
}
