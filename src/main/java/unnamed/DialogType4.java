/*
 * Selects which dialog ThemeInstallAction.createDialog builds and which button listeners it wires
 * up.
 */
package unnamed;

enum DialogType4 {
    BLOCK_PROGRESS_DIALOG,
    UPDATE_INSTALL_DIALOG,
    REINSTALL_DIALOG,
    RECOVERY_DIALOG,
    ALERT_APPLY_THEME_DIALOG
}
