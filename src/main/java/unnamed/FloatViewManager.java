package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the lock screen's float windows on one layer over the theme, hands them the touches and
 * shows the delete box while one is dragged. orderHandler gets message 3 when a window collapses.
 */
public class FloatViewManager {
	/** 状态栏高度，显示时从窗口可见区域计算 */
	public static int statusBarHeight = 0;

	final Handler orderHandler;
	private final LockScreenActivity activity;
	private final ViewGroup container;
	private final RelativeLayout layer;
	private final ImageView deleteBox;
	private final List<FloatWindow> windows = new ArrayList<FloatWindow>();
	private final Handler handler = new Handler();

	private final Runnable showTask = new Runnable() {
		@Override
		public void run() {
			show();
		}
	};

	public FloatViewManager(LockScreenActivity activity, ViewGroup container, Handler handler) {
		this.activity = activity;
		this.container = container;
		this.orderHandler = handler;
		layer = new RelativeLayout(activity);
		deleteBox = new ImageView(activity);
		deleteBox.setImageResource(R.drawable.float_delete_box);
		deleteBox.setVisibility(View.GONE);
		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		boxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layer.addView(deleteBox, boxParams);
		// Every window sees every touch and tests it against its own bounds; the layer keeps the
		// gesture only when a window was hit, so other touches reach the theme below.
		layer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean hit = false;
				boolean offset = needsStatusBarOffset();
				for (FloatWindow window : new ArrayList<FloatWindow>(windows)) {
					window.handleTouch(view, event, offset);
					hit |= window.touchOnView;
				}
				return hit || event.getAction() != MotionEvent.ACTION_DOWN;
			}
		});
	}

	public void registerView(FloatWindow window) {
		windows.add(window);
		layer.addView(window.rootLayout);
	}

	public void setDeleteBoxVisible(boolean visible) {
		deleteBox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDeleteBoxHover(boolean hover) {
		deleteBox.setImageResource(hover ? R.drawable.float_delete_box_hover : R.drawable.float_delete_box);
	}

	/**
	 * Shows the layer once the lock screen's window has been laid out.
	 */
	public void scheduleShow() {
		handler.removeCallbacks(showTask);
		handler.post(showTask);
	}

	private void show() {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		if (layer.getParent() == null) {
			container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		layer.bringToFront();
		layer.setVisibility(View.VISIBLE);
	}

	private boolean needsStatusBarOffset() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
	}

	public void dismiss() {
		handler.removeCallbacks(showTask);
		if (layer.getParent() != null) {
			container.removeView(layer);
		}
		for (FloatWindow window : windows) {
			window.onHide();
		}
	}

	public void resetViews() {
		for (FloatWindow window : windows) {
			window.onRelease();
		}
	}
}
