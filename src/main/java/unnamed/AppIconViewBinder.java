package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Puts app icons into the dialog rows of the app chooser.
 */
class AppIconViewBinder implements SimpleAdapter.ViewBinder {

    final ChooseAppClickListener owner;

    AppIconViewBinder(final ChooseAppClickListener owner) {
        this.owner = owner;
    }

    //A callback used to bind data to a View.
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        //Bind the application's icon when the view is an ImageView and the data a Drawable
        boolean bind = false;
        // Returns true only for an ImageView with a Drawable; other pairs return false so
        // SimpleAdapter binds them itself, e.g. the label text.
        if ((view instanceof ImageView) & (data instanceof Drawable)) {
            ImageView iv = (ImageView)view;
            iv.setImageDrawable((Drawable)data);
            bind = true;
        }
        return bind;
    }

}
