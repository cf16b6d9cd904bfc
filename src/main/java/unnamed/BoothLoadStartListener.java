/*
 * Shows the controller's loading panel when the adapter reports that a load has started.
 */
package unnamed;

class BoothLoadStartListener implements LoadStartListener {

    final BoothGridController controller;

    BoothLoadStartListener(BoothGridController boothgridcontroller) {
        controller = boothgridcontroller;
    }

    @Override
    public void onLoadStart() {
        controller.setLoadingVisible(true);
    }
}
