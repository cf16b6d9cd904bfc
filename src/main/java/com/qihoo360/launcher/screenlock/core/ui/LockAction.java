/*
 * Parses one XML element into a name and a list of action entries, then runs those entries against
 * the lock screen activity in two separate passes. runActions performs every entry whose type is
 * not SELF, and runSelfActions releases only the SELF entries. Both passes end by calling
 * LockScreenActivity.releaseWait(). parse must run before either pass, because the actions list is
 * only created there.
 */
package com.qihoo360.launcher.screenlock.core.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.ActionException;
import unnamed.LaunchMode;
import unnamed.LockScreenAction;
import unnamed.LockScreenState;
import unnamed.AppSettings;

public class LockAction implements Parcelable {

    private String name;

    public ArrayList actions;

    public LockAction() {
    }

    /**
     * A null element throws ActionException; otherwise the name and the list are replaced, so
     * parsing twice discards earlier entries. getElementsByTagName matches descendants at any
     * depth in document order, so nested action_element nodes are collected too.
     */
    public void parse(LockScreenState mState, Element action_e) throws ActionException {
        if (action_e == null) {
            throw new ActionException("Restraint is null!");
        } else {
            name = action_e.getAttribute("name");
            actions = new ArrayList();
            NodeList nodes = action_e.getElementsByTagName("action_element");
            if (nodes != null) {
                int size = nodes.getLength();
                for (int i = 0; i < size; i++) {
                    Element element = (Element) nodes.item(i);
                    LockScreenAction actionelement = new LockScreenAction();
                    actionelement.parse(mState, (Element) element);
                    actions.add(actionelement);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * After each performed action, this object is registered with the activity when the action is
     * direct, or when secure mode is on and the action is fullscreen. That can happen several
     * times, always with the same object, and releaseWait still runs when the list is empty.
     */
    public void runActions(LockScreenActivity context, boolean attach) {
        for (Iterator it = actions.iterator(); it.hasNext();) {
            LockScreenAction action = (LockScreenAction) it.next();
            if (action.getType() == LaunchMode.SELF) {
                continue;
            }
            boolean direct = action.isDirectAction();
            action.perform(context, attach, direct);
            if (direct || (AppSettings.getInstance().isSecureMode() && action.isFullscreenAction())) {
                context.setLockAction(this);
            }
        }
        LockScreenActivity.releaseWait();
    }

    public void runSelfActions() {

        for (Iterator it = actions.iterator(); it.hasNext();) {
            LockScreenAction action = (LockScreenAction) it.next();
            if (action.getType() == LaunchMode.SELF) {
                action.release();
            }
        }
        LockScreenActivity.releaseWait();
    }
}
