package unnamed;

/**
 * Kinds of dialog: a delete choice or a blocking progress dialog.
 */
public enum DialogType {

    DELETE_CHOOSE_DIALOG,

    BLOCK_PROGRESS_DIALOG;
}
