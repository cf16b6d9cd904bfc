/*
 * Builds a container element from XML: optional normal and pressed backgrounds, child elements
 * created per child tag, and a comma-separated hotspot attribute naming children that also receive
 * touches. Children are kept in parse order in children2; those whose name is in the hotspot list
 * also go into hotspotChildren. init, advanceAnimations, prepareMatrix and draw forward to each
 * child, and isDirty is true if the group or any child is dirty. layout sizes the box from the
 * normal drawable when width or height is unset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An item with an optional background image that holds child items and
 * passes touch events on to its hotspot children.
 */
public class GroupItem extends BaseElement {

  /**
   * pressedDrawable replaces normalDrawable in draw only while values[20] is 1 and it is non-null.
   */
  private Drawable normalDrawable, pressedDrawable;

  private ArrayList children2 = new ArrayList();
  /**
   * Subset of children2 whose names matched the hotspot attribute; the touch and move handlers
   * forward only to these.
   */
  private ArrayList hotspotChildren = new ArrayList();

  /**
   * Display density from parse, multiplied into the drawable's intrinsic size in layout.
   */
  private float scale2 = 1f;

  public GroupItem(LockLayerSurface host) {
    super(host);
  }

  @Override
  public void parse(LockScreenState sc, Element tag) throws ActionException {
    super.parse(sc, tag);

    scale2 = ParameterContainer.getDisplayDensity();
    
    String attr;

    // Background image.
    attr = tag.getAttribute("res");
    if (StringUtils.isNotEmpty(attr)) {
      normalDrawable = ImageLoader.load(
          LockPaths.getThemeDir(sc.getContext()) + attr,sc);
    }

    // Background image on press.
    attr = tag.getAttribute("res_press");
    if (StringUtils.isNotEmpty(attr)) {
      pressedDrawable = ImageLoader.load(
          LockPaths.getThemeDir(sc.getContext()) + attr,sc);
    }
    
    // Names are split on commas with no trimming, so "a, b" yields "a" and " b", and a child named
    // "b" would not match.
    String str = tag.getAttribute("hotspot");
    ArrayList list = new ArrayList();
    if ( StringUtils.isNotEmpty(str) ){
      String[] items = str.split(",");
      for(int i=0;i<items.length;i++){
        list.add(items[i]);
      }
    }

    // Read child items.
    NodeList nodes = tag.getChildNodes();
    int count = nodes.getLength();
    // Non-element nodes such as text and comments are skipped, and unknown tag names create no
    // child.
    for (int i = 0; i < count; i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      Element element = (Element) node;
      String tagName = element.getNodeName();
      BaseElement child = null;

      if ("image".equalsIgnoreCase(tagName)) {
        child = new LockScreenImage(host);
        child.parse(sc, element);
        addChild(list,child);
      } else if ("text".equalsIgnoreCase(tagName)) {
        child = new TextWidget(host);
        child.parse(sc, element);
        addChild(list,child);
      } else if ("superitem".equalsIgnoreCase(tagName)) {
        // createFromXml may return null, in which case this tag is skipped.
        child = Widget.createFromXml(element, host);
        if (child == null) {
          continue;
        }
        child.parse(sc, element);
        addChild(list,child);
      } else if ("group".equalsIgnoreCase(tagName)) {
        child = new GroupItem(host);
        child.parse(sc, element);
        addChild(list,child);
      } else if ("avatar".equalsIgnoreCase(tagName)) {
        AvatarSprite sprite = new AvatarSprite(host);;
        // Sprites share the host's avatar group when it has one; otherwise each sprite gets a new
        // SpriteGroup of its own.
        SpriteGroup group = host.getAvatarGroup();
        if (group == null) {
          group = new SpriteGroup();
        }
        sprite.setGroup(group);
        sprite.parse(sc, element);
        addChild(list,sprite);
      } else if ("region".equalsIgnoreCase(tagName)) {
        child = new ColorElement(host);
        child.parse(sc, element);
        addChild(list,child);
      }
    }

  }

  private void addChild(ArrayList hotlist,BaseElement item){
    children2.add(item);
    // Matching is by exact name against the hotspot list; unnamed or unlisted children are drawn
    // but get no forwarded touches.
    if ( hotlist.contains(item.getName()))
      hotspotChildren.add(item);
  }
  
  @Override
  public void onTouchDown(TouchEvent event) {
    if (!clickable) {
      return;
    }

    dirty = true;
    LockScreenActivity.releaseWait();

    // The press only proceeds when values[20] is 0; otherwise it returns after marking dirty,
    // without the click listener or state change.
    if (values[20] != 0f) {
      return;
    }

    if (clickListener != null) {
      clickListener.onItemPair(this, event);
    }
    setState(1); // Pressed.
    // Hot spot should response this touch event beyond the parent view.
    for (BaseElement element : (ArrayList<BaseElement>) hotspotChildren) {
      // Touch coordinates are truncated to int before the hit test.
      if ( element.contains((int)event.getX(),(int) event.getY())){
        element.onTouchDown(event);
      }
    }
  }

