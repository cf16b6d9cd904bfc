/*
 * Base class for a draggable floating view that switches between a docked icon (mode 1, showIcon),
 * an expanded window with a cancel button (mode 2, showWindow) and a content panel (mode 3,
 * showPanel). A subclass feeds MotionEvents into handleTouch, which moves the view by turning posX
 * and posY into RelativeLayout margins, docks it to a screen side, and picks the next state on
 * release. In panel mode, a press held for 800 ms reopens the window. Position, sizes and mode are
 * read from FloatViewSettings under storageKey in the constructor and written back on every touch
 * release and collapse. The host FloatViewManager shows the delete box during window drags and
 * receives message code 3 with positionIndex when finishDrag or the cancel icon collapses the
 * view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.launcher.screenlock.R;

public abstract class FloatWindow extends FloatViewBase {
	/* common fields */
	protected RelativeLayout.LayoutParams layoutParams;
	protected RelativeLayout iconContainer;

	protected String settingsName = "float_view_setting";
	/* float window position on screen. */
	public int posX = 0;
	public int posY = 0;

	protected final int slopLimit = 5;
	// top-edge threshold for the delete box, scaled by density in the constructor
	protected int snapThreshold = 80;

	/**
	 * Current state: 1 icon, 2 window, 3 panel; set by the show methods and saved by saveSettings.
	 */
	public int mode = 1;
	protected int screenWidth = 0;
	protected int screenHeight = 0;
	/* show size */
	protected int expandedWidth = 0;
	protected int expandedHeight = 0;

	/* icon size */
	protected int iconWidth = 0;
	protected int iconHeight = 0;

	/** 状态栏高度，视是否有标题栏动态计算 */
	protected int statusBarOffset = 0;
	/** AndroidStatusBar offset whether applied */
	protected boolean offsetApplied = false;

	/**
	 * Tracks whether the window background is set, so setContentBackground changes contentLayout
	 * only when the state flips.
	 */
	private boolean bgApplied = false;
	private int bgResId = R.drawable.float_window_bg;
	/* Cancel window button */
	private ImageView cancelIcon = null;

	private ImageView defaultIcon = null;

	/* internal field, temp tool field */
	protected boolean touchOnView = false;
	/**
	 * Finger position relative to the view origin, set by hitTest and subtracted in the drag
	 * methods so the grabbed point stays under the finger.
	 */
	protected int touchOffsetX = 0;
	protected int touchOffsetY = 0;
	/**
	 * 长压时的X、Y坐标
	 */
	protected int longPressX = 0;
	protected int longPressY = 0;

	protected int downRawX = 0;
	protected int downRawY = 0;
	/** 当前移动的X坐标 */
	protected int moveStartX = 0;
	/** 当前移动的Y坐标 */
	protected int moveStartY = 0;

	/**
	 * Previous posX during a window drag; starting at 9999 keeps the first move from counting as a
	 * crossing of the right snap line.
	 */
	protected int lastX = 9999;
	private int pendingState = 0;

	/** 命中范围大小 */
	private int hitSlop = 10;

	/**
	 * False while the constructor runs, which stops the show methods from calling the abstract
	 * onShowIcon and onShowExpanded before construction ends.
	 */
	protected boolean initialized = false;

	/**
	 * In icon mode it is set true on ACTION_DOWN and cleared once the finger travels more than 5
	 * px, so true at ACTION_UP means a tap.
	 */
	protected boolean moved = false;
	/** 拖动时距屏幕边缘小于此象素则停靠到边缘 */
	protected final int edgeSlop = 5;
	/** 根据设备DPI自动计算的dip到px的换算比例，DPI=160时值为1，其它分辨率视此录进行转换 */
	protected float density = 1;

	/**
	 * 是否长压过
	 */
	public boolean longPressed = false;

	/**
	 * 当出发长压后的多少时长时执行打开窗口
	 */
	private final int longPressDelay = 800;
	/**
	 * 如果长压时的有效偏差半径大小
	 */
	protected final int longPressSlop = 40;
	/**
	 * 处理长压检测
	 */
	protected Handler handler = new Handler();
	/**
	 * 当窗口被长压时运行此功能以打开窗口
	 */
	protected Runnable longPressTask = new LongPressTask(this);
	private Context context;
	private FloatViewManager host;
	/**
	 * Taken from host.orderHandler; receives the collapse messages.
	 */
	Handler messageHandler;

	/**
	 * Key for every FloatViewSettings read and write; falls back to toString() when no key is
	 * given.
	 */
	public String storageKey;

	public FloatWindow(Context context, String key, FloatViewManager host) {
		this.context = context;
		this.host = host;
		this.messageHandler = host.orderHandler;

		if (key == null) {
			this.storageKey = this.toString();
		} else {
			this.storageKey = key;
		}

		// Screen size must be known before loadSettings, whose default Y scales with screenHeight.
		Display display = ((WindowManager) this.context.getApplicationContext()
				.getSystemService("window")).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		density = context.getResources().getDisplayMetrics().density;
		// For example, density 2 gives (int)(80 / 2 * 2 * 0.8) = 64 px.
		snapThreshold = (int) ((snapThreshold / 2f * density * 0.8));

		statusBarOffset = FloatViewManager.statusBarHeight;
		loadSettings();

		// Views are inflated before the cancel listener is bound and applyMode runs, since both
		// use them.
		inflateViews();

		bindCancelListener();

		applyMode();

		initialized = true;
	}

	private void applyMode() {
		switch (mode) {
		case 1:
			// Tests 2*posX + expandedWidth against the screen width, that is, whether the expanded
			// window's centre lies right of the screen centre; with width 720, expandedWidth 200
			// and posX 300 this gives 800 > 720, so the icon docks right.
			if (this.posX + expandedWidth + posX > screenWidth)
				snapToSide(1);
			else
				snapToSide(0);
			showIcon();
			updateLayoutParams();
			break;
		case 2:
			showWindow();
			onDragStart();
			updateLayoutParams();
			break;
		case 3:
			showPanel();
			this.updateLayoutParams();
			break;
		default:
			break;
		}
	}

	protected void inflateViews() {
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.float_base_window, null);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		iconContainer = (RelativeLayout) rootLayout.findViewById(R.id.iconImage);
		defaultIcon = (ImageView) rootLayout.findViewById(R.id.icon_default);
		cancelIcon = (ImageView) rootLayout.findViewById(R.id.imageCancel);
		contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.showView);
	}

	private void bindCancelListener() {
		cancelIcon.setOnClickListener(new IconClickListener(this));
	}

	protected void handleTouch(View view, MotionEvent event, boolean needStatusbarOffset) {
		// When the offset is needed, statusBarOffset is copied from
		// FloatViewManager.statusBarHeight only on the first such call after one without it;
		// without it, the offset is zero and the latch resets.
		if (needStatusbarOffset) {
			if (!offsetApplied) {
				statusBarOffset = FloatViewManager.statusBarHeight;
				offsetApplied = true;
			}
		} else {
			statusBarOffset = 0;
			offsetApplied = false;
		}
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			touchOnView = hitTest(event, needStatusbarOffset);

			// Icon mode: the current layout size is taken as the icon size and saved, which
			// snapToSide(1) later relies on.
			if (mode == 1) {
				moveStartX = (int) event.getRawX();
				moveStartY = (int) event.getRawY();
				iconWidth = rootLayout.getWidth();
				iconHeight = rootLayout.getHeight();
				FloatViewSettings.setIconSize(context, storageKey, iconWidth, iconHeight);

				moved = true;
			} else if (mode == 2) {
				// set default window size, so that there must be values to get.
				expandedWidth = rootLayout.getWidth();
				expandedHeight = rootLayout.getHeight();
				FloatViewSettings.setShowSize(context, storageKey, expandedWidth, expandedHeight);
			}
			// Panel mode: longPressTask runs after 800 ms unless ACTION_UP or a move beyond
			// longPressSlop cancels it first.
			if (mode == 3) {
				this.longPressX = (int) event.getRawX();
				this.longPressY = (int) event.getRawY();
				this.longPressed = true;
				handler.postDelayed(longPressTask, longPressDelay);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchOnView) {
				switch (mode) {
				case 1:
					// A tap on the icon opens the window centred horizontally.
					if (moved) {
						this.showWindow();
						this.snapToSide(2);
						this.onExpanded();
						this.updateLayoutParams();
					}
					break;
				case 2:
					// set default window size, so that there must be values to
					// get.
					expandedWidth = rootLayout.getWidth();
					expandedHeight = rootLayout.getHeight();

					// Releasing in the top zone, where the delete box sits, collapses the view to
					// an icon; with snapThreshold 64 that means posY under 51.2 or raw Y under 64
					// plus the status bar offset.
					if (posY < snapThreshold * 0.8
							|| event.getRawY() < snapThreshold + statusBarOffset) {
						finishDrag();
					} else {
						showPanel();
						updateLayoutParams();
					}
					// A window released with more than 10% of its width past the right edge docks
					// as an icon on the right.
					if (posX + rootLayout.getWidth() * 0.9 > screenWidth) {
						snapToSide(1);

						showIcon();
						this.onSnapped();
						updateLayoutParams();
					}
					break;
				case 3:
					this.longPressed = false;
					handler.removeCallbacks(longPressTask);
					break;
				}
				touchOnView = false;
			}
			// These run on every release, even when the touch missed the view.
			host.setDeleteBoxVisible(false);
			saveSettings();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!touchOnView)// outside of Iconbtn
				break;
			switch (mode) {
			case 1:
				moveView(view, event, needStatusbarOffset);
				updateLayoutParams();

				// Once the dragged icon is more than 5 px from both sides, it becomes the window,
				// so later moves go through dragFreely.
				if (posX > 5 && posX + iconWidth < screenWidth - 5) {// icon
					// dragged away from the screen edge
					showWindow();// show window
					onDragStart(); // call back
					updateLayoutParams();
				}
				if (Math.abs(moveStartX - event.getRawX()) > 5
						|| Math.abs(moveStartY - event.getRawY()) > 5)// moved beyond slop
					moved = false;
				break;
			case 2:
				this.moveView(view, event, needStatusbarOffset);
				this.updateLayoutParams();

				// During a window drag the delete box is shown and highlighted by the same
				// top-zone test used on release.
				host.setDeleteBoxVisible(true);
				if (posY < snapThreshold * 0.8
						|| event.getRawY() < snapThreshold + statusBarOffset)
					host.setDeleteBoxHover(true);
				else
					host.setDeleteBoxHover(false);
				// when touching window edge and moving out, snap to screen
				// edge.
				if ((event.getRawX() < edgeSlop || event.getRawX() > screenWidth - edgeSlop)
						|| (posX < -rootLayout.getWidth() * 0.1)) {
					// Snaps when the finger is within edgeSlop of either side, or when more than
					// 10% of the window is off the left edge.
					snapToEdge();
				} else if (lastX <= screenWidth - rootLayout.getWidth() * 0.9
						&& posX > screenWidth - rootLayout.getWidth() * 0.9) {
					// Snaps only on the move that crosses the line screenWidth - 0.9 * width from
					// the left; with width 200 on a 720 px screen the line is at 540, so lastX 530
					// followed by posX 545 snaps.
					snapToEdge();
				}
				lastX = posX;
				break;

			case 3:
				// Moving more than 40 px on either axis from the press point cancels the pending
				// expand.
				if (this.longPressed)
					if (Math.abs(this.longPressX - event.getRawX()) > longPressSlop
							|| Math.abs(longPressY - event.getRawY()) > longPressSlop) {
						longPressed = false;
						handler.removeCallbacks(longPressTask);
					}
				break;
			}
			break;
		}
	}

	protected void snapToEdge(){
			showIcon();

			this.updateLayoutParams();
			// Docks to whichever half of the screen holds the view's centre.
			if (this.posX + rootLayout.getWidth() / 2 < screenWidth / 2)
				this.snapToSide(0);
			else
				this.snapToSide(1);
			updateLayoutParams();
			host.setDeleteBoxVisible(false);

			// Clearing touchOnView makes the rest of this gesture's MOVE events and its ACTION_UP
			// skip the mode handling.
			touchOnView = false;

			this.onSnapped();
	}

	/**
	 * 打开面板后调用子类相应操作
	 */
	protected void onExpanded() {

	}

	

	/**
	 * 详细显示面板后调用子类相应操作
	 */
	protected void onPanelShown() {

	}

	/**
	 * 停靠到屏幕边缘后调用子类的相应操作
	 */
	protected void onSnapped() {

	}

	/**
	 * 开始拖拽后调用子类的相应操作
	 */
	protected void onDragStart() {

	}

	protected boolean hitTest(MotionEvent event, boolean needStatusbarOffset) {
		boolean hitTest = false;

		int rawX = (int) event.getRawX();
		// Raw Y is shifted by the status bar offset only when requested, matching the space posY
		// is kept in.
		int rawY = ((int) event.getRawY() - statusBarOffset);
		if (!needStatusbarOffset)
			rawY = (int) event.getRawY();
		int absX = this.posX;
		int absY = this.posY;
		int absX2 = absX + rootLayout.getWidth();
		int absY2 = absY + rootLayout.getHeight();

		// The view rectangle is widened by hitSlop (10 px) on each side; on a hit, the grab offset
		// inside the view is stored.
		if ((rawX > absX - hitSlop)
			&& (rawY > absY - hitSlop)
			&& (rawX < absX2 + hitSlop)
			&& (rawY < absY2 + hitSlop)) {
			hitTest = true;

			touchOffsetX = rawX - absX;
			touchOffsetY = rawY - absY;
		}

		return hitTest;
	}

	public void showPanel() {
		iconContainer.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE); // show content
		cancelIcon.setVisibility(View.INVISIBLE);

		mode = 3;
		
		if (initialized)
			this.onShowExpanded();
		// The panel drops the window background that showWindow sets.
		this.setContentBackground(false);
		this.onPanelShown();
	}

	protected void showWindow() {
		cancelIcon.setVisibility(View.VISIBLE); // show cancel button
		contentLayout.setVisibility(View.VISIBLE); // show content
		iconContainer.setVisibility(View.GONE); // hide floatimage

		mode = 2;
		
		if (initialized)
			this.onShowExpanded();
		// Vibrates for 50 ms, and only when ParameterContainer.dualScreen is set.
		vibrate2();
		this.setContentBackground(true);
	}

	

	protected void showIcon() {
		cancelIcon.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		iconContainer.setVisibility(View.VISIBLE); // show floatimage

		mode = 1;
		
		if (initialized)
			this.onShowIcon();
	}

	/**
	 * @param isLeft
	 *            0：向左停靠，1：向右停靠，2：停靠在中间
	 */
	protected void snapToSide(int isLeft) {
		if (isLeft == 0) {
			this.posX = 0;
			iconContainer.setBackgroundResource(R.drawable.leftside0);
		} else if (isLeft == 1) {
			// Docks right using the stored iconWidth, e.g. 720 - 96 = 624 for a 96 px icon; values
			// other than 0, 1 and 2 leave posX unchanged.
			this.posX = screenWidth - iconWidth;
			iconContainer.setBackgroundResource(R.drawable.rightside1);
		} else if (isLeft == 2) {
			// Measuring unconstrained first makes getMeasuredWidth reflect the current content
			// before centring.
			rootLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			this.posX = screenWidth / 2 - rootLayout.getMeasuredWidth() / 2;
		}
	}

	protected void moveView(View view, MotionEvent event, boolean needStatusbarOffset) {
		// The mode picks how posX and posY follow the finger. Y is then clamped to 0 ..
		// screenHeight - height - statusBarOffset, and each clamp re-runs hitTest so the grab
		// offset is re-based and dragging back moves the view at once.
		switch (mode) {
		case 1:
			this.dragIcon(view, event, needStatusbarOffset);
			break;
		case 2:
			this.dragFreely(view, event, needStatusbarOffset);
			break;
		case 3:
			this.dragPanel(view, event, needStatusbarOffset);
			break;
		}
		
		// normalize (x,y)
				if (posY <= 0) {
					posY = 0;
					// hit test if there is any availabe update on view's location
					hitTest(event, needStatusbarOffset);
				}

				if (posY > (screenHeight - this.rootLayout.getHeight() - statusBarOffset)) {
					posY = (screenHeight - this.rootLayout.getHeight() - statusBarOffset);

					hitTest(event, needStatusbarOffset);
				}

				// Margins are written here but reach the screen only through the caller's
				// updateLayoutParams.
				layoutParams.leftMargin = this.posX;
				layoutParams.topMargin = this.posY;
	}
	
	
	
	
	protected void dragPanel(View view, MotionEvent event, boolean needStatusbarOffset) {
		
	}
	
	/**
	 * Window mode has no X clamp here; the edge tests in handleTouch catch sideways exits.
	 */
	protected void dragFreely(View view, MotionEvent event, boolean needStatusbarOffset) {
		posX = (int) (event.getRawX() - touchOffsetX);
		posY = (int) (event.getRawY() - touchOffsetY - statusBarOffset);		
		
	}
	protected void dragIcon(View view, MotionEvent event, boolean needStatusbarOffset) {
		posX = (int) (event.getRawX() - touchOffsetX);
		posY = (int) (event.getRawY() - touchOffsetY - statusBarOffset);
		
		// boundary check on X,Y
		if (posX <= 0) {
			posX = 0;

			hitTest(event, needStatusbarOffset);
		}

		if (posX >= (screenWidth - this.rootLayout.getWidth())) {
			posX = (screenWidth - this.rootLayout.getWidth());

			hitTest(event, needStatusbarOffset);
		}
	}

	protected void finishDrag() {
		showIcon();
		// Same left or right choice as applyMode.
		if (posX + expandedWidth + posX > screenWidth)
			snapToSide(1);
		else
			snapToSide(0);

		saveSettings();
		// Sends code 3 with positionIndex to the manager's order handler after the state is saved.
		Message message = messageHandler.obtainMessage();
		message.what = 3;
		message.arg1 = this.positionIndex;
		message.sendToTarget();
	}

	protected void updateLayoutParams() {
		layoutParams.leftMargin = posX;
		layoutParams.topMargin = posY;
		rootLayout.setLayoutParams(layoutParams);
		rootLayout.requestLayout();
		rootLayout.invalidate();
	}

	private void loadSettings() {
		// Defaults for a key with nothing stored: X 3, Y the getAlphaForView fraction of
		// screenHeight, sizes 10, order 0, mode 1.
		this.posX = FloatViewSettings.getX(context, storageKey, 3);
		this.posY = FloatViewSettings.getY(context, storageKey,	(int) (FloatViewSettings.getAlphaForView(storageKey) * this.screenHeight));
		expandedWidth = FloatViewSettings.getShowWidth(context, storageKey, 10);
		expandedHeight = FloatViewSettings.getShowHeight(context, storageKey, 10);
		iconWidth = FloatViewSettings.getIconWidth(context, storageKey, 10);
		iconHeight = FloatViewSettings.getIconHeight(context, storageKey, 10);

		positionIndex = FloatViewSettings.getOrder(context, storageKey, 0);
		mode = FloatViewSettings.getMode(context, storageKey, 1);
	}

	protected void saveSettings() {
		// Writes everything loadSettings reads except the order index.
		FloatViewSettings.setPosition(context, storageKey, this.posX, this.posY);
		FloatViewSettings.setShowSize(context, storageKey, expandedWidth, expandedHeight);
		FloatViewSettings.setIconSize(context, storageKey, iconWidth, iconHeight);
		FloatViewSettings.setMode(context, storageKey, mode);
	}

	public void addContentView(View view) {
		contentLayout.addView(view);
	}

	protected void setIconView(View view) {
		iconContainer.removeAllViews();
		iconContainer.addView(view);
	}

	protected void setIconResource(int resId) {
		defaultIcon.setImageResource(resId);
	}

	/**
	 * Run by longPressTask through the handler field, so it executes on the looper of the thread
	 * that created the window.
	 */
	void expandAfterLongPress() {
		mode = 2;
		this.showWindow();
		this.updateLayoutParams();
	}

	private void vibrate2() {
		if (ParameterContainer.dualScreen) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(50);
		}
	}

	/**
	 * Called by showWindow and showPanel once construction is done.
	 */
	public abstract void onShowExpanded();

	/**
	 * Called by showIcon once construction is done.
	 */
	public abstract void onShowIcon();

	public abstract void onHide();

	public abstract void onRelease();
	
	/**是否设置内容区的背景
	 * @param on true:设置, false:消除
	 */
	protected void setContentBackground(boolean on){
		if (on) {
			if (!this.bgApplied) {
				this.contentLayout.setBackgroundResource(this.bgResId);
				this.bgApplied = true;
			}
		} else {
			if (this.bgApplied) {
				this.contentLayout.setBackgroundResource(R.color.transparent);
				this.bgApplied = false;
			}
		}
			
	}
}
