/*
 * Carries one HTTP reply from an executor to HttpUtil.readEntity: status code, open content
 * stream, reported length and encoding, and a compressed flag.
 */
package unnamed;

import java.io.InputStream;

public class HttpResult {

	private InputStream content;
	private int statusCode;
	private String contentEncoding;
	private long contentLength;
	private String version = "0";
	/**
	 * Starts as "0"; readEntity gunzips the buffered bytes only when this equals "1".
	 */
	private String compressed = "0";

	public void setContent(InputStream content) {
		this.content = content;
	}

	public InputStream getContent() {
		return this.content;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setContentEncoding(String encoding) {
		this.contentEncoding = encoding;
	}

	public long getContentLength() {
		return this.contentLength;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public String getCompressed() {
		return compressed;
	}

}
