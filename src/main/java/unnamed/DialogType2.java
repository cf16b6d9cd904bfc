/*
 * Single-value enum naming the wait dialog kind passed to dialog creation.
 */
package unnamed;

public enum DialogType2 {
    WAIT_DIALOG
}
