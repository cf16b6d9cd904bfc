/*
 * Builds, once at class initialization, two int tables indexed by enum ordinal whose entries are
 * case numbers starting at 1. A constant not listed keeps 0, which is not among the numbers
 * assigned here. Each assignment sits in its own try block. A constant missing at run time throws
 * NoSuchFieldError only into its own catch, which leaves that slot 0 and still builds the rest of
 * the table.
 */
package unnamed;

/**
 * Ordinal lookup tables used by switch statements over {@link LaunchMode} and {@link ActionType}.
 */
class SwitchMapHolder {

	/**
	 * Sized from values() so every ordinal has a slot. In the declared order, STANDARD (ordinal 0)
	 * maps to 1, INTENT (1) maps to 3, BROADCAST (3) maps to 2, and SELF (2) stays 0.
	 */
	static final int[] launchModeMap = new int[LaunchMode.values().length];
	static final int[] actionTypeMap;

	static {
		try {
			launchModeMap[LaunchMode.STANDARD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			launchModeMap[LaunchMode.BROADCAST.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			launchModeMap[LaunchMode.INTENT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		// Thirty-one ActionType constants get cases 1 to 31 in the order below; any other constant
		// keeps 0.
		actionTypeMap = new int[ActionType.values().length];
		try {
			actionTypeMap[ActionType.UNLOCK.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.THEMESETTING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.SETTING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.RINGER_SILENT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.RINGER_VIBRATE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.RINGER_NORMAL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.TOAST.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.LAUNCH_BROWSER.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.LAUNCH_CAMERA.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.LAUNCH_CLOCK.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.DIAL.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.VIEW_SMS.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.VIEW_MISSED_CALL.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.PLAY_PAUSE_MUSIC.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.PLAY_NEXT_MUSIC.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.PLAY_PREVIOUS_MUSIC.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.STOP_MUSIC.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.CONTENT.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.EFFECT.ordinal()] = 19;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.PLAY_SOUND.ordinal()] = 20;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.PUBLISH_STATUS.ordinal()] = 21;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.PUBLISH_PHOTO.ordinal()] = 22;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.TRIGGER.ordinal()] = 23;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.LOCATE.ordinal()] = 24;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.LAUNCH_APP.ordinal()] = 25;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.TOGGLE_FLASHLIGHT.ordinal()] = 26;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.TOGGLE_FLIGHTMODE.ordinal()] = 27;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.TOGGLE_DATAMODE.ordinal()] = 28;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.TOGGLE_BLUETOOTH.ordinal()] = 29;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.TOGGLE_WIFIMODE.ordinal()] = 30;
		} catch (NoSuchFieldError e) {}
		try {
			actionTypeMap[ActionType.VIBRATE.ordinal()] = 31;
		} catch (NoSuchFieldError e) {}
	}

}
