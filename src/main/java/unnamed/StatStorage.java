/*
 * Process-wide static settings for statistics caching: a storage directory chosen by type, a root
 * directory from which the data and tokens paths are derived, an app key, and a cache size limit
 * computed from free space on the data partition. Values set through the setters are seen by every
 * later getter call. The getters give null, or an empty string for the storage directory, when the
 * matching setter was never called.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StatStorage {
  /**
   * 数据缓存存储位置
   */
  private static String storageDirectory;

  /**
   * 数据缓存的最大空间
   */
  private static long maxCacheSize = 10485760L;

  /**
   * 最大缓存空间占整个存储空间的比例
   */
  private static Double cacheRatio = null;

  /**
   * 存储根目录
   */
  private static String rootDirectory = null;

  private static String appKey = null;

  /**
   * 设置存储类型
   * 
   * @param context
   * @param storageType 需要缓存到的目录类别：0 内部，1 外部
   */
  public static void setStorageType(Context context, final int storageType) {
    // 0 selects the internal and 1 the external directory; any other value clears the setting.
    if (storageType == 0) {
      storageDirectory = StatUtils.getInternalStorageDir(context);
    } else if (1 == storageType) {
      storageDirectory = StatUtils.getExternalStorageDir(context);
    } else {
      storageDirectory = null;
    }
  }

  /**
   * 获取存储目录
   * 
   * @param context
   * @return
   */
  public static String getStorageDirectory(Context context) {
    // An unset or empty directory yields "" rather than null; the context argument is not used.
    return (storageDirectory == null || storageDirectory.length() == 0) ? ""
        : storageDirectory;
  }

  /**
   * 获取应用Key
   * 
   * @param context
   * @return
   */
  public static String getAppKey(Context context) {
    return appKey;
  }

  public static void setAppKey(String key) {
    appKey = key;
  }

  public static void setRootDirectory(String rootDir) {
    rootDirectory = rootDir;
  }

  public static String getDataDirectory(Context context) {
    // Null when no root is set; otherwise a root of "/cache/stat" gives "/cache/stat/data".
    return rootDirectory == null ? null : new StringBuilder().append(rootDirectory).append("/data")
        .toString();
  }

  public static String getTokensDirectory(Context context) {
    return rootDirectory == null ? null : new StringBuilder().append(rootDirectory)
        .append("/tokens").toString();
  }

  /**
   * 获取数据缓存的最大空间
   * 
   * @param context
   * @return
   */
  public static long getMaxCacheSize(Context context) {
    // Recomputed on every call unless cacheRatio equals 0.1, in which case the last stored value
    // is returned.
    if (cacheRatio == null || !cacheRatio.equals(0.1)) {
      File path = Environment.getDataDirectory();
      StatFs stat = new StatFs(path.getPath());

      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();

      // Ten percent of free bytes, clamped to 1,048,576 through 10,485,760, then never more than a
      // third of free bytes; for example 500 free 4096-byte blocks make 2,048,000 bytes, 204,800
      // is raised to 1,048,576, then cut to 682,666.
      maxCacheSize = (long) (blockSize * availableBlocks * 0.1);
      maxCacheSize = Math.min(maxCacheSize, 10485760L);
      maxCacheSize = Math.max(maxCacheSize, 1048576L);
      maxCacheSize = Math.min(maxCacheSize, (long) (blockSize * availableBlocks / 3.0));
    }

    return maxCacheSize;
  }

  /**
   * 获取数据上报策略
   * 
   * @param context
   * @return
   */
  public static int getUploadPolicy(Context context) {
    // Fixed at 0 whatever the context.
    return 0;
  }

  /**
   * 获取上报间隔
   * 
   * @param context
   * @return 毫秒表示的时长值
   */
  public static long getUploadInterval(Context context) {
    return 300000L;
  }

}
