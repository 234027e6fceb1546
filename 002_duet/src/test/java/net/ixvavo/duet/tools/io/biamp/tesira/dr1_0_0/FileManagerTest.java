/*
 * Exercises the FileManager singleton on one temporary file in sequence. A new file is created,
 * then appended to, then read with line reads, seeks and byte reads. The test checks the byte
 * counts, positions and status codes each call returns, including the codes for a bad name,
 * handle, offset and flag. Expected counts add the platform line separator, so they hold on both
 * "\n" and "\r\n" systems.
 */
package net.ixvavo.duet.tools.io.biamp.tesira.dr1_0_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ObjectRef;
import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ObjectType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManagerTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesReadsSeeksAppendsAndReportsErrors() throws Exception
	{
		FileManager fm = FileManager.getInstance();
		String path = new File(dir.getRoot(), "presets.txt").getPath();
		String nl = System.getProperty("line.separator");
		// Opening a file that does not yet exist for reading gives FILE_INVALID_FILENAME.
		assertEquals(FileManager.FILE_INVALID_FILENAME, fm.FileOpen(path, FileManager.IOFLAG_READ));

		long h = fm.FileOpen(path, FileManager.IOFLAG_NEW);
		assertTrue(h >= 1);
		// The count includes the separator, e.g. 5 + 1 = 6 with "\n".
		assertEquals(5 + nl.length(), fm.FileWriteLine(h, "Lobby", 80));
		assertEquals(3, fm.FileWrite(h, "Hall", 3));
		assertEquals(FileManager.FILE_OK, fm.FileClose(h));
		// A closed handle is still recognised and gives FILE_ALREADY_CLOSE, not
		// FILE_INVALID_HANDLE as with 9999.
		assertEquals(FileManager.FILE_ALREADY_CLOSE, fm.FileClose(h));

		long a = fm.FileOpen(path, FileManager.IOFLAG_APPEND);
		assertEquals(2, fm.FileWrite(a, "l!", 80));
		assertEquals(10 + nl.length(), fm.FileSize(a));
		fm.FileClose(a);

		long r = fm.FileOpen(path, FileManager.IOFLAG_READ);
		ObjectRef line = new ObjectRef(ObjectType.STRING);
		// The returned count excludes the separator.
		assertEquals(5, fm.FileReadLine(r, line, 80));
		assertEquals("Lobby", line.getValue());
		assertEquals(3, fm.FileSeek(r, 3));
		ObjectRef bytes = new ObjectRef(ObjectType.STRING);
		assertEquals(4, fm.FileRead(r, bytes, 4));
		// From offset 3, four bytes give "by\nH" with "\n" and "by\r\n" with "\r\n".
		assertEquals(("Lobby" + nl + "Hall!").substring(3, 7), bytes.getValue());
		// 100 is past the end of the file, so the seek fails and returns FILE_INVALID_PARAMETER
		// rather than a position.
		assertEquals(FileManager.FILE_INVALID_PARAMETER, fm.FileSeek(r, 100));
		// 5 + separator length is the start of "Hall!".
		assertEquals(5 + nl.length(), fm.FileSeek(r, 5 + nl.length()));
		assertEquals(5, fm.FileReadLine(r, line, 80));
		assertEquals("Hall!", line.getValue());
		assertEquals(FileManager.FILE_END_OF_FILE, fm.FileReadLine(r, line, 80));
		fm.FileClose(r);

		assertEquals(FileManager.FILE_INVALID_HANDLE, fm.FileRead(9999, bytes, 4));
		assertEquals(FileManager.FILE_INVALID_HANDLE, fm.FileClose(9999));
		// 4 is not an accepted I/O flag.
		assertEquals(FileManager.FILE_INVALID_IOFLAG, fm.FileOpen(path, 4));
	}
}
