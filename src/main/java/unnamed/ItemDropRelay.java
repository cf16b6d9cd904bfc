/*
 * On onItemPair, ignores the reported element and touch event and calls fireOnTarget for the
 * element fixed at construction, using the stored handler.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemDropRelay implements ItemPairListenerC {
  final BehaviorController owner;
  final BaseElement item;
  final Handler handler;

  ItemDropRelay(BehaviorController owner, BaseElement item, Handler handler) {
    this.owner = owner;
    this.item = item;
    this.handler = handler;
  }

  @Override
  public void onItemPair(BaseElement item, TouchEvent e) {
    owner.fireOnTarget(this.item, handler);
  }
}
