/*
 * Callbacks for the start of an operation, each int progress update and its end.
 */
package unnamed;

public abstract interface ProgressListener {
  public abstract void onStart();

  public abstract void onProgress(int i);

  public abstract void onFinish();
}
