package unnamed;

class PrepareStateListener implements UpdateStateListener {
    final PrepareController controller;
    PrepareStateListener(PrepareController controller) {
        this.controller = controller;
    }

    /**
     * Update states are only logged; preparation does not react to them.
     */
    @Override
    public void onStateChanged(int state) {
        DebugLog.debug("PrepareProgress", "State: " + state);
    }
}
