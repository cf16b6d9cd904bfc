package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Process-wide entry point for recording statistics events into StatDatabase.
 */
public class StatAgent {
  private static final String TAG = "stat.EventAgent";
  private Context context;
  private StatDatabase database;
  /**
   * Default report policy is 3. setReportPolicy stores null for an invalid value, and recordEvent
   * then falls back to 1.
   */
  private Integer reportPolicy = 3;
  private static volatile StatAgent agent;

  public static StatAgent getInstance(Context context) {
    synchronized (StatAgent.class) {
      // Built once under the class lock; later calls return the same instance whatever context
      // they pass.
      if (null == agent) {
        agent = new StatAgent(context);
      }
    }
    return agent;
  }

  private StatAgent(Context context) {
    // Only the application context is kept, so the singleton holds no activity.
    this.context = context.getApplicationContext();
    this.database = new StatDatabase(this.context);
    this.database.init();
  }

  /**
   * 记录数字类型的专用接口
   * 
   * @param key 统计键值，根据调用方包名和该key来区分具体的统计事务 (不能为null empty)
   * @param name 该次统计的名字
   * @param number 该次统计的值
   * @return
   */
  public boolean recordNumber(String key, String name, Number number) {
    // Number values always use data policy 1.
    return recordEvent(key, 1,
        StatUtils.buildNumberValue(name, number));
  }

  /**
   * 记录统计事务，需要调用方提前知道上报的数据类型
   * 
   * @param key 统计键值，根据调用方包名和该key来区分具体的统计事务 (不能为null empty)
   * @param dataPolicy 指定记录数据对应的类型，参见{@link StatDataPolicy}
   * @param value 需要记录的数值 (不能null)
   * @return
   */
  public boolean recordEvent(String key, int dataPolicy, Object value) {
    return recordEvent(key, dataPolicy,
        this.reportPolicy == null ? 1 : this.reportPolicy.intValue(),
        value);
  }

  /**
   * 记录统计事务，需要调用方提前知道上报的数据类型, 采用默认的优先级
   * 
   * @param key 统计键值，根据调用方包名和该key来区分具体的统计事务 (不能为null empty)
   * @param dataPolicy 指定记录数据对应的类型，参见{@link StatDataPolicy}
   * @param value 需要记录的数值 (不能null)
   * @param reportPolicy @see StatReportPolicy
   * @return
   */
  public boolean recordEvent(String key, int dataPolicy, int reportPolicy, Object value) {
    // Priority defaults to 5.
    return recordEvent(key, dataPolicy, reportPolicy, 5, value);
  }

  /**
   * 记录统计事务
   * 
   * @param key 统计键值，根据调用方包名和该key来区分具体的统计事务 (不能为null empty)
   * @param dataPolicy 指定记录数据对应的类型，参见{@link StatDataPolicy}
   * @param reportPolicy 指定记录数据对应的上报策略，参见{@link StatReportPolicy}
   * @param priority 上报优先级，取值区间［0-9］，缺省为5
   * @param value 需要记录的数值 (不能null)
   * @return
   */
  public boolean recordEvent(String key, int dataPolicy, int reportPolicy, int priority,
      Object value) {
    boolean ret = false;
    // Checks run in this order and stop at the first failure; any failure returns false and stores
    // nothing. Errors are logged only when the tag is loggable at ERROR.
    if (key == null || key.length() == 0) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Invalid key: " + key);
      }
    } else if (!StatDataPolicy.isValid(dataPolicy)) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Invalid data policy: " + dataPolicy);
      }
    } else if (!StatReportPolicy.isValid(reportPolicy)) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Invalid report policy: " + reportPolicy);
      }
    } else if (priority < 0
        || priority > 9) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Invalid priority which should be in range [0-9].");
      }
    } else if (value == null) {
      if (Log.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Invalid value which should be required.");
      }
    } else {
      // The data type comes from the policy and the runtime class of value.
      int dataType = StatDataType.resolveType(dataPolicy, value);
      if (!StatDataType.isValid(dataType)) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
          Log.e(
              TAG,
              new StringBuilder().append("Invalid data type for data policy ").append(dataPolicy)
                  .append(": ").append(value.getClass().getName()).toString());
        }
      } else {
        String appInfo = StatEvent.buildAppInfo(this.context, key);
        // The event key is null here; the caller's key travels inside appInfo instead.
        StatEvent event = new StatEvent(reportPolicy, dataType, dataPolicy, appInfo, priority,
            value, null);
        // The result is whatever the database insert reports.
        ret = this.database.insert(event, true);
      }
    }
    return ret;
  }

  /**
   * 修改上报策略
   * 
   * @param reportPolicy 参考{@link StatReportPolicy}
   */
  public void setReportPolicy(int reportPolicy) {
    this.reportPolicy = StatReportPolicy.isValid(reportPolicy) ? Integer.valueOf(reportPolicy)
        : null;
  }

  /**
   * 设置统计数据缓存所在的路径类别
   * 
   * @param storageType 需要缓存到的目录类别
   */
  public void setStorageLocation(int storageType) {
    StatStorage.setStorageType(this.context, storageType);
  }

  /**
   * 设置统计数据缓存到存储中的根目录
   * 
   * @param rootDir 存储的根目录
   */
  public void setRootDirectory(String rootDir) {
    StatStorage.setRootDirectory(rootDir);
  }

  /**
   * 设置数据所属APP的KEY
   * 
   * @param appKey
   */
  public void setAppKey(String appKey) {
    StatStorage.setAppKey(appKey);
  }

}
