package unnamed;

/**
 * Types are numbered 1 and 2, which is not their ordinal order. A type not set here stays 0.
 */
public class DialogTypeSwitchMap {

	// Case index of each dialog type, looked up by ordinal
	public static final int[]	DIALOG_TYPE_INDEX	= new int[DialogType.values().length];

	static {
		try {
			DIALOG_TYPE_INDEX[DialogType.BLOCK_PROGRESS_DIALOG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			DIALOG_TYPE_INDEX[DialogType.DELETE_CHOOSE_DIALOG.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}

}
