/*
 * On handle, walks the owner's behaviorElements in order and stops at the first ActionBinding
 * whose fireIfReady returns true, so at most one binding fires per event.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/** Relay children cancel events to the behavior engine. */
class ChildrenCancelRelay implements ChildrenCancelListener {
  final BehaviorController owner;
  final Handler handler;

  ChildrenCancelRelay(BehaviorController owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }
  
  @Override
  public void handle() {
    for (ActionBinding ab : (ArrayList<ActionBinding>) owner.behaviorElements) {
      if (ab.fireIfReady(handler)) {
        break;
      }
    }
  }
}
