/*
 * Forwards each rectangle reported through onRect to every ActionBinding in the owner's
 * behaviorElements list, in list order, passing the stored handler and never stopping early.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/** Relays area events to the behavior engine. */
class AreaDragRelay implements RectListener {
  final BehaviorController owner;
  final Handler handler;

  AreaDragRelay(BehaviorController owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onRect(float left, float top, float right, float bottom) {
    for (ActionBinding binding : (ArrayList<ActionBinding>) owner.behaviorElements) {
      binding.fireDrop(left, top, right, bottom, this.handler);
    }
  }
}
