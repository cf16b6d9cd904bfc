/*
 * Dialog that hands its content, title and key handling to an AlertController built over its own
 * window. When no theme is given, it reads an internal platform style id by reflection and uses a
 * fixed id if that read fails. The builder's create() fills the controller before the dialog is
 * shown, and onCreate then installs that content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.android.internal.R;
import com.qihoo360.launcher.dialog.AlertController;

import java.lang.reflect.Field;

public class AlertDialog extends Dialog implements DialogInterface {

    final AlertController controller;

    /**
     * Reads a possibly private field by reflection; obj is null for a static field. Any failure is
     * logged and returns null, so callers must check the result.
     */
    private static Object getField(Object obj, Class myClass, String name)
    {
        boolean accessible = false;
        Object result = null;
        Field field = null;

        try
        {
            field = myClass.getDeclaredField(name);
            accessible = field.isAccessible();
            field.setAccessible(true);
            result = field.get(obj);
        }
        catch(Exception e)
        {
            Log.e("Launcher.AlertDialog", "Failed to get the field: " + name, e);
        }
        finally
        {
            // reset accessible
            if (field != null) {
                // Restores the field's earlier accessibility whether or not the read succeeded.
                field.setAccessible(accessible);
            }
        }
        return result;
    }
    
    private static int getDefaultTheme() {
        Integer kTheme_Dialog_AlertDialog =
            (Integer)getField(null, R.style.class, "Theme_Dialog_Alert");
        int resId = 0;
        // A null here means the reflective read failed, so the fixed id below is used instead.
        if (kTheme_Dialog_AlertDialog != null) {
            resId = kTheme_Dialog_AlertDialog.intValue();
        } else {
            // Fallback theme id when the internal field can't be read
            resId = 16974569;
        }
        return resId;
    }

    protected AlertDialog(Context context) {
        this(context, getDefaultTheme());
    }

    protected AlertDialog(Context context, int theme) {
        super(context, theme);

        // getWindow() is available as soon as super() returns, so the controller can attach to the
        // window before onCreate runs.
        controller = new AlertController(context, this, getWindow());
    }

    
    @Override
    public void show() {
        super.show();
    }

    
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        controller.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the controller installs its layout into the window the
        // Dialog has already set up.
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees key events first; the default Dialog handling runs only when the
        // controller returns false.
        if (controller.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }
}
