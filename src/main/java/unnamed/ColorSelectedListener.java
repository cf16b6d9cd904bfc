package unnamed;

/**
 * Receives the colour picked in a ColorPickerDialog.
 */
public interface ColorSelectedListener {
    void onColorSelected(int color);
}
