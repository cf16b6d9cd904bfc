/*
 * Per-download state: retry and error counters, a numeric state, and an append stream to the
 * target file. State starts at -1; markRetry sets 1, markError 2, markIdle 0, and only 0 counts as
 * ready.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadTask {

	String checksum;
	long downloaded = 0L;
	int errors = 0;
	FileOutputStream output;
	File file;
	DownloadHeaders headers = new DownloadHeaders();
	String tempName;
	long totalLength;
	String url;
	int retries = 0;
	int state;

	public DownloadTask() {
		state = -1;
	}

	String getUrl() {
		return url;
	}

	void markError() {
		errors = 1 + errors;
		state = 2;
	}

	void markRetry() {
		retries = 1 + retries;
		state = 1;
	}

	/**
	 * True from the fourth retry on, since retries must exceed 3.
	 */
	boolean isRetryExhausted() {
		boolean exceeds;
		if (retries > 3) {
			exceeds = true;
		} else {
			exceeds = false;
		}
		return exceeds;
	}

	boolean isErrorExhausted() {
		boolean exceeds;
		if (errors > 5) {
			exceeds = true;
		} else {
			exceeds = false;
		}
		return exceeds;
	}

	void markIdle() {
		state = 0;
	}

	boolean isReady() {
		boolean ready;
		if (state == 0) {
			ready = true;
		} else {
			ready = false;
		}
		return ready;
	}

	void closeOutput() throws IOException {
		output.flush();
		output.close();
	}

	/**
	 * Opens the file in append mode on first use, so bytes follow earlier partial content;
	 * closeOutput needs this to have run.
	 */
	void writeChunk(byte[] buffer, int offset, int count) throws IOException {
		if (output == null) {
			if (!file.exists()) {
				file.createNewFile();
			}
			output = new FileOutputStream(file, true);
		}
		output.write(buffer, 0, count);
		output.flush();
	}
}
