/*
 * Static registry that theme elements share for their runtime values. It holds a fixed array of
 * numeric slots, addressed through systemIndex names, and each slot has an observer list that
 * setValueAt notifies after every write. Alongside the array it keeps named number sources, named
 * string sources, timelines, observable properties, command handlers and display metrics.
 * loadConfig registers the music and volume-key properties and seeds the clock and touch slots.
 * initDisplay fills the display values and scaling fields from the Context. reset persists
 * modified persistent properties through ParameterStore before it drops observers and clears the
 * maps, so a new theme starts from empty state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.qihoo360.launcher.screenlock.LockScreenService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;

import org.w3c.dom.Element;

// 存放一般参数
public class ParameterContainer {
    /**
     * Numeric slots indexed by the systemIndex numbers. reset sets slot 0 to 1; slot 0 is also
     * what a SystemParameter with an unknown name reads.
     */
    private static double[] values = new double[32];
    /**
     * Filled by initDisplay with density, absolute size and lock-screen size, all boxed as Double.
     */
    private static HashMap displayValues = new HashMap();
    /**
     * Name to NumberSource. Entries come from addParameter, and dotted names are added on demand
     * by registerParameter. Cleared by reset.
     */
    private static HashMap parameters = new HashMap();
    /**
     * Name to KeyObserver for text values. getString looks here before it looks in parameters.
     */
    private static HashMap stringParameters = new HashMap();
    /**
     * Key to timeline element. Each timeline gets a sequence number from sequenceCounter when it
     * is added.
     */
    private static HashMap timelines = new HashMap();
    /**
     * Key to Property. reset passes this map to ParameterStore.saveModified before it removes
     * observers and clears it.
     */
    private static HashMap observables = new HashMap();
    /**
     * Key to Command. reset does not clear this map, so handlers stay registered across resets.
     */
    private static HashMap handlers = new HashMap();
    /**
     * Observers for each value slot. Only indexes 1 to 30 get an ObservableSlot below, so
     * setValueAt and addObserver need an index in that range.
     */
    private static ObservableSlot[] observableSlots = new ObservableSlot[32];


    /**
     * Maps each "#"-prefixed system name to its slot in values. SystemParameter resolves names
     * here, and a name that is not listed falls back to slot 0.
     */
    public static HashMap systemIndex = new HashMap();

    static {
        systemIndex.put("#not_fond", 0);
        systemIndex.put("#time", 1);
        systemIndex.put("#unread_sms", 2);
        systemIndex.put("#missed_call", 3);
        systemIndex.put("#ringer_mode", 4);
        systemIndex.put("#charge_state", 5);
        systemIndex.put("#charge_progress", 6);
        systemIndex.put("#music_play_state", 7);
        systemIndex.put("#hour", 8);
        systemIndex.put("#minute", 9);
        systemIndex.put("#real_time", 10);
        systemIndex.put("#accel_x", 11);
        systemIndex.put("#accel_y", 12);
        systemIndex.put("#accel_z", 13);
        systemIndex.put("#compass", 14);
        systemIndex.put("#light", 15);
        systemIndex.put("#proximity", 16);
        systemIndex.put("#latitude", 17);
        systemIndex.put("#longitude", 18);
        systemIndex.put("#screenlight", 19);
        systemIndex.put("#ampm", 20);
        systemIndex.put("#weekday", 21);
        systemIndex.put("#touchx", 22);
        systemIndex.put("#touchy", 23);
        systemIndex.put("#weather", 24);
        systemIndex.put("#month", 25);
        systemIndex.put("#date", 26);
        systemIndex.put("#flight_mode", 27);
        systemIndex.put("#data_mode", 28);
        systemIndex.put("#bluetooth_mode", 29);
        systemIndex.put("#wifi_mode", 30);
    }

    /**
     * These three observables are created once in the static block and survive reset; reset only
     * removes their observers.
     */
    public static StateObservable primaryState;
    public static StateObservable secondaryState;
    public static TouchState touchState;

    static {
        // One slot for each systemIndex entry from 1 to 30, so each named system value can be
        // observed.
        observableSlots[1] = new ObservableSlot();
        observableSlots[2] = new ObservableSlot();
        observableSlots[3] = new ObservableSlot();
        observableSlots[4] = new ObservableSlot();
        observableSlots[5] = new ObservableSlot();
        observableSlots[6] = new ObservableSlot();
        observableSlots[7] = new ObservableSlot();
        observableSlots[8] = new ObservableSlot();
        observableSlots[9] = new ObservableSlot();
        observableSlots[10] = new ObservableSlot();
        observableSlots[11] = new ObservableSlot();
        observableSlots[12] = new ObservableSlot();
        observableSlots[13] = new ObservableSlot();
        observableSlots[14] = new ObservableSlot();
        observableSlots[15] = new ObservableSlot();
        observableSlots[16] = new ObservableSlot();
        observableSlots[17] = new ObservableSlot();
        observableSlots[18] = new ObservableSlot();
        observableSlots[19] = new ObservableSlot();
        observableSlots[20] = new ObservableSlot();
        observableSlots[21] = new ObservableSlot();
        observableSlots[22] = new ObservableSlot();
        observableSlots[23] = new ObservableSlot();
        observableSlots[24] = new ObservableSlot();
        observableSlots[25] = new ObservableSlot();
        observableSlots[26] = new ObservableSlot();
        observableSlots[27] = new ObservableSlot();
        observableSlots[28] = new ObservableSlot();
        observableSlots[29] = new ObservableSlot();
        observableSlots[30] = new ObservableSlot();
        primaryState = new StateObservable();
        secondaryState = new StateObservable();
        touchState = new TouchState();
    }

    /**
     * Cleared to null by reset.
     */
    public static WeatherTextStyle currentScreen = null;


    public static boolean dualScreen;
    public static float scaleX = 1.0f, scaleY = 1.0f;//缩放比例
    public static int maxFlingVelocity;// 最大滑动速度
    public static float flingFriction;// 滑动摩擦

    /**
     * Starts at -1 because addTimeline pre-increments, so the first timeline after a reset gets 0.
     */
    private static int sequenceCounter = -1;

    /**
     * Persisting comes before deleteObservers and clear, because saveModified needs the populated
     * map. It copies the persistent properties into its own list before its task starts, so
     * clearing observables afterward does not affect the save.
     */
    public static void reset() {
        values = new double[32];
        values[0] = 1;
        sequenceCounter = -1;

        timelines.clear();
        parameters.clear();
        stringParameters.clear();
        displayValues.clear();

        ParameterStore.saveModified(observables);

        for (Iterator it = observables.values().iterator(); it.hasNext();) {
            ((Property) it.next()).deleteObservers();
        }

        observables.clear();

        // Slots that were never created, such as 0 and 31, are skipped by the null check.
        for (int i = 0; i < 32; i++) {
            if (observableSlots[i] != null) {
                observableSlots[i].deleteObservers();
            }
        }

        if (primaryState != null) {
            primaryState.deleteObservers();
        }
        if (secondaryState != null) {
            secondaryState.deleteObservers();
        }
        if (touchState != null) {
            touchState.deleteObservers();
        }

        currentScreen = null;
    }

    /**
     * Asks every registered number source to reset; SystemParameter's reset does nothing because
     * its value lives in the shared array.
     */
    public static void updateAll() {
        for (Iterator iter = parameters.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            ((NumberSource) entry.getValue()).reset();
        }
    }


    /**
     * Each of the four music text values is registered twice, as an observable StringSetting and
     * as a KeyObserver of the same name, so getString and setString reach it by name. The
     * music_meta_change value is a 0–1 integer that starts at 0.
     */
    public static void loadConfig(Element element) {

        StringSetting master = new StringSetting();
        master.setName("music_artist");
        addObservable("music_artist", master);
        addStringParameter("music_artist", new KeyObserver("music_artist"));

        StringSetting album = new StringSetting();
        album.setName("music_album");
        addObservable("music_album", album);
        addStringParameter("music_album", new KeyObserver("music_album"));

        StringSetting track = new StringSetting();
        track.setName("music_track");
        addObservable("music_track", track);
        addStringParameter("music_track", new KeyObserver("music_track"));

        StringSetting cover = new StringSetting();
        cover.setName("music_album_cover");
        addObservable("music_album_cover", cover);
        addStringParameter("music_album_cover", new KeyObserver("music_album_cover"));

        IntRangeElement change = new IntRangeElement();
        change.setName("music_meta_change");
        change.setMaxValue(1);
        change.setMinValue(0);
        change.setValue(0);
        addObservable("music_meta_change", change);
        addParameter("music_meta_change", new PropertyNumberSource("music_meta_change"));

        // Artist, album and track are seeded from the shared bundle when one exists; the album
        // cover is left unset.
        Bundle b = LockScreenService.ensureSharedBundle();
        if (null != b) {
            master.onStringValue(b.getString("artist"));
            album.onStringValue(b.getString("album"));
            track.onStringValue(b.getString("track"));
        }

        // 0: 未定义, 1: true, 2: false
        int valuegroupvalue = 0;
        // A null element or a missing attribute leaves the value at 0. For example,
        // volumnkey="false" gives 2, "true" gives 1, and any other text gives 0.
        if (null != element) {
            String volume = element.getAttribute("volumnkey");
            if (StringUtils.isNotEmpty(volume)) {
                if (volume.equals("false")) {
                    valuegroupvalue = 2;
                } else if (volume.equals("true")) {
                    valuegroupvalue = 1;
                }
            }
        }

        IntRangeElement element2 = new IntRangeElement();
        element2.setName("volumnkey");
        element2.setMinValue(0);
        element2.setMaxValue(2);
        element2.setValue(valuegroupvalue);
        addObservable("volumnkey", element2);
        addParameter("volumnkey", new PropertyNumberSource("volumnkey"));

        // Seeds hour, minute, am/pm, weekday, month and day from one snapshot, so all of them
        // describe the same moment. Each write notifies that slot's observers.
        TimeSnapshot t = new TimeSnapshot();
        ParameterContainer.setValueAt(8, t.getHour());
        ParameterContainer.setValueAt(9, t.getMinute());
        ParameterContainer.setValueAt(20, t.getAmPm());
        ParameterContainer.setValueAt(21, t.getWeekday());
        ParameterContainer.setValueAt(25, t.getMonth());
        ParameterContainer.setValueAt(26, t.getDay());
        // Touch x and y start at -1000 and weather at 0 until something else writes them.
        ParameterContainer.setValueAt(22, -1000.0);
        ParameterContainer.setValueAt(23, -1000.0);
        ParameterContainer.setValueAt(24, 0);

        // The monitor may not exist yet; when it does, it refreshes the airplane, data, Wi-Fi and
        // Bluetooth states.
        SystemInfoMonitor sysmonitor = SystemInfoMonitor.getInstance();
        if (sysmonitor != null) {
            sysmonitor.updateAirplaneMode();
            sysmonitor.updateDataState();
            sysmonitor.applyWifiIndicator();
            sysmonitor.applyBluetoothIndicator();
        }

    }

    /**
     * A null name or source is ignored silently, and a second source under the same name replaces
     * the first.
     */
    public static void addParameter(String name, NumberSource getter) {
        if (name == null || getter == null) {
            return;
        }
        parameters.put(name, getter);
    }

    public static void addStringParameter(String name, KeyObserver getter) {
        if (name == null || getter == null) {
            return;
        }
        stringParameters.put(name, getter);
    }

    /**
     * Throws ContentException when the name is null, when nothing is registered under it, or when
     * the source yields null.
     */
    public static double getValue(String name) throws ContentException {// 获取某个参数的值
        if (name == null) {
            throw new ContentException("ParameterContainer.getValue 变量为空");
        }

        NumberSource getter = (NumberSource) parameters.get(name);
        if (getter == null) {
            throw new ContentException("ParameterContainer.getValue 变量为空");
        }

        Double v = (Double) getter.getValue();
        if (v == null) {
            throw new ContentException("找不到变量值:" + name);
        }
        return v.doubleValue();
    }

    /**
     * Text sources win over number sources of the same name. In the fallback, the number source is
     * cast to IndexedNumber, so the registered source must be of that type.
     */
    public static String getString(String name) throws ContentException {

        if (name == null) {
            throw new ContentException("ParameterContainer.getValue 变量为空");
        }

        KeyObserver parameter = (KeyObserver) stringParameters.get(name);
        if (parameter == null) {
            IndexedNumber getter = (IndexedNumber) parameters.get(name);
            if (getter == null) {
                throw new ContentException("ParameterContainer.getValue 变量为空");
            }
            return getter.getStringValue();
        }
        return parameter.getStringValue();
    }

    /**
     * Registers only names that contain a dot and are not yet present. "btn.x" splits into two
     * parts and becomes ParameterField("btn","x"), and "btn.anim.alpha" becomes
     * ParameterVariable("btn","alpha"). Any other shape, such as "a.b.c" without "anim" in the
     * middle, adds nothing.
     */
    public static void registerParameter(String name) {
        if (name == null) {
            return;
        }

        if (parameters.get(name) != null) {
            return;
        }

        if (!name.contains(".")) {
            return;
        }

        // The dot is escaped because split takes a regular expression, and a bare "." would match
        // every character.
        String FN_DELIMS = "\\.";
        String[] elements = name.split(FN_DELIMS);
        if (elements.length == 2) {
            parameters.put(name, new ParameterField(elements[0], elements[1]));
        } else if (elements.length == 3 && elements[1].equals("anim")) {
            parameters.put(name, new ParameterVariable(elements[0], elements[2]));
        }
    }

    /**
     * A null or unregistered name is ignored silently.
     */
    public static void setValue(String name, double value) {// 设置某个参数的值
        if (name == null) {
            return;
        }

        NumberSource getter = (NumberSource) parameters.get(name);
        if (getter != null) {
            getter.setValue(value);
        }
    }

    /**
     * Only reaches text sources; a name that is registered only as a number source is ignored.
     */
    public static void setString(String name, String s) {// 设置某个参数的值
        if (name == null) {
            return;
        }

        KeyObserver string = (KeyObserver) stringParameters.get(name);
        if (string != null) {
            string.onStringValue(s);
        }
    }

    public static void initDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        displayValues.put("#display_density", new Double(dm.density));
        // The shorter side is always stored as absolute_w and the longer as absolute_h, so
        // orientation does not matter. For example, a 1920×1080 landscape display gives w=1080 and
        // h=1920.
        if (dm.widthPixels < dm.heightPixels) {
            displayValues.put("#absolute_w", new Double(dm.widthPixels));
            displayValues.put("#absolute_h", new Double(dm.heightPixels));
        } else {
            displayValues.put("#absolute_w", new Double(dm.heightPixels));
            displayValues.put("#absolute_h", new Double(dm.widthPixels));
        }
        displayValues.put("#screen_w", new Double(AppSettings.getInstance(context).getLockWidth()));
        displayValues.put("#screen_h", new Double(AppSettings.getInstance(context).getLockHeight()));
        
        dualScreen = AppSettings.getInstance(context).isVibratorEnabled();

        scaleX = AppSettings.getInstance(context).getWidthScale();
        scaleY = AppSettings.getInstance(context).getHeightScale();

        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        // density × 160 gives pixels per inch. Multiplying by 386.0878 and the system scroll
        // friction gives the deceleration used for flings.
        flingFriction = dm.density * 160f * 386.0878f * ViewConfiguration.getScrollFriction();
    }

    /**
     * Pre-increments the counter, so after a reset timelines get 0, 1, 2… in the order they are
     * added. Reusing a key replaces the stored timeline, but the counter still advances.
     */
    public static void addTimeline(String key, BaseElement timeline) {
        timeline.setTouchState(++sequenceCounter);
        timelines.put(key, timeline);
    }

    public static BaseElement getTimeline(String name) {
        return (BaseElement) timelines.get(name);
    }

    public static void addObservable(String key, Property observable) {
        observables.put(key, observable);
    }

    public static Property getObservable(String key) {
        return (Property) observables.get(key);
    }

    public static void addHandler(String key, Command command) {
        handlers.put(key, command);
    }

    public static Command getHandler(String key) {
        return (Command) handlers.get(key);
    }

    /**
     * Requires initDisplay to have run first; before that, the density entry is absent.
     */
    public static float getDisplayDensity() {
        return ((Double) displayValues.get("#display_density")).floatValue();
    }

    public static Double getDisplayValue(String name) {
        return (Double) displayValues.get(name);
    }

    /**
     * Valid indexes run from 0 to 31; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static double getValueAt(int index) {
        return values[index];
    }

    /**
     * The value is stored before observers are notified, so an observer that reads the slot sees
     * the new value.
     */
    public static void setValueAt(int index, double value) {
        values[index] = value;
        observableSlots[index].notifyChanged(0);
    }

    /**
     * Has the same effect as setValueAt(4, t).
     */
    public static void setTime(int t) {
        values[4] = t;
        observableSlots[4].notifyChanged(0);
    }

    public static void addObserver(int index, Observer observer) {
        observableSlots[index].addObserver(observer);
    }

}
