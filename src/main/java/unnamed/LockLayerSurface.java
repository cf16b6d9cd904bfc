/*
 * Builds a lock-screen layer from an XML element, holds its elements, draws them and routes touch
 * gestures to them. loadLayer turns child elements into items, may pick a renderer effect and an
 * entry animation, and may add a shortcut widget. layoutItems must then run to initialise and clip
 * each item. onDraw paints the items, then the renderer, onto the surface's locked canvas;
 * LockLayerOverlay does the same on a View canvas when hardware acceleration is on. onTouchEvent
 * hit-tests touchable items on DOWN, drags or scrolls the selected item on MOVE, and sorts the
 * lift into click or slide on UP. release2 tears everything down.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LockLayerSurface extends SurfaceView implements
        SurfaceHolder.Callback {

    private String name;
    /**
     * Every element built by loadLayer, in document order. Drawing follows this order, so later
     * items paint over earlier ones.
     */
    public ArrayList items = new ArrayList();
    /**
     * When false, both draw paths skip the animation update and the item drawing.
     */
    public boolean needsRedraw = true;
    private float lastX;
    private float lastY;
    /**
     * Time of the previous DOWN. It feeds the 300 ms quick-second-tap test and the 500 ms click
     * window on UP.
     */
    private long lastTapTime = 0;
    public ChildrenCancelListener layerListener;
    public ChildrenDismissListener layerCallback;
    /**
     * True from DOWN until UP or CANCEL, and MOVE is handled only while it is set. LayerResetTask
     * can also clear it.
     */
    protected boolean pressed = false;
    /**
     * Set when a DOWN comes within 300 ms of the previous one. It stops longPressTask from being
     * posted, and on a click it picks onDrop over onMove.
     */
    private boolean longPress = false;
    /**
     * preEffects holds ContentVariables of mode 1; postEffects holds those of mode 2.
     */
    private ArrayList preEffects = new ArrayList();
    private ArrayList postEffects = new ArrayList();
    /**
     * Hit-test candidates for DOWN, without duplicates, in the order left by sortItems.
     */
    private ArrayList touchableItems = new ArrayList();
    private ArrayList slideItems = new ArrayList();
    /**
     * Element hit on DOWN. It survives UP only when a drag found a child target.
     */
    BaseElement selectedItem = null;
    private boolean dragEnabled;
    private boolean longPressEnabled;
    private ShortcutBar shortcutItem = null;
    public boolean debugEnabled = true;
    private boolean debugDrawEnabled = false;
    private boolean slideItemEnabled;
    private Handler handler = null;
    private Runnable longPressTask = null;
    private Context context = null;
    /**
     * After updateDirtyRect, this holds the union of this frame's and the previous frame's dirty
     * bounds.
     */
    private RectF dirtyRect = new RectF();
    private RectF prevDirtyRect = new RectF();
    private Matrix matrix;
    /**
     * Size reported by the surface or the overlay. The draw translation is (layerX - screenWidth,
     * layerY - screenHeight).
     */
    private int layerX;
    private int layerY;
    private int screenWidth;
    private int screenHeight;
    private SpriteGroup avatarGroup;
    private float downX;
    private float downY;
    private RectListener slideListener;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; the overlay sets it too. While false,
     * draw passes end early.
     */
    public boolean surfaceReady = false;
    /**
     * Raised for the length of each draw pass, both here and in LockLayerOverlay.
     */
    public boolean drawing = false;
    private boolean visible = true;
    private ScreenEffect renderer = null;
    /**
     * Monitor that wakeDrawThread notifies after draw passes.
     */
    private Object drawLock = new Object();
    private VelocityTracker velocityTracker;
    private boolean velocityEnabled;
    private String animIn;
    private Animation animation;
    private LockLayerOverlay overlayView;
    private SurfaceHolder holder;

    public LockLayerSurface(Context context, Handler handler) {
        super(context);
        this.context = context;
        matrix = new Matrix();
        screenHeight = SystemInfoMonitor.getMaxScreenDimension();
        screenWidth = SystemInfoMonitor.getMinScreenDimension();
        // Registers this view for its own surface callbacks. The transparent format lets cleared
        // pixels show what lies beneath.
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.handler = handler;
        longPressTask = new LayerResetTask(this);
        this.debugEnabled = AppSettings.getInstance().isShortcutEnabled();

        // The overlay exists only under hardware acceleration, so getOverlayView returns null
        // otherwise.
        if (LockScreenActivity.hwAccelerated) {
            overlayView = new LockLayerOverlay(context, this);
        }
    }

    public void loadLayer(LockScreenState state, Element fromEl)
            throws ActionException {
        BaseElement item;
        // A null element fails at once, before any state changes.
        if (fromEl == null) {
            throw new ActionException("Layer element is null!");
        }
        name = fromEl.getAttribute("name");
        animIn = fromEl.getAttribute("anim_in");
        String effect = fromEl.getAttribute("effect");
        // An effect name other than page or fold leaves the renderer as it was.
        if (effect == null) {
            renderer = null;
        } else if ("page".equals(effect)) {
            renderer = new PageEffect(context, this, screenWidth, screenHeight);
            if (overlayView != null) {
                // The page effect puts the overlay, if there is one, on a software layer.
                overlayView.enableSoftwareLayer();
            }
        } else if ("fold".equals(effect)) {
            renderer = new CollapseEffect(context, this, screenWidth,
                    screenHeight);
        }
        NodeList childNodes = fromEl.getChildNodes();
        int length = childNodes.getLength();
        // Only element children are read. Tag names are matched case-insensitively, and unknown
        // tags are ignored.
        for (int k = 0; k < length; k++) {
            Node node = childNodes.item(k);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element el = (Element) node;
                String nodeName = el.getNodeName();
                if ("image".equalsIgnoreCase(nodeName)) {
                    item = new LockScreenImage(this);
                    item.parse(state, el);
                    items.add(item);
                } else if ("group".equalsIgnoreCase(nodeName)) {
                    item = new GroupItem(this);
                    item.parse(state, el);
                    items.add(item);
                } else if ("text".equalsIgnoreCase(nodeName)) {
                    item = new TextWidget(this);
                    item.parse(state, el);
                    items.add(item);
                } else if ("region".equalsIgnoreCase(nodeName)) {
                    item = new ColorElement(this);
                    item.parse(state, el);
                    items.add(item);
                } else if ("superitem".equalsIgnoreCase(nodeName)) {
                    // A weather superitem adds no item; its attributes fill the shared weather
                    // text style instead.
                    if ("weather".equalsIgnoreCase(el.getAttribute("class"))) {
                        loadTextStyle(el);
                    } else {
                        item = Widget.createFromXml(el, this);
                        if (item != null) {
                            item.parse(state, el);
                            items.add(item);
                        }
                    }
                }else if ("avatar".equalsIgnoreCase(nodeName)) {
                    item = new AvatarSprite(this);
                    if (item != null) {
                    	// All avatars share one SpriteGroup, created when the first avatar
                    	// appears.
                    	if (avatarGroup == null) {
                    		avatarGroup = new SpriteGroup();
                    	}
                    	((AvatarSprite)item).setGroup(avatarGroup);
                        item.parse(state,el);
                        items.add(item);
                        
                    }
                }
            }
        }
        // When shortcuts are enabled and setShortcut has not been called, builds a shortcut
        // superitem at 20% of screen height. It is appended last, so it draws above the other
        // items.
        if (debugEnabled && shortcutItem == null) {
            Element createElement = fromEl.getOwnerDocument().createElement(
                    "superitem");
            createElement.setAttribute("class", "shortcut");
            createElement.setAttribute("name", "shortcut");
            createElement.setAttribute("align", "left");
            createElement.setAttribute("basey", "#screen_h*0.2");
            item = Widget.createFromXml(createElement, this);
            if (item != null) {
                item.parse(state, createElement);
                items.add(item);
            }
        }
        // Maps anim_in to an animation resource. Any other value plays nothing, and a missing
        // resource is printed rather than thrown.
        int animResId = 0;
        if ("shake".equalsIgnoreCase(animIn)) {
            animResId = R.anim.shake;
        } else if ("fade_in".equalsIgnoreCase(animIn)) {
            animResId = R.anim.fade_in;
        } else if ("zoomin".equalsIgnoreCase(animIn)) {
            animResId = R.anim.zoomin;
        } else if ("zoomout".equalsIgnoreCase(animIn)) {
            animResId = R.anim.zoomout;
        }
        if (animResId != 0) {
            try {
                animation = AnimationUtils.loadAnimation(getContext(),
                        animResId);
                startAnimation(animation);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    public void setLayerX(int layerX) {
        this.layerX = layerX;
    }

    public void setLayerY(int layerY) {
        this.layerY = layerY;
    }

    public ScreenEffect getRenderer() {
        return renderer;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public SpriteGroup getAvatarGroup() {
        return avatarGroup;
    }

    public void layoutItems(LockScreenLayout layout) {
    	
        // The clip rect is the display size times the scale. For example, a #screen_w of 480 with
        // scaleX 1.5 gives a clip 720 wide.
        float screen_w = ParameterContainer.getDisplayValue("#screen_w").floatValue();
        float dw = screen_w * ParameterContainer.scaleX;
        float screen_h = ParameterContainer.getDisplayValue("#screen_h").floatValue();
        float dh = screen_h * ParameterContainer.scaleY;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            BaseElement item = (BaseElement) items.get(i);
            item.init(layout);
            item.setClipRect(0f, 0f, dw, dh);
        }
        // When shortcuts are disabled, hides the shortcut by setting property 26 to 0. The draw
        // and hit-test loops treat that as invisible.
        if (!debugEnabled && null != shortcutItem) {
            shortcutItem.setValue(26, 0f);
        }
        if (layerCallback != null) {
            layerCallback.handle();
        }
    }

    /**
     * Layer height minus the long screen dimension. For example, 1200 - 1280 = -80, and it is 0
     * when the layer fills the screen.
     */
    public int getVisibleHeight() {
        return layerY - screenHeight;
    }

    /**
     * Callers check that renderer is not null first.
     */
    public void drawWithRenderer(Canvas canvas) {
        drawing = true;
        renderer.draw(canvas);
        drawing = false;
    }

    /**
     * Runs two independent passes, one for items when visible and one for the renderer when it is
     * running. Each locks and posts its own canvas, and wakeDrawThread runs at the end.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (visible) {
            drawing = true;
            super.onDraw(canvas);
            // The surface is not created yet, or was destroyed, so the frame is skipped and the
            // activity is told a resume is pending.
            if (!surfaceReady) {
                wakeDrawThread();
                LockScreenActivity.markResumePending();
                drawing = false;
                return;
            }
            if (needsRedraw) {
                updateAnimations();
                for (BaseElement item : (ArrayList<BaseElement>) items) {
                    if (item.getValue(26) != 0.0f) {
                        item.prepareMatrix(canvas);
                    }
                }
                // Updated only when needsRedraw is set, so with it off, prevDirtyRect keeps the
                // last computed frame.
                updateDirtyRect();
            }

            // lockCanvas returns null when no surface is available, and the frame is then dropped.
            Canvas c = this.holder.lockCanvas();
            if (c == null) {
                wakeDrawThread();
                drawing = false;
                return;
            }
            c.save();
            matrix.reset();
            // Bottom-aligns the content. For example, a 720x1200 layer on a 720x1280 screen shifts
            // by (0, -80).
            matrix.postTranslate(layerX - screenWidth, layerY - screenHeight);
            c.setMatrix(matrix);
            if (needsRedraw) {
                // Clears every pixel to transparent, so nothing from earlier frames stays under
                // the newly drawn items.
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (BaseElement item : (ArrayList<BaseElement>) items) {
                    if (item.getValue(26) != 0.0f) {
                        item.drawItem(c);
                    }
                }
            }
            if (debugDrawEnabled) {
                Paint p = new Paint();
                p.setColor(Color.RED);
                p.setStyle(Paint.Style.FILL);
                c.drawRect(0, 50, 100, 80, p);
                p.setColor(Color.WHITE);
                p.setTextSize(20);
                c.drawText("FPS=" + LockScreenActivity.dimLevel, 10, 70, p);
            }

            c.restore();
            this.holder.unlockCanvasAndPost(c);
            // In immediate-trigger mode, wakes one thread waiting on TriggerManager.lock after the
            // frame is posted.
            if (LockScreenService.triggerImmediately) {
                synchronized (TriggerManager.lock) {
                    TriggerManager.lock.notify();
                }

            }
            drawing = false;
        }

        // When both passes run in one call, the renderer's frame is posted after the item frame.
        if (renderer != null && renderer.isRunning()) {
            drawing = true;
            super.onDraw(canvas);
            if (!surfaceReady) {
                wakeDrawThread();
                LockScreenActivity.markResumePending();
                drawing = false;
                return;
            }

            Canvas c = holder.lockCanvas();
            if (c == null) {
                wakeDrawThread();
                drawing = false;
                return;
            }
            c.save();
            matrix.reset();
            matrix.postTranslate(layerX - screenWidth, layerY - screenHeight);
            c.setMatrix(matrix);
            drawWithRenderer(c);
            c.restore();

            holder.unlockCanvasAndPost(c);
            if (LockScreenService.triggerImmediately) {
                synchronized (TriggerManager.lock) {
                    TriggerManager.lock.notify();
                }
            }
            drawing = false;
        }

        wakeDrawThread();
    }

    /**
     * Draws the items onto a canvas the caller supplies, using an identity matrix with no layer
     * translation and no surface lock. A null canvas does nothing, and no draw thread is woken.
     */
    public void drawToCanvas(Canvas canvas) {
        Canvas c = canvas;
        if (c != null) {
            drawing = true;
            if (needsRedraw) {
                updateAnimations();
                for (BaseElement item : (ArrayList<BaseElement>) items) {
                    if (item.getValue(26) != 0.0f) {
                        item.prepareMatrix(c);
                    }
                }
                updateDirtyRect();
            }
            c.save();
            c.setMatrix(new Matrix());
            if (needsRedraw) {
                for (BaseElement item : (ArrayList<BaseElement>) items) {
                    if (item.getValue(26) != 0.0f) {
                        item.drawItem(c);
                    }
                }
            }
            c.restore();
            drawing = false;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsRedraw = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {

        int action = evt.getAction();
        // Raw screen coordinates are used throughout, so contains, hitTestRect and isWithinClick
        // all work in screen space.
        float touchX = evt.getRawX();
        float touchY = evt.getRawY();

        // The tracker is obtained on first use, and every event is added to it.
        if (velocityEnabled) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(evt);
        }

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            pressed = true;
            downX = touchX;
            downY = touchY;
            lastX = touchX;
            lastY = touchY;
            // Slots 22 and 23 hold the touch point in unscaled units; a raw x of 540 with scaleX
            // 1.5 stores 360. UP sets both to -1000.
            ParameterContainer.setValueAt(22,
                    touchX / ParameterContainer.scaleX);
            ParameterContainer.setValueAt(23,
                    touchY / ParameterContainer.scaleY);

            // Two DOWNs within 300 ms count as a longPress.
            if ((System.currentTimeMillis() - lastTapTime) < 300) {
                longPress = true;
            } else {
                longPress = false;
            }
            lastTapTime = System.currentTimeMillis();

            for (int i = 0, n = touchableItems.size(); i < n; i++) {
                BaseElement item = (BaseElement) touchableItems.get(i);
                // An item can be hit only when it is visible (property 26 not 0) and, if it has a
                // parent, the parent is visible too. The first hit wins, so the sortItems order
                // decides which overlapping item takes the touch.
                if ((item.parent == null && item
                        .getValue(26) != 0.0f)
                        || (item.parent != null && item.parent
                                .getValue(26) != 0.0f && item
                                .getValue(26) != 0.0f)) {
                    if (item.contains(touchX, touchY)) {
                        Analytics.logEvent("down", "------------------------down");
                        item.onTouchDown(new TouchEvent(evt));
                        selectedItem = item;
                        if (selectedItem instanceof AvatarSprite) {
                            SpriteGroup.setCurrentIndex(((AvatarSprite) selectedItem).getIndex());
                        } else {
                            if (velocityEnabled) {
                                selectedItem.cancelScroll();
                            }
                        }
                        break;
                    }
                }
            }
            // Posts the long-press task 1000 ms after DOWN, unless this is the quick second tap,
            // in which case any pending one is removed.
            if (longPressEnabled && !longPress) {
                handler.postDelayed(longPressTask, 1000);
            } else {
                handler.removeCallbacks(longPressTask);
            }

            break;
        case MotionEvent.ACTION_MOVE:
            ParameterContainer.setValueAt(22,
                    touchX / ParameterContainer.scaleX);
            ParameterContainer.setValueAt(23,
                    touchY / ParameterContainer.scaleY);
            if (pressed) {
                // Moving more than 10 px from the DOWN point cancels a pending long press.
                if (!isWithinClick(touchX, touchY)) {
                    handler.removeCallbacks(longPressTask);
                }
                // Deltas are measured from the previous event, not from the DOWN point.
                float deltaX = touchX - lastX;
                float deltalY = touchY - lastY;
                if (selectedItem != null) {
                    selectedItem.onTouchFling(new DragEvent(evt, deltaX,
                            deltalY));
                }
                if (dragEnabled && selectedItem != null
                        && selectedItem.isDragableAt(2)) {
                	// A GroupItem moves by the delta, while other items are placed at the absolute
                	// touch point.
                	if(selectedItem instanceof GroupItem){
                		selectedItem.dispatchMove(deltaX, deltalY, new TouchEvent(evt));
                	}else {
                		selectedItem.dispatchTouch(touchX, touchY, new TouchEvent(evt));
					}
                    // Checked again after the move, since the dispatch may change the item's drag
                    // mode. It then looks for an element behind it (drag out) and one in front
                    // (drag in).
                    if (selectedItem.isDragableAt(2)) {
                        BaseElement parent = selectedItem.hitTestBack();
                        if (parent != null) {
                            Analytics.logEvent("LockLayer", "-------drag out:"
                                    + parent.getName());
                            selectedItem.onChildDrop(parent, new DragEvent(evt,
                                    deltaX, deltalY));

                        }
                        BaseElement child = selectedItem.hitTestFront();
                        if (child != null) {
                            Analytics.logEvent("LockLayer", "-------drag in:"
                                    + child.getName());
                            // Vibrates only in dual-screen mode.
                            vibrate3();
                            selectedItem.onChildFling(child, new DragEvent(evt,
                                    deltaX, deltalY));
                        }
                    }
                }
                if (velocityEnabled && selectedItem != null) {
                    if (selectedItem.isScrollable()) {
                        selectedItem.scrollBy(deltaX, deltalY);
                    }
                }

                lastX = touchX;
                lastY = touchY;
            }
            break;
        case MotionEvent.ACTION_UP:
            ParameterContainer.setValueAt(22,
                    -1000d);
            ParameterContainer.setValueAt(23,
                    -1000d);
            handler.removeCallbacks(longPressTask);
            pressed = false;
            boolean isSlide  = false;
            boolean isClick  = false;
            
            // isSlide: a slide, meaning the finger ended outside the click radius. isClick: a
            // click, meaning it stayed inside and lifted within 500 ms of the DOWN.
            if(isWithinClick(touchX, touchY)){
            	// Measured from the latest DOWN. For example, a lift 520 ms after DOWN inside the
            	// radius is neither click nor slide.
            	isClick = System.currentTimeMillis() - lastTapTime <= 500;
            	if (isClick) {
            		Analytics.logEvent("LockLayer", "-----click");
            	}
            }else {
            	isSlide = true;
			}

            if (isSlide && slideListener != null) {
                Analytics.logEvent("LockLayer", "layer-----slide");
                slideListener.onRect(touchX, touchY, downX, downY);
            }
            // Slide items are tried in sorted order until the first hitTestRect returns true. The
            // loop does nothing unless this was a slide.
            for (int i = 0, n = slideItems.size(); isSlide && n > 0 && i < n; i++) {
                BaseElement item = (BaseElement) slideItems.get(i);
                if(item.hitTestRect(downX, downY, touchX, touchY)){
                    break;
                }
            }

           // A click anywhere except on the ShortcutBar itself makes the shortcut recompute its
           // values.
           if (isClick) {
        	   if(null == selectedItem || !(selectedItem instanceof ShortcutBar)){
	                if (null != shortcutItem) {
	                    shortcutItem.computeValues();
	                }
        	   }
            }

            if (selectedItem != null) {
                selectedItem.onTouchUp(new TouchEvent(evt));
                if (isClick) {
                    if (longPress) {
                        selectedItem.onDrop(touchX, touchY);
                    } else {
                        selectedItem.onMove(touchX, touchY);
                    }
                }
                if (isSlide && slideItemEnabled) {
                    Analytics.logEvent("LockLayer", "item-----slide");
                    selectedItem.checkSwipe(touchX, touchY, downX, downY);
                }

                boolean drag = false;
                // In drag mode 1, a child target under the item receives onChildTouchDown and the
                // selection is kept; otherwise the item snaps back.
                if (dragEnabled && selectedItem.isDragableAt(1)) {
                    BaseElement child = selectedItem.hitTestChildren();
                    if (child != null) {
                        Analytics.logEvent("LockLayer", "---------------drag to:"
                                + child.getName());
                        selectedItem.onChildTouchDown(child, new TouchEvent(evt));
                        drag = true;
                    } else {
                        selectedItem.resetPosition();
                        drag = false;
                    }
                }

                if (velocityEnabled) {
                    if (selectedItem.isScrollable()) {
                        final VelocityTracker velocityTracker = this
                                .velocityTracker;
                        // Velocity is in pixels per second, capped at maxFlingVelocity. A
                        // horizontal speed above 120 flings with both components, so -300 flings,
                        // while 80 calls onFocusChange with whether scrollAxis is 0.
                        velocityTracker.computeCurrentVelocity(1000,
                                ParameterContainer.maxFlingVelocity);

                        int initialXVelocity = (int) velocityTracker
                                .getXVelocity();
                        int initialYVelocity = (int) velocityTracker
                                .getYVelocity();

                        if (Math.abs(initialXVelocity) > 120) {
                            selectedItem.fling(initialXVelocity,
                                    initialYVelocity);
                        } else {
                            selectedItem.onFocusChange(selectedItem.scrollAxis == 0);
                        }
                    }
                    // The tracker is recycled at the end of the gesture, and the next event
                    // obtains a new one.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                if (!drag) {
                    selectedItem = null;
                }
            }
            break;
        // CANCEL drops the selection without calling any item callback.
        case MotionEvent.ACTION_CANCEL:
            handler.removeCallbacks(longPressTask);
            pressed = false;
            selectedItem = null;
            break;
        }
        return true;
    }

    /**
     * Snaps the selected item back but keeps it selected.
     */
    public void cancelSelected() {

        if (selectedItem != null) {
            selectedItem.resetPosition();
        }
    }

    private void vibrate3() {
        if (ParameterContainer.dualScreen) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }
    }

    private boolean isWithinClick(float eventx, float eventy) {
        float xdiff = eventx - downX;
        float ydiff = eventy - downY;
        // Click radius of 10 px, compared squared. An offset of (6, 8) gives 100 and is inside;
        // (8, 7) gives 113 and is outside.
        if (xdiff * xdiff + ydiff * ydiff <= 100f)
            return true;
        return false;
    }

    public void addEffect(ContentVariable e) {
        int mode = e.getMode();
        // Effects with any mode other than 1 or 2 are dropped.
        if (mode == 1) {
            preEffects.add(e);
        } else if (mode == 2) {
            postEffects.add(e);
        }

    }

    public void updateAnimations() {
        // Items advance first, then active pre-effects, then post-effects that are both active and
        // report needsUpdate.
        for (int j = 0, k = items.size(); j < k; j++) {
            BaseElement e = (BaseElement) items.get(j);
            e.advanceAnimations();
        }

        for (int j = 0, k = preEffects.size(); j < k; j++) {
            ContentVariable v = (ContentVariable) preEffects.get(j);
            if (v.active) {
                v.update();
            }
        }
        for (int j = 0, k = postEffects.size(); j < k; j++) {
            ContentVariable v = (ContentVariable) postEffects.get(j);
            if (v.active && v.needsUpdate()) {
                v.update();
            }
        }

    }

    /**
     * Unites the bounds of dirty items, then adds last frame's rect so areas an element has just
     * left are included. Only this frame's part is kept for next time.
     */
    public void updateDirtyRect() {
        dirtyRect.setEmpty();
        for (int i = items.size() - 1; i >= 0; i--) {
            BaseElement e = (BaseElement) items.get(i);
            if (e.isDirty()) {
                dirtyRect.union(e.bounds);
            }
        }
        RectF it = new RectF(dirtyRect);
        dirtyRect.union(prevDirtyRect);
        prevDirtyRect = it;
    }

    public void addTouchableItem(BaseElement item) {
        // Duplicates by equals are ignored.
        if (!touchableItems.contains(item)) {
            touchableItems.add(item);

        }
    }

    /**
     * Sorts both lists by touch state, highest first. Collections.sort is stable, so items with
     * equal states keep the order they were added in.
     */
    public void sortItems() {
        ZOrderComparator zoc = new ZOrderComparator(this);
        Collections.sort(touchableItems, zoc);
        Collections.sort(slideItems, zoc);
    }

    public void addSlideItem(BaseElement item) {
        if (!slideItems.contains(item)) {
            slideItems.add(item);

        }
    }

    public void setLongPressEnabled(boolean enabled) {
        longPressEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setSlideItemEnabled(boolean enabled) {
        slideItemEnabled = enabled;
    }

    public void setSlideListener(RectListener listener) {
        slideListener = listener;
    }

    public void setLayerListener(ChildrenCancelListener listener) {
        layerListener = listener;
    }

    public void setLayerCallback(ChildrenDismissListener callback) {
        layerCallback = callback;
    }

    public void setVelocityEnabled(boolean enabled) {
        this.velocityEnabled = enabled;
    }

	
	/**
	 * Every sprite in the avatar group is made clickable and touchable.
	 */
	public void loadAvatars() {
		if (null != avatarGroup) {
			ArrayList avatars = avatarGroup.getSprites();
			if (null != avatars && avatars.size() != 0) {
				for (int i = 0; i < avatars.size(); i++) {
					((AvatarSprite)avatars.get(i)).setClickable(true);
					// addTouchableItem skips avatars already listed, so calling this again adds no
					// duplicates.
					addTouchableItem((AvatarSprite) avatars.get(i));
				}
			}
		}
	}
	
	public void selectItem(BaseElement item){
		// Resets the previous selection to state 0 before replacing it; selectAvatar does no such
		// reset.
		if(null != selectedItem){
			selectedItem.setState(0);
		}
		selectedItem = item;
		if(selectedItem instanceof AvatarSprite){
			SpriteGroup.setCurrentIndex(((AvatarSprite) selectedItem).getIndex());
		}
	}

    public void selectAvatar(AvatarSprite avatar) {
        selectedItem = avatar;
        SpriteGroup.setCurrentIndex(avatar.getIndex());
    }

	public void setShortcut(ShortcutBar shortcut){
		shortcutItem = shortcut;
	}
	
    public View getOverlayView() {
        return overlayView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Only portrait or square sizes are taken; a landscape change keeps the previous layerX,
        // layerY and screen dimensions.
        if (width <= height) {
            screenWidth = SystemInfoMonitor.getMinScreenDimension();
            screenHeight = SystemInfoMonitor.getMaxScreenDimension();
            layerX = width;
            layerY = height;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;

    }
    
    public void release2() {
        // Detaching first makes the overlay's later draw and touch calls do nothing. The surface
        // and renderer are released and all lists emptied; avatarGroup and selectedItem are left
        // as they are.
        if (overlayView != null) {
            overlayView.detachLayer();
        }
        overlayView = null;
        if (holder != null) {
            holder.getSurface().release();
        }
        slideListener = null;
        layerListener = null;
        if (renderer != null) {
            renderer.release();
        }
        layerCallback = null;
        items.clear();
        touchableItems.clear();
        slideItems.clear();
        preEffects.clear();
        postEffects.clear();
    }

	/**
	 * Fills the WeatherTextStyle in ParameterContainer, which is created once and shared. A later
	 * weather element overwrites values set by earlier ones.
	 */
	private void loadTextStyle(Element ele) 
	{
		if (null == ParameterContainer.currentScreen) 
		{
			ParameterContainer.currentScreen = new WeatherTextStyle();
		}
		if(null != ParameterContainer.currentScreen){
			WeatherTextStyle  weatherInfo = ParameterContainer.currentScreen;
			String textColorStr = ele.getAttribute("color"); 

			weatherInfo.setColor(textColorStr);

			String size=ele.getAttribute("size");
			// Size and the shadow values are applied only when non-empty and all digits; color,
			// sizemode, font, style and align are passed as read.
			if (StringUtils.isNotEmpty(size) && StringUtils.isNumeric(size))
				weatherInfo.setSize(size);

			weatherInfo.setSizeMode(ele.getAttribute("sizemode"));

			String textFont = ele.getAttribute("font");
			
			if (StringUtils.isNotEmpty(textFont)) 
			{
				// The typeface file path is the theme directory followed directly by the font
				// attribute.
				weatherInfo.typeface = Typeface.createFromFile(LockPaths.getThemeDir(getContext().getApplicationContext()) + textFont);
			}
			weatherInfo.setFont(textFont);

			weatherInfo.setStyle(ele.getAttribute("style"));

			weatherInfo.setAlign(ele.getAttribute("align"));

			String shadowRadius=ele.getAttribute("shadow_radius");
			if (StringUtils.isNotEmpty(shadowRadius) && StringUtils.isNumeric(shadowRadius))
				weatherInfo.setShadowRadius(shadowRadius);

			String shadowDx=ele.getAttribute("shadow_dx");
			if (StringUtils.isNotEmpty(shadowDx) && StringUtils.isNumeric(shadowDx))
				weatherInfo.setShadowDx(shadowDx);

			String shadowDy=ele.getAttribute("shadow_dy");
			if (StringUtils.isNotEmpty(shadowDy) && StringUtils.isNumeric(shadowDy))
				weatherInfo.setShadowDy(shadowDy);

			String shadowColor=ele.getAttribute("shadow_color");
			if (StringUtils.isNotEmpty(shadowColor) && StringUtils.isNumeric(shadowColor)){
				// Parsed as a long and cast to int, so a decimal value such as 4294901760 becomes
				// -65536.
				weatherInfo.setShadowColor((int) Long.parseLong(shadowColor));
			}
			weatherInfo.loaded = true ;	                	                
		}
	}

	public void dispatchEvent(BaseElement baseElement,
			TouchEvent touchEvent) {
		// Works on a copy moved to the element's properties 2 and 3, so the caller's event is left
		// unchanged. The copy is recycled afterwards.
		MotionEvent ev = MotionEvent.obtain(touchEvent.getMotionEvent());
		ev.setLocation(baseElement.getValue(2),
				baseElement.getValue(3));
		if (renderer != null) {
			renderer.onTouch(ev,baseElement);
		}
		ev.recycle();
	}

	/**
	 * Does nothing without a renderer, and the same holds for dispatchItemLeave.
	 */
	public void dispatchItemEnter(BaseElement baseElement, Animator animator) {
		if (renderer != null) {
			renderer.attachView(baseElement, animator);
		}
	}

	public void dispatchItemLeave(BaseElement baseElement, Animator animator) {
		if (renderer != null) {
			renderer.detachView(baseElement, animator);
		}
	}

	public void wakeDrawThread() 
	{
		// Wakes at most one thread waiting on drawLock; notify must be called while holding the
		// monitor.
		synchronized (drawLock) {
			drawLock.notify();
		}
		
	}
    
}
