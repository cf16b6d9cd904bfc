/*
 * Clears the owning CallinView's animating flag whenever a hint dot animation ends, letting the
 * next HintRunnable tick start a new round of dots.
 */
package unnamed;

import android.view.animation.Animation;

class AnimationEndListener
  implements Animation.AnimationListener
{
  final CallinView owner;

  AnimationEndListener(CallinView paramCallinView)
  {
    owner = paramCallinView;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    owner.animating = false;
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
