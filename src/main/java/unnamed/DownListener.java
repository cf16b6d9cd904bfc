/*
 * Passes a pair callback to the controller, firing its bindings for the sprite captured at bind
 * time rather than the element passed in.
 */
package unnamed;

import android.os.Handler;

class DownListener implements ItemPairListenerB {
    final BehaviorController owner;
    final BaseElement sprite;
    final Handler handler;

    DownListener(BehaviorController owner, BaseElement sprite, Handler handler) {
        this.owner = owner;
        this.sprite = sprite;
        this.handler = handler;
    }

    @Override
    public void onItemPair(BaseElement element, TouchEvent event) {
        owner.bindBehaviors(sprite, handler);
    }
}
