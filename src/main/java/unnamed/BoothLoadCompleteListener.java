/*
 * Handles the adapter's data-changed event for a BoothGridController. It reports the range and the
 * item count to the PageCallback, hides the loading panel, and merges the built-in themes into the
 * data source. It then starts the refresh thread once and sends two update broadcasts.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

class BoothLoadCompleteListener implements DataChangeListener {

    final BoothGridController controller;

    BoothLoadCompleteListener(BoothGridController boothgridcontroller) {
        controller = boothgridcontroller;
    }

    @Override
    public void onDataChanged(int i, int j) {
        // If i is zero or below, only j is reported; otherwise i and j go to the range callback.
        // Then an empty adapter reports removal with j, while a non-empty one reports its count
        // with j.
        if (i <= 0) {
            if (controller.eventListener != null) {
                controller.eventListener.onPageSelected(controller, j);
            }
        } else if (controller.eventListener != null) {
            controller.eventListener.onPageRangeSelected(controller, i, j);
        }
        if (controller.adapter.getCount() == 0) {
            if (controller.eventListener != null) {
                controller.eventListener.onPageRemoved(controller, j);
            }
        } else if (controller.eventListener != null) {
            controller.eventListener.onPageRangeRemoved(controller, controller.adapter.getCount(), j);
        }
        controller.setLoadingVisible(false);
        List builtTheme = ThemeInfo.listAll(controller.context);
        ThemeStore.insertBuiltInThemes(controller.dataSource, builtTheme);

        // Both checks are needed, because a Thread can be started only once and a second start
        // would throw.
        if (!controller.refreshThread.isAlive() && !controller.threadStarted) {
            controller.threadStarted = true;
            controller.refreshThread.start();
        }

        // Both broadcasts go out only after the built-in themes have been merged into the data
        // source.
        Intent intentUpdate = new Intent();
        intentUpdate.setAction("com.qihoo360.launcher.screenlock.intent.action.all_data_need_update");
        controller.context.sendBroadcast(intentUpdate);

        Intent intentUpdateLock = new Intent();
        intentUpdateLock.setAction("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
        controller.context.sendBroadcast(intentUpdateLock);
    }
}
