package com.qihoo360.launcher.screenlock.center.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side of tab activities under Robolectric (registered in robolectric.properties).
 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec are a fake: a second
 * TabHost outside the layout that never starts a tab's activity. The first four shadows below
 * implement nothing, so the framework's real tab code runs. The real LocalActivityManager starts
 * a tab's activity through ActivityThread.startActivityNow, which the host cannot run; the last
 * shadow stands in for it: it starts the tab's activity with Robolectric's activity controller as
 * a child of the tab activity and moves it with its parent's lifecycle, one resumed tab at a time.
 */
public class TabActivityHost {

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class ChildActivities {
        private static final int CREATED = 1, STOPPED = 2, PAUSED = 3, RESUMED = 4;

        @RealObject
        private LocalActivityManager real;
        private final Map<String, ActivityController<Activity>> children = new LinkedHashMap<>();
        private final Map<Activity, Integer> states = new LinkedHashMap<>();
        private ActivityController<Activity> current;
        private boolean resumed;

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<Activity> child = children.get(id);
            if (child == null) {
                child = Robolectric.buildActivity(
                        (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                // As Activity.attach does for a child: parent set, window embedded in the parent's.
                Activity parent = ReflectionHelpers.getField(real, "mParent");
                ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
                Shadows.shadowOf(child.get()).setParent(parent);
                child.get().getWindow().setContainer(parent.getWindow());
                child.create();
                states.put(child.get(), CREATED);
                children.put(id, child);
            }
            if (resumed && current != null && current != child) {
                moveTo(current, PAUSED);
            }
            current = child;
            moveTo(child, resumed ? RESUMED : CREATED);
            return child.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (current != null) {
                moveTo(current, RESUMED);
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            resumed = false;
            if (current != null) {
                moveTo(current, PAUSED);
            }
        }

        @Implementation
        protected void dispatchStop() {
            for (ActivityController<Activity> child : children.values()) {
                moveTo(child, STOPPED);
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<Activity> child : children.values()) {
                moveTo(child, STOPPED);
                child.destroy();
            }
            children.clear();
            current = null;
        }

        private void moveTo(ActivityController<Activity> child, int to) {
            int from = states.get(child.get());
            if (from == to || (to != RESUMED && from <= STOPPED)) {
                return;
            }
            if (to == RESUMED) {
                if (from == CREATED) {
                    child.start().postCreate(null);
                } else if (from == STOPPED) {
                    child.restart();
                }
                child.resume();
            } else {
                if (from == RESUMED) {
                    child.pause();
                }
                if (to == STOPPED) {
                    child.stop();
                }
            }
            states.put(child.get(), to);
        }
    }
}
