package unnamed;

/**
 * Kinds of dialog: a delete choice or a blocking progress dialog.
 * Ordinals index DialogTypeSwitchMap, so a new constant maps to 0 until it is added there.
 */
public enum DialogType {
	DELETE_CHOOSE_DIALOG, BLOCK_PROGRESS_DIALOG;

}
