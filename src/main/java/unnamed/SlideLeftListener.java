/*
 * Passes a swipe-left callback to the controller, which fires its bindings for the reported
 * element.
 */
package unnamed;

import android.os.Handler;

class SlideLeftListener implements ItemListenerG {
    final BehaviorController owner;
    final Handler handler;

    SlideLeftListener(BehaviorController owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onItem(BaseElement element) {
        owner.bindBehaviors(element, handler);
    }
}
