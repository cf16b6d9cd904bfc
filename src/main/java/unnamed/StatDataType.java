package unnamed;

import org.json.JSONObject;

/**
 * The stored type of an event's value, from its data policy and the value's class.
 */
public final class StatDataType {
  public static final int INVALID = -1;
  public static final int STRING = 1;
  public static final int NUMBER = 2;
  public static final int JSON = 3;

  /**
   * Plain events and text take a String, named numbers and JSON events a JSONObject (named numbers
   * come from StatUtils.buildNumberValue); anything else is INVALID.
   */
  public static int resolveType(int dataPolicy, Object value) {
    switch (dataPolicy) {
      case StatDataPolicy.EVENT:
      case StatDataPolicy.TEXT:
        return value instanceof String ? STRING : INVALID;
      case StatDataPolicy.NUMBER:
        return value instanceof JSONObject ? NUMBER : INVALID;
      case StatDataPolicy.JSON:
        return value instanceof JSONObject ? JSON : INVALID;
      default:
        return INVALID;
    }
  }

  public static boolean isValid(int dataType) {
    return dataType == STRING || dataType == NUMBER || dataType == JSON;
  }
}
