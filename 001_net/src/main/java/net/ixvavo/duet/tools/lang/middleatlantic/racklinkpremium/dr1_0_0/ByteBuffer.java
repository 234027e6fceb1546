package net.ixvavo.duet.tools.lang.middleatlantic.racklinkpremium.dr1_0_0;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A growing run of bytes. Text goes in and comes out as UTF-8, so labels outside Latin-1 survive
 * the round trip.
 */
public class ByteBuffer {
	
	private final ByteArrayOutputStream bytes;
	
	public ByteBuffer() {
		bytes = new ByteArrayOutputStream();
	}
	
	public ByteBuffer append(String text) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		bytes.write(b, 0, b.length);
		return this;
	}
	
	public byte[] toByteArray() {
		return bytes.toByteArray();
	}
	
	public String toString() {
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
	
}
