/*
 * Forwards each element passed to onItem to the owner's fireOnTarget, paired with the handler
 * given at construction.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemEventRelay implements ItemListenerI {
  final BehaviorController owner;
  final Handler handler;

  ItemEventRelay(BehaviorController owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onItem(BaseElement item) {
    owner.fireOnTarget(item, this.handler);
  }
}
