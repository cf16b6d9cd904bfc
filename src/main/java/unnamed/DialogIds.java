package unnamed;

/**
 * The text view of a list row in the DialogLayouts rows.
 */
public class DialogIds {
    public static final int text1 = android.R.id.text1;
}
