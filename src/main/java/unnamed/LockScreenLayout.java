/*
 * Builds and runs a lock screen from a theme XML document. loadConfig parses the file into the
 * shared static ThemeConfig.root, then fills parameters, contents, RSS items, layers, actions,
 * triggers, behaviors and restraints from its elements. load() updates every registered parameter
 * and calls activate(), which binds behaviors, lays out layers, resets restraints, refreshes
 * content and starts sensor triggers. addLayersToView stacks the layers in a FrameLayout above a
 * hidden background image, and the last layer added gets forwarded touches. showWithTransition
 * swaps the live layer for a screenshot before animating, and release() tears everything down and
 * clears the cached theme.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;
import com.qihoo360.launcher.screenlock.core.ui.LockAction;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Handles the layout of the lock screen.
 */
public class LockScreenLayout {
    /**
     * Last layer added to the root view.
     */
    public LockLayerSurface currentLayer;

    /**
     * Overlay view of the last layer added through the hardware-accelerated branch of
     * addLayersToView; it stays null when no layer took that branch.
     */
    public LockLayerOverlay customLayerView;

    /**
     * Lock screen context.
     */
    private LockScreenState screenContext;

    /**
     * Widget object list.
     */
    private ArrayList layers = new ArrayList();

    /**
     * Behavior object list.
     */
    private ArrayList behaviors;

    /**
     * Context of this window.
     */
    private Context context;

    /**
     * View which need to touch event
     */
    private LockLayerSurface touchTarget;

    /**
     * Msg Handler.
     */
    private Handler handler;

    /**
     * Sprite group window.
     */
    private FrameLayout root;

    /**
     * Restraints by name.
     */
    private HashMap restraints;

    /**
     * List of used variables.
     */
    private Property[] parameters;

    /**
     * Shared ContentLauncher instance, set only by loadContents; activate refreshes it only when
     * it has been set.
     */
    private ContentLauncher contentManager;

    /**
     * Holds only the first trigger element of type location; null when the theme has none.
     */
    private RefreshScheduler locationTrigger;

    /**
     * Sensor triggers keyed by their sensor attribute, so each sensor name has at most one
     * trigger; startSensors starts them and stopSensors stops them.
     */
    private HashMap sensorTriggers = new HashMap();

    /**
     * Full-size image view added to root first, so every layer added later draws above it; it
     * stays hidden until showWithTransition gives it a screenshot.
     */
    private ImageView backgroundView;

    /**
     * Screenshot taken by showWithTransition; this class recycles it in release.
     */
    private Bitmap wallpaperBitmap;

    /**
     * Only builds the view shell with the hidden background; nothing is read from the theme until
     * load() is called.
     */
    public LockScreenLayout(Context context, Handler msgHandler) {
        this.context = context;
        this.handler = msgHandler;
        this.root = new FrameLayout(this.context);
        backgroundView = new ImageView(this.context);
        backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(backgroundView);
        backgroundView.setVisibility(View.GONE);
    }

    /**
     * An ActionException from any loader ends loadConfig at that step and leaves later element
     * kinds unloaded, yet parameters are still updated and the layout is activated with whatever
     * was loaded.
     */
    public void load() {
        try {
            loadConfig();

        } catch (ActionException ex) {
            ex.printStackTrace();
        }

        ParameterContainer.updateAll();
        activate();
    }

