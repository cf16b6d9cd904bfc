/*
 * Forwards the element given to onItem to the owner's fireOnLeave with the handler captured at
 * construction.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemRemoveRelay implements ItemListenerE {
  final BehaviorController owner;
  final Handler handler;

  ItemRemoveRelay(BehaviorController owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onItem(BaseElement item) {
    owner.fireOnLeave(item, this.handler);
  }
}
