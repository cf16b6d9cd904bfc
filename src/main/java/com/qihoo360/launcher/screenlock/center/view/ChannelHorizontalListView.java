/*
 * A horizontally scrolling adapter view that creates views only for adapter items overlapping its
 * width, and queues removed children so they can be passed back to the adapter for reuse. The
 * scroll position is currentX, clamped to 0..maxX, and maxX stays unbounded until the last item
 * has been measured. Each onLayout takes dx from lastX to currentX, removes children pushed fully
 * off either side, fills new items at both edges and places all children left to right from
 * leftOffset. Flings run through a Scroller, and while it is unfinished onLayout posts a
 * ChannelLayoutRunnable. onInterceptTouchEvent decides when a horizontal drag has begun.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import unnamed.ChannelDataObserver;
import unnamed.ChannelGestureListener;
import unnamed.ChannelLayoutRunnable;
import unnamed.ChannelLockItem;
import unnamed.ItemHolder;
import unnamed.ScrollListener2;

public class ChannelHorizontalListView extends AdapterView {

	public boolean enabled = true;

	/**
	 * Target horizontal scroll offset in pixels; onLayout clamps it to 0..maxX before using it.
	 */
	public int currentX;
	/**
	 * Offset at which children were last placed; onLayout subtracts currentX from it to get the
	 * shift to apply.
	 */
	protected int lastX;
	private float lastTouchX;

	private int reserved = 0;
	/**
	 * Adapter index of the next item to prepend on the left; -1 means no item remains to the left.
	 */
	private int firstPosition = -1;
	/**
	 * Adapter index of the next item to append on the right, one past the rightmost shown item.
	 */
	private int lastPosition = 0;
	/**
	 * Largest allowed scroll offset; stays Integer.MAX_VALUE until fillRight measures the last
	 * adapter item.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * X of the leftmost child relative to this view. It grows when left children are recycled and
	 * shrinks by each width that fillLeft prepends.
	 */
	private int leftOffset = 0;
	/**
	 * Children removed by recycleOffscreen, handed to adapter.getView as convertView; poll gives
	 * null when the queue is empty.
	 */
	private Queue recycler = new LinkedList();

	public ListAdapter adapter;

	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	/**
	 * Set through setResetRequested; makes the next onLayout drop all children and rebuild them at
	 * the current offset.
	 */
	private boolean resetRequested = false;
	protected ScrollListener2 scrollListener;

	private int activePointerId = -1;
	private boolean dragging;
	private int touchSlop;
	private VelocityTracker velocityTracker;

	/**
	 * The same observer is kept across adapter changes so setListAdapter can unregister it from
	 * the old adapter.
	 */
	private DataSetObserver dataSetObserver = new ChannelDataObserver(this);
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new ChannelGestureListener(this);

	protected Scroller scroller;

	// Accessors used by the observer, runnable and gesture listener classes.
	public static void requestReset(ChannelHorizontalListView view) {
		view.reset();
	}

	public static boolean setResetRequested(ChannelHorizontalListView view, boolean resetRequested) {
		view.resetRequested = resetRequested;
		return resetRequested;
	}

	public static AdapterView.OnItemClickListener getItemClickListener(ChannelHorizontalListView view) {
		return view.itemClickListener;
	}

	public static int getFirstPosition(ChannelHorizontalListView view) {
		return view.firstPosition;
	}

	public static AdapterView.OnItemSelectedListener getItemSelectedListener(ChannelHorizontalListView view) {
		return view.itemSelectedListener;
	}

	public static AdapterView.OnItemLongClickListener getItemLongClickListener(ChannelHorizontalListView view) {
		return view.itemLongClickListener;
	}

	public ChannelHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Clears scroll state: firstPosition -1 and lastPosition 0 make the next fill start at item 0
	 * from the left edge, and a new Scroller drops any running fling.
	 */
	private synchronized void init() {
		reserved = 0;
		firstPosition = -1;
		lastPosition = 0;
		leftOffset = 0;
		lastX = 0;
		currentX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		ViewConfiguration configuration = ViewConfiguration.get(mContext);
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Keeps firstPosition so the rebuild appends from the item after it, and clears maxX so it is
	 * computed again when the last item is laid out.
	 */
	private synchronized void resetLastPosition() {
		lastPosition = firstPosition + 1;
		maxX = Integer.MAX_VALUE;
	}

	@Override
	public Adapter getAdapter() {
		return getListAdapter();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.setListAdapter((ListAdapter) adapter);
	}

	public ListAdapter getListAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int i) {
	}

	/**
	 * Moves the data observer from the old adapter to the new one. A new adapter also resets
	 * scroll state; null only removes the children.
	 */
	public void setListAdapter(ListAdapter adapter) {

		if (this.adapter != null) {
			if (dataSetObserver != null) {
				this.adapter.unregisterDataSetObserver(dataSetObserver);
			}
		}

		this.adapter = adapter;

		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
			reset();
		} else {
			removeAllViewsInLayout();
			requestLayout();
		}
	}

	private synchronized void reset() {
		init();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	public void setScrollListener(ScrollListener2 scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Children without LayoutParams get FILL_PARENT both ways. Measuring AT_MOST this view's size
	 * lets an item be narrower than the view but not wider. Index -1 appends and 0 prepends.
	 */
	private void addAndMeasure(View child, int index) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
		addViewInLayout(child, index, layoutParams, true);

		final int width = getWidth();
		final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		child.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Runs both for real layouts and for the repeated passes of a fling; it is synchronized with
	 * init, reset and fling because they all change the same scroll fields.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		invalidate();

		if (adapter == null) {
			init();
		} else {

			// Setting lastX to currentX first means that only scroller movement from here on
			// counts toward dx during the rebuild.
			if (resetRequested) {
				lastX = currentX;
				resetLastPosition();
				removeAllViewsInLayout();
			}

			if (scroller.computeScrollOffset()) {
				currentX = scroller.getCurrX();
			}

			// Clamping also stops a fling at either end. Before the last item is measured maxX is
			// Integer.MAX_VALUE, so the right-hand clamp cannot trigger.
			if (currentX <= 0) {
				currentX = 0;
				scroller.forceFinished(true);
			}
			if (currentX >= maxX) {
				currentX = maxX;
				scroller.forceFinished(true);
			}

			// A positive dx moves content right. For example, lastX 300 and currentX 250 give dx
			// 50, and every child shifts 50 px right.
			int dx = lastX - currentX;

			// Order matters: recycling first frees views for the fills, and the fills test edges
			// before the shift plus dx, so shiftChildren must run last.
			recycleOffscreen(dx);
			fillEdges(dx);
			shiftChildren(dx);

			lastX = currentX;
			resetRequested = false;

			if (scrollListener != null) {
				scrollListener.onScroll(currentX);
			}

			// An unfinished scroller still has movement left, so a ChannelLayoutRunnable is posted
			// to this view's message queue.
			if (!scroller.isFinished()) {
				post(new ChannelLayoutRunnable(this));
			}

		}
	}

	@Override
	public void removeAllViewsInLayout() {
		super.removeAllViewsInLayout();
	}

	/**
	 * After a reset there are no children, so both fills start from leftOffset. Otherwise they
	 * start from the outer edges of the end children, or 0 when the view is empty.
	 */
	private void fillEdges(int dx) {
		if (resetRequested) {
			fillRight(leftOffset, dx);
			fillLeft(leftOffset, dx);
		} else {
			View rightChild = getChildAt(getChildCount() - 1);
			int rightEdge = rightChild != null ? rightChild.getRight() : 0;
			fillRight(rightEdge, dx);

			View leftChild = getChildAt(0);
			int leftEdge = leftChild != null ? leftChild.getLeft() : 0;
			fillLeft(leftEdge, dx);
		}
	}

	/**
	 * Appends items while the right edge after the pending shift is inside the view. The last item
	 * fixes maxX as the offset that puts its right edge at the view's right; for example, lastX 0,
	 * rightEdge 1500 and width 1080 give 420, and content narrower than the view gives 0.
	 */
	private void fillRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && lastPosition < adapter.getCount()) {
			View view = adapter.getView(lastPosition, (View) recycler.poll(), this);
			addAndMeasure(view, -1);
			rightEdge += view.getMeasuredWidth();

			if (lastPosition == adapter.getCount() - 1) {
				maxX = lastX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}

			lastPosition++;
		}
	}

	/**
	 * Prepends items while the left edge after the shift is right of 0. Each width is taken off
	 * leftOffset so that shiftChildren places the new child before the others.
	 */
	private void fillLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && firstPosition >= 0) {
			View view = adapter.getView(firstPosition, (View) recycler.poll(), this);
			addAndMeasure(view, 0);
			leftEdge -= view.getMeasuredWidth();
			firstPosition--;
			leftOffset -= view.getMeasuredWidth();
		}
	}

	/**
	 * A left child whose right edge lands at or left of 0 after the shift is queued, its width is
	 * added to leftOffset and firstPosition advances. A right child starting at or past the width
	 * is queued and lastPosition steps back.
	 */
	private void recycleOffscreen(int dx) {
		View child = getChildAt(0);

		while (child != null && child.getRight() + dx <= 0) {
			leftOffset += child.getMeasuredWidth();
			removeViewInLayout(child);
			recycler.offer(child);
			child = getChildAt(0);
			firstPosition++;
		}

		child = getChildAt(getChildCount() - 1);

		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycler.offer(child);
			removeViewInLayout(child);
			child = getChildAt(getChildCount() - 1);
			lastPosition--;
		}
	}

	/**
	 * Lays children edge to edge from leftOffset, each at its measured width and height with top
	 * 0.
	 */
	private void shiftChildren(int dx) {
		if (getChildCount() > 0) {
			leftOffset += dx;
			int left = leftOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	/**
	 * For each child tagged with a ChannelLockItem whose icon's ImageView has a String tag, adds
	 * one to that tag's count in caches and clears the tag. Afterwards the recycler is emptied.
	 */
	public void collectTagCounts(Map caches) {
		for (int i = 0, l = getChildCount(); i < l; i++) {
			View view = getChildAt(i);
			if (view == null) continue;
			Object t = view.getTag();
			if (t == null || !(t instanceof ChannelLockItem)) continue;
			ChannelLockItem item = (ChannelLockItem) t;
			View cellView = item.channelIcon;
			if (cellView != null) {
				ItemHolder cellHolder = (ItemHolder) cellView.getTag();
				String tag = (String) cellHolder.imageView.getTag();
				if (tag != null) {
					Integer ci = (Integer) caches.get(tag);
					if (ci == null) {
						caches.put(tag, 1);
					} else {
						caches.put(tag, ci.intValue() + 1);
					}

					cellHolder.imageView.setTag(null);
				}
			}
		}
		recycler.clear();
	}

	public void clearViews() {
		removeAllViewsInLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Non-short-circuit | runs both for every event. super.dispatchTouchEvent is never called,
		// so touches reach only this view's interception and gesture logic.
		return onInterceptTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
	}

	/**
	 * A leftward swipe has a negative velocityX, and negating it makes the offset increase. The
	 * bounds 0..maxX keep the fling in range, and requestLayout lets onLayout start reading the
	 * scroller.
	 */
	public boolean fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	/**
	 * Stops the scroller where it is; the next onLayout sees no scroll offset from it and keeps
	 * currentX.
	 */
	public boolean stopFling(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	/**
	 * Once a drag is underway, a MOVE returns true at once without updating any state.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;

		int action = ev.getAction();
		if (action != MotionEvent.ACTION_MOVE || !dragging) {
			switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// A touch that lands while a fling is still running counts as a drag at once
					// and stops the fling. The parent is asked not to take the gesture.
					dragging = !scroller.isFinished();
					if (dragging) {
						ViewParent p = getParent();
						if (p != null) {
							p.requestDisallowInterceptTouchEvent(true);
						}
					}
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
					}
					lastTouchX = ev.getX();
					activePointerId = ev.getPointerId(0);
					resetVelocityTracker();
					velocityTracker.addMovement(ev);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragging = false;
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					break;
				case MotionEvent.ACTION_MOVE:
					if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
						int pointerIndex = ev.findPointerIndex(activePointerId);
						float touchX = ev.getX(pointerIndex);

						int diffX = (int) Math.abs(touchX - lastTouchX);
						// Only horizontal travel beyond the touch slop starts a drag; for example,
						// with a slop of 16, a 20 px move starts one.
						if (diffX > touchSlop) {
							dragging = true;
							lastTouchX = touchX;
							ensureVelocityTracker();
							velocityTracker.addMovement(ev);
							ViewParent parent = getParent();
							if (parent != null) {
								parent.requestDisallowInterceptTouchEvent(true);
							}
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					final int index = ev.getActionIndex();
					lastTouchX = ev.getX(index);
					activePointerId = ev.getPointerId(index);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					onPointerUp(ev);
					// onPointerUp may have switched activePointerId to the remaining finger, so
					// that finger's X becomes the reference point.
					lastTouchX = (int) ev.getX(ev.findPointerIndex(activePointerId));
					break;
			}

			intercept = dragging;
		}
		return intercept;
	}

	/**
	 * When the tracked finger lifts, tracking moves to the other pointer (index 1 if the lifted
	 * one was 0, otherwise 0) and the velocity samples are cleared.
	 */
	private void onPointerUp(MotionEvent ev) {
		final int index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(index);
		if (pointerId == activePointerId) {
			final int newIndex = index == 0 ? 1 : 0;
			lastTouchX = ev.getX(newIndex);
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

	/**
	 * Obtains a tracker lazily or clears the existing one, so that each DOWN begins a fresh
	 * velocity series.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}
}
