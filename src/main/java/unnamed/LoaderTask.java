/*
 * Runs a loader's work in the background and routes the outcome back: result keeps what loader.e()
 * returns, onPostExecute hands this task and the data to loader.b, onCancelled hands this task and
 * the saved result to loader.a, and run() clears pending before calling loader.c().
 */
package unnamed;

import android.support.v4.content.AsyncTaskLoader;

import java.util.concurrent.CountDownLatch;

/**
 * Background task used by an AsyncTaskLoader to load its data.
 */
public final class LoaderTask extends BackgroundTask implements Runnable {
		
  final AsyncTaskLoader loader;
  private CountDownLatch latch = new CountDownLatch(1);
  public boolean pending;
  Object result;
  
  public LoaderTask(AsyncTaskLoader loader) {
    this.loader = loader;
  }
  
  @Override protected Object doInBackground(Object[] params) {
    return loadInBackground((Void[]) params);
  }
  
  protected Object loadInBackground(Void... errors) {
    result = loader.e();
    return result;
  }
  
  @Override protected void onPostExecute(Object data) {
    try {
      loader.b(this, data);
    } finally {
      // Counted down in finally so the one-shot latch opens even when the callback throws.
      latch.countDown();
    }
  }
  
  @Override protected void onCancelled() {
    try {
      loader.a(this, result);
    } finally {
      latch.countDown();
    }
  }

  @Override
  public void run() {
    pending = false;
    loader.c();
  }
}
