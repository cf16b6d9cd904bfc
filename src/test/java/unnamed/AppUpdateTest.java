/*
 * Runs the update check, the companion-app downloads and the statistics opt-in against
 * ReplacementServer, a local server started on a copy of stubs/server/data. serve() builds each
 * test's copy holding only the APKs that test names. waitFor awaits background work by pumping the
 * main looper between sleeps, and dialogs are checked through the joined text of all their views.
 * tearDown resets the singletons the code keeps (update manager, statistics agent, app settings)
 * and deletes downloaded APKs, so one test's state does not carry into the next.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;
import com.qihoo360.launcher.screenlock.center.settings.AboutSetting;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;
import com.qihoo360.launcher.screenlock.core.WelcomeLauncherActivity;
import com.qihoo360.launcher.screenlock.core.util.NewAppDialogActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;

/**
 * App update, companion launcher download and statistics, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The sample APKs under this folder are skipped by serve(); each APK a test asks for is a copy
     * of SAMPLE_APK.
     */
    private static final File SAMPLE = new File("stubs/server/data");
    private static final File SAMPLE_APK = new File(SAMPLE, "apps/com.example.launcher.screenlock/2.apk");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Stops the server and drops the update manager, so the next test cannot reach this test's
        // server or update state.
        ReplacementServer.stop();
        UpdateManager.releaseInstance();
        // The service's start set up the statistics singleton on this test's application.
        ReflectionHelpers.setStaticField(StatAgent.class, "agent", null);
        // The next test starts afresh: its own application's last check time, nothing downloaded.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        // Deletes the files the update and launcher flows write, so a file left by one test is not
        // taken as already downloaded in the next.
        LockerFiles.getVersionedUpdateApk("1.1").delete();
        LockerFiles.getCQihooProLauncherApk().delete();
    }

    /** Serves the sample data with only the given APKs ("package/versionCode"). */
    private void serve(String... apks) throws Exception {
        Path dir = tmp.newFolder().toPath();
        // Files.walk visits a directory before its contents, so createDirectories runs before any
        // file is copied into it.
        try (Stream<Path> files = Files.walk(SAMPLE.toPath())) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(SAMPLE.toPath().relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else if (!f.toString().endsWith(".apk")) Files.copy(f, to);
            }
        }
        for (String apk : apks) {
            // For example "com.example.launcher.screenlock/2" becomes
            // apps/com.example.launcher.screenlock/2.apk, with the sample APK's bytes.
            Path to = dir.resolve("apps/" + apk + ".apk");
            Files.createDirectories(to.getParent());
            Files.copy(SAMPLE_APK.toPath(), to, StandardCopyOption.REPLACE_EXISTING);
        }
        ReplacementServer.start(dir.toFile());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s; each round idles the main looper so callbacks
        // posted from background threads run, and the assert fails if the condition is still
        // false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String shownDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog has been shown or the latest one is closed, so contains() checks
        // simply fail instead of throwing.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    private static String texts(View view) {
        // Depth-first: a view's own text, then each child's text on its own line; views without
        // text add an empty string.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append('\n').append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static AboutSetting clickUpdate() {
        // Each call builds a fresh About screen, so its update button starts a new check.
        AboutSetting about = Robolectric.buildActivity(AboutSetting.class).setup().get();
        about.findViewById(R.id.update).performClick();
        return about;
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        serve("com.example.launcher.screenlock/2");
        clickUpdate();
        waitFor(() -> shownDialogText().contains("Faster theme center."));
    }

    /** The launcher icon on the first run; the welcome screen comes back done. */
    private static Activity startCenter(Application app) {
        // The package's launch intent opens the center as the launcher icon would; on a first run
        // the center starts the welcome screen, and feeding back RESULT_OK lets it carry on.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity center = Robolectric.buildActivity(MainScreenLockCenterActivity.class, launch).setup().get();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        shadowOf(center).receiveResult(welcome, Activity.RESULT_OK, new Intent());
        return center;
    }

    @Test
    public void centersStartOffersTheNewerVersionWithoutWaiting() throws Exception {
        serve("com.example.launcher.screenlock/2");
        Application app = RuntimeEnvironment.getApplication();
        startCenter(app);
        waitFor(() -> shownDialogText().contains("1.1") && shownDialogText().contains("Faster theme center."));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No dialog shown along the way may carry the waiting text; the offer must appear
            // directly.
            assertFalse(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.wait_update_dialog_text)));
        }
    }

    @Test
    public void manualCheckWithoutNetworkSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the manual check must stop with the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickUpdate();
        assertEquals(app.getString(R.string.no_network_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNewerVersionShowsNoUpdate() throws Exception {
        // The server has only the installed version 1, so it answers 304; the dialog names the
        // installed version.
        serve("com.example.launcher.screenlock/1");
        clickUpdate();
        // The no-update dialog is recognised by the installed version name.
        waitFor(() -> shownDialogText().contains(RRLSApplication.getVersionName()));
        assertFalse(shownDialogText().contains("Faster theme center."));
    }

    @Test
    public void downloadedApkIsInstalledOnlyWhenItsChecksumMatches() throws Exception {
        serve("com.example.launcher.screenlock/2");
        File apk = LockerFiles.getVersionedUpdateApk("1.1");
        // A wrong file sits where the 1.1 update goes; its checksum does not match, so the check
        // offers the download dialog instead of installing it.
        Files.write(apk.toPath(), "not the package".getBytes());
        clickUpdate();
        waitFor(() -> shownDialogText().contains("Faster theme center."));

        // With the real bytes in place, a second check installs the file: an ACTION_VIEW intent
        // whose data path is that file.
        Files.copy(SAMPLE_APK.toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity about = clickUpdate();
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void updateBroadcastNotifiesAndOpensTheDownloadDialog() throws Exception {
        serve("com.example.launcher.screenlock/2");
        Application app = RuntimeEnvironment.getApplication();
        // The lock service is created first, so the update broadcast below reaches a receiver.
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.getappupdate"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 2 is the one the update posts; sending its content intent opens
        // NewAppDialogActivity.
        waitFor(() -> shadowOf(nm).getNotification(2) != null);
        shadowOf(nm).getNotification(2).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(NewAppDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The extra named "jason" holds JSON whose url points at the served version-2 APK.
        String url = new JSONObject(dialog.getStringExtra("jason")).getString("url");
        assertTrue(url.endsWith("/apps/com.example.launcher.screenlock/2.apk"));
    }

    @Test
    public void launcherInstallButtonDownloadsTheServersLauncher() throws Exception {
        serve("com.qihoo360.launcher/200");
        // External storage is marked mounted, so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        WelcomeLauncherActivity welcome = Robolectric.buildActivity(WelcomeLauncherActivity.class,
                new Intent(app, WelcomeLauncherActivity.class)).setup().get();
        welcome.findViewById(R.id.install_launcher).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        // ACTION_TYPE 3 goes with the install-launcher button, while the weather switch uses 2.
        assertEquals(3, download.getIntExtra("ACTION_TYPE", 0));
        assertTrue(download.getStringExtra("url").endsWith("/apps/com.qihoo360.launcher/200.apk"));
    }

    @Test
    public void menusLauncherItemDownloadsAndInstallsTheServersNewestLauncher() throws Exception {
        // Two launcher versions are served, and the menu item must fetch 163, the higher one.
        serve("com.qihoo360.launcher/150", "com.qihoo360.launcher/163");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // A MENU key-up opens the center's popup menu; its rows are matched by text to find the
        // launcher item.
        startCenter(app).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AdapterView<?> menu = (AdapterView<?>) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (texts(menu.getAdapter().getView(i, null, menu)).contains(app.getString(R.string.show_launcher_title))) {
                menu.performItemClick(null, i, i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The host starts the download's service (the lock service that the start asked for may come first).
        waitFor(() -> shadowOf(app).peekNextStartedService() != null
                && (shadowOf(app).peekNextStartedService().hasExtra("url") || shadowOf(app).getNextStartedService() == null));
        Intent download = shadowOf(app).getNextStartedService();
        assertTrue(download.getStringExtra("url").endsWith("/apps/com.qihoo360.launcher/163.apk"));
        // Runs the download service by hand with the captured intent; the saved file is then
        // opened for install and must equal the sample APK byte for byte.
        Robolectric.buildService(NotificationCenter.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerFiles.getCQihooProLauncherApk().getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(SAMPLE_APK.toPath()), Files.readAllBytes(LockerFiles.getCQihooProLauncherApk().toPath()));
    }

    @Test
    public void weatherSwitchDownloadsTheServersWeatherApp() throws Exception {
        serve("net.renrira.launcher.widget.clockweather/5");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        FloatViewSettingActivity settings = Robolectric.buildActivity(FloatViewSettingActivity.class,
                new Intent(app, FloatViewSettingActivity.class)).setup().get();
        settings.findViewById(R.id.lock_weather_checkBox).performClick();
        // Turning the weather switch on first asks for consent, and the positive button starts the
        // download.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_positive).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(2, download.getIntExtra("ACTION_TYPE", 0));
        assertTrue(download.getStringExtra("url").endsWith("/apps/net.renrira.launcher.widget.clockweather/5.apk"));
    }

    @Test
    public void statisticsAreStoredOnlyWhenOptedIn() {
        Application app = RuntimeEnvironment.getApplication();
        StatManager.init(app);
        StatManager.setStatEnabled(app, false);
        assertFalse(StatManager.reportMenuClick("secure mode off"));
        StatManager.setStatEnabled(app, true);
        assertTrue(StatManager.reportMenuClick("secure mode on"));
        // With statistics off, reportMenuClick returns false; after opting in it returns true, and
        // the events table holds exactly one row.
        assertEquals(1, DatabaseUtils.queryNumEntries(new StatDatabase(app).getReadableDatabase(), "events"));
    }
}
