package unnamed;

import android.graphics.RectF;

public class RectUtils {

    /**
     * Whether the rectangle spanned by two corner points, given in any order, overlaps r.
     */
    public static boolean intersects(float x1, float y1, float x2, float y2, RectF r) {
        return Math.min(x1, x2) <= r.right && Math.max(x1, x2) >= r.left
                && Math.min(y1, y2) <= r.bottom && Math.max(y1, y2) >= r.top;
    }
}
