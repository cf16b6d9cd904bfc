package unnamed;

import android.os.Handler;

/** Relays an event for a fixed item to the behavior engine. */
class DelayedItemRelay implements FocusGainListener {
  final BehaviorController owner;
  final BaseElement item;
  final Handler handler;

  DelayedItemRelay(BehaviorController owner, BaseElement item, Handler handler) {
    this.owner = owner;
    this.item = item;
    this.handler = handler;
  }
  
  @Override
  public void handle() {
    // Always fires for the item fixed at construction, because this listener passes no item.
    owner.fireOnTarget(item, this.handler);
  }
}
