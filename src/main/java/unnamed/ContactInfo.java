package unnamed;

import com.qihoo360.launcher.screenlock.callin.CallInService;

/**
 * The contact a ringing number belongs to.
 */
public class ContactInfo {
	public int contactId;
	public String name;

	public ContactInfo(CallInService service) {
	}
}
