package unnamed;

/**
 * When an event should be reported, 1 to 4; it is only stored with the event, as nothing uploads.
 */
public final class StatReportPolicy {

  public static boolean isValid(int policy) {
    return policy >= 1 && policy <= 4;
  }
}
