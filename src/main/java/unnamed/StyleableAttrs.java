/*
 * Constant int arrays of attribute ids, one or more per group; the class has no methods or state
 * beyond these fields.
 */
package unnamed;

public final class StyleableAttrs {
    public static final int[] androidAttrs = {16842828};

    public static final int[] typeAttrs = new int[] {
        2130771968,
        2130771969,
        2130771970 };

    public static final int[] radiusAttrs = new int[] { 2130771974 };
    public static final int[] gravityAttrs = new int[] { 2130771971 };
    public static final int[] sizeAttrs = new int[] {
        2130771972,
        2130771973 };
    public static final int[] shadowAttrs = new int[] { 2130771975 };
}
