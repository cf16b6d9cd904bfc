/*
 * Byte widths for a serialized layout: 4 for an int and a header, 1 for a byte and 8 for a long.
 */
package unnamed;

public class SerializedSizes {

	public static int intSize() {
		return 4;
	}

	/**
	 * A null string costs 0, and "abc" costs 3 + 4 = 7 in a single-byte default charset.
	 */
	public static int stringSize(String str) {
		// 4 bytes for length header
		return str == null ? 0 : (str.getBytes()).length + 4;
	}

	public static int headerSize() {
		return intSize();
	}

	public static int byteSize() {
		return 1;
	}

	public static int longSize() {
		return 8;
	}
}
