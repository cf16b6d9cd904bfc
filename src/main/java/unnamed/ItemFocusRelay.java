/*
 * On onItemDetail, drops the DragEvent and calls the owner's fireOnEnter with the reported element
 * and the handler captured at construction.
 */
package unnamed;

import android.os.Handler;

/** Relays item events to the behavior engine. */
class ItemFocusRelay implements ItemDetailListenerB {
  final BehaviorController owner;
  final Handler handler;

  ItemFocusRelay(BehaviorController owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onItemDetail(BaseElement item, DragEvent detail) {
    owner.fireOnEnter(item, this.handler);
  }
}
