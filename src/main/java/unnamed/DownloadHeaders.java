package unnamed;

/**
 * Response metadata for one download. Its etag feeds If-Match when resuming.
 */
class DownloadHeaders {
	
        public String checksum;
		public String etag;
		public String filePath;
	    public String lastModified;
	    public String url;
	    public int statusCode = 0;
	    public boolean acceptRanges = false;
	    /** The Content-Length header as sent; null when the response had none. */
	    public String contentLength;
	    public String disposition;
	    public String location;
	    public String contentType;
	    
}
