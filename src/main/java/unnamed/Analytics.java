/*
 * Exposes a static logEvent call that takes an event string and a label string.
 */
package unnamed;

public class Analytics {

    public static void logEvent(String event1, String lable1) {
    }

}
