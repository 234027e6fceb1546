package net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A mutable byte string. Text goes in and out as ISO-8859-1, one char per byte, so every byte
 * value survives. append, delete and replace change this buffer and return it; substring returns
 * an independent copy.
 */
public class ByteBuffer
{
	private byte[] data;
	private int count;

	public ByteBuffer()
	{
		data = new byte[32];
	}

	public ByteBuffer(String s)
	{
		this(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	public ByteBuffer(byte[] b)
	{
		this(b, 0, b.length);
	}

	public ByteBuffer(byte[] b, int off, int len)
	{
		data = Arrays.copyOfRange(b, off, off + len);
		count = len;
	}

	public int length()
	{
		return count;
	}

	public byte byteAt(int i)
	{
		if (i < 0 || i >= count) throw new IndexOutOfBoundsException("index " + i + ", length " + count);
		return data[i];
	}

	public int indexof(String s)
	{
		return indexof(s.getBytes(StandardCharsets.ISO_8859_1), 0);
	}

	public int indexof(String s, int from)
	{
		return indexof(s.getBytes(StandardCharsets.ISO_8859_1), from);
	}

	public int indexof(char c)
	{
		return indexof(new byte[] { (byte)c }, 0);
	}

	public int indexof(byte[] b)
	{
		return indexof(b, 0);
	}

	private int indexof(byte[] b, int from)
	{
		for (int i = Math.max(from, 0); i + b.length <= count; i++)
		{
			int j = 0;
			while (j < b.length && data[i + j] == b[j]) j++;
			if (j == b.length) return i;
		}
		return -1;
	}

	public boolean startsWith(String s)
	{
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		return b.length <= count && Arrays.equals(Arrays.copyOfRange(data, 0, b.length), b);
	}

	public boolean endsWith(String s)
	{
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		return b.length <= count && Arrays.equals(Arrays.copyOfRange(data, count - b.length, count), b);
	}

	/** A copy of [start, end), the bounds clamped to the buffer; empty when end is before start. */
	public ByteBuffer substring(int start, int end)
	{
		start = Math.max(0, Math.min(start, count));
		end = Math.max(start, Math.min(end, count));
		return new ByteBuffer(data, start, end - start);
	}

	public ByteBuffer substring(int start)
	{
		return substring(start, count);
	}

	public ByteBuffer append(String s)
	{
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		ensure(count + b.length);
		System.arraycopy(b, 0, data, count, b.length);
		count += b.length;
		return this;
	}

	/** Removes [start, end), the bounds clamped to the buffer. */
	public ByteBuffer delete(int start, int end)
	{
		return replace(start, end, new byte[0]);
	}

	/** Removes the first n bytes. */
	public ByteBuffer delete(int n)
	{
		return delete(0, n);
	}

	/** Replaces [start, end), the bounds clamped to the buffer, with b. */
	public ByteBuffer replace(int start, int end, byte[] b)
	{
		start = Math.max(0, Math.min(start, count));
		end = Math.max(start, Math.min(end, count));
		int tail = count - end;
		ensure(start + b.length + tail);
		System.arraycopy(data, end, data, start + b.length, tail);
		System.arraycopy(b, 0, data, start, b.length);
		count = start + b.length + tail;
		return this;
	}

	public void clear()
	{
		count = 0;
	}

	public byte[] toByteArray()
	{
		return Arrays.copyOf(data, count);
	}

	private void ensure(int n)
	{
		if (n > data.length) data = Arrays.copyOf(data, Math.max(n, data.length * 2));
	}

	public String toString()
	{
		return new String(data, 0, count, StandardCharsets.ISO_8859_1);
	}

	public boolean equals(Object o)
	{
		return o instanceof ByteBuffer && Arrays.equals(toByteArray(), ((ByteBuffer)o).toByteArray());
	}

	public int hashCode()
	{
		return Arrays.hashCode(toByteArray());
	}
}
