package unnamed;

import android.os.Message;

import com.qihoo360.launcher.screenlock.callin.CallInService;

/**
 * Looks up the ringing number's contact and region off the main thread and sends message 400
 * with {region, SIM contact name} to the service.
 */
public class LocationQueryThread extends Thread {
	private final CallInService service;

	public LocationQueryThread(CallInService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String number = service.phoneNumber;
		service.contactInfo = service.queryContact(number);
		String name = number == null ? null : service.queryContactName(number);
		String region = PhoneNumberLocator.getInstance(service).locate(number);
		Message message = service.handler.obtainMessage(400, new String[] { region, name });
		message.sendToTarget();
	}
}
