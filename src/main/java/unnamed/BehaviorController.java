/*
 * Connects a themed behavior to touch or layer events and fires its action bindings. parseBehavior
 * reads the verb, an optional trigger expression and the behavior_element children into
 * ActionBinding objects, and collects their drag and move-out targets. bind then finds the named
 * object and attaches a relay listener for the verb; the relay calls back into the fire methods
 * with the stored handler. Each fire method walks the bindings in document order and stops at the
 * first one that fires.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BehaviorController implements ParameterListener
{
	/**
	 * Maps verb attribute values to the codes used by bindSprite and bindGroup; an unknown verb
	 * leaves verb at -1.
	 */
	private static HashMap VERB_CODES;

	static
	{
		VERB_CODES = new HashMap();

		VERB_CODES.put("down", 0);
		VERB_CODES.put("move", 1);
		VERB_CODES.put("up", 2);
		VERB_CODES.put("onclick", 3);
		VERB_CODES.put("longclick", 4);
		VERB_CODES.put("doubleclick", 5);
		VERB_CODES.put("dragto", 6);
		VERB_CODES.put("dragin", 7);
		VERB_CODES.put("dragout", 8);
		VERB_CODES.put("slide", 9);
		VERB_CODES.put("slide_left", 10);
		VERB_CODES.put("slide_right", 11);
		VERB_CODES.put("slide_up", 12);
		VERB_CODES.put("slide_down", 13);
		VERB_CODES.put("movein", 14);
		VERB_CODES.put("moveout", 15);
		VERB_CODES.put("moveto", 16);
		VERB_CODES.put("scroll_x", 17);
		VERB_CODES.put("scroll_y", 18);
		VERB_CODES.put("slide_over", 19);
		VERB_CODES.put("on_init", 20);
		VERB_CODES.put("on_refresh", 21);
	}

	private String name;
	private String objectName;
	/**
	 * -1 matches no case, so a sprite bound with it only gets setClickable and register.
	 */
	private int verb = -1;
	private String triggerExpr;
	/**
	 * Last trigger value seen, so bindings fire only when the value changes to a nonzero one.
	 */
	private double lastValue = 0;
	private Handler handler;
	ArrayList behaviorElements = new ArrayList();
	private ArrayList moveOutItems = new ArrayList();
	private ArrayList dragItems = new ArrayList();

	public void parseBehavior(LockScreenState state, Element behaviorElement) throws ActionException
	{
		if (behaviorElement == null)
			throw new ActionException("behavior element is null!");

		name = behaviorElement.getAttribute("name");
		objectName = behaviorElement.getAttribute("object");

		String behaviorVerb = behaviorElement.getAttribute("verb");

		if (StringUtils.isNotEmpty(behaviorVerb))
		{
			Integer verbObj = (Integer) VERB_CODES.get(behaviorVerb);

			if (verbObj != null)
			{
				verb = verbObj.intValue();
			}
		}

		String trigger = behaviorElement.getAttribute("trigger");
		Log.v("time_trigger", "trigger expression is " + trigger);
		if (StringUtils.isNotEmpty(trigger))
		{
			// A trigger replaces object binding. objectName is cleared so bind() attaches nothing,
			// and bindings fire from onValueChanged instead.
			objectName = null;
			ContentVariable expression = new ContentVariable(trigger, 0.0);
			expression.addListener(this);
			expression.refresh();
			triggerExpr = trigger;
		}

		NodeList childrenNodes = behaviorElement.getElementsByTagName("behavior_element");

		if (childrenNodes != null)
		{
			int behaviorElementCount = childrenNodes.getLength();

			for (int i = 0; i < behaviorElementCount; i++)
			{
				Element behaviorElement2 = (Element) childrenNodes.item(i);
				// Each binding's targets are appended to the shared dragItems and moveOutItems
				// lists, which every sprite bound later receives.
				ActionBinding actionBinding = new ActionBinding();
				actionBinding.load(state, behaviorElement2);
				behaviorElements.add(actionBinding);
				actionBinding.collectTo(dragItems);
				actionBinding.collectFrom(moveOutItems);
			}
		}
	}

	public void bind(LockScreenState state, Handler handler)
	{
		// Stored for onValueChanged, since trigger firing has no relay to supply a handler; it is
		// null until bind runs.
		this.handler = handler;
		
		// Lookup order is a timeline element, then a widget by that name, then the literal name
		// "avatar", which binds every sprite in each widget's avatar group. A name that matches
		// none of these binds nothing.
		if(StringUtils.isNotEmpty(objectName))
		{
			BaseElement sprite = ParameterContainer.getTimeline(objectName);

			if (sprite != null)
			{
				bindSprite(state, handler, sprite);
			}
			else
			{
				LockLayerSurface widget = state.findWidget(objectName);
	
				if (widget != null)
				{
					bindGroup(widget, handler);
				}
				else if (objectName.equals("avatar"))
				{
					ArrayList widgets = state.getWidgets();
	
					if (widgets == null || widgets.size() == 0)
						return;
	
					for (int i = 0; i < widgets.size(); i++)
					{
						widget = (LockLayerSurface) widgets.get(i);
						SpriteGroup group = widget.getAvatarGroup();
	
						if (group == null)
							continue;
	
						ArrayList sprites = group.getSprites();
	
						if (sprites == null || sprites.size() == 0)
							continue;
	
						for (int j = 0; j < sprites.size(); j++)
						{
							sprite = (BaseElement) sprites.get(j);
							bindSprite(state, handler, sprite);
						}
					}
				}
			}
		}
	}

	private void bindSprite(LockScreenState state, Handler handler, BaseElement sprite)
	{
		boolean isOverlapEnterOrLeave = false;

		if (sprite != null)
		{
			sprite.setClickable(true);
			
			// Each verb installs exactly one relay listener, and the verb-to-setter pairing is
			// fixed here; for example, onclick uses setOnMoveListener and doubleclick uses
			// setOnDropListener.
			switch (verb)
			{
			case 19: // slide_over
			{
				// registered only after the listener is set, not at the end
				sprite.unregister();
				sprite.setHitListener(new ItemHoverRelay(this, handler));
				isOverlapEnterOrLeave = true;
				break;
			}
			case 0: // down
			{
				sprite.setOnClickListener(new DownListener(this, sprite, handler));
				break;
			}
			case 1: // move
			{
				sprite.setOnLongClickListener(new ItemTouchRelay(this, sprite, handler));
				break;
			}
			case 2: // up
			{
				sprite.setOnDragListener(new ItemDropRelay(this, sprite, handler));
				break;
			}
			// dragin, dragout and dragto also give the sprite the targets collected by
			// parseBehavior.
			case 7: // dragin
			{
				sprite.setDragable(true);
				sprite.setTopChildren(dragItems);
				sprite.setChildFlingListener(new ItemLayoutTouchRelay(this, handler, sprite));
				break;
			}
			case 8: // dragout
			{
				sprite.setDragable(true);
				sprite.setBottomChildren(moveOutItems);
				sprite.setChildDropListener(new ItemFocusRelay(this, handler));
				break;
			}
			case 6: // dragto
			{
				sprite.setDragable(true);
				sprite.setChildren(dragItems);
				sprite.setOnTouchDownListener(new ItemLayoutRelay(this, handler, sprite));
				break;
			}
			case 4: // longclick
			{
				sprite.setLongClickable(true);
				sprite.setOnFlingListener(new ItemPressRelay(this, sprite, handler));
				break;
			}
			case 5: // doubleclick
			{
				sprite.setOnDropListener(new ItemMoveRelay(this, sprite, handler));
				break;
			}
			case 3: // onclick
			{
				sprite.setOnMoveListener(new ItemReleaseRelay(this, sprite, handler));
				break;
			}
			case 10: // slide_left
			{
				sprite.setHovered(true);
				sprite.setSwipeLeftListener(new SlideLeftListener(this, handler));
				break;
			}
			case 11: // slide_right
			{
				sprite.setHovered(true);
				sprite.setSwipeRightListener(new ItemEventRelay(this, handler));
				break;
			}
			case 12: // slide_up
			{
				sprite.setHovered(true);
				sprite.setSwipeUpListener(new ItemSelectRelay(this, handler));
				break;
			}
			case 13: // slide_down
			{
				sprite.setHovered(true);
				sprite.setSwipeDownListener(new ItemClickRelay(this, handler));
				break;
			}
			case 14: // movein
			{
				sprite.setLeaveTargets(dragItems);
				sprite.setOverlapEnterListener(new ItemUpdateRelay(this, handler));
				break;
			}
			case 15: // moveout
			{
				sprite.setEnterTargets(moveOutItems);
				sprite.setOverlapLeaveListener(new ItemRemoveRelay(this, handler));
				break;
			}
			case 17: // scroll_x
			{
				sprite.setScrollable(true, 0);
				sprite.setFocusGainListener(new DelayedItemRelay(this, sprite, handler));
				break;
			}
			case 18: // scroll_y
			{
				sprite.setScrollable(true, 1);
				sprite.setFocusLostListener(new DelayedStateRelay(this, sprite, handler));
				break;
			}
			}
			
			// Every verb except slide_over registers the sprite here; slide_over leaves it
			// unregistered after the earlier unregister.
			if (!isOverlapEnterOrLeave)
				sprite.register();
		}
	}

	private void bindGroup(LockLayerSurface group, Handler handler)
	{
		// Widgets take only slide, on_init and on_refresh; any other verb binds nothing to a
		// widget.
		switch (verb)
		{
		case 9: // slide
		{
			group.setSlideListener(new AreaDragRelay(this, handler));
			break;
		}
		case 20: // on_init
		{
			group.setLayerCallback(new ChildrenDismissRelay(this, handler));
			break;
		}
		case 21: // on_refresh
		{
			group.setLayerListener(new ChildrenCancelRelay(this, handler));
			break;
		}
		}
	}

	void bindBehaviors(BaseElement target, Handler handler)
	{
		// Fires the first binding in order whose fireIfReady returns true; later bindings are not
		// tried.
		for (int i = 0; i < behaviorElements.size(); i++)
		{
			ActionBinding actionBinding = (ActionBinding) behaviorElements.get(i);

			if (actionBinding.fireIfReady(handler))
			{
				break;
			}
		}
	}

	final void dispatchTouch(BaseElement target, Handler handler, float x, float y)
	{
		float x1 = 0;
		float y1 = 0;
		
		x1 = target.getValue(2);
		y1 = target.getValue(3);

		// Under a GroupItem parent, coordinates are rebuilt from the parent's left and top edges
		// plus slots 16 and 17 and half the target size. Example: parent x 200 and width 100 give
		// a left edge of 150; slot 16 at 10 and width 40 give x1 = 150 + 10 + 20 = 180.
		if (target.parent != null && (target.parent instanceof GroupItem))
		{
			float w = target.getValue(16) + 0.5f * target.getValue(10);
			x1 = target.parent.getValue(2) - 0.5f * target.parent.getValue(10) + w;
			y1 = target.getValue(17) + 0.5f * target.getValue(11) + (target.parent.getValue(3) - 0.5f * target.parent.getValue(11));
		}

		Iterator behaviorIter = behaviorElements.iterator();

		while (behaviorIter.hasNext())
		{
			ActionBinding actionBinding = (ActionBinding) behaviorIter.next();

			if (target == null)
				continue;

			// The last argument is true only for the dragto verb.
			if (actionBinding.fireDrag(handler, x1, y1, verb == 6))
			{
				break;
			}
		}
	}

	/**
	 * fireOnEnter and fireOnTarget match on a binding's from host, and fireOnLeave matches on its
	 * to host; only the first match fires.
	 */
	final void fireOnEnter(BaseElement target, Handler handler)
	{
		Iterator behaviorIter = behaviorElements.iterator();

		while (behaviorIter.hasNext())
		{
			ActionBinding actionBinding = (ActionBinding) behaviorIter.next();
			BaseElement fromUnit = actionBinding.getFromHost();

			if (!target.equals(fromUnit))
				continue;

			actionBinding.fire(handler);
			break;
		}
	}

	final void fireOnLeave(BaseElement target, Handler handler)
	{
		Iterator behaviorIter = behaviorElements.iterator();

		while (behaviorIter.hasNext())
		{
			ActionBinding actionBinding = (ActionBinding) behaviorIter.next();
			BaseElement toUnit = actionBinding.getToHost();
			if (!target.equals(toUnit))
				continue;

			actionBinding.fire(handler);
			break;
		}
	}

	final void fireOnTarget(BaseElement target, Handler handler)
	{
		Iterator behaviorIter = behaviorElements.iterator();

		while (behaviorIter.hasNext())
		{
			ActionBinding actionBinding = (ActionBinding) behaviorIter.next();
			BaseElement fromUnit = actionBinding.getFromHost();

			if (!target.equals(fromUnit))
				continue;

			actionBinding.fire(handler);
			break;
		}
	}

	@Override
	public void onValueChanged(Object obj, double progress)
	{
		// Zero or repeated values update lastValue without firing, so the sequence 0, 1, 1, 2
		// fires only on 1 and on 2.
		if ((progress == 0) || (lastValue == progress))
		{
			lastValue = progress;
			return;
		}

		lastValue = progress;

		for (int i = 0; i < behaviorElements.size(); i++)
		{
			ActionBinding actionBinding = (ActionBinding) behaviorElements.get(i);

			if (actionBinding.fireIfReady(handler))
			{
				break;
			}
		}
	}
}
