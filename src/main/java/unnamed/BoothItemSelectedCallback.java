/*
 * Passes an adapter item action to the controller's selection listener as the data source's name
 * plus the item index, ignoring the view and string arguments.
 */
package unnamed;

import android.view.View;

class BoothItemSelectedCallback implements ItemActionListener {
    final BoothGridController controller;

    BoothItemSelectedCallback(BoothGridController boothgridcontroller) {
        controller = boothgridcontroller;
    }

    @Override
    public void onAction(View v, String s, int i) {
        if (controller.selectionListener != null) {
            controller.selectionListener.onTabAction(controller.dataSource.getDataName(), i);
        }
    }
}
