/*
 * On onItemDetail, drops the DragEvent and calls dispatchTouch with the reported element, the
 * handler and values 2 and 3 read at call time from the stored element.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemLayoutTouchRelay implements ItemDetailListenerA {
  final BehaviorController owner;
  final Handler handler;
  final BaseElement item;

  ItemLayoutTouchRelay(BehaviorController owner, Handler handler, BaseElement item) {
    this.owner = owner;
    this.handler = handler;
    this.item = item;
  }

  @Override
  public void onItemDetail(BaseElement item, DragEvent detail) {
    owner.dispatchTouch(item, this.handler, this.item.getValue(2), this.item.getValue(3));
  }
}
