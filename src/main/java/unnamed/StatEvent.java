package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable record of one statistics event; every field is set once in the constructor.
 */
public class StatEvent {
  /**
   * 上报策略
   */
  private final int reportPolicy;

  /**
   * 数据类型
   */
  private final int dataType;

  /**
   * 数据策略
   */
  private final int dataPolicy;

  /**
   * 应用信息，JSON格式
   */
  private final String appInfo;

  /**
   * 优先级; [0-9]
   */
  private final int priority;

  /**
   * 事件值内容; 根据数据策略和数据类型有各种对应的类型，参见 {@link StatDataPolicy}
   */
  private final Object value;

  /**
   * 生成时间，由本地时区换算到 {@link StatUtils#TIME_ZONE} 时区
   */
  private final Date timestamp;

  /**
   * 上报时的唯一键
   */
  private final String key;

  /**
   * @param reportPolicy 上报策略，参见{@link StatReportPolicy}
   * @param dataType 数据类型，参见{@link StatDataType}
   * @param dataPolicy 数据策略，参见{@link StatDataPolicy}
   * @param appInfo 应用信息，JSON格式
   * @param priority 事务优先级，取值区间[0-9]
   * @param value 事务内容，根据数据策略不同类型不同，参见 {@link StatDataPolicy}
   * @param key 上报时的唯一键
   */
  public StatEvent(int reportPolicy, int dataType, int dataPolicy, String appInfo, int priority,
      Object value, String key) {
    this.reportPolicy = reportPolicy;
    this.dataType = dataType;
    this.dataPolicy = dataPolicy;
    this.appInfo = appInfo;
    this.priority = priority;
    this.value = value;
    this.key = key;
    // Shifts the current instant by the difference between the two zone offsets, so the Date reads
    // in local time as the wall-clock time in StatUtils.TIME_ZONE. Example: local UTC+1 (3,600,000
    // ms) and TIME_ZONE UTC+8 (28,800,000 ms) add 25,200,000 ms, seven hours. Both offsets are
    // taken at the same instant, so daylight saving in either zone is included.
    Calendar calendar = Calendar.getInstance();
    int start = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
    int end = StatUtils.TIME_ZONE.getOffset(calendar.getTimeInMillis());
    calendar.add(Calendar.MILLISECOND, end - start);
    this.timestamp = calendar.getTime();
  }

  /**
   * 返回{@link #reportPolicy}
   * 
   * @return
   */
  public int getReportPolicy() {
    return this.reportPolicy;
  }

  /**
   * 返回{@link #dataType}
   * 
   * @return
   */
  public int getDataType() {
    return this.dataType;
  }

  /**
   * 返回{@link #dataPolicy}
   * 
   * @return
   */
  public int getDataPolicy() {
    return this.dataPolicy;
  }

  /**
   * 返回{@link #appInfo}
   * 
   * @return
   */
  public String getAppInfo() {
    return this.appInfo;
  }

  /**
   * 返回{@link #priority}
   * 
   * @return
   */
  public int getPriority() {
    return this.priority;
  }

  /**
   * 返回{@link #value}
   * 
   * @return
   */
  public Object getValue() {
    return this.value;
  }

  /**
   * 返回{@link #key}
   * 
   * @return
   */
  public String getKey() {
    return this.key;
  }

  /**
   * 返回{@link #timestamp}
   * 
   * @return
   */
  public Date getTimestamp() {
    return this.timestamp;
  }

  @Override
  public String toString() {
    // priority is left out of this text.
    StringBuilder sb = new StringBuilder().append("[").append(this.reportPolicy).append(":")
        .append(this.dataType).append(":").append(this.dataPolicy).append(":").append(this.appInfo)
        .append(":").append(this.timestamp).append(":").append(this.key).append(":")
        .append(this.value).append("]");
    return sb.toString();
  }

  /**
   * 根据包名构建当前应用的JSON格式数据
   * 
   * @param context
   * @param key 上报时的唯一键
   * @return
   */
  public static String buildAppInfo(Context context, String key) {
    String packageName = context.getPackageName();
    String version = null;
    try {
      PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      if (pkgInfo != null) {
        // version stays null when the package lookup fails.
        version = pkgInfo.versionName;
      }
    } catch (PackageManager.NameNotFoundException ex) {
    }
    return toJsonInfo(packageName, version, key);
  }

  /**
   * 把应用信息拼装成JSON格式字符串
   * 
   * @param appName
   * @param version
   * @param key 上报时的唯一键
   * @return
   */
  public static String toJsonInfo(String appName, String version, String key) {
    JSONObject json = new JSONObject();
    try {
      // JSONObject drops a key whose value is null, so a null version yields no "ver" field.
      json.put("pkg", appName);
      json.put("ver", version);
      json.put("key", key);
    } catch (JSONException e) {
    }
    return json.toString();
  }
}