    /**
     * Gets the root element of the layout.
     * 
     * @return FrameLayout root element.
     */
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Loads the xml theme configuration.
     * 
     * @return true for success, and false failed.
     * @throws ActionException exception.
     */
    private boolean loadConfig() throws ActionException {
        // ThemeConfig.root is static and shared with getWallpaperName, so the file is parsed at
        // most once until release() clears it; later calls reuse the cached element.
        if (ThemeConfig.root == null) {

            InputStream is = null;
            try {
                is = new FileInputStream(LockPaths.getThemeXmlPath(context));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            // Returns false when the file can't be opened or parsed. load() ignores the return
            // value.
            if (is == null) {
                return false;
            }

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = null;
                builder = factory.newDocumentBuilder();
                Document doc = null;
                doc = builder.parse(is);
                ThemeConfig.root = doc.getDocumentElement();
            } catch (ParserConfigurationException ex1) {
                ex1.printStackTrace();
            } catch (SAXException ex2) {
                ex2.printStackTrace();
            } catch (IOException ex3) {
                ex3.printStackTrace();
            } finally {
                // The stream is closed whether parsing succeeded or threw; a failed parse leaves
                // ThemeConfig.root null, which the check below turns into false.
                try {
                    is.close();
                } catch (IOException ex4) {
                    ex4.printStackTrace();
                }
            }
            if (ThemeConfig.root == null) {
                return false;
            }
        }

        // A new state object is created on every call, even when the parsed root came from the
        // cache.
        screenContext = new LockScreenState(context);

        // Parameters are registered in ParameterContainer before any other element kind is parsed;
        // from loadRss onward each loader can throw, and the first ActionException skips every
        // loader after it.
        screenContext.setName(ThemeConfig.root.getAttribute("name"));

        // Creates a list of used-variables.
        loadParameters(ThemeConfig.root, screenContext);

        // Loads a list of content.
        loadContents(ThemeConfig.root, screenContext);

        // Loads rss items.
        loadRss(ThemeConfig.root, screenContext);

        // Loads a list of sprites.
        loadLayers(ThemeConfig.root, screenContext);

        // Loads action list.
        loadActions(ThemeConfig.root, screenContext);

        // Loads trigger list.
        loadTriggers(ThemeConfig.root, screenContext);

        // Loads behavior list.
        loadBehaviors(ThemeConfig.root, screenContext);

        // Loads restraint list.
        loadRestraints(ThemeConfig.root, screenContext);

        return true;
    }

    /**
     * Set the layout active.
     */
    public void activate() {
        // behaviors is null when loadBehaviors never ran, for example when the theme file could
        // not be read.
        if (behaviors != null) {
            for (int i = 0, len = behaviors.size(); i < len; i++) {
                BehaviorController bc = (BehaviorController) behaviors.get(i);
                bc.bind(screenContext, handler);
            }
        }
        // For each layer in list order, items are laid out against this layout, then avatars
        // loaded, then items sorted.
        for (int i = 0, bc = layers.size(); i < bc; i++) {
            LockLayerSurface s = (LockLayerSurface) layers.get(i);
            s.layoutItems(this); // Layout the widgets in group.
            s.loadAvatars();
            s.sortItems();
        }

        // Reset all restraints.
        if (restraints != null) {
            // Restraints are reset in the HashMap's iteration order, which does not follow their
            // order in the theme.
            Set<Map.Entry> entrySet = restraints.entrySet();

            for (Map.Entry entry : entrySet) {
                Restraint res = (Restraint) entry.getValue();
                res.reset();
            }
        }

        // contentManager is only assigned in loadContents, so it is null if loading stopped before
        // that step.
        if (contentManager != null) {
            contentManager.refreshAll();
        }
        // RSS observers registered in loadRss are notified after content refresh, and sensors
        // start last.
        RssManager.notifyObservers();
        startSensors();
    }

