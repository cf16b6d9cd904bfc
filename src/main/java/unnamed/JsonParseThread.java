/*
 * Runs the JSON theme parse on its own thread and routes each parsed theme back to the batch
 * listener through a ThemeParseCallback.
 */
package unnamed;

class JsonParseThread extends Thread {

    final BatchLoadListener parent;
    final Object json;

    JsonParseThread(BatchLoadListener parent, Object json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        ThemeJsonConverter.getInstance().parseAll(json, new ThemeParseCallback(this));
    }
}
