/*
 * Storage cache rooted on external storage: it reports itself usable only while the external
 * storage state is MEDIA_MOUNTED, and each getRootPath call stores the LevelCache external root in
 * the base class before returning it.
 */
package unnamed;

import android.os.Environment;

public class ExternalStorageCache extends BaseStorageCache {

	public ExternalStorageCache(String subDirPath, String dbSource) {
		super(subDirPath, dbSource);
	}


	@Override
    public boolean isStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	protected boolean isExternalStorage() {
		return true;
	}

	@Override
	public String getRootPath() {
		String a = LevelCache.getExternalCacheRoot();
        setRootPath(a);
		return a;
	}
}
