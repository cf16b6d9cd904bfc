package unnamed;

import android.os.Handler;

/** Relays an event for a fixed item to the behavior engine. */
class DelayedStateRelay implements FocusLostListener {
  final BehaviorController owner;
  final BaseElement item;
  final Handler handler;

  DelayedStateRelay(BehaviorController owner, BaseElement item, Handler handler) {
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
