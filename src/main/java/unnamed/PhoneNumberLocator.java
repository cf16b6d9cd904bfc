package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Tells where a number is from and whether it is a mobile number (so an SMS reply can reach it).
 * The place is the country of the network for numbers without an international prefix.
 */
public class PhoneNumberLocator {
	private static PhoneNumberLocator instance;

	private final Context context;
	/** Whether the number last located is a mobile number. */
	public boolean isMobile = false;

	private PhoneNumberLocator(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PhoneNumberLocator getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneNumberLocator(context);
		}
		return instance;
	}

	/**
	 * Returns the region's name, or "" when it is not known.
	 */
	public String locate(String number) {
		String digits = number == null ? "" : number.replaceAll("[^0-9+]", "");
		// Mainland mobile numbers: 11 digits starting with 1, with or without +86.
		isMobile = digits.replaceFirst("^(\\+|00)86", "").matches("1[3-9][0-9]{9}");
		if (digits.startsWith("+") || digits.startsWith("00")) {
			return "";
		}
		String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
		return iso == null || iso.length() == 0 ? "" : new Locale("", iso).getDisplayCountry();
	}
}
