/*
 * Receives the result of a batch theme fetch, hands any non-null response to a new JsonParseThread
 * for parsing, and reports progress to the finish callback. The parse callback reads the three
 * callbacks from here and increments count for each theme it passes to the update callback.
 */
package unnamed;

class BatchLoadListener implements ResultCallback2 {

    final LocalThemeConverter owner;
    final ThemeDataCallback2 themeCallback;
    final ThemeUpdateListener updateCallback;
    final ProgressCallback2 finishCallback;
    int count;

    BatchLoadListener(LocalThemeConverter owner, ThemeDataCallback2 themeCallback, ThemeUpdateListener updateCallback, ProgressCallback2 finishCallback) {
        this.owner = owner;
        this.themeCallback = themeCallback;
        this.updateCallback = updateCallback;
        this.finishCallback = finishCallback;
        count = 0;
    }

    @Override
    public void onResult(Object response, int updateCount) {
        if (response != null) {
            new JsonParseThread(this, response).start();
        }
        if (this.finishCallback != null) {
            this.finishCallback.onProgress(count, updateCount);
        }
    }

}