  @Override
  public void onTouchUp(TouchEvent event) {
    if (!clickable) {
      return;
    }

    dirty = true;
    LockScreenActivity.releaseWait();

    // Only values[20] of 1 or 2 completes a release; any other value returns after marking dirty.
    if ( values[20] != 1f && values[20] != 2f )
    {
      return;
    }
    if (dragListener != null) {
      dragListener.onItemPair(this, event);
    }
    setState(0); // Normal.
    // Dispatch touch up events.
    for (BaseElement element : (ArrayList<BaseElement>) hotspotChildren) {
      // Hotspot children under the release point get onTouchUp; the rest are reset to state 0, so
      // one pressed and then left still ends normal.
      if (element.contains((int) event.getX(), (int) event.getY())) {
        element.onTouchUp(event);
      } else {
        element.setState(0); // Normal.
      }
    }
  }

  @Override
  public void onMove(float x, float y) {
    super.onMove(x, y);

    // Hot spot should response this touch event beyond the parent view.
    for (BaseElement element : (ArrayList<BaseElement>) hotspotChildren) {
      // Uses the float coordinates for the hit test, unlike the int-truncated touch handlers.
      if (element.contains(x, y)) {
        element.onMove(x, y);
      }
    }
  };

  @Override
  public void init(LockScreenLayout instance) {
    super.init(instance);

    for (Iterator it = children2.iterator(); it.hasNext();) {
      BaseElement child = (BaseElement) it.next();
      // Initialize children.
      child.init(instance);
      // Establish parent-child relationship.
      child.setParent(this);
    }
  }

  @Override
  public void layout() {
    // Size is derived from the normal drawable only when width or height is unset; otherwise
    // values[10] and values[11] keep their current values.
    if (width == null || height == null) {
      float scaleX = ParameterContainer.scaleX;
      float scaleY = ParameterContainer.scaleY;

      if (normalDrawable != null) {
        // Height uses scaleX when keepAspect is set or the image is square, else scaleY; e.g. a
        // 100x50 image at density 2 with scaleX 1.5 and scaleY 1.2 gets 300 by 120.
        float scale = (keepAspect || normalDrawable
            .getIntrinsicWidth() == normalDrawable.getIntrinsicHeight())
            ? scaleX
            : scaleY;
        values[10] = scaleX
            * (normalDrawable.getIntrinsicWidth() * scale2);
        values[11] = scale
            * (normalDrawable.getIntrinsicHeight() * scale2);
      }
    }

    float x = values[2];
    float y = values[3];
    float w = values[10];
    float h = values[11];

    // The box is centered on values[2], values[3] with w and h multiplied by values[6]; e.g. x
    // 100, w 40 and values[6] 1 give left 80 and right 120.
    values[12] = x - 1 / 2f * w
        * values[6];
    values[14] = y - 1 / 2f * h
        * values[6];
    values[13] = x + 1 / 2f * w
        * values[6];
    values[15] = y + 1 / 2f * h
        * values[6];

    // Both drawables get bounds from 0,0 to values[10] by values[11], without the values[6] factor
    // used for the box.
    computeValues();

    // Update bounds.
    bounds.left = values[12];
    bounds.top = values[14];
    bounds.right = values[13];
    bounds.bottom = values[15];
  }

  private void computeValues() {
    if (normalDrawable != null) {
      normalDrawable.setBounds(0, 0, (int) values[10],
          (int) values[11]);
    }
    if (pressedDrawable != null) {
      pressedDrawable.setBounds(0, 0, (int) values[10],
          (int) values[11]);
    }
  }

  @Override
  public void advanceAnimations() {
    super.advanceAnimations();
    for (Iterator it = children2.iterator(); it.hasNext();) {
      BaseElement item = (BaseElement) it.next();
      item.advanceAnimations();
    }
  }

  @Override
  public boolean isDirty() {
    boolean result = super.isDirty();
    if (!result) {
      for (Iterator it = children2.iterator(); it.hasNext();) {
        BaseElement child = (BaseElement) it.next();
        if (child.isDirty()) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  @Override
  public void draw(Canvas canvas) {
    if (values[26] == 0) {
      return; // Invisible.
    }

    float alpha = getCombinedAlpha();
    if (alpha <= 1 / 256f) {
      return; // Completely transparent.
    }

    Drawable image = normalDrawable;
    if (values[20] == 1f) {
      if (pressedDrawable != null) {
        image = pressedDrawable;
      }
    }

    if (image != null) {
      image.setAlpha(Math.round(alpha * 255));
      image.draw(canvas);
    }

    // Draw child items.
    for (Iterator it = children2.iterator(); it.hasNext();) {
      BaseElement child = (BaseElement) it.next();
      // Children whose values[26] is 0 are skipped; the others draw through drawItem.
      if (child.getValue(26) == 0) {
        continue;
      }
      child.drawItem(canvas);
    }
    updateDirty();
  }

  @Override
  public void prepareMatrix(Canvas canvas) {
    super.prepareMatrix(canvas);
    for (Iterator it = children2.iterator(); it.hasNext();) {
      BaseElement child = (BaseElement) it.next();
      child.prepareMatrix(canvas);
    }
  }

  @Override
  public void refresh() {
  }

  public boolean containsHotspot(BaseElement target){
    // Uses equals, so the result follows BaseElement's equality rather than list position.
    for(BaseElement element : (ArrayList<BaseElement>) hotspotChildren){
      if ( element.equals(target)){
        return true;
      }
    }
    return false;
  }
}
