/*
 * Checks the byte buffer from creation at capacity 2: appending a slice, growing past capacity,
 * storing chars and ints as single bytes, reading back, truncating and clearing. Capacity is
 * expected to equal the length of the backing array.
 */
package com.cydatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class myByteArrayBufferTest {
	@Test
	public void growsReadsBackAndResets() {
		myByteArrayBuffer buf = new myByteArrayBuffer();
		buf.Initialize(2);
		assertTrue(buf.IsEmpty());
		// Offset 1 and count 2 copy only bytes 1 and 2, which fill the capacity of 2.
		buf.AppendByte(new byte[] {9, 1, 2}, 1, 2);
		assertTrue(buf.IsFull());
		// Past capacity the buffer grows.
		buf.AppendByte(new byte[] {3}, 0, 1);
		assertEquals(3, buf.length());
		assertEquals(3, buf.ByteAt(2));
		assertFalse(buf.IsFull());
		// Each char becomes one byte: 'A' is 65, U+00E9 is (byte) 0xE9.
		buf.AppendChar(new char[] {'A', '\u00E9'}, 0, 2);
		// AppendInt keeps the 8 lower bits.
		buf.AppendInt(0x141);
		assertArrayEquals(new byte[] {1, 2, 3, 65, (byte) 0xE9, 0x41}, buf.ToByteArray());
		assertEquals(buf.Capacity(), buf.Buffer().length);
		assertTrue(buf.Capacity() >= 6);

		// Shrinking the length drops the bytes after the first.
		buf.SetLength(1);
		assertArrayEquals(new byte[] {1}, buf.ToByteArray());
		buf.Clear();
		assertTrue(buf.IsEmpty());
		assertEquals(0, buf.ToByteArray().length);
	}
}
