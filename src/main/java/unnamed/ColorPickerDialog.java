/*
 * The grid is built in showPicker, not in the constructor. The constructor only stores the colour,
 * listener and screen size and sets the title. showPicker lays out COLORS.length + 1 square
 * swatches in rows of four, with the initial colour first. A tap passes that swatch's colour to
 * the listener and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches sized to the screen; a tap on one reports its colour and closes
 * the dialog. The current colour is shown as the first swatch.
 */
public class ColorPickerDialog extends Dialog {
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xffff8800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
    };

    private final int initialColor;
    private final ColorSelectedListener listener;
    private final int height;
    private final int width;

    public ColorPickerDialog(Context context, int initialColor, String title,
            ColorSelectedListener listener, int height, int width) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
        this.height = height;
        this.width = width;
        setTitle(title);
    }

    public void showPicker() {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        // Side is an eighth of the shorter dimension; for example, 480x800 gives 60 pixels per
        // swatch.
        int size = Math.min(width, height) / 8;
        LinearLayout row = null;
        // Runs up to COLORS.length inclusive because index 0 is the initial colour, so 11 swatches
        // are laid out in rows of 4, 4 and 3.
        for (int i = 0; i <= COLORS.length; i++) {
            // A new row starts at every multiple of four, so row is never null when a swatch is
            // added.
            if (i % 4 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            // A final local copy, so each click listener keeps its own colour.
            final int color = (i == 0) ? initialColor : COLORS[i - 1];
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
        setContentView(grid);
        show();
    }
}