    /**
     * Adds layers in list order, so later layers sit above earlier ones in the FrameLayout, and
     * touchTarget and currentLayer end up as the last layer; with no layers both keep their
     * previous values.
     */
    public void addLayersToView() {
        for (int i = 0, bc = layers.size(); i < bc; i++) {
            LockLayerSurface s = (LockLayerSurface) layers.get(i);
            touchTarget = s;
            // With hardware acceleration and an overlay view, the overlay is added in place of the
            // layer, with background color 0, which is fully transparent; otherwise the layer
            // itself is added and put on top in Z order.
            if (LockScreenActivity.hwAccelerated && s.getOverlayView() != null) {
                s.getOverlayView().setBackgroundColor(0);
                root.addView(s.getOverlayView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                currentLayer = s;
                customLayerView = (LockLayerOverlay) s.getOverlayView();
            } else {
                s.setZOrderOnTop(true);
                root.addView(s, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                currentLayer = s;
            }

        }
    }

    /**
     * Loads a list of sprites.
     * 
     * @param root the root element.
     * @param screenState the screen context.
     * @throws ActionException exception.
     */
    private void loadLayers(Element root, LockScreenState screenState) throws ActionException {
        // getElementsByTagName matches layer elements at any depth, in document order, not only
        // direct children.
        NodeList itemList = root.getElementsByTagName("layer");

        if (itemList != null) {
            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                // A surface is created for every layer element, including ones dropped below as
                // invisible.
                LockLayerSurface layer = new LockLayerSurface(context, handler);

                Element e = (Element) itemList.item(i);

                // Visibility is evaluated once at load: a layer whose value comes out as exactly
                // 0.0 is never parsed or added, while any other value, negative included, keeps
                // it.
                final ContentVariable visibility = new ContentVariable(e.getAttribute("visible"), 1.0);
                final double visible = visibility.getValue();
                if (visible != 0.0) {
                    layer.loadLayer(screenState, e);
                    layers.add(layer);
                }
            }
        }

        // Hand the layer list to the screen state.
        screenState.setWidgets(layers);
    }

    /**
     * Loads a list of trigger.
     * 
     * @param root the root element.
     * @param screenState the screen context.
     * @throws ActionException exception.
     */
    private void loadTriggers(Element root, LockScreenState screenState) throws ActionException {
        NodeList itemList = root.getElementsByTagName("trigger_element");

        if (itemList != null) {
            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                Element e = (Element) itemList.item(i);

                // getAttribute returns an empty string, not null, for a missing attribute, so an
                // element without a type matches no branch and is ignored, as is any unknown type.
                String type = e.getAttribute("type");

                // Time, self and intent triggers are created per element and are not kept by this
                // class.
                if (type.equals("time")) {
                    new TimeTrigger().parse(screenState, e);
                } else if (type.equals("self")) {
                    new ParameterTrigger().parse(screenState, e);
                } else if (type.equals("intent")) {
                    new BroadcastTrigger().parse(screenState, e);
                } else if (type.equals("sensor")) {
                    String sensorType = e.getAttribute("sensor");
                    // The first element for a sensor name wins and later duplicates are ignored;
                    // if create returns null nothing is stored, so a later element with the same
                    // sensor name gets another try.
                    if (sensorTriggers.get(sensorType) == null) {
                        SensorTrigger st = SensorTrigger.create(screenState, e, sensorType);
                        if (st != null) {
                            sensorTriggers.put(sensorType, st);
                        }
                    }
                } else if (type.equals("location") && locationTrigger == null) {
                    locationTrigger = new RefreshScheduler();
                    locationTrigger.readInterval(e);
                }
            }
        }
    }

