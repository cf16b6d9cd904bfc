/*
 * Names the dialogs PrepareController.createDialog handles; only WAIT_DIALOG produces one,
 * NEED_LOGIN_DIALOG yields null.
 */
package unnamed;

enum DialogType3 {
	WAIT_DIALOG, NEED_LOGIN_DIALOG
}
