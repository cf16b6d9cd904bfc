/*
 * A Gallery in which each fling moves one item, by turning the fling into a left or right D-pad
 * key press, and in which long presses do nothing. onInterceptTouchEvent claims the gesture once
 * horizontal movement passes the touch slop and asks the parent not to intercept; vertical
 * movement past the slop leaves the gesture uncaptured. handleTouch tracks drag state and the
 * active pointer alongside Gallery's own handling, and its result is OR-ed into onTouchEvent's
 * return value.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Gallery;

public class ExtendGallery extends Gallery {
	private boolean dragging;
	private float lastX;
	private float lastY;
	private int touchSlop;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private VelocityTracker velocityTracker;

	public ExtendGallery(Context context) {
		super(context);
		init();
	}

	public ExtendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ViewConfiguration configuration = ViewConfiguration.get(mContext);
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * The direction comes from the start and end X, not from the velocity: a finger moving right
	 * maps to DPAD_LEFT, which goes to the previous item. Returning true marks the fling as
	 * handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode = isFlingRight(e1, e2, velocityX) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);

		return true;
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2, float velocityX) {
		return e2.getX() > e1.getX();
	}

	/**
	 * The empty body stops Gallery's own long-press handling from running.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// | rather than || makes handleTouch run even when Gallery has already consumed the event.
		return super.onTouchEvent(ev) | handleTouch(ev);
	}

	/**
	 * Every event is added to the velocity tracker first. The method returns true for every action
	 * except a DOWN while there are no children.
	 */
	private boolean handleTouch(MotionEvent ev) {
		boolean consume = false;
		ensureVelocityTracker();
		velocityTracker.addMovement(ev);
		int action = MotionEvent.ACTION_MASK & ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// With no children there is nothing to drag, so the DOWN is left unconsumed.
				if (getChildCount() == 0) {
					dragging = false;
					return consume;
				}
				dragging = true;

				lastX = ev.getX();
				lastY = ev.getY();

				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					dragging = false;

					// The tracker is recycled at the end of the gesture and obtained again by
					// ensureVelocityTracker on the next event.
					recycleVelocityTracker();

				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragging && getChildCount() > 0) {
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					dragging = false;

					recycleVelocityTracker();

				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				onPointerUp(ev);
				break;
		}
		consume = true;
		return consume;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;

		int action = ev.getAction();
		if (action != MotionEvent.ACTION_MOVE || !dragging) {
			switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					lastX = ev.getX();
					lastY = ev.getY();
					activePointerId = ev.getPointerId(0);
					resetVelocityTracker();
					velocityTracker.addMovement(ev);
					// Gallery also receives the DOWN here, so it starts tracking the gesture even
					// when this method does not intercept.
					super.onTouchEvent(ev);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragging = false;
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					break;
				case MotionEvent.ACTION_MOVE:
					if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
						int pointerIndex = ev.findPointerIndex(activePointerId);
						float x = ev.getX(pointerIndex);
						float y = ev.getY(pointerIndex);

						int dx = (int) Math.abs(x - lastX);
						int dy = (int) Math.abs(y - lastY);
						// Horizontal travel is checked first, so when both axes pass the slop the
						// gesture becomes a horizontal drag.
						if (dx > touchSlop) {
							dragging = true;
							lastX = x;
							ensureVelocityTracker();
							velocityTracker.addMovement(ev);
							ViewParent p = getParent();
							if (p != null) {
								p.requestDisallowInterceptTouchEvent(true);
							}
						} else if (dy > touchSlop) {
							dragging = false;
							lastY = y;
							ensureVelocityTracker();
							velocityTracker.addMovement(ev);
							requestDisallowInterceptTouchEvent(true);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					final int index = ev.getActionIndex();
					lastX = ev.getX(index);
					lastY = ev.getY(index);
					activePointerId = ev.getPointerId(index);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					onPointerUp(ev);
					// Takes the reference point again from whichever pointer is tracked now.
					lastX = (int) ev.getX(ev.findPointerIndex(activePointerId));
					lastY = (int) ev.getY(ev.findPointerIndex(activePointerId));
					break;
			}

			intercept = dragging;
		}
		return intercept;
	}

	/**
	 * When the tracked finger lifts, X, Y and the pointer id move to the other pointer (index 1 if
	 * the lifted one was 0, otherwise 0), and the velocity samples are cleared.
	 */
	private void onPointerUp(MotionEvent ev) {
		final int index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(index);
		if (pointerId == activePointerId) {
			final int newIndex = index == 0 ? 1 : 0;
			lastX = ev.getX(newIndex);
			lastY = ev.getY(newIndex);
			activePointerId = ev.getPointerId(newIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
