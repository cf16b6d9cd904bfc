/*
 * Item view that matches data, updates a progress dialog and supplies text.
 */
package unnamed;

public interface ThemeItemView {
    boolean matches(Object item);
    void updateDialog(ProgressDialog2 dialog, int progress, int total);
    String getText();
}
