/*
 * Update listener for PrepareController.startPrepare that only logs each state it receives.
 */
package unnamed;

class PrepareStateListener implements UpdateListener {
    final PrepareController controller;
    PrepareStateListener(PrepareController controller) {
        this.controller = controller;
    }

    @Override
    public void onUpdateResult(int state) {
        DebugLog.debug("PrepareProgress", "State: " + state);
    }
}
