/*
 * Download failure carrying an integer code; codes 1, 5, 6 and 7 count as fatal.
 */
package unnamed;

public class DownloadException extends Exception {
	private int code=0;
	public DownloadException(int code){
		this.code=code;
	}
	public int getCode(){
		return code;
	}
	public boolean isFatal(){
		return code==1 || code==5 || code==6 || code==7;
	}
}
