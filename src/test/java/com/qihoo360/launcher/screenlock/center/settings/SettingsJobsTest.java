/*
 * Drives each settings screen the way a user reaches it under Robolectric and checks what each one
 * stores or starts. Most tests open the hub with hub() and step to a sub-screen with
 * next(clickAndReturn(...)), where the click and the handover to the next started activity chain
 * into one expression. Other tests start a screen directly with an intent. Stored choices are read
 * back through the app's settings helpers, and started activities, results, broadcasts, dialogs
 * and toasts through Robolectric shadows. The theme-parameter tests write setting.xml first and
 * only then start the screen, because the screen reads the file when it is created.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import static com.qihoo360.launcher.screenlock.Screens.click;
import static com.qihoo360.launcher.screenlock.Screens.clickInDialog;
import static com.qihoo360.launcher.screenlock.Screens.dialogText;
import static com.qihoo360.launcher.screenlock.Screens.next;
import static com.qihoo360.launcher.screenlock.Screens.screenOff;
import static com.qihoo360.launcher.screenlock.Screens.start;
import static com.qihoo360.launcher.screenlock.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.cooliris.media.CropImage;
import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;
import com.qihoo360.launcher.screenlock.policy.ConfirmLockPassword;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import unnamed.AppSettings;
import unnamed.BaseElement;
import unnamed.FloatViewSettings;
import unnamed.LockPaths;
import unnamed.ParameterContainer;
import unnamed.ParameterStore;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;

/**
 * The settings screens, each opened the way the app opens it: the settings hub first,
 * then its rows by clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Gives feedbackIsPostedToTheServer a fresh folder, which JUnit deletes after each test, for
     * the replacement server to write what it receives into.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test, so a replacement server started by a test is stopped before the
        // next test runs.
        ReplacementServer.stop();
    }

    /** The hub as the theme center's menu opens it. */
    private SettingActivity hub() {
        // A plain intent with no extras, unlike the launcher entry that
        // hubFromTheLauncherShowsItsRowsAndRestartsTheLockService builds.
        return start(SettingActivity.class, new Intent(app, SettingActivity.class)).get();
    }

    /**
     * Only valid for ids whose view is a CheckBox; any other view type fails the cast.
     */
    private boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void hubFromTheLauncherShowsItsRowsAndRestartsTheLockService() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The empty loop drains services started before this point, so the assertion below sees
        // the service the hub starts and not one queued earlier.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        SettingActivity hub = start(SettingActivity.class, new Intent(app, SettingActivity.class)
                .putExtra("EXTRA_SETTINGS_FROM_LAUNCHER", true)).get();
        assertTrue(hub.findViewById(R.id.changetheme_setting).isShown());
        assertTrue(hub.findViewById(R.id.wallpaper_setting_goto).isShown());
        assertEquals(new ComponentName(app, LockScreenService.class),
                shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void lockSwitchOffStoresTheKeyAndBroadcastsDisable() {
        SettingActivity hub = hub();
        // The test relies on the lock switch starting out checked, so one click turns it off.
        assertTrue(checked(hub, R.id.lock_open_checkBox));
        click(hub, R.id.lock_open_checkBox);
        assertFalse(AppSettings.getInstance().isScreenlockEnabled());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.qihoo360.launcher.screenlock.DISABLE".equals(i.getAction())));
    }

    @Test
    public void lockSwitchOffWithAPasswordAsksForItFirst() {
        ScreenLockPasswordUtils.savePassword(app, "1234");
        SettingActivity hub = hub();
        click(hub, R.id.lock_open_checkBox);
        // With a saved password the switch goes through ConfirmLockPassword for a result, and the
        // lock stays enabled until that screen answers.
        Intent confirm = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(ConfirmLockPassword.class.getName(), confirm.getComponent().getClassName());
        assertTrue(AppSettings.getInstance().isScreenlockEnabled());
    }

    @Test
    public void patternTrailIsStoredAndASecureSystemLockLeadsToItsSettings() {
        SettingActivity hub = hub();
        // The current value is read first because the test does not set it, so only the flip is
        // asserted.
        boolean visible = ScreenLockHelper.isPatternVisible(app);
        click(hub, R.id.lock_patternshow_checkBox);
        assertEquals(!visible, ScreenLockHelper.isPatternVisible(app));

        // A secure system keyguard is what makes the double-lock row ask first; the dialog's stop
        // button then opens the system's new-password screen.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        click(hub, R.id.double_lock_layout);
        clickInDialog(app.getString(R.string.stop));
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(hub).getNextStartedActivity().getAction());
    }

    @Test
    public void secureModeIsStoredAndTheHomeKeyRowOpensItsScreen() {
        // Each row opens its screen by click, and next takes over the activity that click started.
        SecureSetting secure = next(clickAndReturn(hub(), R.id.secure_settings), SecureSetting.class).get();
        click(secure, R.id.secure_mode_checkBox);
        assertTrue(AppSettings.getInstance().isSecureMode());
        click(secure, R.id.goto_homekeysetting);
        next(secure, LockHomeKeyActivity.class);
    }

    @Test
    public void textFloatViewKeepsItsSwitchAndTextApart() {
        ActivityController<FloatViewSettingActivity> controller = next(
                clickAndReturn(hub(), R.id.float_view_setting), FloatViewSettingActivity.class);
        FloatViewSettingActivity floats = controller.get();
        click(floats, R.id.text_switch_checkBox);
        ((EditText) floats.findViewById(R.id.text_edittext)).setText("Hi");
        // Pausing is what makes the screen save, so the stored switch and text are only checked
        // after this call; they sit under separate calls, status and content, for the same "text"
        // key.
        controller.pause();
        assertTrue(FloatViewSettings.getStatus(app, "text", false));
        assertEquals("Hi", FloatViewSettings.getContent(app, "text", ""));
    }

    @Test
    public void textStyleSeekBarStoresTheSize() {
        FloatViewSettingActivity floats = start(FloatViewSettingActivity.class,
                new Intent(app, FloatViewSettingActivity.class)).get();
        click(floats, R.id.text_switch_checkBox);
        TextStyleSettingActivity style = next(clickAndReturn(floats, R.id.text_view_style_setting),
                TextStyleSettingActivity.class).get();
        ((SeekBar) style.findViewById(R.id.text_size_seekbar)).setProgress(8);
        // Seek bar progress 8 must be stored as size 18, so the stored size is not the raw
        // progress value.
        assertEquals(18, FloatViewSettings.getIntValue(app, "text_view_text_size", 0));
        // Changing the style also has to mark the text float view as changed.
        assertTrue(FloatViewSettings.isChanged(app, "text", false));
    }

    @Test
    public void personalizeStoresFullScreenAndVibration() {
        PersonalizedSetting personal = next(clickAndReturn(hub(), R.id.personalized_setting),
                PersonalizedSetting.class).get();
        // Both starting values are taken from storage, so the asserts hold whatever defaults the
        // app has.
        boolean fullScreen = AppSettings.getInstance().isLockFullScreen();
        boolean vibration = AppSettings.getInstance().isVibratorEnabled();
        click(personal, R.id.lock_full_screen_checkBox);
        click(personal, R.id.shake_checkBox);
        assertEquals(!fullScreen, AppSettings.getInstance().isLockFullScreen());
        assertEquals(!vibration, AppSettings.getInstance().isVibratorEnabled());
    }

    /** The theme's parameter screen for a setting.xml that holds these rows in one category. */
    private SettingThemeActivity themeSettings(String rows) throws Exception {
        // The file goes where the theme-settings screen looks for it, and its parent folders are
        // created in case they do not exist yet.
        File setting = new File(LockPaths.getThemeSettingPath(app));
        setting.getParentFile().mkdirs();
        // Every row this helper is given is wrapped in one category named Clock inside a setting
        // root.
        Files.write(setting.toPath(), ("<setting><category title=\"Clock\">" + rows + "</category></setting>").getBytes());
        return start(SettingThemeActivity.class, new Intent(app, SettingThemeActivity.class)).get();
    }

    @Test
    public void themeParameterCheckboxIsStoredAndBackRestoresTheDefault() throws Exception {
        SettingThemeActivity theme = themeSettings("<checkbox parameter=\"show_clock\" name=\"Show clock\" default=\"true\"/>");
        // The row layouts are keyed by the parameter attribute, and the checkbox sits inside the
        // layout as checkbox_content.
        CheckBox box = (CheckBox) ((RelativeLayout) SettingThemeActivity.getCheckBoxLayouts(theme)
                .get("show_clock")).findViewById(R.id.checkbox_content);
        assertTrue(box.isChecked());
        box.performClick();
        // The parameter cache is reloaded from storage so the read below reflects what the click
        // wrote; unchecked is expected to be stored as "0".
        ParameterStore.loadThemeParameters();
        assertEquals("0", ParameterStore.getCached("show_clock"));

        // Going back and confirming the dialog must restore default="true", which turns the box
        // checked again.
        click(theme, R.id.back_setting);
        clickInDialog(app.getString(R.string.back_dialog_confirm));
        assertTrue(box.isChecked());
    }

    @Test
    public void themeGreetingOpensWithItsValueAndIsSavedAndKept() throws Exception {
        SettingThemeActivity theme = themeSettings("<edittext parameter=\"greeting\" name=\"Greeting\" default=\"Hello\"/>");
        EditText editor = (EditText) theme.findViewById(R.id.edittext_content);
        // The editor starts hidden; the first button click opens it filled with the default, and
        // the second click saves.
        assertEquals(View.GONE, editor.getVisibility());
        click(theme, R.id.edittext_button);
        assertEquals("Hello", editor.getText().toString());
        editor.setText("Good night");
        click(theme, R.id.edittext_button);
        ParameterStore.loadThemeParameters();
        assertEquals("Good night", ParameterStore.getCached("greeting"));

        // A fresh screen must show the saved text in its text view, not the default.
        SettingThemeActivity again = start(SettingThemeActivity.class, new Intent(app, SettingThemeActivity.class)).get();
        assertEquals("Good night", ((TextView) again.findViewById(R.id.textview_content)).getText().toString());
    }

    @Test
    public void themeDatePickerWithoutAYearTakesFebruary() throws Exception {
        // A birthday with month and day pickers and no year picker, starting at 1/31.
        SettingThemeActivity theme = themeSettings("<timepicker name=\"Birthday\">"
                + "<picker parameter=\"birth_month\" type=\"month\" default=\"1\"/>"
                + "<picker parameter=\"birth_day\" type=\"day\" default=\"31\"/></timepicker>");
        EditText month = (EditText) theme.findViewById(R.id.timepicker_content1).findViewById(R.id.timepicker_input);
        month.setText("2");
        // Confirming month 2 with IME_ACTION_DONE is what triggers the day check.
        month.onEditorAction(EditorInfo.IME_ACTION_DONE);
        EditText day = (EditText) theme.findViewById(R.id.timepicker_content2).findViewById(R.id.timepicker_input);
        // Day 31 cannot stand in February; with no year to test for a leap year, 29, February's
        // most in any year, is the expected result.
        assertEquals("29", day.getText().toString());
    }

    /** A one-colour PNG of 40 x 40 pixels. */
    private static void picture(File file, int color) throws Exception {
        // 40 x 40 matches the custom image size declared in the setting.xml rows of
        // customPicturePickedForAThemeShowsInItsRowAndOnTheLockScreen.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customPicturePickedForAThemeShowsInItsRowAndOnTheLockScreen() throws Exception {
        // Any custom picture left from an earlier run is removed, so only this test's pick can
        // make the pixel red; it is removed again at the end.
        File custom = new File(LockPaths.getCustomImageDir(app), "custom_7.png");
        custom.delete();
        // Creating the lock service sets up the theme folders that the files below are written
        // into.
        Robolectric.buildService(LockScreenService.class).create();
        // a theme whose 7th custom picture stands in for its own blue one
        File theme = new File(LockPaths.getThemeDir(app));
        // The theme's own picture is blue, so red on screen can only come from the custom picture.
        picture(new File(theme, "pic.png"), Color.BLUE);
        Files.write(new File(theme, "theme.xml").toPath(), ("<theme name=\"Pic\"><layer name=\"main\">"
                + "<image name=\"pic\" res=\"pic.png\" customize=\"7\" basex=\"100\" basey=\"100\"/></layer></theme>").getBytes());
        SettingThemeActivity settings = themeSettings(
                "<custom_image image_count=\"7\"><image id=\"7\" width=\"40\" height=\"40\"/></custom_image>");
        // Index 6 is the seventh image view, the one for id 7.
        ImageView row = (ImageView) SettingThemeActivity.getImageViews(settings).get(6);
        row.performClick();
        // The first activity started for a result is the picker, and the red file is sent back to
        // it as the picked data.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        File picked = new File(app.getCacheDir(), "picked.png");
        picture(picked, Color.RED);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Receiving the pick makes the screen start the cropper; CropImage runs for real and its
        // result code is handed back.
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(settings).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        // 20, 20 is the centre of the 40 x 40 image now in the row.
        assertEquals(Color.RED, ((BitmapDrawable) row.getDrawable()).getBitmap().getPixel(20, 20));

        LockScreenActivity lock = screenOff();
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Only the current layer is drawn into a 480 x 800 bitmap to read back the lock screen's
        // pixels.
        LockScreenActivity.getLockViewBuilder(lock).currentLayer.drawToCanvas(new Canvas(shot));
        BaseElement pic = ParameterContainer.getTimeline("pic");
        // Values 2 and 3 of the element's timeline are read as its on-screen x and y, the same way
        // slideToUnlock in the lock screen test reads them.
        assertEquals(Color.RED, shot.getPixel((int) pic.getValue(2), (int) pic.getValue(3)));
        // Stops the lock screen's UI thread so it does not outlive the test.
        lock.stopUiThread();
        custom.delete();
    }

    @Test
    public void customActionReturnsTheChosenAction() throws Exception {
        CustomActionActivity actions = start(CustomActionActivity.class, new Intent(app, CustomActionActivity.class)
                .putExtra("custom_action_parameter", "left_action")
                .putExtra("custom_action_value", "dial")).get();
        ListView list = (ListView) actions.findViewById(R.id.ca_list);
        // The items load in the background, so the test polls until they exist and the list has
        // more than one row.
        waitFor(() -> CustomActionActivity.getItems(actions) != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 0, 0);
        // The test expects result code 310 and checks that the parameter and the value passed in
        // come back unchanged.
        assertEquals(310, shadowOf(actions).getResultCode());
        Intent result = shadowOf(actions).getResultIntent();
        assertEquals("left_action", result.getStringExtra("custom_action_parameter"));
        assertEquals("dial", result.getStringExtra("custom_action_value"));
        // The expected label is the third entry of the action array, not a label taken from the
        // row that was clicked.
        assertEquals(app.getResources().getStringArray(R.array.custon_action_array)[2],
                result.getStringExtra("custom_action_label"));
    }

    @Test
    public void advancedRowsOpenTheirScreensAndStoreTheirChoices() {
        AdvancedSetting advanced = next(clickAndReturn(hub(), R.id.advanced_settings), AdvancedSetting.class).get();
        boolean toast = ScreenLockHelper.isToastHidden(app);
        click(advanced, R.id.hide_free_memory_toast);
        assertEquals(!toast, ScreenLockHelper.isToastHidden(app));
        click(advanced, R.id.auto_checkupdate_checkBox);
        // The stored auto_update flag is read with true as its fallback, so false here means the
        // click wrote it.
        assertFalse(ScreenLockHelper.getBoolean2(app, "auto_update", true));
        click(advanced, R.id.delay_lock_layout);
        // The delay row starts its screen for a result with request code 101.
        assertEquals(101, shadowOf(advanced).getNextStartedActivityForResult().requestCode);
        click(advanced, R.id.power_save_layout);
        next(advanced, PowerSaveSetting.class);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // No flags, so FLAG_SYSTEM is clear and the package counts as an ordinary installed app.
        info.applicationInfo.flags = 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The screen orders the rows itself, so each package's position is looked up; -1 means the
     * package is not in the list.
     */
    private int indexOf(DelayLockWhiteListActivity list, String packageName) {
        for (int i = 0; i < DelayLockWhiteListActivity.getItems(list).size(); i++) {
            if (packageName.equals(((unnamed.AppItem) DelayLockWhiteListActivity.getItems(list).get(i)).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void whiteListStoresSomeAllOrNoneOfTheTickedApps() throws Exception {
        install("com.example.a");
        install("com.example.b");
        DelayLockWhiteListActivity list = start(DelayLockWhiteListActivity.class,
                new Intent(app, DelayLockWhiteListActivity.class)).get();
        // The app list loads in the background; the screen is ready once its progress bar is gone.
        waitFor(() -> list.findViewById(R.id.white_list_progressbar).getVisibility() == View.GONE);
        ListView view = (ListView) list.findViewById(R.id.delay_unlock_list);
        int a = indexOf(list, "com.example.a");
        view.performItemClick(null, a, a);
        click(list, R.id.delay_ok_btn);
        // Ticking one app must store state 2, the package followed by a comma, and result code
        // 102.
        assertEquals(2, ScreenLockHelper.getDelayLockState(app));
        assertEquals("com.example.a,", ScreenLockHelper.getDelayLockAppList(app));
        assertEquals(102, shadowOf(list).getResultCode());

        DelayLockWhiteListActivity none = start(DelayLockWhiteListActivity.class,
                new Intent(app, DelayLockWhiteListActivity.class)).get();
        waitFor(() -> none.findViewById(R.id.white_list_progressbar).getVisibility() == View.GONE);
        // On reopening, a is already ticked from the stored list, so this click unticks it,
        // leaving state 0 and an empty list.
        int again = indexOf(none, "com.example.a");
        ((ListView) none.findViewById(R.id.delay_unlock_list)).performItemClick(null, again, again);
        click(none, R.id.delay_ok_btn);
        assertEquals(0, ScreenLockHelper.getDelayLockState(app));
        assertEquals("", ScreenLockHelper.getDelayLockAppList(app));
    }

    @Test
    public void feedbackWithoutAProblemIsNotSent() {
        // Only the contact is filled and the problem text is left empty, so commit must warn with
        // a toast and keep the screen open.
        SettingFeedbackActivity feedback = next(clickAndReturn(hub(), R.id.feedback), SettingFeedbackActivity.class).get();
        ((EditText) feedback.findViewById(R.id.contacts_EditView)).setText("a@b.c");
        click(feedback, R.id.commit_button);
        assertEquals(app.getString(R.string.commit_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackIsPostedToTheServer() throws Exception {
        File data = tmp.newFolder();
        // The replacement server writes what it receives under this folder, at
        // received/feedback.txt.
        ReplacementServer.start(data);
        SettingFeedbackActivity feedback = start(SettingFeedbackActivity.class,
                new Intent(app, SettingFeedbackActivity.class)).get();
        ((EditText) feedback.findViewById(R.id.yourproblem_editView)).setText("crash");
        ((EditText) feedback.findViewById(R.id.contacts_EditView)).setText("a@b.c");
        click(feedback, R.id.commit_button);
        File received = new File(data, "received/feedback.txt");
        // Posting happens off the main thread, so the test polls until the file exists and holds
        // the problem text.
        waitFor(() -> received.exists() && read(received).contains("crash"));
        assertTrue(read(received).contains("a@b.c"));
    }

    /**
     * Returns "" on any read error, so a file that is missing or not readable yet just fails one
     * poll and does not throw.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aboutLeadsToThePrivacyStatement() throws Exception {
        AboutSetting about = next(clickAndReturn(hub(), R.id.about_lockscreen), AboutSetting.class).get();
        SettingAboutActivity info = next(clickAndReturn(about, R.id.about), SettingAboutActivity.class).get();
        click(info, R.id.protect);
        // Peeking leaves the intent queued, so next can still take it to start the protect screen.
        Intent page = shadowOf(info).peekNextStartedActivity();
        assertEquals("file:///android_asset/html/privacy_protection_statement.html",
                page.getStringExtra("extra_uri_for_webview"));
        next(info, SettingAboutProtectActivity.class);
        // Opening and closing the asset throws if the page the intent points to is missing from
        // the assets.
        app.getAssets().open("html/privacy_protection_statement.html").close();
    }

    @Test
    public void downloadLauncherRowAsksFirst() {
        SettingActivity hub = hub();
        click(hub, R.id.download_launcher);
        // The row must show a confirming dialog with the download hint rather than start anything
        // at once.
        assertTrue(dialogText().contains(app.getString(R.string.dialog_showlauncher_download_hint)));
    }

    /**
     * Returns its argument so a click can be written inside the call to next.
     */
    private static Activity clickAndReturn(Activity activity, int id) {
        click(activity, id);
        return activity;
    }
}
