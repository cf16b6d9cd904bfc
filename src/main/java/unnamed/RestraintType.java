/*
 * Lists the kinds of constraint a restraint can apply to a point.
 */
package unnamed;

public enum RestraintType {
  SHORTCUT, LINE, RECT, ONCIRCLE, INCIRCLE, ONPATH, INPATH, TOP_EDGE
}
