/*
 * Robolectric tests that rate a theme from its local preview against a replacement server. setUp
 * puts the theme package and data in the download folder and waits until the theme shows up in the
 * "local_theme_data" cursor. It then opens LocalPreviewActivity on the theme's position in that
 * cursor. rate() drives the rating dialog's OK handler and waits for the resulting toast, which
 * each test then checks. tearDown stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.RatingBar;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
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

import server.ReplacementServer;

/**
 * Rating a downloaded theme from its local preview: the server's answers "0" (stored,
 * button disabled), "-2" (already rated) and none (server down).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeVoteTest {

    private static final File SAMPLE = new File("stubs/server/data");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalPreviewActivity preview;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Path dir = tmp.newFolder().toPath();
        // Files.walk yields each directory before its contents, so the target folder exists before
        // any file is copied into it; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(SAMPLE.toPath())) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Relativizing gives the path inside SAMPLE, rebuilt under the temp folder, e.g.
                // stubs/server/data/themes/classic.rtz becomes dir/themes/classic.rtz, the file
                // copied below.
                Path to = dir.resolve(SAMPLE.toPath().relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else Files.copy(f, to);
            }
        }
        ReplacementServer.start(dir.toFile());
        // A theme downloaded earlier: its package and data in the download folder.
        LockerFiles.ensureDirectories();
        Files.copy(dir.resolve("themes/classic.rtz"), LockerFiles.getRtzFile("classic").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Files.write(LockerFiles.getDataFile("classic").toPath(), ("{\"code\":\"classic\",\"name\":\"Classic Blue\","
                + "\"file\":\"themes/classic.rtz\",\"versionName\":\"1.0\",\"app_lowest_version\":\"1\"}").getBytes("UTF-8"));
        ScreenLockHelper.putBoolean(app, "FIRST_START_FLAG", false);
        // A visit imports the package in the background; the next visit lists it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainScreenLockCenterActivity.class, launch).setup();
        // Waits until the local themes provider holds exactly one row with code "classic".
        waitFor(() -> {
            try (Cursor c = app.getContentResolver().query(LocalThemesColumns.CONTENT_URI, null, "code=?",
                    new String[] {"classic"}, null)) {
                return c != null && c.getCount() == 1;
            }
        });
        Robolectric.buildActivity(MainScreenLockCenterActivity.class, launch).setup();
        // The null check comes first because the factory may not have a cursor for this key until
        // the list is built.
        waitFor(() -> ThemeDataIteratorFactory.get("local_theme_data") != null
                && ThemeDataIteratorFactory.get("local_theme_data").getItemByCode("classic") != null);
        ThemeDataCursor local = ThemeDataIteratorFactory.get("local_theme_data");
        int position = 0;
        while (!"classic".equals(local.getItemAt(position).optString("code"))) position++;
        // The preview is opened on the found position within the same named data source.
        Bundle bundle = new Bundle();
        bundle.putInt("lockscreen_icon_position", position);
        bundle.putString("lockscreen_data_resource", "local_theme_data");
        bundle.putString("parent_name", app.getString(R.string.tab_lockscreen_local));
        preview = Robolectric.buildActivity(LocalPreviewActivity.class, new Intent(app, LocalPreviewActivity.class)
                .putExtra("base_information_for_preview", bundle)).setup().get();
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    /**
     * Runs up to 100 rounds of idling the main looper and sleeping 100 ms, so the limit is about
     * ten seconds. The final idle and assert make a timeout fail the test instead of letting it
     * continue on missing state.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Idling runs callbacks posted to the main thread; the sleep gives background work
            // time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The rate button opens the star dialog; OK with four stars posts the vote. */
    private void rate() throws InterruptedException {
        Button rateButton = (Button) preview.findViewById(R.id.preview_right_btn);
        // The click shows the star dialog that ShadowDialog.getLatestDialog returns below.
        rateButton.performClick();
        // This bar carries the score handed to the listener; progress 4 is the userRank checked in
        // the first test.
        RatingBar stars = new RatingBar(preview);
        stars.setProgress(4);
        // Clearing toasts makes the wait end only on a toast from this vote, which matters when
        // secondVoteIsAnsweredAlreadyRated calls rate twice.
        ShadowToast.reset();
        new PostScoreClickListener(new RateThemeClickListener(preview), stars)
                .onClick(ShadowDialog.getLatestDialog(), 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void acceptedVoteIsStoredAndTheButtonDisabled() throws Exception {
        rate();
        assertEquals(app.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.findViewById(R.id.preview_right_btn).isEnabled());
        assertEquals(4, ThemeDataPool.getItem("classic").optInt("userRank"));
    }

    @Test
    public void secondVoteIsAnsweredAlreadyRated() throws Exception {
        rate();
        // The first vote is accepted, so the second is the one whose answer is checked.
        rate();
        assertEquals(app.getString(R.string.post_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteWithoutAnAnswerFails() throws Exception {
        // With the server stopped before the vote, the post gets no reply.
        ReplacementServer.stop();
        rate();
        assertEquals(app.getString(R.string.post_failed_null), ShadowToast.getTextOfLatestToast());
    }
}
