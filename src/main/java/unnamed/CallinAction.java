/*
 * Drop targets the call handle can be released on to act.
 */
package unnamed;

/**
  * 点击动作状态标识
*/
public enum CallinAction
{
  ANSWER, REJECT, SMS;
}
