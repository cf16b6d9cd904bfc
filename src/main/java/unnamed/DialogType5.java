/*
 * Dialog kinds that DialogFactory2 turns into concrete dialog instances.
 */
package unnamed;

public enum DialogType5 {
    WAIT_DIALOG,
    PROGRESS_DIALOG,
    YES_OR_NO_DIALOG
}
