/*
 * Contract for a request the dispatcher queues: URL, body bytes, compression flag, numeric type
 * and the callback for its reply.
 */
package unnamed;

public interface NetRequest {
	
	public byte[] getBody();
	public boolean isCompressed();
	public String getUrl();
	public void setUrl(String url);
	
	public void setCallback(ResponseCallback callback);
	public ResponseCallback getCallback();
	
	public void setType(int type);
	public int getType();
	public void setPriority(int priority);
}
