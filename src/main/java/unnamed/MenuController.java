/*
 * Shows a grid menu in a focusable popup anchored to the bottom-left of a view and routes item
 * picks, by touch or key, to a MenuItemBinder. setItems builds the adapter and updateAdapter sizes
 * the grid to it. A touch pick calls bindItem when a listener is set and always dismisses; a key
 * pick with no listener is passed on and leaves the popup open. mode and state also drive a
 * two-page layout that swaps adapters[0] and adapters[1] when the last item is chosen by key.
 * dismiss restores the host window alpha, which requires the context to be a
 * MainScreenLockCenterActivity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.menu.MenuGridView;
import com.qihoo360.launcher.screenlock.menu.MenuItem;

public class MenuController implements OnKeyListener, OnTouchListener, OnItemClickListener {
	private static final int MODE_GRID = 1;
	private static final int MODE_LIST = 2;
	private static final int STATE_FIRST = 1;
	private static final int STATE_SECOND = 2;
	private int mode = 0;
	private int state = 0;
	private MenuItemBinder listener;
	private MenuGridView menuView;
	private PopupWindow popup;
	private int rows,columns;
	private boolean longPress = false;
	private View anchor;
	private Context context;
	private boolean suppressKey;
	private MenuAdapter adapter;
	private MenuAdapter[] adapters = new MenuAdapter[2];
	
	public MenuController(Context ctx, View a, int layout) {
		context = ctx;
		anchor = a;
		menuView = (MenuGridView)LayoutInflater.from(ctx).inflate(layout,null,false);
		// Width is the full screen width; the final true makes the popup focusable, so key events
		// reach menuView and onKey.
		popup = new PopupWindow(menuView,ctx.getResources().getDisplayMetrics().widthPixels,0,true);
		popup.setAnimationStyle(R.style.launcher_menu_animation);
		menuView.setPopupWindow(popup);
		menuView.setOnItemClickListener(this);
		menuView.setOnTouchListener(this);
		menuView.setOnKeyListener(this);
		
		popup.setOutsideTouchable(true);
		
		// Defaults to at most 4 columns by 2 rows; setColumns and setRows change this and take
		// effect on the next setItems.
		columns = 4;
		rows = 2;
	}
	
	/**
	 * With no more items than columns, the grid gets one column per item, so 3 items make a single
	 * 3-column row. Up to columns*rows items use the full column count. Beyond that, no adapter is
	 * attached and mode and state keep their old values.
	 */
	private void updateAdapter() {
		int count = adapter.getCount();
		if(count <= columns) {
			menuView.setNumColumns(count);
			menuView.setAdapter(adapter);
			mode = MODE_GRID;
			state = STATE_FIRST;
		} else if(count <= columns*rows) {
			menuView.setNumColumns(columns);
			menuView.setAdapter(adapter);
			mode = MODE_GRID;
			state = STATE_FIRST;
		}
	}
	
	public boolean isShowing() {
		return popup.isShowing();
	}
	
	/**
	 * Passing true makes onKey ignore exactly the next key event, after which normal handling
	 * resumes. The popup is dismissed before being shown again, with alpha reset if it was up, so
	 * repeated calls do not stack windows. Exceptions are only printed.
	 */
	public void show(boolean s) {
		suppressKey = s;
		try {
			if(popup.isShowing()) {
				((MainScreenLockCenterActivity)context).resetWindowAlpha();
			}
			popup.dismiss();
			popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismiss() {
		popup.dismiss();
		((MainScreenLockCenterActivity)context).resetWindowAlpha();
		// Going back to the first page here means the next show starts on it.
		if(mode == MODE_LIST && state == STATE_SECOND) {
			menuView.setAdapter(adapters[0]);
			state = STATE_FIRST;
		}
	}
	
	public void setColumns(int c) {
		columns = c;
	}
	
	public void setRows(int r) {
		rows = r;
	}
	
	public void setItems(int[] iconIds, int[] titleIds, int[] valueIds, int 
	        currentValue) {
		adapter = new MenuAdapter(context,iconIds,titleIds,valueIds,currentValue);
		
		updateAdapter();
	}
	
	public void setOnItemSelected(MenuItemBinder l) {
		listener = l;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(listener!=null) {
		    // The listener gets the item view, its position and its adapter id.
		    MenuItem menuView2 = (MenuItem)menuView.getChildAt(position);
		    int itemId=(int)menuView.getAdapter().getItemId(position);
			listener.bindItem(menuView2, position, itemId);
		}
		dismiss();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(suppressKey) {
			suppressKey = false;
		} else {
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: 
				{
					Rect rect = new Rect();
					menuView.getFocusedRect(rect);
					// The focused item is found from the top-left corner of its focus rectangle;
					// -1 means no item is there, and the key is still consumed.
					int index = menuView.pointToPosition(rect.left, rect.top);
					if(index == -1) {
						return true;
					}
					if(mode == MODE_GRID) {
						if(listener!=null) {
						    MenuItem menuView2 = (MenuItem)menuView.getChildAt(index);
						    int itemId=(int)menuView.getAdapter().getItemId(index);
							listener.bindItem(menuView2, index,itemId);
						} else {
							// With no listener, the key is not consumed and the popup stays open.
							return false;
						}
						dismiss();
						return true;
					} else {
						if(state == STATE_FIRST) {
							// Choosing the last item on either page swaps to the other page's
							// adapter and reopens the popup without suppressing keys.
							if(index == menuView.getCount()-1) {
								popup.dismiss();
								menuView.setAdapter(adapters[1]);
								state = STATE_SECOND;
								show(false);
								return true;
							} else {
								if(listener!=null) {
								    MenuItem menuView2 = (MenuItem)menuView.getChildAt(index);
								    int itemId=(int)menuView.getAdapter().getItemId(index);
									listener.bindItem(menuView2, index, itemId);
								} else {
									return false;
								}
								dismiss();
								return true;
							}
						}
						if(state == STATE_SECOND) {
							if(index == menuView.getCount()-1) {
								popup.dismiss();
								menuView.setAdapter(adapters[0]);
								state = STATE_FIRST;
								show(false);
								return true;
							} else {
								if(listener!=null) {
								    MenuItem menuView2 = (MenuItem)menuView.getChildAt(index);
								    int itemId=(int)menuView.getAdapter().getItemId(index);
									listener.bindItem(menuView2, index, itemId);
								} else {
									return false;
								}
								dismiss();
								return true;
							}
						}
					}
				}
				return true;
			case KeyEvent.KEYCODE_MENU:
				{
					if(event.getAction()==KeyEvent.ACTION_DOWN) {
						// A long press of the menu key is recorded so that the matching key-up
						// does not close the menu; the flag is cleared on every key-up.
						if(event.isLongPress()) {
							longPress = true;
						}
					} else if(event.getAction()==KeyEvent.ACTION_UP) {
						if(!longPress) {
							dismiss();
						}
						longPress = false;
					}
					return true;
				}
			case KeyEvent.KEYCODE_BACK:
				if(isShowing()){
					dismiss();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        int index=menuView.pointToPosition((int)event.getX(),(int)event.getY());
        // A press above the grid, which is outside every item, closes the menu; returning false
        // leaves the event for the grid to handle.
        if(event.getAction()==MotionEvent.ACTION_DOWN&&index==-1&&event.getY()<0) {
        	dismiss();
        }
		return false;
	}
}
