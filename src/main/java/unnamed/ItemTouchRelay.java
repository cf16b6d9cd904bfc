/*
 * On onItemDetail, ignores both the reported element and the DragEvent and calls fireOnTarget for
 * the element fixed at construction, with the stored handler.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemTouchRelay implements ItemDetailListenerC {
  final BehaviorController owner;
  final BaseElement item;
  final Handler handler;

  ItemTouchRelay(BehaviorController owner, BaseElement item, Handler handler) {
    this.owner = owner;
    this.item = item;
    this.handler = handler;
  }

  @Override
  public void onItemDetail(BaseElement item, DragEvent detail) {
    owner.fireOnTarget(this.item, this.handler);
  }
}
