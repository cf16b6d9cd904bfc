/*
 * Runs small themes through the engine the way the lock screen does. load() writes three coloured
 * PNGs into the theme directory and parses the theme XML into ThemeConfig.root. It resets and
 * re-initialises ParameterContainer, builds a LockScreenLayout whose handler copies each message
 * into messages, loads it and draws one frame. Tests then drive the loaded layer directly with
 * touches, frames and parameter changes. Through showTheme they instead write the XML to the theme
 * file and start the real service and activity. ThemeConfig.root is cleared after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Small themes parsed and run by the engine (LockScreenLayout.load), as the lock screen does. */
@RunWith(RobolectricTestRunner.class)
public class ThemeEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Messages are copied with Message.obtain(msg) because the looper recycles the original once
     * handleMessage returns.
     */
    private final ArrayList<Message> messages = new ArrayList<Message>();

    private LockScreenLayout load(String themeBody) throws Exception {
        File dir = new File(LockPaths.getThemeDir(context));
        dir.mkdirs();
        String[] pngs = { "slider.png", "lock.png", "press.png" };
        int[] colors = { Color.RED, Color.BLUE, Color.GREEN };
        for (int i = 0; i < pngs.length; i++) {
            // i = 0, 1, 2 gives a red 60-pixel slider.png, a blue 50-pixel lock.png and a green
            // 40-pixel press.png; these widths let Recorder tell which picture was drawn.
            Bitmap bitmap = Bitmap.createBitmap(60 - 10 * i, 60 - 10 * i, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            FileOutputStream out = new FileOutputStream(new File(dir, pngs[i]));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        // The parsed document becomes the static root that load() works from; showTheme sets it
        // back to null before starting the activity.
        ThemeConfig.root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(("<theme name=\"t\">" + themeBody + "</theme>").getBytes("UTF-8")))
                .getDocumentElement();
        // Reset comes before initDisplay, so the fresh registry receives display values such as
        // #screen_w.
        ParameterContainer.reset();
        ParameterContainer.initDisplay(context);
        LockScreenLayout layout = new LockScreenLayout(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        layout.load();
        layout.addLayersToView();
        // One frame straight after loading fills in the positions that tests read and touch.
        frame(layout);
        return layout;
    }

    /** One pass of the render loop: the clock (#time) advances, then the layer draws. */
    private static void frame(LockScreenLayout layout) {
        // Slot 1 is the render clock; setting it before drawing lets animations see the time that
        // has passed.
        ParameterContainer.setValueAt(1, SystemClock.uptimeMillis());
        layout.currentLayer.drawToCanvas(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @After
    public void tearDown() {
        ThemeConfig.root = null;
    }

    @Test
    public void itemsStandWhereTheirExpressionsSayAndFollowTheirSources() throws Exception {
        // mid's basex is half of #screen_w, and its basey is slider.y+40, which is 740 for a
        // slider at 700. Both are stored multiplied by the display scale.
        load("<layer name=\"main\"><image name=\"slider\" res=\"slider.png\" basex=\"40\" basey=\"700\"/>"
                + "<image name=\"mid\" res=\"lock.png\" basex=\"#screen_w/2\" basey=\"slider.y+20*2\"/></layer>");
        BaseElement mid = ParameterContainer.getTimeline("mid");
        float sx = ParameterContainer.scaleX, sy = ParameterContainer.scaleY;
        assertEquals(ParameterContainer.getDisplayValue("#screen_w") / 2 * sx, mid.getValue(0), 0.5);
        assertEquals(740 * sy, mid.getValue(1), 0.5);
        // Moving the slider to 600 (scaled), advancing the clock and updating the slider's host
        // layer makes mid's y follow as 640 scaled.
        ParameterContainer.getTimeline("slider").setValue(1, 600 * sy);
        ParameterContainer.setValueAt(1, SystemClock.uptimeMillis());
        ((LockLayerSurface) ParameterContainer.getTimeline("slider").host).updateAnimations();
        assertEquals(640 * sy, mid.getValue(1), 0.5);
    }

    @Test
    public void aLoopingAnimationRunsOnTheRenderClock() throws Exception {
        LockScreenLayout layout = load("<layer name=\"main\"><image name=\"bg\" res=\"lock.png\" basex=\"240\" basey=\"400\">"
                + "<alpha_animation name=\"blink\"><alpha value=\"1\" time=\"0\"/><alpha value=\"0\" time=\"500\"/><alpha value=\"1\" time=\"1000\"/></alpha_animation>"
                + "</image></layer>");
        BaseElement bg = ParameterContainer.getTimeline("bg");
        float seen = 1;
        // Twelve frames 100 ms apart span more than the 1000 ms loop, so the alpha at index 9 dips
        // below 0.5 near 500 ms; afterwards the animation value reads 2.
        for (int i = 0; i < 12; i++) {
            SystemClock.sleep(100);
            frame(layout);
            seen = Math.min(seen, bg.getValue(9));
        }
        assertTrue(seen < 0.5f);
        assertEquals(2, (int) bg.getAnimationValue("blink"));
    }

    @Test
    public void textShowsItsParametersAndFollowsTheClock() throws Exception {
        // Slots 8, 9 and 6 feed #hour, #minute and #charge_progress; %d adds no padding and %%
        // gives one literal %, so the text is "9:5 85%".
        load("<layer name=\"main\"><text name=\"clk\" content=\"%d:%d %d%%\" paras=\"#hour;#minute;#charge_progress\" size=\"40\" basex=\"240\" basey=\"100\"/></layer>");
        ParameterContainer.setValueAt(8, 9);
        ParameterContainer.setValueAt(9, 5);
        ParameterContainer.setValueAt(6, 85);
        java.lang.reflect.Field text = TextWidget.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("9:5 85%", text.get(ParameterContainer.getTimeline("clk")));
    }

    @Test
    public void aTrailingPercentSignShowsAsText() throws Exception {
        // A lone trailing % with nothing after it is kept as a literal %, giving "85%".
        load("<layer name=\"main\"><text name=\"bat\" content=\"%d%\" paras=\"#charge_progress\" size=\"40\" basex=\"240\" basey=\"100\"/></layer>");
        ParameterContainer.setValueAt(6, 85);
        java.lang.reflect.Field text = TextWidget.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("85%", text.get(ParameterContainer.getTimeline("bat")));
    }

    @Test
    public void itemsFollowTheThemesParameters() throws Exception {
        // lvl starts at 1, so dot's x is 100 scaled; updateAnimations re-evaluates lvl*100 from
        // the clamped value 3.
        LockScreenLayout layout = load("<parameter name=\"lvl\" type=\"int\" min=\"0\" max=\"3\" value=\"1\"/>"
                + "<layer name=\"main\"><image name=\"dot\" res=\"lock.png\" basex=\"lvl*100\" basey=\"400\"/></layer>");
        BaseElement dot = ParameterContainer.getTimeline("dot");
        assertEquals(100 * ParameterContainer.scaleX, dot.getValue(0), 0.5);
        ParameterContainer.setValue("lvl", 5); // held to max 3
        layout.currentLayer.updateAnimations();
        assertEquals(300 * ParameterContainer.scaleX, dot.getValue(0), 0.5);
    }

    @Test
    public void aSelfTriggerRunsTheBehaviorsAction() throws Exception {
        // The self trigger's condition is lvl, which starts at 0, so nothing fires on load.
        // Setting lvl to 2 fires it once, and its behavior runs the unlock action, posting one
        // message.
        load("<parameter name=\"lvl\" type=\"int\" min=\"0\" max=\"3\" value=\"0\"/>"
                + "<layer name=\"main\"/><trigger><trigger_element type=\"self\" name=\"full\" condition=\"lvl\"/></trigger>"
                + "<action name=\"a\"><action_element type=\"standard\" intent=\"unlock\"/></action>"
                + "<behavior name=\"b\" trigger=\"full\"><behavior_element action=\"a\"/></behavior>");
        // Idling first runs anything posted during load, so the empty list shows that loading
        // alone fired nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.isEmpty());
        ParameterContainer.setValue("lvl", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
    }

    @Test
    public void aShakeRunsTheSensorTriggersAction() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        android.hardware.Sensor accel = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accel);
        load("<layer name=\"main\"/><action name=\"a\"><action_element type=\"standard\" intent=\"unlock\"/></action>"
                + "<trigger><trigger_element type=\"sensor\" sensor=\"shake\" name=\"sh\" action=\"a\"/></trigger>");
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accel).setTimestamp(1).setValues(new float[] { 20, 20, 10 }).build()); // exactly 30: no shake
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.isEmpty());
        // |(25,20,10)| = √1125 ≈ 33.5, above the 30 reached by the first event, so only this event
        // counts as a shake; the one message has what 0.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accel).setTimestamp(2).setValues(new float[] { 25, 20, 10 }).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(0, messages.get(0).what);
    }

    @Test
    public void aDailyTimeTriggerFiresAgainTheNextDay() throws Exception {
        load("<layer name=\"main\"/><action name=\"a\"><action_element type=\"standard\" intent=\"unlock\"/></action>"
                + "<trigger><trigger_element type=\"time\" name=\"wake\" hour=\"7\" minute=\"30\"/></trigger>"
                + "<behavior name=\"b\" trigger=\"wake\"><behavior_element action=\"a\"/></behavior>");
        // hour and minute are set by reflection on fresh snapshots; only the two 7:30 snapshots
        // fire, so the trigger fires again after a minute that does not match.
        for (int minute : new int[] { 30, 31, 30 }) { // 7:30, a minute later, 7:30 the next day
            TimeSnapshot time = new TimeSnapshot();
            for (String[] field : new String[][] { { "hour", "7" }, { "minute", "" + minute } }) {
                java.lang.reflect.Field f = TimeSnapshot.class.getDeclaredField(field[0]);
                f.setAccessible(true);
                f.setInt(time, Integer.parseInt(field[1]));
            }
            TriggerManager.getInstance().dispatchTime(time);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, messages.size());
    }

    /** Records the width of the last picture an item drew. */
    static class Recorder extends Canvas {
        /**
         * Set by the Rect-destination and left/top overloads; the RectF overload only counts,
         * leaving width from the previous draw.
         */
        int width;
        /**
         * Counts draws through all three overloads, used to check that anything was drawn and how
         * many pictures.
         */
        int count;

        Recorder() {
            super(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, android.graphics.Rect src, android.graphics.Rect dst, android.graphics.Paint paint) {
            width = bitmap.getWidth();
            count++;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, android.graphics.Rect src, android.graphics.RectF dst, android.graphics.Paint paint) {
            count++;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, android.graphics.Paint paint) {
            width = bitmap.getWidth();
            count++;
        }
    }

    @Test
    public void aPressedImageShowsItsPressedPicture() throws Exception {
        // The normal picture is the 60-pixel slider.png and the pressed one is the 40-pixel
        // press.png; a down with no up leaves the image pressed for the next draw.
        LockScreenLayout layout = load("<layer name=\"main\"><image name=\"btn\" res=\"slider.png\" res_press=\"press.png\" basex=\"240\" basey=\"400\" clickable=\"1\"/></layer>");
        BaseElement btn = ParameterContainer.getTimeline("btn");
        Recorder canvas = new Recorder();
        layout.currentLayer.drawToCanvas(canvas);
        assertEquals(60, canvas.width);
        layout.currentLayer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, btn.getValue(2), btn.getValue(3)));
        layout.currentLayer.drawToCanvas(canvas);
        assertEquals(40, canvas.width);
    }

    @Test
    public void aPressedAvatarShowsItsPressedPicture() throws Exception {
        LockScreenLayout layout = load("<layer name=\"main\"><avatar name=\"av\" res=\"slider.png\" res_press=\"press.png\" basex=\"240\" basey=\"400\"/></layer>");
        // Setting state 1 alone, with no touch, makes the avatar draw its 40-pixel pressed
        // picture.
        ParameterContainer.getTimeline("av").setState(1);
        Recorder canvas = new Recorder();
        layout.currentLayer.drawToCanvas(canvas);
        assertEquals(40, canvas.width);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aMaskedNinePatchImageDrawsThroughItsMask() throws Exception {
        File dir = new File(LockPaths.getThemeDir(context));
        dir.mkdirs();
        // The nine-patch must already be compiled, so it is copied from the test resources rather
        // than drawn here.
        java.nio.file.Files.copy(getClass().getResourceAsStream("/np.9.png"), new File(dir, "np.9.png").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING); // a compiled nine-patch, red inside
        load("<layer name=\"main\"><image name=\"np\" res=\"np.9.png\" basex=\"240\" basey=\"400\">"
                + "<mask res=\"lock.png\" basex=\"240\" basey=\"400\"/></image></layer>");
        // offscreenBitmap holds the picture after masking by the opaque lock.png; a red centre
        // shows the nine-patch's inside came through.
        Bitmap masked = ((LockScreenImage) ParameterContainer.getTimeline("np")).offscreenBitmap;
        assertEquals(Color.RED, masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2));
    }

    @Test
    public void theClockWidgetDrawsTheTimeInDigitPictures() throws Exception {
        File dir = new File(LockPaths.getThemeDir(context));
        dir.mkdirs();
        // Eleven 20x30 pictures, clock_0 to clock_9 and clock_dot, supply the widget's digits and
        // separator.
        for (String name : new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "dot" }) {
            FileOutputStream out = new FileOutputStream(new File(dir, "clock_" + name + ".png"));
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        LockScreenLayout layout = load("<layer name=\"main\"><superitem name=\"clock\" class=\"clock\" basex=\"240\" basey=\"200\"/></layer>");
        // primaryState is given a current snapshot so the widget has a time to draw.
        ParameterContainer.primaryState.update(new TimeSnapshot());
        Recorder canvas = new Recorder();
        layout.currentLayer.drawToCanvas(canvas);
        assertEquals(5, canvas.count); // HH, the dot, MM
    }

    @Test
    public void aPersistentParameterIsKeptInTheParameterDatabase() throws Exception {
        // Loads stored values into the cache before the theme, so the cache can later be polled
        // for the saved "3".
        ParameterStore.loadThemeParameters();
        load("<parameter name=\"lvl\" type=\"int\" min=\"0\" max=\"3\" value=\"1\" persistent=\"true\"/><layer name=\"main\"/>");
        ParameterContainer.setValue("lvl", 3);
        ParameterContainer.reset(); // the next theme load saves the last one's persistent values
        // The save is not finished when reset returns, so the cache is polled up to 50 times, 100
        // ms apart, about 5 seconds in all.
        for (int i = 0; i < 50 && !"3".equals(ParameterStore.getCached("lvl")); i++) {
            Thread.sleep(100);
        }
        ParameterStore.loadThemeParameters(); // read back from parameter.db
        assertEquals("3", ParameterStore.getCached("lvl"));
    }

    @Test
    public void aClickRunsASelfActionThatSetsParameters() throws Exception {
        // lvl starts at 1 and the click's self action sets lvl=lvl+2; the value is already 3 after
        // the up event, with no looper idle in between.
        LockScreenLayout layout = load("<parameter name=\"lvl\" type=\"int\" min=\"0\" max=\"9\" value=\"1\"/>"
                + "<layer name=\"main\"><image name=\"btn\" res=\"slider.png\" basex=\"240\" basey=\"400\"/></layer>"
                + "<action name=\"s\"><action_element type=\"self\" intent=\"lvl=lvl+2\"/></action>"
                + "<behavior name=\"b\" object=\"btn\" verb=\"onclick\"><behavior_element from=\"btn\" action=\"s\"/></behavior>");
        BaseElement btn = ParameterContainer.getTimeline("btn");
        layout.currentLayer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, btn.getValue(2), btn.getValue(3)));
        layout.currentLayer.onTouchEvent(touch(MotionEvent.ACTION_UP, btn.getValue(2), btn.getValue(3)));
        assertEquals(3, ParameterContainer.getValue("lvl"), 0);
    }

    /** The phone's SMS inbox, with one message. */
    public static class Inbox extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or projection, returns one row with a single body
            // column.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] { "body" });
            cursor.addRow(new Object[] { "See you at 8" });
            return cursor;
        }
        public String getType(android.net.Uri uri) { return null; }
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aContentFeedShowsTheNewestSms() throws Exception {
        org.robolectric.Robolectric.buildContentProvider(Inbox.class).create("sms");
        // The content element maps row 0's body column to the variable "last", which the text
        // shows through %s.
        load("<content name=\"sms\" uri=\"content://sms/inbox\" columns=\"body\"><variable name=\"last\" column=\"body\" row=\"0\"/></content>"
                + "<layer name=\"main\"><text name=\"t\" content=\"%s\" paras=\"last\" basex=\"240\" basey=\"100\"/></layer>");
        java.lang.reflect.Field text = TextWidget.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("See you at 8", text.get(ParameterContainer.getTimeline("t")));
    }

    /**
     * Turns secure mode off, creates the lock service, then builds and sets up the activity with
     * the real-start extra.
     */
    private com.qihoo360.launcher.screenlock.core.LockScreenActivity showLock() {
        AppSettings.getInstance(context).setSecureMode(false);
        org.robolectric.Robolectric.buildService(com.qihoo360.launcher.screenlock.LockScreenService.class).create();
        return org.robolectric.Robolectric.buildActivity(com.qihoo360.launcher.screenlock.core.LockScreenActivity.class,
                new android.content.Intent(context, com.qihoo360.launcher.screenlock.core.LockScreenActivity.class)
                        .putExtra("real_start_qihoo_lock", true)).setup().get();
    }

    /** The lock screen, showing a theme written into current_lock. */
    private com.qihoo360.launcher.screenlock.core.LockScreenActivity showTheme(String themeBody) throws Exception {
        load("<layer name=\"main\"/>"); // the theme's images
        FileOutputStream out = new FileOutputStream(LockPaths.getThemeXmlPath(context));
        out.write(("<theme name=\"t\">" + themeBody + "</theme>").getBytes("UTF-8"));
        out.close();
        // Cleared after the file is written, so the activity starts with no root left over from
        // load().
        ThemeConfig.root = null;
        return showLock();
    }

    @Test
    public void foldAndPageEffectsDrawTheLayersPicture() throws Exception {
        for (String effect : new String[] { "fold", "page" }) {
            com.qihoo360.launcher.screenlock.core.LockScreenActivity activity = showTheme("<layer name=\"main\" effect=\""
                    + effect + "\"><image name=\"bg\" res=\"slider.png\" basex=\"240\" basey=\"400\"/></layer>");
            try {
                // The same effect spec is started for both layer effects; one drawWithRenderer
                // pass must then make at least one drawBitmap call.
                ScreenEffect.startEffect("start,left2right,4");
                Recorder canvas = new Recorder();
                activity.getLockRenderer().drawWithRenderer(canvas);
                assertTrue(effect, canvas.count > 0);
                ScreenEffect.stopEffect();
            } finally {
                activity.stopUiThread();
            }
        }
    }

    /** A theme of one button whose click runs the action named "a". */
    private com.qihoo360.launcher.screenlock.core.LockScreenActivity showButtonWithAction(String action) throws Exception {
        return showTheme(
                "<layer name=\"main\"><image name=\"btn\" res=\"slider.png\" basex=\"240\" basey=\"400\"/></layer>"
                + action
                + "<behavior name=\"b\" object=\"btn\" verb=\"onclick\"><behavior_element from=\"btn\" action=\"a\"/></behavior>");
    }

    /**
     * Draws a frame so btn's positions are set, taps it with a down and an up, then idles the
     * looper so the action's posted work runs.
     */
    private static void tapButton(com.qihoo360.launcher.screenlock.core.LockScreenActivity activity) {
        LockLayerSurface layer = activity.getLockRenderer();
        layer.drawToCanvas(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        BaseElement btn = ParameterContainer.getTimeline("btn");
        layer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, btn.getValue(2), btn.getValue(3)));
        layer.onTouchEvent(touch(MotionEvent.ACTION_UP, btn.getValue(2), btn.getValue(3)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStandardToastActionShowsItsText() throws Exception {
        com.qihoo360.launcher.screenlock.core.LockScreenActivity activity = showButtonWithAction(
                "<action name=\"a\"><action_element type=\"standard\" intent=\"toast\" extra=\"hi\"/></action>");
        try {
            tapButton(activity);
            assertEquals("hi", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            activity.stopUiThread();
        }
    }

    @Test
    public void anIntentActionWithOnlyAClassNameStartsThatClassInItsOwnPackage() throws Exception {
        // With only a class name given, the package is taken from the class name's own prefix,
        // com.android.camera.
        com.qihoo360.launcher.screenlock.core.LockScreenActivity activity = showButtonWithAction(
                "<action name=\"a\"><action_element type=\"intent\" classname=\"com.android.camera.Camera\"/></action>");
        try {
            tapButton(activity);
            assertEquals(new android.content.ComponentName("com.android.camera", "com.android.camera.Camera"),
                    shadowOf(activity).getNextStartedActivity().getComponent());
        } finally {
            activity.stopUiThread();
        }
    }

    @Test
    public void theLockScreenUnlocksWhenTheBuiltInThemesSliderIsDroppedOnItsTarget() throws Exception {
        com.qihoo360.launcher.screenlock.core.LockScreenActivity activity = showLock();
        try {
            LockLayerSurface layer = activity.getLockRenderer();
            layer.drawToCanvas(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            BaseElement slider = ParameterContainer.getTimeline("slider");
            BaseElement target = ParameterContainer.getTimeline("target");
            // The slider is dragged from its own point onto the target's point. A frame is drawn
            // between move and up, so the moved position is laid out before the drop. A finishing
            // activity shows the lock screen unlocked.
            layer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, slider.getValue(2), slider.getValue(3)));
            layer.onTouchEvent(touch(MotionEvent.ACTION_MOVE, target.getValue(2), target.getValue(3)));
            layer.drawToCanvas(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            layer.onTouchEvent(touch(MotionEvent.ACTION_UP, target.getValue(2), target.getValue(3)));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            activity.stopUiThread();
        }
    }

    @Test
    public void aBroadcastTriggerRunsItsBehaviorEachTimeTheHostSendsTheIntent() throws Exception {
        // Each "test.PING" broadcast fires the intent trigger, and its behavior adds 1 to cnt, so
        // two broadcasts give 2. The int extra "n", 7, is stored as a parameter of the same name.
        com.qihoo360.launcher.screenlock.core.LockScreenActivity activity = showTheme(
                "<parameter name=\"cnt\" type=\"int\" min=\"0\" max=\"9\" value=\"0\"/><layer name=\"main\"/>"
                + "<trigger><trigger_element type=\"intent\" name=\"ping\" intent=\"test.PING\" extra_key=\"n\" extra_type=\"int\"/></trigger>"
                + "<action name=\"a\"><action_element type=\"self\" intent=\"cnt=cnt+1\"/></action>"
                + "<behavior name=\"b\" trigger=\"ping\"><behavior_element action=\"a\"/></behavior>");
        try {
            for (int i = 0; i < 2; i++) {
                context.sendBroadcast(new android.content.Intent("test.PING").putExtra("n", 7));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, ParameterContainer.getValue("cnt"), 0);
            assertEquals(7, ParameterContainer.getValue("n"), 0);
        } finally {
            activity.stopUiThread();
        }
    }

    @Test
    public void theBatteryLevelReachesTheThemesText() throws Exception {
        com.qihoo360.launcher.screenlock.core.LockScreenActivity activity = showTheme(
                "<layer name=\"main\"><text name=\"bat\" content=\"%d%%\" paras=\"#charge_progress\" basex=\"240\" basey=\"60\"/></layer>");
        try {
            // Level 170 on a scale of 200 is 85 percent, shown as "85%", and the charging status
            // sets slot 5 to 1.
            context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 170).putExtra(android.os.BatteryManager.EXTRA_SCALE, 200)
                    .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_CHARGING));
            shadowOf(Looper.getMainLooper()).idle();
            java.lang.reflect.Field text = TextWidget.class.getDeclaredField("text");
            text.setAccessible(true);
            assertEquals("85%", text.get(ParameterContainer.getTimeline("bat")));
            assertEquals(1, ParameterContainer.getValueAt(5), 0); // charging
        } finally {
            activity.stopUiThread();
        }
    }
}
