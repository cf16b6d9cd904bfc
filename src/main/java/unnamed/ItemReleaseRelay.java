/*
 * Disregards the element passed to onItem and calls fireOnTarget with the element and handler both
 * fixed when the relay was constructed.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemReleaseRelay implements ItemListenerA {
  final BehaviorController owner;
  final BaseElement item;
  final Handler handler;

  ItemReleaseRelay(BehaviorController owner, BaseElement item, Handler handler) {
    this.owner = owner;
    this.item = item;
    this.handler = handler;
  }

  @Override
  public void onItem(BaseElement item) {
    owner.fireOnTarget(this.item, this.handler);
  }
}
