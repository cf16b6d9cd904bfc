/*
 * Delayed task for the layer: when run, clears its pressed flag if the selected item's onFling
 * returns true.
 */
package unnamed;

class LayerResetTask implements Runnable {
    final LockLayerSurface layer;
    
    LayerResetTask(LockLayerSurface paramLockLayerSurface) {
        this.layer = paramLockLayerSurface;
    }

    @Override
    public void run() {
        if ((this.layer.selectedItem != null) && (this.layer.selectedItem.onFling())) {
        	layer.pressed = false;
        }
    }
}
