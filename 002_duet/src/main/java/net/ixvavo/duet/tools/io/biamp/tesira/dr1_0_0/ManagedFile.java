package net.ixvavo.duet.tools.io.biamp.tesira.dr1_0_0;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file with a handle and an accessor opened by mode. The handle is unique and never 0.
 */
public class ManagedFile extends File
{
	private static long nextHandle = 1;

	private final long ioFlag;
	private final long handle;
	private RandomAccessFile accessor;

	public ManagedFile(String path, long ioFlag)
	{
		super(path);
		this.ioFlag = ioFlag;
		synchronized (ManagedFile.class)
		{
			handle = nextHandle++;
		}
	}

	/**
	 * "r" opens the file to read, "rw" to read and write (at the end for IOFLAG_APPEND), "" closes
	 * it. Returns FILE_OK or a negative FILE_ code.
	 */
	public long setAccessor(String mode)
	{
		try
		{
			if (accessor != null) accessor.close();
			accessor = null;
			if (mode.length() > 0)
			{
				accessor = new RandomAccessFile(this, mode);
				if (ioFlag == FileManager.IOFLAG_APPEND) accessor.seek(accessor.length());
			}
			return FileManager.FILE_OK;
		}
		catch (IllegalArgumentException e)
		{
			return FileManager.FILE_INVALID_PARAMETER;
		}
		catch (IOException e)
		{
			return FileManager.FILE_DISK_ERROR;
		}
	}

	public RandomAccessFile getAccessor()
	{
		return accessor;
	}

	public long getHandle()
	{
		return handle;
	}
}
