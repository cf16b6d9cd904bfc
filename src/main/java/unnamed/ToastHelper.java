/*
 * Static shortcuts that show a short toast with one of four fixed error messages.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

public class ToastHelper
{
  /**
   * Read once when the class is initialised, so the application context must exist before any
   * helper is first used.
   */
  public static Context context = RRLSApplication.getAppContext();

  public static void showInstallError()
  {
    // A duration of 0 is the value of Toast.LENGTH_SHORT.
    Toast.makeText(context, context.getString(R.string.install_error_message), 0).show();
  }

  public static void showNetworkBusy()
  {
    Toast.makeText(context, context.getString(R.string.no_network_busy_message), 0).show();
  }

  public static void showNetworkError()
  {
    Toast.makeText(context, context.getString(R.string.no_network_error_message), 0).show();
  }

  public static void showSdcardError()
  {
    Toast.makeText(context, context.getString(R.string.no_sdcard_error_message), 0).show();
  }
}
