/*
 * Delivers a KeyEvent into a view's window through the non-public ViewRootImpl, reached by
 * reflection. It calls the view's getViewRootImpl, then invokes dispatchKey for type 1 or
 * dispatchKeyFromIme for type 2 on the result. Each reflective lookup and call is wrapped so that
 * failures are logged and not thrown. A null view, a null root, or any other type value dispatches
 * nothing.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;

public class ViewRootDispatcher {
    public static String TAG = "Lockscreen.RootImple";

    public static void dispatchKeyToViewRoot(View view, KeyEvent event, int type) {
        if (view != null) {
            Class<?> viewCls = view.getClass();
            if (viewCls != null) {
                // get viewRootImp from View
                Method method = null;
                try {
                    // getMethod finds public methods, including inherited ones, so a View subclass
                    // still resolves the method declared on View.
                    method = viewCls.getMethod("getViewRootImpl");
                } catch (Throwable e) {
                    Log.e(TAG, "get Method has error in  " + "getViewRootImpl.");
                }

                Object viewRootImpl = null;
                if (method != null) {
                    try {
                        // A null result, for a view with no root, skips dispatch below.
                        viewRootImpl = method.invoke(view);
                    } catch (Throwable e) {
                        Log.e(TAG, "get invoke has error in  invoke.");
                    }
                }

                // dispatch key event: 1 = dispatchKey, 2 = dispatchKeyFromIme
                if (viewRootImpl != null) {
                    if (type == 1) {
                        dispatchKey(viewRootImpl, event);
                    } else if (type == 2) {
                        dispatchKeyFromIme(viewRootImpl, event);
                    }
                }
            }
        }
    }

    /**
     * Calls dispatchKey(event) on the root by reflection. Nothing is returned, so only the log
     * shows whether the call went through.
     */
    private static void dispatchKey(Object viewRootImpl, KeyEvent event) {
        Class<?> viewRootImplCls = viewRootImpl.getClass();
        Class<?> keyEvtCls = event.getClass();

        Method method = null;
        try {
            method = viewRootImplCls.getMethod("dispatchKey", keyEvtCls);
        } catch (Throwable e) {
            Log.e(TAG, "get Method has error in  dispatchKey.");
        }

        // a missing method fails here and is logged as an invoke error
        try {
            method.invoke(viewRootImpl, event);
        } catch (Throwable e) {
            Log.e(TAG, "get invoke has error in  viewRootImpl.");
        }
    }

    /**
     * Same as dispatchKey but invokes dispatchKeyFromIme. Its lookup failure logs the same message
     * text as dispatchKey's.
     */
    private static void dispatchKeyFromIme(Object viewRootImpl, KeyEvent keyEvt) {
        Class<?> viewRootImplCls = viewRootImpl.getClass();
        Class<?> keyEvtCls = keyEvt.getClass();

        Method method = null;
        try {
            method = viewRootImplCls.getMethod("dispatchKeyFromIme", keyEvtCls);
        } catch (Throwable e) {
            Log.e(TAG, "get Method has error in  dispatchKey.");
        }

        // a missing method fails here and is logged as an invoke error
        try {
            method.invoke(viewRootImpl, keyEvt);
        } catch (Throwable e) {
            Log.e(TAG, "get invoke has error in  viewRootImpl.");
        }
    }
}
