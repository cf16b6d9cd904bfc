/*
 * Passes the element received by onItem to the owner's fireOnLeave, using the handler supplied at
 * construction.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemUpdateRelay implements ItemListenerD {
  final BehaviorController owner;
  final Handler handler;

  ItemUpdateRelay(BehaviorController owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onItem(BaseElement item) {
    owner.fireOnLeave(item, this.handler);
  }
}
