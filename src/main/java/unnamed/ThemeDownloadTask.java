/*
 * Does no work of its own: compute returns null and deliver does nothing, so running it relies on
 * BackgroundTask2 and the given callback.
 */
package unnamed;

class ThemeDownloadTask extends BackgroundTask2{
	final ThemeDownloadAction owner;
	public ThemeDownloadTask(ThemeDownloadAction owner,TaskCallback callback){
		super(callback);
		this.owner = owner;
	}



	@Override
	protected  Object compute() {
		return null;
	}

	@Override
	protected void deliver(Object obj) {
	}
}