    /**
     * Loads a list of behavior.
     * 
     * @param root the root element.
     * @param screenState the screen context.
     * @throws ActionException exception.
     */
    private void loadBehaviors(Element root, LockScreenState screenState) throws ActionException {
        NodeList itemList = root.getElementsByTagName("behavior");

        if (itemList != null) {
            // Each call replaces the list, so behaviors from an earlier load are dropped rather
            // than appended to.
            behaviors = new ArrayList();

            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                BehaviorController bc = new BehaviorController();

                bc.parseBehavior(screenState, (Element) itemList.item(i));

                // Behaviors keep their theme order, which is the order activate binds them in.
                behaviors.add(bc);
            }
        }
    }

    /**
     * Loads a list of action.
     * 
     * @param root the root element.
     * @param screenState the screen context.
     * @throws ActionException exception.
     */
    private void loadActions(Element root, LockScreenState screenState) throws ActionException {
        NodeList itemList = root.getElementsByTagName("action");

        if (itemList != null) {
            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                LockAction action = new LockAction();
                action.parse(screenState, (Element) itemList.item(i));
                // Actions are stored in the state under the name each one reports after parsing.
                screenState.putAction(action.getName(), action);
            }
        }
    }

    /**
     * Loads a list of restraint.
     * 
     * @param root the root element.
     * @param screenState the screen context.
     * @throws ActionException exception.
     */
    private void loadRestraints(Element root, LockScreenState screenState) throws ActionException {
        NodeList itemList = root.getElementsByTagName("restraint");

        if (itemList != null) {
            // As with behaviors, each call starts a new map.
            restraints = new HashMap();

            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                Restraint restraint = new Restraint();

                restraint.parse(screenState, (Element) itemList.item(i));

                // Keyed by name, so a later restraint with the same name replaces the earlier one
                // in this map.
                restraints.put(restraint.getName(), restraint);
            }
        }
    }

    /**
     * Loads a list of content.
     * 
     * @param root the root element.
     * @param screenState the screen context.
     */
    private void loadContents(Element root, LockScreenState screenState) {
        NodeList itemList = root.getElementsByTagName("content");

        if (itemList != null) {
            // The manager comes from getInstance, so items registered here join whatever that
            // shared instance already holds.
            contentManager = ContentLauncher.getInstance();

            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                final Element e = (Element) itemList.item(i);
                ContentItem item = ContentItem.create(screenState, e, context, handler);
                contentManager.register(item);
            }
        }
    }

    /**
     * Loads a list of parameter.
     * 
     * @param root the root element.
     * @param screenState the screen context.
     */
    private void loadParameters(Element root, LockScreenState screenState) {
        NodeList itemList = root.getElementsByTagName("parameter");

        if (itemList != null) {
            // The array is sized to the element count. Every parameter is registered by name, with
            // a KeyObserver for a string setting and a number source for the others.
            this.parameters = new Property[itemList.getLength()];

            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                Property object = Property.parse(screenState, (Element) itemList.item(i));

                parameters[i] = object;
                ParameterContainer.addObservable(object.getName(), object);

                if (object instanceof StringSetting) {
                    final KeyObserver observer = new KeyObserver(object.getName());
                    ParameterContainer.addStringParameter(object.getName(), observer);
                } else {
                    ParameterContainer.addParameter(object.getName(), new PropertyNumberSource(object.getName()));
                }
            }
        }

        // Runs after every parameter is registered, and runs even when the theme has no parameter
        // elements.
        ParameterContainer.loadConfig(root);

        itemList = root.getElementsByTagName("parameter_array");
        if (itemList != null) {
            for (int i = 0, len = itemList.getLength(); i < len; i++) {
                // Each parameter_array element becomes a Command registered as a handler under its
                // name.
                Command cmd = Command.parse(screenState, (Element) itemList.item(i));

                ParameterContainer.addHandler(cmd.getName(), cmd);
            }
        }
    }

    /**
     * Update the parameter list.
     */
    public void updateParameters() {
        // Every parameter is reset to its default first, and only then is each layer that has a
        // listener told to handle the change.
        if (parameters != null && parameters.length > 0) {

            for (int i = 0; i < parameters.length; i++) {
                parameters[i].applyDefault();
            }
        }
        for (int i = 0; i < layers.size(); i++) {
            LockLayerSurface s = (LockLayerSurface) layers.get(i);
            if (s.layerListener != null) {
                s.layerListener.handle();
            }
        }

    }

    /**
     * Gets an restraint with a specific name.
     * 
     * @param name the specific name.
     * @return Restraint the target restraint.
     */
    public Restraint getRestraint(String name) {
        // A null or empty name, a layout whose restraints never loaded, or a name with no
        // restraint all give null.
        if (!StringUtils.isEmpty(name)) {
            if (restraints != null) {
                return (Restraint) restraints.get(name);
            }
        }

        return null;
    }

    /**
     * Loads the theme config if needed and returns its wallpaper attribute.
     */
    public static String getWallpaperName(Context context) {
        // Shares the cached root with loadConfig, so whichever runs first does the parse and the
        // other reuses it.
        if (ThemeConfig.root == null) {
            InputStream is = null;
            try {
                is = new FileInputStream(LockPaths.getThemeXmlPath(context));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            if (is != null) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = null;
                    builder = factory.newDocumentBuilder();
                    Document doc = null;
                    doc = builder.parse(is);
                    ThemeConfig.root = doc.getDocumentElement();
                } catch (ParserConfigurationException ex1) {
                    ex1.printStackTrace();
                } catch (SAXException ex2) {
                    ex2.printStackTrace();
                } catch (IOException ex3) {
                    ex3.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (IOException ex4) {
                        ex4.printStackTrace();
                    }
                }
            }
        }

        // "self" is returned only when no root could be loaded; a loaded root without a wallpaper
        // attribute gives an empty string, since getAttribute returns "" for a missing attribute.
        String name = "self";
        if (ThemeConfig.root != null) {
            name = ThemeConfig.root.getAttribute("wallpaper");
        }

        return name;
    }

    /**
     * Each rss element becomes an observer registered with RssManager; activate later notifies all
     * of them.
     */
    private void loadRss(Element root, LockScreenState screenState) throws ActionException {
        NodeList itemList = root.getElementsByTagName("rss");
        if (itemList != null) {
            for (int i = 0, len = itemList.getLength(); i < len; ++i) {
                Element e = (Element) itemList.item(i);
                RssItem item = new RssItem();
                item.parse(screenState, e);
                RssManager.registerObserver(item);
            }
        }
    }

    /**
     * Every sensor trigger is started with the application context rather than the window context;
     * stopSensors ends them.
     */
    public void startSensors() {
        final Collection values = sensorTriggers.values();
        final Context ctx = context.getApplicationContext();
        for (Iterator itr = values.iterator(); itr.hasNext();) {
            ((SensorTrigger) itr.next()).start(ctx, handler);
        }
    }

    public void stopSensors() {
        final Collection values = sensorTriggers.values();
        for (Iterator itr = values.iterator(); itr.hasNext();) {
            ((SensorTrigger) itr.next()).stop();
        }
    }

    public void suspendLocation() {
        if (locationTrigger != null) {
            locationTrigger.resume();
        }
    }

    public void resumeLocation() {
        if (locationTrigger != null) {
            locationTrigger.stop();
        }
    }

    public void startLocation() {
        if (locationTrigger != null) {
            locationTrigger.pause();
        }
    }

    /**
     * After release the root is null, so getRoot returns null and showWithTransition returns at
     * once; layers, behaviors, restraints and sensors are all emptied, so a new instance is needed
     * for the next lock screen.
     */
    public void release() {
        if (layers != null) {
            for (Iterator itr = layers.iterator(); itr.hasNext();) {
                ((LockLayerSurface) itr.next()).release2();
            }
            layers.clear();
        }
        if (behaviors != null) {
            behaviors.clear();
        }
        if (restraints != null) {
            restraints.clear();
        }
        if (sensorTriggers != null) {
            sensorTriggers.clear();
        }
        parameters = null;
        // The next lock screen reads theme.xml again, which may be a newly installed theme.
        ThemeConfig.root = null;
        if (screenContext != null) {
            screenContext.clearAll();
            screenContext = null;
        }
        root.removeAllViews();
        touchTarget = null;
        root = null;
        currentLayer = null;
        customLayerView = null;
        // The screenshot is recycled only if one exists and it was not already recycled.
        if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
            wallpaperBitmap.recycle();
        }
        wallpaperBitmap = null;
        backgroundView = null;
        handler = null;
    }

    /**
     * Does nothing until addLayersToView has set currentLayer, or once release has cleared root.
     */
    public void showWithTransition(Activity activity, Animation animation) {
        if (activity == null || currentLayer == null || root == null) {
            return;
        }
        // Any wallpaper type other than 1 gets a black window background behind the animation.
        if (AppSettings.getInstance().getWallpaperType() != 1) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        // Effects are stopped and surfaceReady cleared before the capture; the captured bitmap is
        // then shown in the background view while the live layer, and with hardware acceleration
        // its overlay, is hidden, so the animation on root moves the still image.
        ScreenEffect.stopEffect();
        currentLayer.surfaceReady = false;
        wallpaperBitmap = ScreenshotUtils.capture(activity, currentLayer);
        backgroundView.setBackgroundDrawable(new BitmapDrawable(wallpaperBitmap));
        currentLayer.setVisibility(View.GONE);
        if (LockScreenActivity.hwAccelerated) {
            customLayerView.setVisibility(View.GONE);
        }
        backgroundView.setVisibility(View.VISIBLE);
        root.startAnimation(animation);
    }

    /**
     * Touches go only to the last layer added by addLayersToView; before that call they are
     * dropped.
     */
    public void forwardTouch(MotionEvent ev) {
        if (touchTarget != null) {
            touchTarget.dispatchTouchEvent(ev);
        }
    }

}
