/*
 * Ties a lock-screen action to an optional condition and to one or two timeline elements, all
 * resolved once by load from an XML element. Each fire variant checks the condition, and for drags
 * and drops where the pointer lies. It then runs the action's own side effects and posts a message
 * with what 0 to the caller's Handler, carrying the action under "action". collectFrom and
 * collectTo let a caller gather the source and target elements, which load marks interactive.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.core.ui.LockAction;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class ActionBinding {

    private BaseElement fromHost;

    private BaseElement toHost;

    private ContentVariable condition;

    private LockAction action;

    /**
     * Call before any fire method, since every field stays null until here. Absent attributes come
     * back from getAttribute as empty strings, so from, to and action then stay null, and a
     * binding without an action never fires.
     */
    public void load(LockScreenState lockState,
                     Element element) {
        this.condition = new ContentVariable(
                element.getAttribute("condition"), 1.0D);
        String from = element.getAttribute("from");
        if (StringUtils.isNotEmpty(from)) {
            this.fromHost = ParameterContainer
                    .getTimeline(from);
            // Only elements the container resolves are flagged interactive; an unknown name leaves
            // the host null.
            if (this.fromHost != null)
                this.fromHost.setInteractive(true);
        }
        String to = element.getAttribute("to");
        if (StringUtils.isNotEmpty(to)) {
            this.toHost = ParameterContainer
                    .getTimeline(to);
            if (this.toHost != null)
                this.toHost.setInteractive(true);
        }
        String actionName = element.getAttribute("action");
        if (StringUtils.isNotEmpty(actionName))
            this.action = lockState.getAction(actionName);
    }

    public boolean isConditionMet() {
        // Truncates before comparing, so 1.0 and 1.7 count as met while 0.9 and 2.0 do not.
        int value = (int) this.condition.getValue();
        return value == 1;
    }

    public void collectTo(ArrayList list) {
        if (this.toHost != null)
            list.add(this.toHost);
    }

    public void collectFrom(ArrayList list) {
        if (this.fromHost != null)
            list.add(this.fromHost);
    }

    public void fire(Handler handler) {
        if ((isConditionMet()) && (this.action != null)) {
            this.action.runSelfActions();
            Message message = handler.obtainMessage();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("action", this.action);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Same steps as fire, but tells the caller whether the action was posted.
     */
    public boolean fireIfReady(Handler handler) {
        if ((isConditionMet()) && (this.action != null)) {
            this.action.runSelfActions();
            Message message = handler.obtainMessage();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("action", this.action);
            message.setData(bundle);
            handler.sendMessage(message);
            return true;
        }
        return false;
    }

    public boolean fireDrag(Handler handler, float x,
                            float y, boolean isDragTo) {
        // The point must lie inside the target element; the position is tested before the
        // condition is evaluated. The caller's isDragTo flag travels under "isdragto".
        if ((this.toHost != null) && (this.action != null)
                && (this.toHost.contains(x, y))
                && (isConditionMet())) {
            this.action.runSelfActions();
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("action", this.action);
            bundle.putBoolean("isdragto", isDragTo);
            message.setData(bundle);
            handler.sendMessage(message);
            return true;
        }
        return false;
    }

    public void fireDrop(float toX, float toY,
                         float fromX, float fromY, Handler handler) {
        // Both ends must match: the start point inside the source element and the release point
        // inside the target element.
        if ((isConditionMet()) && (this.fromHost != null)
                && (this.toHost != null)
                && (this.fromHost.contains(fromX, fromY))
                && (this.toHost.contains(toX, toY))
                && (this.action != null)) {
            this.action.runSelfActions();
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("action", this.action);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    public BaseElement getToHost() {
        return this.toHost;
    }

    public BaseElement getFromHost() {
        return this.fromHost;
    }
}
