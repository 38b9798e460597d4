package com.cydatix;

import anywheresoftware.b4a.BA;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Wrapper around the Apache ByteArrayBuffer.
 */
@BA.Version(1.00f)
@BA.Author("Sample Author")
@BA.ShortName("SLByteArrayBuffer")

public class myByteArrayBuffer {
	/**
	 * This stays null until Initialize runs. Every other method calls through it, so calling them
	 * first throws a NullPointerException.
	 */
	ByteArrayBuffer BAB;
	
	/*
	 * Allocates a ByteArrayBuffer with the specified capacity.
	 */
	public void Initialize(int in) {
		BAB = new ByteArrayBuffer(in);
	}
	/*
	 * Appends the 8 lower bits of the given int value to this ByteArrayBuffer.
	 */
	public void AppendInt(int in) {
		BAB.append(in);
	}
	/*
	 * Appends len characters of the given array, starting at given offset, to this ByteArrayBuffer.
	 */
	public void AppendChar(char[] b, int offset, int len) {
		// Each char is stored as a single byte in the buffer.
		BAB.append(b, offset, len);
	}
	/*
	 * Appends len bytes from the byte array b, starting at given offset, to this ByteArrayBuffer.
	 */
	public void AppendByte(byte[] b, int offset, int len) {
		BAB.append(b, offset, len);
	}
	/*
	 * Returns the bytes contained in this ByteArrayBuffer.
	 */
	public byte[] Buffer() {
		// The returned array is sized by capacity, not by content. Bound any reads with length().
		return BAB.buffer();
	}
	/*
	 * Returns specified byte in this ByteArrayBuffer.
	 */
	public int ByteAt(int in) {
		return BAB.byteAt(in);
	}
	/*
	 * Returns the capacity of this ByteArrayBuffer.
	 */
	public int Capacity() {
		return BAB.capacity();
	}
	/*
	 * Clears this ByteArrayBuffer.
	 */
	public void Clear() {
		BAB.clear();
	}
	/*
	 * Returns true if this ByteArrayBuffer is empty (contains no data).
	 */
	public boolean IsEmpty() {
		return BAB.isEmpty();
	}
	/*
	 * Returns true if this ByteArrayBuffer is full (contains capacity bytes).
	 */
	public boolean IsFull() {
		return BAB.isFull();
	}
	/*
	 * Returns the length of this ByteArrayBuffer.
	 */
	public int length() {
		return BAB.length();
	}
	/*
	 * Sets the length at which bytes will be appended to this ByteArrayBuffer.
	 */
	public void SetLength(int len) {
		BAB.setLength(len);
	}
	/*
	 * Returns array of bytes in this ByteArrayBuffer.
	 */
	public byte[] ToByteArray() {
		return BAB.toByteArray();
	}
}
