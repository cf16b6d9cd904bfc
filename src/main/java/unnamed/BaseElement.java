/*
 * Base for a lock-screen item whose position, size, alpha, rotation, scale, skew and visibility
 * come from XML expressions and are cached in the float array values, each slot paired with a
 * ValueTracker that is triggered when the slot changes. parse builds the expressions and
 * animators, init evaluates them once and seeds the animators, and advanceAnimations steps the
 * animators each frame. prepareMatrix must run before drawItem and before any hit test, because it
 * builds the transform and the mapped bounds they read. Touch, drag, scroll and fling handlers
 * move the item through moveTo and setValue, which keep prevX/prevY for overlap and front/back
 * tests.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseElement {
  protected String name;
  protected ContentVariable baseX;
  protected ContentVariable baseY;
  protected ContentVariable centerX;
  protected ContentVariable centerY;
  protected ContentVariable scale;
  protected ContentVariable alpha;
  protected ContentVariable rotate;
  protected ContentVariable width;
  protected ContentVariable height;
  protected ContentVariable visible;
  protected ContentVariable skewX;
  protected ContentVariable skewY;
  /**
   * These three modes are 0 unless the matching "_mode" attribute is exactly the string "1", in
   * which case parse sets them to 1.
   */
  protected int scaleMode = 0;
  protected int rotateMode = 0;
  protected int alphaMode = 0;
  protected int backgroundColor;
  protected boolean clickable;
  protected boolean interactive;
  protected boolean dragable;
  protected boolean keepAspect;
  protected boolean longClickable;
  /**
   * -1 means no scroll axis; parse sets 0 for "x" and 1 for "y", and scrollBy and fling do nothing
   * for any other value.
   */
  protected int scrollAxis = -1;
  protected boolean scrollable;
  /**
   * When true, touch events and animation begin/end notifications are forwarded to the host in
   * addition to the item's own handling.
   */
  protected boolean layerHandler = false;
  protected String restraint;
  protected BaseElement parent;
  /**
   * Set by every value change, state change and touch handler; updateDirty clears it and sets it
   * again only while an animation state slot is non-zero or forceRedraw is set.
   */
  protected boolean dirty;
  boolean forceRedraw;
  /**
   * One tracker per animation kind; addAnimationObserver registers expressions on them by
   * Animator.type, and setAnimationValue triggers the matching one when that kind's state slot
   * changes.
   */
  protected ValueTracker alphaTracker = new ValueTracker();
  protected ValueTracker rotateTracker = new ValueTracker();
  protected ValueTracker positionTracker = new ValueTracker();
  protected ValueTracker scaleTracker = new ValueTracker();
  protected ValueTracker frameTracker = new ValueTracker();
  protected ValueTracker skewTracker = new ValueTracker();
  // Indexes: 0/1 base position, 2/3 current position, 4/5 center, 6 scale, 8 rotation,
  // 9 alpha, 10/11 width/height, 12-15 mapped bounds (left, right, top, bottom),
  // 16/17 offset inside the parent, 20 touch state, 21-25 and 29 animation states
  // (position, rotate, scale, alpha, frame, skew), 26 visibility, 30/31 skew.
  protected float[] values = new float[32];
  /**
   * Parallel to values, one tracker per slot; the constructor passes the array to
   * ViewProperties.fillDefaults, and setValue, computeValues and startAnimation then index it
   * directly without null checks.
   */
  protected ValueTracker[] valueObservers = new ValueTracker[32];
  protected int touchState;
  protected boolean hovered;
  protected String layerExtra = null;
  /**
   * Created by the first fling that passes its range check; advanceAnimations and cancelScroll
   * skip it while it is null.
   */
  protected TweenAnimator scroller;
  protected ArrayList<AlphaAnimator> alphaAnimations;
  protected ArrayList<RotateAnimator> rotateAnimations;
  protected ArrayList<PositionAnimator> positionAnimations;
  protected ArrayList<ScaleAnimator> scaleAnimations;
  protected ArrayList<FrameAnimator> frameAnimations;
  protected ArrayList<SkewAnimator> skewAnimations;
  /**
   * Maps each animator's name to the animator across all six kinds; a later child with the same
   * name replaces the earlier map entry, while both stay in their kind's list.
   */
  protected HashMap animationMap;
  /**
   * Item rectangle mapped through the current transform by updateBounds; contains, hitTestRect and
   * the hit tests read it, so it is only as current as the last prepareMatrix call.
   */
  protected RectF bounds = new RectF();
  protected Matrix matrixTemp = new Matrix();
  /**
   * Viewport set by setClipRect; scrollBy and fling keep the item's center within limits derived
   * from it and from bounds.
   */
  protected RectF clipRect = new RectF();
  protected ItemPairListenerB clickListener;
  protected ItemDetailListenerC longClickListener;
  protected ItemPairListenerC dragListener;
  protected ItemListenerA moveListener;
  protected ItemListenerC flingListener;
  protected ItemListenerB dropListener;
  protected ItemPairListenerB touchDownListener;
  protected ItemDetailListenerA childFlingListener;
  protected ItemDetailListenerB childDropListener;
  protected ItemListenerG swipeLeftListener;
  protected ItemListenerI swipeRightListener;
  protected ItemListenerJ swipeUpListener;
  protected ItemListenerF swipeDownListener;
  protected FocusGainListener focusGainListener;
  protected FocusLostListener focusLostListener;
  protected ItemListenerD overlapEnterListener;
  protected ItemListenerE overlapLeaveListener;
  protected ItemListenerH hitListener;
  /**
   * Rebuilt by every prepareMatrix; drawItem draws nothing while it is null, and a child's
   * prepareMatrix reads its parent's transform, so a parent has to be prepared before its
   * children.
   */
  private Matrix transform;
  /**
   * Restraint found by the "restraint" attribute in init; when present, moveTo and hitTestMapped
   * route coordinates through it instead of using them directly.
   */
  private Restraint touchMapper;
  protected LockLayerSurface host;

  public BaseElement(LockLayerSurface host) {
    this.host = host;
    ViewProperties.fillDefaults(valueObservers);
  }

  /**
   * Each ContentVariable is bound to the value slot given as its last argument and registered with
   * the host through addEffect. Optional attributes that are absent leave their field null, and
   * later code reads null as a default: scale 1, alpha 1, rotation 0, skew 0, center equal to the
   * current position. basex, basey and visible are always created, with fallbacks 0, 0 and 1. Only
   * a null element throws ActionException.
   */
  public void parse(LockScreenState c, Element e)
      throws ActionException {
    if (e == null) {
      throw new ActionException("Item element is null!");
    }

    // The DOM returns an empty string for a missing attribute, so a nameless item gets name "" and
    // is still registered under it with ParameterContainer.addTimeline at the end.
    name = e.getAttribute("name");
    baseX = new ContentVariable(e.getAttribute("basex"), 0.0, this, 0);
    host.addEffect(baseX);
    baseY = new ContentVariable(e.getAttribute("basey"), 0.0, this, 1);
    host.addEffect(baseY);
    layerExtra = e.getAttribute("layer_handler_extra");

    String scaleString = e.getAttribute("scale");
    if (StringUtils.isNotEmpty(scaleString)) {
      scale = new ContentVariable(scaleString, 1.0, this, 6);
      host.addEffect(scale);
    }

    String alphaString = e.getAttribute("alpha");
    if (StringUtils.isNotEmpty(alphaString)) {
      alpha = new ContentVariable(alphaString, 1.0, this, 9);
      host.addEffect(alpha);
    }

    String rotateString = e.getAttribute("rotate");
    if (StringUtils.isNotEmpty(rotateString)) {
      rotate = new ContentVariable(rotateString, 0.0, this, 8);
      host.addEffect(rotate);
    }

    restraint = e.getAttribute("restraint");
    String centerxString = e.getAttribute("centerx");
    if (StringUtils.isNotEmpty(centerxString)) {
      centerX = new ContentVariable(centerxString, this, 4);
      host.addEffect(centerX);
    }

    String centeryString = e.getAttribute("centery");
    if (StringUtils.isNotEmpty(centeryString)) {
      centerY = new ContentVariable(centeryString, this, 5);
      host.addEffect(centerY);
    }

    String wString = e.getAttribute("w");
    if (StringUtils.isNotEmpty(wString)) {
      width = new ContentVariable(wString, this, 10);
      host.addEffect(width);
    }

    String hString = e.getAttribute("h");
    if (StringUtils.isNotEmpty(hString)) {
      height = new ContentVariable(hString, this, 11);
      host.addEffect(height);
    }

    visible = new ContentVariable(e.getAttribute("visible"), 1.0, this, 26);
    host.addEffect(visible);

    // A malformed bgcolor makes Color.parseColor throw; the error is only logged and
    // backgroundColor keeps its previous value, 0 on a new object.
    try {
      String bgcolor = e.getAttribute("bgcolor");
      if (!StringUtils.isEmpty(bgcolor)) {
        backgroundColor = Color.parseColor(bgcolor);
      }
    } catch (Exception ex) {
      Log.e("LockItem", "bgcolor parse error!");
    }

    // Only the exact string "1" enables these flags; values such as "true" or "yes" leave them
    // off.
    if ("1".equals(e.getAttribute("scale_mode")))
      scaleMode = 1;

    if ("1".equals(e.getAttribute("rotate_mode")))
      rotateMode = 1;

    if ("1".equals(e.getAttribute("alpha_mode")))
      alphaMode = 1;

    // Both clickable and dragable call register, so an item with both attributes is passed to
    // host.addTouchableItem twice; long_clickable only flips the host's long-click switch.
    if ("1".equals(e.getAttribute("clickable"))) {
      clickable = true;
      interactive = true;
      if (host != null)
        host.setClickable(true);
      register();
    }

    if ("1".equals(e.getAttribute("long_clickable"))) {
      longClickable = true;
      interactive = true;
      if (host != null)
        host.setLongClickable(true);
    }

    if ("1".equals(e.getAttribute("dragable"))) {
      dragable = true;
      interactive = true;
      if (host != null)
        host.setDragEnabled(true);
      register();
    }

    if ("1".equals(e.getAttribute("keep_aspect")))
      keepAspect = true;

    if ("1".equals(e.getAttribute("layer_handler")))
      layerHandler = true;

    // The axis match ignores case; any other value, including an empty attribute, leaves
    // scrollAxis at -1 and scrollable false. Scrollable items are added to the host's touchables
    // directly rather than through register.
    String scroll = e.getAttribute("scroll");
    if ("x".equalsIgnoreCase(scroll)) {
      scrollAxis = 0;
      scrollable = true;
      if (host != null) {
        host.setVelocityEnabled(true);
        host.addTouchableItem(this);
      }
    } else if ("y".equalsIgnoreCase(scroll)) {
      scrollAxis = 1;
      scrollable = true;
      if (host != null) {
        host.setVelocityEnabled(true);
        host.addTouchableItem(this);
      }
    }

    String skewxString = e.getAttribute("skewx");
    if (StringUtils.isNotEmpty(skewxString)) {
      skewX = new ContentVariable(skewxString, 0.0, this, 30);
      host.addEffect(skewX);
    }

    String skewyString = e.getAttribute("skewy");
    if (StringUtils.isNotEmpty(skewyString)) {
      skewY = new ContentVariable(skewyString, 0.0, this, 31);
      host.addEffect(skewY);
    }

    // Only element children are examined; text, comments and elements with other names are
    // skipped. Each recognised animation is loaded with the screen state, appended to its kind's
    // list (created on first use) and indexed by name, so XML order is the order in which init and
    // advanceAnimations visit them.
    NodeList childNodes = e.getChildNodes();
    int childNumber = childNodes.getLength();
    Node childNode;
    Element childElement;
    String node;
    animationMap = new HashMap();
    for (int i = 0; i < childNumber; i++) {
      childNode = childNodes.item(i);
      if (childNode.getNodeType() == Node.ELEMENT_NODE) {
        childElement = (Element) childNode;
        node = childElement.getNodeName();

        if ("alpha_animation".equalsIgnoreCase(node)) {
          AlphaAnimator alphaAnimation = new AlphaAnimator(this);
          alphaAnimation.load(c, childElement);
          if (alphaAnimations == null)
            alphaAnimations = new ArrayList<AlphaAnimator>();
          alphaAnimations.add(alphaAnimation);
          animationMap.put(alphaAnimation.name, alphaAnimation);
        } else if ("rotate_animation".equalsIgnoreCase(node)) {
          RotateAnimator rotateAnimation = new RotateAnimator(this);
          rotateAnimation.load(c, childElement);
          if (rotateAnimations == null)
            rotateAnimations = new ArrayList<RotateAnimator>();
          rotateAnimations.add(rotateAnimation);
          animationMap.put(rotateAnimation.name, rotateAnimation);
        } else if ("position_animation".equalsIgnoreCase(node)) {
          PositionAnimator positionAnimation = new PositionAnimator(this);
          positionAnimation.load(c, childElement);
          if (positionAnimations == null)
            positionAnimations = new ArrayList<PositionAnimator>();
          positionAnimations.add(positionAnimation);
          animationMap.put(positionAnimation.name, positionAnimation);
        } else if ("scale_animation".equalsIgnoreCase(node)) {
          ScaleAnimator scaleAnimation = new ScaleAnimator(this);
          scaleAnimation.load(c, childElement);
          if (scaleAnimations == null)
            scaleAnimations = new ArrayList<ScaleAnimator>();
          scaleAnimations.add(scaleAnimation);
          animationMap.put(scaleAnimation.name, scaleAnimation);
        } else if ("frame_animation".equalsIgnoreCase(node)) {
          FrameAnimator frameAnimation = new FrameAnimator(this);
          frameAnimation.load(c, childElement);
          if (frameAnimations == null)
            frameAnimations = new ArrayList<FrameAnimator>();
          frameAnimations.add(frameAnimation);
          animationMap.put(frameAnimation.name, frameAnimation);
        } else if ("skew_animation".equalsIgnoreCase(node)) {
          SkewAnimator skewAnimation = new SkewAnimator(this);
          skewAnimation.load(c, childElement);
          if (skewAnimations == null)
            skewAnimations = new ArrayList<SkewAnimator>();
          skewAnimations.add(skewAnimation);
          animationMap.put(skewAnimation.name, skewAnimation);
        }
      }
    }

    // Registration happens last, after every animator exists and animationMap is filled.
    ParameterContainer.addTimeline(name, this);
  }

  public String getName() {
    return name;
  }

  /**
   * Asked for state 2 while the touch state slot is 0 this reports false even for a dragable item;
   * every other combination returns the dragable flag. dispatchTouch uses state 2 to decide
   * whether to snap onto a child.
   */
  public boolean isDragableAt(int state) {
    if (values[20] == 0 && state == 2) {
      return false;
    }
    return dragable;
  }

  public boolean isScrollable() {
    return scrollable;
  }

  /**
   * interactive follows the flag together with clickable, and unlike parse this does not register
   * the item with the host.
   */
  public void setClickable(boolean flag) {
    clickable = flag;
    interactive = flag;
  }

  public void setLongClickable(boolean flag) {
    longClickable = flag;
    interactive = flag;
    if (host != null)
      host.setLongPressEnabled(flag);
  }

  public void setDragable(boolean flag) {
    dragable = flag;
    interactive = longClickable;
    if (host != null)
      host.setDragEnabled(flag);
  }

  /**
   * interactive becomes true whether the flag is on or off; only the host's slide-item switch
   * follows the flag.
   */
  public void setHovered(boolean flag) {
    hovered = flag;
    interactive = true;
    if (host != null)
      host.setSlideItemEnabled(flag);
  }

  /**
   * As with hovering, interactive is set to true regardless of the flag, while the host's velocity
   * tracking follows it.
   */
  public void setScrollable(boolean flag, int axis) {
    scrollable = flag;
    scrollAxis = axis;
    interactive = true;
    if (host != null)
      host.setVelocityEnabled(flag);
  }

  public void register() {
    if (host != null)
      host.addTouchableItem(this);
  }

  public void unregister() {
    if (host != null)
      host.addSlideItem(this);
  }

  /**
   * Does nothing without a host; otherwise forces clickable on, puts the touch state slot into
   * state 1 and asks the host to select this item.
   */
  public void press() {
    if (host != null) {
      clickable = true;
      setState(1);
      host.selectItem(this);
    }
  }

  public void setTouchState(int state) {
    touchState = state;
  }

  public int getTouchState() {
    return touchState;
  }

  /**
   * Fires the enter listener for the first target in leaveTargets whose bounds did not contain the
   * previous position (prevX, prevY) but contain the current one (slots 2, 3); at most one
   * callback per call, and nothing happens unless both the listener and the list are set.
   */
  public void checkOverlapEnter() {
    if (overlapEnterListener == null || leaveTargets == null)
      return;
    BaseElement target;
    for (int i = 0, length = leaveTargets.size(); i < length; i++) {
      target = (BaseElement) leaveTargets.get(i);
      if (!target.contains(prevX, prevY)
          && target.contains(values[2], values[3])) {
        overlapEnterListener.onItem(target);
        return;
      }
    }
  }

  /**
   * Mirror of checkOverlapEnter over enterTargets: the first target that contained the previous
   * position but not the current one gets the leave callback.
   */
  public void checkOverlapLeave() {
    if (overlapLeaveListener == null || enterTargets == null)
      return;
    BaseElement target;
    for (int i = 0, length = enterTargets.size(); i < length; i++) {
      target = (BaseElement) enterTargets.get(i);
      if (target.contains(prevX, prevY)
          && !target.contains(values[2], values[3])) {
        overlapLeaveListener.onItem(target);
        return;
      }
    }
  }

  /**
   * Divides horizontal slots 0, 2, 4 and 10 by the global ParameterContainer.scaleX and vertical
   * slots 1, 3, 5 and 11 by scaleY; every other slot is returned unchanged. Example: values[10] =
   * 200 with scaleX = 2 gives 100.
   */
  public float getScaledValue(int p) {
    float v = values[p];
    float xk = ParameterContainer.scaleX;
    float yk = ParameterContainer.scaleY;

    switch (p) {
      case 0:
      case 2:
      case 4:
      case 10:
        v /= xk;
        break;
      case 1:
      case 3:
      case 5:
      case 11:
        v /= yk;
        break;
      // The touch state slot is re-read as is, so it passes through unscaled like any other
      // unlisted slot.
      case 20:
        v = values[20];
        break;
    }
    return v;
  }

  public float getValue(int key) {
    return values[key];
  }

  /**
   * Returns the named animator's state, or 0 when parse has not built the map or no animator has
   * that name, so 0 does not distinguish a stopped animation from an unknown one.
   */
  public float getAnimationValue(String name) {
    Animator animation;
    if (animationMap != null) {
      animation = (Animator) animationMap.get(name);
      if (animation != null) {
        return animation.state;
      }
    }
    return 0;
  }

  /**
   * id indexes valueObservers directly, so it must be a slot from 0 to 31; the duration is passed
   * to that slot's tracker.
   */
  public void startAnimation(int id, int duration) {
    dirty = true;
    LockScreenActivity.releaseWait();
    valueObservers[id].trigger(duration);
  }

  public void setOnClickListener(ItemPairListenerB listener) {
    clickListener = listener;
  }

  public void setOnLongClickListener(ItemDetailListenerC listener) {
    longClickListener = listener;
  }

  public void setOnDragListener(ItemPairListenerC listener) {
    dragListener = listener;
  }

  public void setOnMoveListener(ItemListenerA listener) {
    moveListener = listener;
  }

  public void setOnFlingListener(ItemListenerC listener) {
    flingListener = listener;
  }

  public void setOnDropListener(ItemListenerB listener) {
    dropListener = listener;
  }

  public void setOnTouchDownListener(ItemPairListenerB listener) {
    touchDownListener = listener;
  }

  public void setChildFlingListener(ItemDetailListenerA listener) {
    childFlingListener = listener;
  }

  public void setChildDropListener(ItemDetailListenerB listener) {
    childDropListener = listener;
  }

  public void setSwipeLeftListener(ItemListenerG listener) {
    swipeLeftListener = listener;
  }

  public void setSwipeRightListener(ItemListenerI listener) {
    swipeRightListener = listener;
  }

  public void setSwipeUpListener(ItemListenerJ listener) {
    swipeUpListener = listener;
  }

  public void setSwipeDownListener(ItemListenerF listener) {
    swipeDownListener = listener;
  }

  public void setFocusGainListener(FocusGainListener listener) {
    focusGainListener = listener;
  }

  public void setFocusLostListener(FocusLostListener listener) {
    focusLostListener = listener;
  }

  public void setOverlapEnterListener(ItemListenerD listener) {
    overlapEnterListener = listener;
  }

  public void setOverlapLeaveListener(ItemListenerE listener) {
    overlapLeaveListener = listener;
  }

  public void setHitListener(ItemListenerH listener) {
    hitListener = listener;
  }

  /**
   * Forwarding to the host happens even for non-clickable items. A clickable item in touch state 0
   * calls the click listener and then enters state 1; in states 1 or 2 a repeated down only marks
   * the item dirty.
   */
  public void onTouchDown(TouchEvent event) {
    if (layerHandler) {
      host.dispatchEvent(this, event);
    }

    if (!clickable)
      return;

    dirty = true;
    LockScreenActivity.releaseWait();
    if (values[20] == 0) {
      if (clickListener != null)
        clickListener.onItemPair(this, event);
      setState(1);
    }
  }

  /**
   * Not gated by clickable; the long-click listener receives the fling only while the touch state
   * slot is 1 or 2.
   */
  public void onTouchFling(DragEvent dragEvent) {
    if (layerHandler) {
      host.dispatchEvent(this, dragEvent);
    }

    if (values[20] == 1 || values[20] == 2) {
      if (longClickListener != null)
        longClickListener.onItemDetail(this, dragEvent);
    }
  }

  /**
   * In state 1 or 2 the drag listener gets the event before the state returns to 0, so the
   * listener still observes the pressed state.
   */
  public void onTouchUp(TouchEvent event) {
    if (layerHandler) {
      host.dispatchEvent(this, event);
    }

    if (!clickable)
      return;

    dirty = true;
    LockScreenActivity.releaseWait();
    if (values[20] == 1 || values[20] == 2) {
      if (dragListener != null)
        dragListener.onItemPair(this, event);
      setState(0);
    }
  }

  /**
   * The coordinates are ignored; move and drop listeners receive only the item.
   */
  public void onMove(float f, float f2) {
    if (moveListener != null)
      moveListener.onItem(this);
  }

  public void onDrop(float f, float f2) {
    if (dropListener != null)
      dropListener.onItem(this);
  }

  /**
   * The return value tells the caller whether a fling listener took the event.
   */
  public boolean onFling() {
    if (flingListener != null) {
      flingListener.onItem(this);
      return true;
    }
    return false;
  }

  /**
   * dx is the first x minus the second, so a positive dx fires swipe right and a negative one
   * swipe left; the vertical pair works the same way. Each axis needs strictly more than 100 units
   * and is checked on its own, so a diagonal can fire two listeners. Example: (300, 100) against
   * (150, 100) gives dx = 150, which fires swipe right; a difference of exactly 100 fires nothing.
   */
  public void checkSwipe(float f, float f2, float f3, float f4) {
    float dx = f - f3;
    float dy = f2 - f4;
    if (dx < 0 && 100 < -dx) {
      if (swipeLeftListener != null)
        swipeLeftListener.onItem(this);
    } else if (dx > 0 && 100 < dx) {
      if (swipeRightListener != null)
        swipeRightListener.onItem(this);
    }
    if (dy < 0 && 100 < -dy) {
      if (swipeUpListener != null)
        swipeUpListener.onItem(this);
    } else if (dy > 0 && 100 < dy) {
      if (swipeDownListener != null)
        swipeDownListener.onItem(this);
    }
  }

  /**
   * (x, y) is a delta added to the current position, not an absolute target.
   */
  public void dispatchMove(float x, float y, TouchEvent event) {
    moveTo(values[2] + x, values[3] + y);
  }

  /**
   * When isDragableAt(2) allows it, the point is hit-tested against the children (through
   * touchMapper if set) and the item snaps to the hit child's center: the mapped bounds center for
   * a child that has a parent, its current position slots otherwise. With no hit, or without
   * permission, the item moves to the raw point. Host forwarding happens after the move.
   */
  public void dispatchTouch(float x, float y, TouchEvent event) {
    BaseElement target;
    boolean handled = false;
    if (isDragableAt(2)) {
      target = hitTestMapped((int) x, (int) y);
      if (target != null) {
        float centerX;
        float centerY;
        if (target.parent != null) {
          centerX = target.bounds.centerX();
          centerY = target.bounds.centerY();
          moveTo(centerX, centerY);
        } else {
          centerX = target.values[2];
          centerY = target.values[3];
          moveTo(centerX, centerY);
        }
        handled = true;
      }
    }
    if (!handled) {
      moveTo(x, y);
    }

    if (layerHandler) {
      host.dispatchEvent(this, event);
    }
  }

  /**
   * The child is reset to touch state 0 before the listener runs, so callbacks see it released;
   * onChildFling instead sets state 2 and onChildDrop sets 0 again.
   */
  public void onChildTouchDown(BaseElement item, TouchEvent event) {
    item.setState(0);
    if (touchDownListener != null)
      touchDownListener.onItemPair(item, event);
  }

  public void onChildFling(BaseElement item, DragEvent event) {
    item.setState(2);
    if (childFlingListener != null) {
      childFlingListener.onItemDetail(item, event);
    }
  }

  public void onChildDrop(BaseElement item, DragEvent event) {
    item.setState(0);
    if (childDropListener != null) {
      childDropListener.onItemDetail(item, event);
    }
  }

  public void snapToBase() {
    resetPosition();
  }

  /**
   * Only the scrollAxis coordinate moves, and a step that would put the center outside [clip start
   * + clip size - half bounds size, clip start + half bounds size] is dropped whole rather than
   * clamped. Example: clip left 0, width 400, bounds width 1000 gives [-100, 500]; from 450 a dx
   * of +60 reaches 510 and is ignored. When bounds are narrower than the clip the lower limit
   * exceeds the upper one and every step is rejected.
   */
  public void scrollBy(float dx, float dy) {
    float x;
    float y;
    if (scrollAxis == 0) {
      x = values[2] + dx;
      if (x < clipRect.left + clipRect.width() - bounds.width() / 2.0f
          || x > bounds.width() / 2.0f + clipRect.left)
        return;
      setValue(2, x);
    } else if (scrollAxis == 1) {
      y = values[3] + dy;
      if (y < clipRect.top + clipRect.height() - bounds.height() / 2.0f
          || y > bounds.height() / 2.0f + clipRect.top)
        return;
      setValue(3, y);
    }
  }

  /**
   * Travel is speed squared over twice ParameterContainer.flingFriction, where speed is the full
   * velocity magnitude, projected onto the scroll axis by that axis's share of the velocity and
   * clamped to the scrollBy limits, then tweened with duration 250. Example: vx 300, vy 400 gives
   * speed 500 and direction 0.6; with friction 1000, distance is 250000 / 2000 = 125, so x targets
   * 75 units further. No fling starts when the position already sits on or beyond a limit; zero
   * speed yields direction 1 but distance 0. The boolean passed to start is true for the x run and
   * false for the y run.
   */
  public void fling(int velocityX, int velocityY) {
    int minPos;
    int maxPos;
    float direction;
    int distance;
    int target;
    float speed = (float) Math.hypot(velocityX, velocityY);
    if (scrollAxis == 0) {
      minPos = (int) (clipRect.left + clipRect.width() - bounds.width() / 2.0f);
      maxPos = (int) (bounds.width() / 2.0f + clipRect.left);
      if (values[2] <= minPos || values[2] >= maxPos)
        return;
      direction = (speed != 0 ? velocityX / speed : 1.0f);
      distance = (int) ((speed * speed) / (ParameterContainer.flingFriction * 2.0f));
      target = Math.max(Math.min((int) (Math.round(direction * distance) + values[2]), maxPos), minPos);
      if (scroller == null)
        scroller = new TweenAnimator(this);
      scroller.start(250, values[2], target, true);
    } else if (scrollAxis == 1) {
      minPos = (int) (clipRect.top + clipRect.height() - bounds.height() / 2.0f);
      maxPos = (int) (bounds.height() / 2.0f + clipRect.top);
      if (values[3] <= minPos || values[3] >= maxPos)
        return;
      direction = (speed != 0 ? velocityY / speed : 1.0f);
      distance = (int) ((speed * speed) / (ParameterContainer.flingFriction * 2.0f));
      target = Math.max(Math.min((int) (Math.round(direction * distance) + values[3]), maxPos), minPos);
      if (scroller == null)
        scroller = new TweenAnimator(this);
      scroller.start(250, values[3], target, false);
    }
  }

  /**
   * Writes the touch state straight into slot 20 without triggering its observers, unlike
   * setValue; the separate touchState field is left alone.
   */
  public void setState(int state) {
    values[20] = state;
    dirty = true;
    LockScreenActivity.releaseWait();
  }

  public void restorePosition() {
    values[20] = 0;
    resetPosition();
  }

  /**
   * For a hotspot of a GroupItem parent, the parent is moved back to its base instead, since the
   * hotspot's position is derived from the parent's. Otherwise slots 2 and 3 get the base slots 0
   * and 1 through setValue, so their observers fire.
   */
  public void resetPosition() {
    if (parent != null && parent instanceof GroupItem && ((GroupItem) parent).containsHotspot(this)) {
      parent.setValue(2, parent.getValue(0));
      parent.setValue(3, parent.getValue(1));
    } else {
      setValue(2, values[0]);
      setValue(3, values[1]);
    }
    dirty = true;
    LockScreenActivity.releaseWait();
  }

  /**
   * updateEnabled runs first so the base expressions' enabled flags match the current animation
   * state slots before any animator steps. Animators then run kind by kind in a fixed order
   * (alpha, rotate, position, scale, frame, skew), and the scroller goes last.
   */
  public void advanceAnimations() {
    updateEnabled();

    if (alphaAnimations != null) {
      for (int i = 0; i < alphaAnimations.size(); i++) {
        alphaAnimations.get(i).applyAlpha();
      }
    }

    if (rotateAnimations != null) {
      for (int i = 0; i < rotateAnimations.size(); i++) {
        rotateAnimations.get(i).updateRotation();
      }
    }

    if (positionAnimations != null) {
      for (int i = 0; i < positionAnimations.size(); i++) {
        positionAnimations.get(i).step();
      }
    }

    if (scaleAnimations != null) {
      for (int i = 0; i < scaleAnimations.size(); i++) {
        scaleAnimations.get(i).updateScale();
      }
    }

    if (frameAnimations != null) {
      for (int i = 0; i < frameAnimations.size(); i++) {
        frameAnimations.get(i).update();
      }
    }

    if (skewAnimations != null) {
      for (int i = 0; i < skewAnimations.size(); i++) {
        skewAnimations.get(i).updateSkew();
      }
    }

    if (scroller != null) {
      scroller.update();
    }
  }

  public abstract void draw(Canvas canvas);

  /**
   * Needs parse to have run, since computeValues dereferences baseX and baseY. The restraint is
   * resolved first, then values are evaluated, layout is run and the expressions are refreshed
   * before the animators are seeded; frame animations are not seeded here.
   */
  public void init(LockScreenLayout view) {
    if (view != null) {
      touchMapper = view.getRestraint(restraint);
    }
    computeValues();
    layout();
    releaseValues();

    if (alphaAnimations != null) {
      for (AlphaAnimator animation : alphaAnimations) {
        animation.update();
      }
    }

    if (rotateAnimations != null) {
      for (RotateAnimator animation : rotateAnimations) {
        animation.applyRotations();
      }
    }

    if (positionAnimations != null) {
      for (PositionAnimator animation : positionAnimations) {
        animation.applyPositions();
      }
    }

    if (scaleAnimations != null) {
      for (ScaleAnimator animation : scaleAnimations) {
        animation.applyScales();
      }
    }

    if (skewAnimations != null) {
      for (SkewAnimator animation : skewAnimations) {
        animation.applySkews();
      }
    }
  }

  /**
   * Each slot is written only when the evaluated value differs, and only then are its observers
   * triggered with duration 0. The base position is copied into both the base slots and the
   * current slots, so any earlier drag displacement is discarded, and a missing center expression
   * makes the center follow the new current position. Width and height keep their old slots when
   * there is no expression.
   */
  private void computeValues() {
    float tmp = (float) baseX.evaluate();
    float baseY_ = (float) baseY.evaluate();

    final float[] values = this.values;
    if (values[0] != tmp) {
      values[0] = tmp;
      valueObservers[0].trigger(0);
    }

    if (values[1] != baseY_) {
      values[1] = baseY_;
      valueObservers[1].trigger(0);
    }

    if (values[2] != tmp) {
      values[2] = tmp;
      valueObservers[2].trigger(0);
    }

    if (values[3] != baseY_) {
      values[3] = baseY_;
      valueObservers[3].trigger(0);
    }

    if (centerX != null)
      tmp = (float) centerX.evaluate();
    else
      tmp = values[2];
    if (values[4] != tmp) {
      values[4] = tmp;
      valueObservers[4].trigger(0);
    }

    if (centerY != null)
      tmp = (float) centerY.evaluate();
    else
      tmp = values[3];
    if (values[5] != tmp) {
      values[5] = tmp;
      valueObservers[5].trigger(0);
    }

    if (width != null) {
      tmp = (float) width.evaluate();
      if (values[10] != tmp) {
        values[10] = tmp;
        valueObservers[10].trigger(0);
      }
    }

    if (height != null) {
      tmp = (float) height.evaluate();
      if (values[11] != tmp) {
        values[11] = tmp;
        valueObservers[11].trigger(0);
      }
    }

    if (alpha != null)
      tmp = (float) alpha.evaluate();
    else
      tmp = 1.0f;
    if (values[9] != tmp) {
      values[9] = tmp;
      valueObservers[9].trigger(0);
    }

    // Angles within 0.01 degree of a multiple of 360 become 0, so rotate="360" or "-720" is stored
    // as 0 and prepareMatrix skips rotation; any other angle keeps its sign and size, e.g. 370
    // stays 370.
    if (rotate != null) {
      tmp = (float) rotate.evaluate();
      float normalized = Math.abs(tmp) % 360.0f;
      if (normalized < 0.01f || normalized > 359.9f) {
        tmp = 0;
      }
    } else
      tmp = 0;

    if (values[8] != tmp) {
      values[8] = tmp;
      valueObservers[8].trigger(0);
    }

    if (scale != null)
      tmp = (float) scale.evaluate();
    else
      tmp = 1.0f;
    if (values[6] != tmp) {
      values[6] = tmp;
      valueObservers[6].trigger(0);
    }

    if (skewX != null)
      tmp = (float) skewX.evaluate();
    else
      tmp = 0.0f;
    if (values[30] != tmp) {
      values[30] = tmp;
      valueObservers[30].trigger(0);
    }

    if (skewY != null)
      tmp = (float) skewY.evaluate();
    else
      tmp = 0.0f;
    if (values[31] != tmp) {
      values[31] = tmp;
      valueObservers[31].trigger(0);
    }

    if (visible != null)
      tmp = (float) visible.evaluate();
    else
      tmp = 1.0f;
    if (tmp != values[26]) {
      values[26] = tmp;
      valueObservers[26].trigger(0);
    }
  }

  /**
   * Refreshes the base, alpha, scale, rotate, width, height and visible expressions after
   * evaluation; center and skew expressions are not refreshed here.
   */
  private void releaseValues() {
    baseX.refresh();
    baseY.refresh();

    if (alpha != null)
      alpha.refresh();

    if (scale != null)
      scale.refresh();

    if (rotate != null)
      rotate.refresh();

    if (width != null)
      width.refresh();

    if (height != null)
      height.refresh();

    if (visible != null)
      visible.refresh();
  }

  /**
   * Empty or inverted bounds never contain a point; left and top edges are inclusive, right and
   * bottom exclusive. Example: bounds (0, 0, 100, 50) contain (99, 10) but not (100, 10).
   */
  public boolean contains(float x, float y) {
    if (bounds.left >= bounds.right || bounds.top >= bounds.bottom)
      return false;
    else
      return (x >= bounds.left && x < bounds.right && y >= bounds.top && y < bounds.bottom);
  }

  /**
   * layout runs first so the size slots are current, then the stored offset is this item's
   * top-left corner minus the parent's, each corner taken as center minus half size. Example:
   * child center (150, 100), size 100x40 gives corner (100, 80); parent center (200, 200), size
   * 300x300 gives corner (50, 50); the offset is (50, 30). Passing null clears the parent but
   * keeps the old offset slots.
   */
  public void setParent(BaseElement e) {
    parent = e;
    if (e != null) {
      layout();
      values[16] = getValue(2)
          - getValue(10) * 0.5f
          - (e.getValue(2) - e.getValue(10) * 0.5f);
      values[17] = getValue(3)
          - getValue(11) * 0.5f
          - (e.getValue(3) - e.getValue(11) * 0.5f);
    }
  }

  /**
   * The item stays dirty while any position, rotate, scale, alpha, frame or skew animation state
   * is non-zero or forceRedraw is set; otherwise the flag is cleared until the next change.
   */
  protected void updateDirty() {
    dirty = false;
    if (values[21] != 0
        || values[22] != 0
        || values[24] != 0
        || values[23] != 0
        || values[25] != 0
        || values[29] != 0
        || forceRedraw) {
      dirty = true;
      LockScreenActivity.releaseWait();
    }
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * The base position expressions are switched off while a position animation runs or the touch
   * state slot is 1, so neither overwrites the moving position. Alpha, scale and rotate follow
   * their own animation slots, and both skew expressions share the skew slot. Width, height,
   * center and visible are never switched off here.
   */
  public void updateEnabled() {
    if (values[21] != 0
        || values[20] == 1) {
      baseX.enabled = false;
      baseY.enabled = false;
    } else {
      baseX.enabled = true;
      baseY.enabled = true;
    }

    if (alpha != null) {
      if (values[24] != 0)
        alpha.enabled = false;
      else
        alpha.enabled = true;
    }

    if (scale != null) {
      if (values[23] != 0)
        scale.enabled = false;
      else
        scale.enabled = true;
    }

    if (rotate != null) {
      if (values[22] != 0)
        rotate.enabled = false;
      else
        rotate.enabled = true;
    }

    if (skewX != null) {
      if (values[29] != 0)
        skewX.enabled = false;
      else
        skewX.enabled = true;
    }

    if (skewY != null) {
      if (values[29] != 0)
        skewY.enabled = false;
      else
        skewY.enabled = true;
    }
  }

  /**
   * Stored by reference through the setters below and scanned in order; in every hit test the
   * first matching child wins.
   */
  protected ArrayList children;
  protected ArrayList topChildren;
  protected ArrayList bottomChildren;
  protected ArrayList enterTargets;
  protected ArrayList leaveTargets;
  /**
   * Position before the latest write to slot 2 or 3 (recorded by applyValue) or, for a hotspot,
   * the derived center that moveTo records before moving the parent.
   */
  protected float prevX;
  protected float prevY;

  public void setChildren(ArrayList mChildren) {
    children = mChildren;
  }

  public void setTopChildren(ArrayList mTopChildren) {
    topChildren = mTopChildren;
  }

  public void setBottomChildren(ArrayList mBottomChildren) {
    bottomChildren = mBottomChildren;
  }

  public void setLeaveTargets(ArrayList list) {
    leaveTargets = list;
  }

  public void setEnterTargets(ArrayList list) {
    enterTargets = list;
  }

  /**
   * Tests this item's position against the children's bounds. For a hotspot of a GroupItem parent
   * the position is rebuilt as the parent's top-left corner plus the stored offset plus half this
   * item's size, i.e. its live center while the parent moves. Returns the first containing child
   * or null.
   */
  public BaseElement hitTestChildren() {
    BaseElement child;
    if (children != null) {
      float x_ = values[2];
      float y_ = values[3];

      if (parent != null && parent instanceof GroupItem && ((GroupItem) parent).containsHotspot(this)) {
        x_ = parent.getValue(2)
            - parent.getValue(10) * 0.5f
            + values[16];
        y_ = parent.getValue(3)
            - parent.getValue(11) * 0.5f
            + values[17];

        x_ += values[10] * 0.5f;
        y_ += values[11] * 0.5f;
      }

      for (int i = 0, length = children.size(); i < length; i++) {
        child = (BaseElement) children.get(i);
        if (child.contains(x_, y_)) {
          return child;
        }
      }
    }
    return null;
  }

  /**
   * Unlike hitTestChildren this tests a supplied point, passed through touchMapper when set and
   * truncated to int before testing.
   */
  public BaseElement hitTestMapped(int x, int y) {
    if (children != null) {
      if (touchMapper != null) {
        PointF p = touchMapper.transform(this, x, y);
        x = (int) p.x;
        y = (int) p.y;
      }

      BaseElement child;
      for (int i = 0, length = children.size(); i < length; i++) {
        child = (BaseElement) children.get(i);
        if (child.contains(x, y))
          return child;
      }
    }
    return null;
  }

  /**
   * Looks for a child that has just been entered: its bounds exclude the previous position but
   * contain the current one. Top children are checked before the middle list and then the bottom
   * list, so the upper layer wins when several qualify.
   */
  public BaseElement hitTestFront() {
    float x_ = values[2];
    float y_ = values[3];

    if (parent != null && parent instanceof GroupItem && ((GroupItem) parent).containsHotspot(this)) {
      x_ = parent.getValue(2)
          - parent.getValue(10) * 0.5f
          + values[16];
      y_ = parent.getValue(3)
          - parent.getValue(11) * 0.5f
          + values[17];

      x_ += values[10] * 0.5f;
      y_ += values[11] * 0.5f;
    }

    BaseElement child;
    int length, i;
    if (topChildren != null) {
      length = topChildren.size();
      for (i = 0; i < length; i++) {
        child = (BaseElement) topChildren.get(i);
        if (!child.contains(prevX, prevY))
          if (child.contains(x_, y_))
            return child;
      }
    }

    if (children != null) {
      length = children.size();
      for (i = 0; i < length; i++) {
        child = (BaseElement) children.get(i);
        if (!child.contains(prevX, prevY))
          if (child.contains(x_, y_))
            return child;
      }
    }

    if (bottomChildren != null) {
      length = bottomChildren.size();
      for (i = 0; i < length; i++) {
        child = (BaseElement) bottomChildren.get(i);
        if (!child.contains(prevX, prevY))
          if (child.contains(x_, y_))
            return child;
      }
    }
    return null;
  }

  /**
   * The reverse of hitTestFront: a child just left, containing the previous position but not the
   * current one, searched from the bottom list upward.
   */
  public BaseElement hitTestBack() {
    float x_ = values[2];
    float y_ = values[3];

    if (parent != null && parent instanceof GroupItem && ((GroupItem) parent).containsHotspot(this)) {
      x_ = parent.getValue(2)
          - parent.getValue(10) * 0.5f
          + values[16];
      y_ = parent.getValue(3)
          - parent.getValue(11) * 0.5f
          + values[17];

      x_ += values[10] * 0.5f;
      y_ += values[11] * 0.5f;
    }

    BaseElement child;
    int length, i;
    if (bottomChildren != null) {
      length = bottomChildren.size();
      for (i = 0; i < length; i++) {
        child = (BaseElement) bottomChildren.get(i);
        if (!child.contains(x_, y_))
          if (child.contains(prevX, prevY))
            return child;
      }
    }

    if (children != null) {
      length = children.size();
      for (i = 0; i < length; i++) {
        child = (BaseElement) children.get(i);
        if (!child.contains(x_, y_))
          if (child.contains(prevX, prevY))
            return child;
      }
    }

    if (topChildren != null) {
      length = topChildren.size();
      for (i = 0; i < length; i++) {
        child = (BaseElement) topChildren.get(i);
        if (!child.contains(x_, y_))
          if (child.contains(prevX, prevY))
            return child;
      }
    }
    return null;
  }

  public abstract void layout();

  public abstract void refresh();

  /**
   * Maps the rectangle from (0, 0) to the item's size through the matrix and stores the
   * axis-aligned result in bounds and slots 12 to 15. Image, avatar and clock items use unscaled
   * sizes because prepareMatrix adds the global scale to their transform. Example: width 200 with
   * scaleX 2 is mapped from 100 and brought back to 200 by that scale. A null matrix leaves the
   * previous bounds in place.
   */
  protected void updateBounds(Matrix matrix) {
    if (matrix == null)
      return;

    bounds.top = bounds.left = 0;
    if (this instanceof LockScreenImage || this instanceof AvatarSprite || this instanceof ClockWidget) {
      bounds.right = getScaledValue(10);
      bounds.bottom = getScaledValue(11);
    } else {
      bounds.right = getValue(10);
      bounds.bottom = getValue(11);
    }
    matrix.mapRect(bounds);

    values[12] = bounds.left;
    values[14] = bounds.top;
    values[13] = bounds.right;
    values[15] = bounds.bottom;
  }

  /**
   * key indexes valueObservers directly and must be 0 to 31; the expression is then notified
   * whenever that slot's tracker is triggered.
   */
  public void addValueObserver(int key, ContentVariable v) {
    valueObservers[key].addObserver(v);
  }

  /**
   * Chooses the tracker by the named animator's type: 0 position, 1 alpha, 2 scale, 3 rotate, 4
   * frame, 5 skew. An unknown name or a missing map registers nothing.
   */
  public void addAnimationObserver(String name, ContentVariable v) {
    Animator animation;
    if (animationMap != null) {
      animation = (Animator) animationMap.get(name);

      if (animation != null)
        switch (animation.type) {
          case 0:
            if (positionTracker != null)
              positionTracker.addObserver(v);
            break;
          case 1:
            if (alphaTracker != null)
              alphaTracker.addObserver(v);
            break;
          case 2:
            if (scaleTracker != null)
              scaleTracker.addObserver(v);
            break;
          case 3:
            if (rotateTracker != null)
              rotateTracker.addObserver(v);
            break;
          case 4:
            if (frameTracker != null)
              frameTracker.addObserver(v);
            break;
          case 5:
            if (skewTracker != null)
              skewTracker.addObserver(v);
            break;
        }
    }
  }

  /**
   * The animator receives the state truncated to int, while the kind's slot stores the float, so
   * 1.7 sets the animator to 1 and the slot to 1.7. A non-zero state sets every other animator of
   * the same kind to 0, leaving at most one of that kind running. The slot's observers and the
   * kind's tracker fire only when trigger is true and the slot changed; dirty is marked whenever
   * the name resolves.
   */
  public void setAnimationValue(String name, float state, boolean trigger) {
    Animator animation;
    if (animationMap != null) {
      animation = (Animator) animationMap.get(name);
      if (animation != null) {
        animation.setState((int) state);
        switch (animation.type) {
          case 0:
            if (state != 0)
              for (Iterator iterator = positionAnimations.iterator(); iterator.hasNext();) {
                Animator other = (PositionAnimator) iterator.next();
                if (other != animation && other.state != 0) {
                  other.setState(0);
                }
              }
            if (values[21] != state) {
              values[21] = state;
              if (trigger) {
                valueObservers[21].trigger(0);
                positionTracker.trigger(0);
              }
            }
            break;
          case 1:
            if (state != 0)
              for (Iterator iterator = alphaAnimations.iterator(); iterator.hasNext();) {
                Animator other = (AlphaAnimator) iterator.next();
                if (other != animation && other.state != 0) {
                  other.setState(0);
                }
              }
            if (values[24] != state) {
              values[24] = state;
              if (trigger) {
                valueObservers[24].trigger(0);
                alphaTracker.trigger(0);
              }
            }
            break;
          case 2:
            if (state != 0)
              for (Iterator iterator = scaleAnimations.iterator(); iterator.hasNext();) {
                Animator other = (ScaleAnimator) iterator.next();
                if (other != animation && other.state != 0) {
                  other.setState(0);
                }
              }
            if (values[23] != state) {
              values[23] = state;
              if (trigger) {
                valueObservers[23].trigger(0);
                scaleTracker.trigger(0);
              }
            }
            break;
          case 3:
            if (state != 0)
              for (Iterator iterator = rotateAnimations.iterator(); iterator.hasNext();) {
                Animator other = (RotateAnimator) iterator.next();
                if (other != animation && other.state != 0) {
                  other.setState(0);
                }
              }
            if (values[22] != state) {
              values[22] = state;
              if (trigger) {
                valueObservers[22].trigger(0);
                rotateTracker.trigger(0);
              }
            }
            break;
          case 4:
            if (state != 0)
              for (Iterator iterator = frameAnimations.iterator(); iterator.hasNext();) {
                Animator other = (FrameAnimator) iterator.next();
                if (other != animation && other.state != 0) {
                  other.setState(0);
                }
              }
            if (values[25] != state) {
              values[25] = state;
              if (trigger) {
                valueObservers[25].trigger(0);
                frameTracker.trigger(0);
              }
            }
            break;
          case 5:
            if (state != 0)
              for (Iterator iterator = skewAnimations.iterator(); iterator.hasNext();) {
                Animator other = (SkewAnimator) iterator.next();
                if (other != animation && other.state != 0) {
                  other.setState(0);
                }
              }
            if (values[29] != state) {
              values[29] = state;
              if (trigger) {
                valueObservers[29].trigger(0);
                skewTracker.trigger(0);
              }
            }
            break;
        }
        dirty = true;
        LockScreenActivity.releaseWait();
      }
    }
  }

  public void onAnimationEvent(String event) {
  }

  /**
   * Only layer handlers tell the host about animation start and end; other items ignore these
   * events.
   */
  public void onAnimationBegin(Animator animationbase) {
    if (layerHandler)
      host.dispatchItemEnter(this, animationbase);
  }

  public void onAnimationUpdate(Animator animationbase) {
    if (layerHandler) {
    }
  }

  public void onAnimationEnd(Animator animationbase) {
    if (layerHandler)
      host.dispatchItemLeave(this, animationbase);
  }

  /**
   * Exactly one of the two listeners is called, chosen by the flag, and only if it is set.
   */
  public void onFocusChange(boolean focused) {
    if (focused) {
      if (focusGainListener != null)
        focusGainListener.handle();
    } else if (focusLostListener != null)
      focusLostListener.handle();
  }

  /**
   * A top-level item is translated to its top-left corner (center minus half size). A child is
   * translated by its drag displacement (current minus base) plus its offset in the parent,
   * because the parent's transform is appended afterwards. The pivot is center minus base plus
   * half size, in local units: base (100, 100), center (100, 100), size 50x50 gives pivot (25,
   * 25). Since every step is pre-concatenated, a local point gets the global scale first, then
   * scale, rotation and skew around the pivot, then the translation.
   */
  public void prepareMatrix(Canvas canvas) {
    float x = getValue(2) - getValue(10) * 0.5f;
    float y = getValue(3) - getValue(11) * 0.5f;

    transform = new Matrix();
    if (parent != null) {
      x = values[2] - values[0] + values[16];
      y = values[3] - values[1] + values[17];
    }

    transform.preTranslate(x, y);

    float skewX = getValue(30);
    float skewY = getValue(31);
    float px = getValue(4) - getValue(0)
        + getValue(10) * 0.5f;
    float py = getValue(5) - getValue(1)
        + getValue(11) * 0.5f;
    transform.preSkew(skewX, skewY, px, py);

    float rotate = getValue(8);
    if (rotate != 0)
      transform.preRotate(rotate, px, py);

    float scale = getValue(6);
    // Scales within 0.001 of 1 are skipped, as is rotation 0; skew is always applied, and zero
    // skew leaves the matrix unchanged.
    if (scale < 0.999f || scale > 1.001f)
      transform.preScale(scale, scale, px, py);

    if (this instanceof LockScreenImage || this instanceof AvatarSprite || this instanceof ClockWidget) {
      float scaleX = ParameterContainer.scaleX;
      float scaleY = ParameterContainer.scaleY;
      // The vertical factor reuses scaleX for keep-aspect or square items so proportions survive
      // non-uniform screen scaling.
      float sy = (keepAspect || values[10] == values[11]) ? scaleX
          : scaleY;
      transform.preScale(scaleX, sy);
    }

    // A child's bounds come from its own transform followed by its parent's, while transform
    // itself keeps only this item's part for drawItem.
    if (parent != null) {
      Matrix matrix = new Matrix(transform);
      matrix.postConcat(((BaseElement) parent).transform);
      updateBounds(matrix);
    } else {
      updateBounds(transform);
    }
  }

  /**
   * The save and restore pair keeps this item's transform from leaking into later drawing on the
   * same canvas.
   */
  public void drawItem(Canvas canvas) {
    if (transform != null) {
      canvas.save(Canvas.MATRIX_SAVE_FLAG);
      canvas.concat(transform);
      draw(canvas);
      canvas.restore();
    }
  }

  /**
   * Multiplies alpha up the whole parent chain: 0.5 under a parent at 0.8 gives 0.4.
   */
  protected float getCombinedAlpha() {
    BaseElement p;
    float a = getValue(9);
    p = parent;
    while (p != null) {
      a *= p.getValue(9);
      p = p.parent;
    }

    return a;
  }

  /**
   * For a hotspot of a GroupItem parent, prevX/prevY take the hotspot's current derived center and
   * the parent is moved so that center lands on (x, y): the parent center becomes x minus half own
   * width minus the offset plus half parent width. Example: own width 40, offset 30, parent width
   * 200 gives x + 50. Otherwise an AvatarSprite or TextWidget sets its moving or pressed flag on
   * the first call and returns early on later calls while it stays set. The position then goes
   * through touchMapper or setValue.
   */
  public void moveTo(float x, float y) {
    if (parent != null && parent instanceof GroupItem && ((GroupItem) parent).containsHotspot(this)) {
      prevX = parent.getValue(2)
          - parent.getValue(10) * 0.5f
          + values[16]
          + values[10] * 0.5f;
      prevY = parent.getValue(3)
          - parent.getValue(11) * 0.5f
          + values[17]
          + values[11] * 0.5f;

      parent.moveTo(x - values[10] * 0.5f - values[16]
          + parent.getValue(10) * 0.5f,
          y - values[11] * 0.5f - values[17]
              + parent.getValue(11) * 0.5f);
    } else {
      if (this instanceof AvatarSprite) {
        if (((AvatarSprite) this).moving)
          return;
        else
          ((AvatarSprite) this).moving = true;
      }

      if (this instanceof TextWidget) {
        if (((TextWidget) this).pressed)
          return;
        else
          ((TextWidget) this).pressed = true;
      }

      if (touchMapper != null) {
        touchMapper.apply(this, x, y);
      } else {
        setValue(2, x);
        setValue(3, y);
      }
    }
  }

  /**
   * changed is taken before applyValue because applyValue overwrites the slot; the slot's
   * observers then fire only on a real change, with duration 0.
   */
  public void setValue(int key, float value) {
    boolean changed = values[key] != value;
    applyValue(key, value);
    if (changed)
      valueObservers[key].trigger(0);
  }

  /**
   * Writes a slot without notifying that slot's observers but cascades: a base position change
   * moves the current position and, without a center expression, the center, unless the touch
   * state is 1, so a pressed item stays where it is. The cascaded slots do notify. Size changes
   * refresh a LockScreenImage, and animation slots set only the first animator of their kind.
   * Every call marks the item dirty.
   */
  public void applyValue(int key, float value) {
    // The old position is saved before it is overwritten so overlap checks and front/back hit
    // tests can compare previous and current positions.
    if (key == 2)
      prevX = values[2];
    else if (key == 3)
      prevY = values[3];

    values[key] = value;
    switch (key) {
      case 0:
        if (values[20] != 1) {
          if (values[2] != value) {
            values[2] = value;
            valueObservers[2].trigger(0);
          }

          if (centerX == null && values[4] != value) {
            values[4] = value;
            valueObservers[4].trigger(0);
          }
        }
        break;
      case 1:
        if (values[20] != 1) {
          if (values[3] != value) {
            values[3] = value;
            valueObservers[3].trigger(0);
          }

          if (centerY == null && values[5] != value) {
            values[5] = value;
            valueObservers[5].trigger(0);
          }
        }
        break;
      case 8:
        // The raw angle is already in the slot; it is replaced only when it is near a multiple of
        // 360, so 725 (remainder 5) stays 725 while 720.005 becomes 0.
        value = Math.abs(value) % 360.0f;
        if (value < 0.01f || value > 359.9f) {
          value = 0;
          values[key] = value;
        }
        break;
      case 10:
        if (this instanceof LockScreenImage)
          refresh();
        break;
      case 11:
        if (this instanceof LockScreenImage)
          refresh();
        break;
      case 21:
        if (positionAnimations != null && positionAnimations.size() > 0)
          positionAnimations.get(0).setState((int) value);
        break;
      case 22:
        if (rotateAnimations != null && rotateAnimations.size() > 0)
          rotateAnimations.get(0).setState((int) value);
        break;
      case 23:
        if (scaleAnimations != null && scaleAnimations.size() > 0)
          scaleAnimations.get(0).setState((int) value);
        break;
      case 24:
        if (alphaAnimations != null && alphaAnimations.size() > 0)
          alphaAnimations.get(0).setState((int) value);
        break;
      case 25:
        if (frameAnimations != null && frameAnimations.size() > 0)
          frameAnimations.get(0).setState((int) value);
        break;
      case 29:
        if (skewAnimations != null && skewAnimations.size() > 0)
          skewAnimations.get(0).setState((int) value);
        break;
    }
    dirty = true;
    LockScreenActivity.releaseWait();
  }

  public void setInteractive(boolean flag) {
    interactive = flag;
  }

  /**
   * Stored as given with no ordering check; scrollBy and fling derive their limits from left/top
   * and the width/height computed from these edges.
   */
  public void setClipRect(float left, float top, float right, float bottom) {
    clipRect.left = left;
    clipRect.top = top;
    clipRect.right = right;
    clipRect.bottom = bottom;
  }

  /**
   * Uses the bounds from the last prepareMatrix; on overlap the hit listener is called and true is
   * returned.
   */
  public boolean hitTestRect(float left, float top, float right, float bottom) {
    if (RectUtils.intersects(left, top, right, bottom, bounds)) {
      hitListener.onItem(this);
      return true;
    }
    return false;
  }

  public void cancelScroll() {
    if (scroller != null) {
      scroller.cancel();
    }
  }
}
