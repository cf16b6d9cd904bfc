package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Stream helpers. The copy methods leave their arguments open, except copyToFile, which closes
 * both.
 */
public class StreamUtils {

	/**
	 * Closes the given {@link InputStream} quietly.
	 * 
	 * @param input
	 *            the given {@link InputStream}.
	 */
	public static void closeQuietly(InputStream input) {
		closeQuietly((Closeable) input);
	}

	/**
	 * Closes the given {@link OutputStream} quietly.
	 * 
	 * @param output
	 *            the given {@link OutputStream}.
	 */
	public static void closeQuietly(OutputStream output) {
		closeQuietly((Closeable) output);
	}

	/**
	 * Closes the given {@link Closeable} quietly.
	 * 
	 * @param closeable
	 *            the given {@link Closeable}.
	 */
	public static void closeQuietly(Closeable closeable) {
		// A null argument is ignored. An IOException from close is discarded, so the caller never
		// sees it.
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}

	/**
	 * Copy bytes from an InputStream to a file.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * BufferedInputStream.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param file
	 *            the <code>File</code> to write to
	 * @throws IOException
	 *             in case of an I/O error
	 */
	public static void copyToFile(InputStream input, File file) throws IOException {
		// The input is closed even if the file cannot be opened. The output is closed before the
		// input.
		try {
			FileOutputStream output = new FileOutputStream(file);
			try {
				StreamUtils.copyStream(input, output);
			} finally {
				StreamUtils.closeQuietly(output);
			}
		} finally {
			StreamUtils.closeQuietly(input);
		}
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * <p>
	 * Large streams (over 2GB) will return a bytes copied value of
	 * <code>-1</code> after the copy has completed since the correct number of
	 * bytes cannot be returned as an int. For large streams use the
	 * <code>copyStreamLong(InputStream, OutputStream)</code> method.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * 
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static int copyStream(InputStream input, OutputStream output) throws IOException {
		long count = copyStreamLong(input, output);
		// Counts above Integer.MAX_VALUE (2,147,483,647) become -1. The copy has already finished
		// by then.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * Copy bytes from a large <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * 
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyStreamLong(InputStream input, OutputStream output) throws IOException {
		java.io.InputStream in = input;
		final int BUFFER_SIZE = 1024 * 4;
		byte[] buffer = new byte[BUFFER_SIZE];
		long count = 0;
		int n = 0;
		// Copies in 4096-byte chunks. A 10,000-byte stream takes reads of 4096, 4096 and 1808,
		// then -1 ends the loop.
		while (-1 != (n = in.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Get the contents of an <code>InputStream</code> as a String using the
	 * default character encoding of the platform.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @return the requested String
	 * @throws NullPointerException
	 *             if the input is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static String readToString(InputStream input) throws IOException {
		// The input stream is not closed here.
		StringWriter sw = new StringWriter();
		copyToWriter(input, sw);
		return sw.toString();
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to chars on a
	 * <code>Writer</code> using the default character encoding of the platform.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * <p>
	 * This method uses {@link InputStreamReader}.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * 
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static void copyToWriter(InputStream input, Writer output) throws IOException {
		// Decodes with the platform default charset, so the same bytes can give different text on
		// different devices.
		copyReader(new InputStreamReader(input), output);
	}

	/**
	 * Copy chars from a <code>Reader</code> to a <code>Writer</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedReader</code>.
	 * <p>
	 * Large streams (over 2GB) will return a chars copied value of
	 * <code>-1</code> after the copy has completed since the correct number of
	 * chars cannot be returned as an int. For large streams use the
	 * <code>copyReaderLong(Reader, Writer)</code> method.
	 * 
	 * @param input
	 *            the <code>Reader</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static int copyReader(Reader input, Writer output) throws IOException {
		long count = copyReaderLong(input, output);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * Copy chars from a large (over 2GB) <code>Reader</code> to a
	 * <code>Writer</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedReader</code>.
	 * 
	 * @param input
	 *            the <code>Reader</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyReaderLong(Reader input, Writer output) throws IOException {
		char[] buffer = new char[4096];
		long count = 0;
		int n = 0;
		// Same loop as copyStreamLong, but it counts chars rather than bytes.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

}
