/*
 * Ignores the element handed to onItem and calls fireOnTarget for the element given at
 * construction, together with the stored handler.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemPressRelay implements ItemListenerC {
  final BehaviorController owner;
  final BaseElement item;
  final Handler handler;

  ItemPressRelay(BehaviorController owner, BaseElement item, Handler handler) {
    this.owner = owner;
    this.item = item;
    this.handler = handler;
  }

  @Override
  public void onItem(BaseElement item) {
    owner.fireOnTarget(this.item, this.handler);
  }
}
