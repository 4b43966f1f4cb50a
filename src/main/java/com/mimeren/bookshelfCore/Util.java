package com.mimeren.bookshelfCore;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for the byte array strings (UTF-8) the bookshelf core takes.
 */
public final class Util {

	public static byte[] StringToByteArray(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}
}
