/*
 * Loops every 1300 ms on the owner's handler, starting a hint dot round each time.
 */
package unnamed;

class HintRunnable
  implements Runnable
{
  final CallinView owner;

  HintRunnable(CallinView paramCallinView)
  {
    owner = paramCallinView;
  }

  @Override
  public void run()
  {
    owner.startHintAnimation();
    owner.handler.postDelayed(this, 1300L);
  }
}
