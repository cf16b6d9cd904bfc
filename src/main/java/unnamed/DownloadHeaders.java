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
	    public long contentLength = 0L;
	    
}
