package unnamed;

/**
 * What an event's value is: a plain event (text), named numbers, text, or a JSON object.
 */
public final class StatDataPolicy {
  public static final int EVENT = 0;
  public static final int NUMBER = 1;
  public static final int TEXT = 2;
  public static final int JSON = 3;

  public static boolean isValid(int policy) {
    return policy >= EVENT && policy <= JSON;
  }
}
