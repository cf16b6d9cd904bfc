/*
 * Abstract View that lays wallpaper thumbnails out in up to three columns on a tall canvas hosted
 * in a GridWallScrollView. It loads or recycles their bitmaps depending on how close they are to
 * the scrolled viewport. addItems and updateItems pass new items through layoutColumns, which
 * stores each item's top y in progress and its left x in state. updateBounds then grows maxBottom
 * and measuredHeight, and onMeasure reports the latter. setScrollView must come before items are
 * loaded or drawn, because both read the scroll position from it. Touches find an item with
 * findItemAt and report a tap to the BitmapReadyListener, while subclasses supply loading,
 * placeholder and overlay drawing, and content height.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.BitmapReadyListener;
import unnamed.DeviceInfo;
import unnamed.GridWallHandler;
import unnamed.ScreenMetrics;
import unnamed.ScrollListener;
import unnamed.WallpaperInfo;

public abstract class GridWall extends View implements ScrollListener {

	/**
	 * Padding added below the lowest item bottom to form the measured height.
	 */
	private static final int ITEM_HEIGHT_SPACE = 20;

	/**
	 * Supplies dpi (the vertical gap), width (column width), and height and orientation (the two
	 * gaps used for column x positions).
	 */
	private ScreenMetrics layoutConfig;
	/**
	 * Largest item bottom seen since the last clearItems. Only updateBounds raises it.
	 */
	private int maxBottom = 0;
	private int measuredHeight = 0;
	private int contentHeight = 0;

	private float downX = 0;
	private float downY = 0;

	private boolean pressed = false;
	/**
	 * Item under the finger at ACTION_DOWN. It is reported on ACTION_UP and highlighted while
	 * pressed is true.
	 */
	private WallpaperInfo pressedItem = null;

	Context context = null;

	private int screenHeight = 0;
	private int screenWidth = 0;

	public GridWallScrollView scrollView = null;
	Paint paint;

	BitmapReadyListener listener = null;

	/**
	 * One list per column, each holding WallpaperInfo in top-to-bottom order. It is null before
	 * the first non-empty batch and after clearItems.
	 */
	private ArrayList columns = null;

	public static int getScreenHeight(GridWall wall) {
		return wall.screenHeight;
	}

	public static int getScreenWidth(GridWall wall) {
		return wall.screenWidth;
	}

	public GridWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		layoutConfig = DeviceInfo.getInstance().getGridMetrics(context);
		setFocusableInTouchMode(true);
		paint = new Paint();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

	}

	/**
	 * 加载wallpaper item数据列表，追加到已有的列中
	 * 
	 * @param items
	 */
	public void addItems(ArrayList items) {
		if (items == null) {
			return;
		}

		// layoutColumns always lays a batch out from the top, so appended columns have to be
		// shifted down below.
		ArrayList newColumns = layoutColumns(items);

		if (columns == null) {
			columns = newColumns;
		} else {
			for (int i = 0; i < newColumns.size(); i++) {
				if (i >= columns.size()) {
					columns.add(new ArrayList());
				}
				ArrayList column = (ArrayList) columns.get(i);
				if (!column.isEmpty()) {
					WallpaperInfo last = (WallpaperInfo) column.get(column.size() - 1);
					// The shift is the last item's bottom minus one dpi. The batch starts at two
					// dpi, so it lands one dpi gap below. Example: last progress 1000, height 200,
					// dpi 20 gives offset 1180, so a new item at 40 moves to 1220.
					int offset = last.getProgress() + last.getHeight() - layoutConfig.getDpi();
					ArrayList newColumn = (ArrayList) newColumns.get(i);
					for (int j = 0; j < newColumn.size(); j++) {
						WallpaperInfo item = (WallpaperInfo) newColumn.get(j);
						item.setProgress(item.getProgress() + offset);
					}
				}
				column.addAll((ArrayList) newColumns.get(i));
			}
		}

		// An empty batch gives null from layoutColumns. A null columns stays null here and nothing
		// is remeasured.
		if (columns != null) {
			// Bounds grow from the new batch only; after the shift, its items are the lowest ones.
			updateBounds(newColumns);
			contentHeight = computeContentHeight(newColumns);
			// A non-positive content height from the subclass falls back to maxBottom.
			if (contentHeight <= 0) {
				contentHeight = maxBottom;
			}
			requestLayout();
			invalidate();
			try {
				// Any exception from loading, including one from the subclass's loadItemBitmap, is
				// printed and swallowed, so the new layout still stands.
				loadVisibleBitmaps();
				invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 布局算法: 把item依次轮流放入3列，根据列的当前高度计算每个item的纵坐标，
	 * 根据配置计算每一列的横坐标
	 * 
	 * @param items
	 * @return 按列记录WallpaperInfo的ArrayList，数据为空时返回null
	 */
	private ArrayList layoutColumns(ArrayList items) {
		ArrayList newColumns = null;
		if (items != null && items.size() != 0) {
			// 每个item竖直方向的占位（高＋间隔）
			int imgSpace = ((WallpaperInfo) items.get(0)).getHeight() + layoutConfig.getDpi();
			newColumns = new ArrayList();

			// 每一列当前的高度
			int heights[] = new int[3];// 默认只有3列
			// The first row starts two dpi below the top.
			int topLine = layoutConfig.getDpi() + layoutConfig.getDpi();// item的上边值，并预留了dpi高度
			for (int i = 0; i < heights.length; i++) {
				heights[i] = topLine;
			}
			// initialized the heights[]

			// 最小的列的index
			int columnIndex = 0;
			// 找出最小的那列
			for (int i = 0; i < heights.length - 1; i++) {
				// All heights are still equal here, so no column is smaller and placement begins
				// at column 0.
				if (heights[i] > heights[i + 1]) {
					columnIndex = i + 1;
				}
			}
			int width = layoutConfig.getWidth();
			int vGap = layoutConfig.getHeight();
			int hGap = layoutConfig.getOrientation();
			int columnXs[] = new int[3];
			// 计算每一列的left边值
			for (int i = 0; i < columnXs.length; i++) {
				// Example: width 140, vGap 10, hGap 5 give left edges 15, 165 and 315.
				columnXs[i] = (i + 1) * vGap + hGap + i * width;
			}

			// 初始化列
			for (int i = 0; i < items.size(); i++) {
				// Creates min(items.size(), 3) columns, so a batch of one or two items yields one
				// or two columns.
				if (i < 3) {
					newColumns.add(new ArrayList());
				}
			}

			for (int i = 0; i < items.size(); i++) {
				WallpaperInfo item = (WallpaperInfo) items.get(i);

				// 纵坐标为所在列的当前高度
				item.setProgress(heights[columnIndex]);
				heights[columnIndex] += imgSpace;
				// setState记录横坐标
				item.setState(columnXs[columnIndex]);
				((ArrayList) newColumns.get(columnIndex)).add(item);
				// Items go round-robin to columns 0, 1, 2, 0, and so on. Example: five items go to
				// columns 0, 1, 2, 0, 1 at progress 40, 40, 40, 40+space, 40+space. With fewer
				// than three items, the index never reaches a column that was not created.
				columnIndex = columnIndex < 2 ? columnIndex + 1 : 0;
			}

		}
		
		return newColumns;
	}

	protected void updateBounds(ArrayList<ArrayList<WallpaperInfo>> cols) {
		int imgSpace = 0;
		for (int i = 0; i < cols.size(); i++) {
			ArrayList col = (ArrayList) cols.get(i);
			if (col == null) {
				continue;
			}
			int colSize = col.size();
			if (colSize > 0) {
				imgSpace = ((WallpaperInfo) col.get(colSize - 1)).getProgress()
						+ ((WallpaperInfo) col.get(colSize - 1)).getHeight();

				// measuredHeight changes only when maxBottom grows.
				if (imgSpace > maxBottom) {
					maxBottom = imgSpace;
					measuredHeight = maxBottom + ITEM_HEIGHT_SPACE;
				}
			}
		}
	}

	protected void loadVisibleBitmaps() {
		if (columns == null || columns.size() < 1) {
			return;
		}
		int scrollY = scrollView.getScrollY();

		// Walks row by row across the columns, so loading runs top-down and interleaves columns.
		// The per-column size checks handle columns of unequal length, and a count above three
		// matches no case, so nothing loads.
		switch (columns.size()) {
			case 1:
				for (int row = 0; row < ((ArrayList) columns.get(0)).size(); row++) {
					updateItemBitmap((WallpaperInfo) ((ArrayList) columns.get(0)).get(row), scrollY);
				}
				break;
			case 2:
				for (int row = 0; row < ((ArrayList) columns.get(0)).size()
						|| row < ((ArrayList) columns.get(1)).size(); row++) {
					if (row < ((ArrayList) columns.get(0)).size()) {
						updateItemBitmap((WallpaperInfo) ((ArrayList) columns.get(0)).get(row), scrollY);
					}
					if (row < ((ArrayList) columns.get(1)).size()) {
						updateItemBitmap((WallpaperInfo) ((ArrayList) columns.get(1)).get(row), scrollY);
					}
				}
				break;
			case 3:
				for (int row = 0; row < ((ArrayList) columns.get(0)).size()
						|| row < ((ArrayList) columns.get(1)).size()
						|| row < ((ArrayList) columns.get(2)).size(); row++) {
					if (row < ((ArrayList) columns.get(0)).size()) {
						updateItemBitmap((WallpaperInfo) ((ArrayList) columns.get(0)).get(row), scrollY);
					}
					if (row < ((ArrayList) columns.get(1)).size()) {
						updateItemBitmap((WallpaperInfo) ((ArrayList) columns.get(1)).get(row), scrollY);
					}
					if (row < ((ArrayList) columns.get(2)).size()) {
						updateItemBitmap((WallpaperInfo) ((ArrayList) columns.get(2)).get(row), scrollY);
					}
				}
				break;
		}
	}

	private void updateItemBitmap(WallpaperInfo item, int scrollY) {
		Bitmap bitmap = item.getThumbnail();
		// Keeps a band from one screen above to one screen below the viewport, adjusted by the
		// view's top. Example: screenHeight 800, scrollY 1000 and top 0 keep items whose bottom
		// exceeds 200 and whose top is below 2600.
		if (item.getProgress() + item.getHeight() > scrollY
				- screenHeight
				- getTop()
				&& item.getProgress() < screenHeight + scrollY + screenHeight - getTop()) {
			// Loading is delegated only when no usable bitmap is held, so repeated passes do not
			// reload.
			if ((bitmap == null || bitmap.isRecycled())) {
				loadItemBitmap(item);
			}
		} else {
			// Outside the band, the bitmap is recycled and the reference dropped. If the item
			// comes back into range, drawItems paints the placeholder until a new load sets a
			// thumbnail.
			recycleBitmap(bitmap);
			item.setThumbnail(null);
		}
	}

	private void recycleBitmap(Bitmap bitmap) {
		if ((bitmap != null) && (!bitmap.isRecycled())) {// 考虑null值
			bitmap.recycle();
			System.gc();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawItems(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// On ACTION_DOWN this is measured against the previous press before downY is updated. Only
		// the values from later events are used.
		float deltaY = Math.abs(y - downY);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downY = y;
				downX = x;
				pressed = true;
				pressedItem = findItemAt(x, y);
				handler.sendEmptyMessage(0);
				break;
			case MotionEvent.ACTION_MOVE:
				float databaseX = Math.abs(x - downX);
				// Moving more than 9 px on either axis clears the pressed highlight but does not
				// cancel the tap.
				if (deltaY > 9.0F
						|| databaseX > 9.0F) {
					pressed = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				handler.sendEmptyMessage(0);
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				// The tap fires when vertical travel is under 20 px, regardless of horizontal
				// travel or of a move having cleared pressed.
				if (deltaY < 20.0F) {
					notifyItemClick(pressedItem);
				}
				handler.sendEmptyMessage(0);
				break;
		}
		// Always consumes the event so that the following move and up events keep arriving.
		return true;
	}

	private void notifyItemClick(WallpaperInfo item) {
		if (listener != null) {
			if (item != null)
				listener.onBitmapReady(item);
		}
	}

	private WallpaperInfo findItemAt(float x, float y) {
		int columnX = 0;
		if (columns != null) {
			int columnSize = columns.size();
			// The column is chosen by comparing x with the left edge (state) of each column's
			// first item. When no range matches, columnX stays 0 and column 0 is searched. hitTest
			// then checks the exact rectangle, so a point between items returns null.
			if (columnSize == 3) {
				if (((WallpaperInfo) ((ArrayList) columns.get(0)).get(0))
						.getState() < x
						&& ((WallpaperInfo) ((ArrayList) columns.get(1)).get(0))
								.getState() > x) {
					columnX = 0;
				} else if (((WallpaperInfo) ((ArrayList) columns.get(1)).get(0))
						.getState() < x
						&& ((WallpaperInfo) ((ArrayList) columns.get(2)).get(0))
								.getState() > x) {
					columnX = 1;
				} else if (((WallpaperInfo) ((ArrayList) columns.get(2)).get(0))
						.getState() < x
						&& x < screenWidth) {
					columnX = 2;
				}
			} else if (columnSize == 2) {
				if (((WallpaperInfo) ((ArrayList) columns.get(0)).get(0))
						.getState() < x
						&& ((WallpaperInfo) ((ArrayList) columns.get(1)).get(0))
								.getState() > x) {
					columnX = 0;
				} else if (((WallpaperInfo) ((ArrayList) columns.get(1)).get(0))
						.getState() < x
						&& ((WallpaperInfo) ((ArrayList) columns.get(1)).get(0))
								.getState()
								+ ((WallpaperInfo) ((ArrayList) columns.get(1)).get(0))
										.getWidth() > x) {
					columnX = 1;
				}
			}

			ArrayList col = (ArrayList) columns.get(columnX);

			for (int i = 0; i < col.size(); i++) {
				WallpaperInfo item = (WallpaperInfo) col.get(i);
				if (hitTest(item, x, y)) {
					return item;
				}
			}
		}
		return null;
	}

	private boolean hitTest(WallpaperInfo item, float x, float y) {
		if (item != null) {
			// The comparisons are strict, so a point exactly on an item's border misses.
			return item.getState() < x && item.getState() + item.getWidth() > x
					&& item.getProgress() < y
					&& item.getProgress() + item.getHeight() > y;
		}
		return false;
	}

	/**
	 * 画可视范围附近的item：元素底大于 scrollY - screenHeight 且元素顶小于 scrollY + 2 * screenHeight 时绘制，
	 * 元素顶超出该范围时结束本列的循环
	 * 
	 * @param canvas
	 */
	public void drawItems(Canvas canvas) {
		if (columns == null) {
			return;
		}

		int scrollY = scrollView.getScrollY();
		for (int i = 0; i < columns.size(); i++) {
			ArrayList col = (ArrayList) this.columns.get(i);
			for (int j = 0; j < col.size(); j++) {
				WallpaperInfo item = (WallpaperInfo) col.get(j);
				Bitmap bitmap = item.getThumbnail();// 有可能 为Null
				// Same band as updateItemBitmap, so the items drawn are the ones that loading
				// keeps bitmaps for.
				if (item.getProgress() + item.getHeight() > scrollY
						- screenHeight
						- getTop()
						&& item.getProgress() < screenHeight + scrollY
								+ screenHeight - getTop()) {
					if (bitmap != null && !bitmap.isRecycled()) {
						Rect src = new Rect(0, 0, bitmap.getWidth(),
								bitmap.getHeight());
						Rect dest = new Rect(item.getState(),
								item.getProgress(), item.getState()
										+ item.getWidth(), item.getProgress()
										+ item.getHeight());
						try {
							canvas.drawBitmap(bitmap, src, dest, paint);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					} else {// bitmap为null或已经被回收
						paint.setColor(0xFFE6E6E6);// 没有图片，就刷成浅灰色
						canvas.drawRect(item.getState(), item.getProgress(),
								item.getState() + item.getWidth(),
								item.getProgress() + item.getHeight(), paint);
						drawItemBackground(item, canvas, paint);
					}
					// The overlay is drawn for every in-band item, whether it shows a thumbnail or
					// the placeholder.
					drawItemOverlay(item, canvas, paint);// 画覆盖层
					// 只在按下且未滑动时画pressedItem的按下效果
					if (pressed && pressedItem != null && pressedItem.equals(item)) {
						int c = paint.getColor();
						// The translucent tint is drawn over the item, and the previous colour is
						// restored because the paint is shared with later items.
						paint.setColor(0x4C4FBC3F);
						canvas.drawRect(pressedItem.getState(),
								pressedItem.getProgress(),
								pressedItem.getState() + pressedItem.getWidth(),
								pressedItem.getProgress()
										+ pressedItem.getHeight(), paint);
						paint.setColor(c);
					}
				} else {
					// A column is ordered by progress, so the first item below the band ends that
					// column's loop. Items above the band are just skipped.
					if (item.getProgress() > screenHeight + scrollY
							+ screenHeight - getTop()) {
						break;
					} else {
						continue;
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width comes from the parent spec and height from measuredHeight alone, which is zero
		// before any items.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				measuredHeight);
	}

	/**
	 * 回收列表里的所有bitmap
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		clearItems(true);
	}

	@Override
	public void onScrollIdle() {
		loadVisibleBitmaps();
	}

	public void updateItems(ArrayList items) {
		if (items == null) {
			return;
		}
		ArrayList newColumns = layoutColumns(items);
		if (columns == null) {
			columns = newColumns;
		} else {
			// 用新的元素替换columns里位置相同的老元素
			for (int i = 0; i < newColumns.size() && i < columns.size(); i++) {
				ArrayList column = (ArrayList) columns.get(i);
				ArrayList newColumn = (ArrayList) newColumns.get(i);
				// Only slots present in both layouts are touched, and an item is replaced only
				// when its getPosition matches. Extra new items are not appended, and no layout or
				// redraw is requested.
				for (int j = 0; j < column.size() && j < newColumn.size(); j++) {
					WallpaperInfo item = (WallpaperInfo) column.get(j);
					WallpaperInfo newItem = (WallpaperInfo) newColumn.get(j);
					if (item.getPosition() == newItem.getPosition()) {
						// 属性值更新
						column.set(j, newItem);
					}
				}
			}
		}
		if (columns != null) {
			updateBounds(newColumns);
			contentHeight = computeContentHeight(newColumns);
			if (contentHeight <= 0) {
				contentHeight = maxBottom;
			}
		}
	}

	/**
	 * 清空列表数据，clear为true时回收Bitmap
	 * 
	 * @param clear
	 */
	public void clearItems(boolean clear) {
		downX = 0;
		downY = 0;
		maxBottom = 0;
		// With clear false, the lists are only dropped and each item's thumbnail is left as it
		// was.
		if (clear && columns != null) {
			for (int i = 0; i < columns.size(); i++) {
				ArrayList column = (ArrayList) columns.get(i);
				if (column != null) {
					for (int j = 0; j < column.size(); j++) {
						WallpaperInfo item = (WallpaperInfo) column.get(j);

						Bitmap bitmap = item.getThumbnail();
						if ((bitmap != null) && (!bitmap.isRecycled())) {
							bitmap.recycle();
							item.setThumbnail(null);
						}

					}
					column.clear();
				}
			}
			columns.clear();
		}
		invalidate();
		requestLayout();
		// columns is nulled in both cases, so the next addItems starts a fresh layout from the
		// top.
		columns = null;
		System.gc();
	}

	/**
	 * 将可视范围上下半屏以外的bitmap回收掉
	 */
	public void recycleOffscreen() {
		if (columns == null) {
			return;
		}
		int scrollY = scrollView.getScrollY();
		for (int i = 0; i < columns.size(); i++) {
			ArrayList column = (ArrayList) columns.get(i);
			if (column != null) {
				for (int j = 0; j < column.size(); j++) {
					WallpaperInfo item = (WallpaperInfo) column.get(j);
					// A tighter band than loading, reaching half a screen past each edge. Example:
					// screenHeight 800, scrollY 1000 and top 0 recycle items ending above 600 or
					// starting below 2200.
					if (item.getProgress() + item.getHeight() < scrollY
							- screenHeight / 2 - getTop()
							|| item.getProgress() > screenHeight + scrollY
									+ screenHeight / 2 - getTop()) {
						Bitmap bitmap = item.getThumbnail();
						if ((bitmap != null) && (!bitmap.isRecycled())) {
							bitmap.recycle();
							item.setThumbnail(null);
						}
					}
				}
			}
		}
	}

	public void setScrollView(GridWallScrollView scrollView) {
		if (scrollView != null) {
			this.scrollView = scrollView;
			// Registers this view as the scroll view's grid listener, which is how onScrollIdle is
			// reached. A null argument is ignored and keeps any previous scroll view.
			this.scrollView.setGridListener((ScrollListener) this);
		}
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getMaxBottom() {
		return maxBottom;
	}

	public void setListener(BitmapReadyListener listener) {
		this.listener = listener;
	}

	protected abstract int computeContentHeight(ArrayList<ArrayList<WallpaperInfo>> items);

	public abstract void loadItemBitmap(WallpaperInfo item);

	public abstract boolean drawItemBackground(WallpaperInfo item, Canvas canvas, Paint paint);

	public abstract void drawItemOverlay(WallpaperInfo item, Canvas canvas, Paint paint);

	/**
	 * One handler per instance, bound to this view. Touch handling posts message 0 to it.
	 */
	public Handler handler = new GridWallHandler(this);

}
