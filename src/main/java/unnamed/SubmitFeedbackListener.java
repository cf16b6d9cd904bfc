/*
 * Sends the text of the feedback form to the feedback service. Blank problem text or no network
 * stops it with a toast. Otherwise it shows the progress dialog and disables the submit button. It
 * then builds a JSON object with device details, the message, app version and package, the contact
 * and a performance block, and posts it as the single "feedback" parameter.
 * FeedbackResponseCallback handles the reply and re-enables the button.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingFeedbackActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFeedbackListener implements View.OnClickListener {

    final SettingFeedbackActivity feedbackActivity;

    public SubmitFeedbackListener(final SettingFeedbackActivity activity) {
        this.feedbackActivity = activity;
    }

    @Override
    public void onClick(final View v) {
        String problem, contact;
        problem = SettingFeedbackActivity.getProblemEdit(feedbackActivity).getText().toString();
        contact = SettingFeedbackActivity.getContactEdit(feedbackActivity).getText().toString();
        // Problem text made only of whitespace counts as blank, so nothing is sent.
        if (problem == null || "".equals(problem.trim())) {
            Toast.makeText(feedbackActivity.getApplicationContext(),
                    feedbackActivity.getString(R.string.commit_blank), Toast.LENGTH_SHORT).show();
        } else {
            // A score above zero counts as a usable connection; at zero or below, the network
            // error toast is shown instead.
            if (SystemInfoMonitor.getConnectedNetworkScore() > 0) {
                SettingFeedbackActivity.getProgressDialog(feedbackActivity).show();
                // The button stays disabled while the request is in flight, so a second tap cannot
                // send the same feedback again.
                SettingFeedbackActivity.getCommitButton(feedbackActivity).setEnabled(false);
                Map<String, String> para = new HashMap<String, String>();
                String sysVersion = android.os.Build.VERSION.RELEASE;
                String sysModel = android.os.Build.MODEL;
                String softVersion = feedbackActivity.getVersionName();
                String message2 = problem;
                // Only the first 300 characters of the message are sent; shorter text goes as is.
                if (problem.length() > 300) {
                    message2 = problem.substring(0, 300);
                }
                String contact2 = null;
                contact2 = contact;
                // The contact is stored on the activity because the response callback reads it
                // back from there. It is cut to 40 characters, so a 50-character contact keeps
                // characters 0 to 39.
                if (contact2 != null) {
                    SettingFeedbackActivity.setContent(feedbackActivity, contact2);
                    if (SettingFeedbackActivity.getContent(feedbackActivity).length() > 40) {
                        SettingFeedbackActivity.setContent(feedbackActivity, SettingFeedbackActivity.getContent(feedbackActivity).substring(0, 40));
                    }
                }
                // getDeviceId needs the phone-state permission, and the platform may return null
                // on devices without telephony.
                String androidID = ((TelephonyManager) feedbackActivity.getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
                String packageName = "";

                // If this app's own package cannot be looked up, appName is sent as an empty
                // string.
                try {
                    PackageManager pm = feedbackActivity.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(feedbackActivity.getPackageName(),
                            0);
                    packageName = pi.packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                JSONObject deviceObject = new JSONObject();
                // The resolution is written larger dimension first, for example "1920*1080".
                String pixels = SystemInfoMonitor.getMaxScreenDimension() + "*"
                        + SystemInfoMonitor.getMinScreenDimension();
                // A put error here is only logged, so that field is left out and the request still
                // goes out.
                try {
                    deviceObject.put("deviceId", androidID);
                    deviceObject.put("androidVersion", sysVersion);
                    deviceObject.put("model", sysModel);
                    deviceObject.put("manufacturer", android.os.Build.MANUFACTURER);
                    deviceObject.put("resolution", pixels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject performanceObject = new JSONObject();
                try {
                    long internalRom = 1;
                    long internalRomAvai = 1;
                    long phoneMemo = 1;
                    long phoneMemoAvai = 1;
                    int screenLockApps = 1;
                    performanceObject.put("devTotal", String.valueOf(internalRom));
                    performanceObject.put("devFree", String.valueOf(internalRomAvai));
                    performanceObject.put("prTotal", String.valueOf(phoneMemo));
                    performanceObject.put("prFree", String.valueOf(phoneMemoAvai));
                    performanceObject.put("appCount", String.valueOf(screenLockApps));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject feedbackObject = new JSONObject();
                try {

                    feedbackObject.put("device", deviceObject);
                    feedbackObject.put("message", message2);
                    feedbackObject.put("appVersion", softVersion);
                    feedbackObject.put("appName", packageName);
                    feedbackObject.put("contact", SettingFeedbackActivity.getContent(feedbackActivity));
                    feedbackObject.put("performance", performanceObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole object is serialized into one string-valued form parameter.
                para.put("feedback", feedbackObject.toString());
                // The progress dialog stays up until FeedbackResponseCallback dismisses it.
                ResourceLoader.loadJson(ApiUrls.getFeedbackUrl(), para, null, new FeedbackResponseCallback(this));

            } else {
                ToastHelper.showNetworkError();
            }
        }
    }

}
