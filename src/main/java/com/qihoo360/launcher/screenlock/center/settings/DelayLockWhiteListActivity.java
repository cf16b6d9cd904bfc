/*
 * Lets the user pick, from a multi-choice list of installed apps, which ones belong to the
 * delay-lock white list. onCreate builds the views, reads the saved select-all state, attaches an
 * AppListAdapter, creates a Handler that calls back into this activity, and only then starts an
 * InstalledAppLoader. handleMessage runs when that handler receives a message: it hands the stored
 * items to the adapter, checks rows to match the saved state, shows the select-all box and hides
 * the progress bar. The listener and loader classes reach this activity's private fields through
 * the static get, set, increment and decrement helpers, which all share the item list, row count
 * and checked count.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import java.util.ArrayList;

import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.InstalledAppLoader;
import unnamed.PageType;
import unnamed.ScreenLockHelper;
import unnamed.SelectAllClickListener;
import unnamed.WhiteListCancelListener;
import unnamed.WhiteListConfirmListener;
import unnamed.WhiteListItemClickListener;

public class DelayLockWhiteListActivity extends Activity implements Handler.Callback {
    private CheckedTextView selectAllView;
    private ListView whiteListView;
    private ProgressBar progressBar;
    private AppListAdapter whiteListAdapter;
    private Handler handler;
    // 应用条目个数
    private int count;
    /**
     * Running number of checked rows: set by handleMessage, changed through setCheckedCount,
     * incrementCheckedCount and decrementCheckedCount.
     */
    private int checkedCount;
    /**
     * Raw list whose elements are cast to AppItem in handleMessage; it stays null until setItems
     * stores a list.
     */
    private ArrayList items;
    // 全选状态
    private int selectState;
    
    // 加载白名单
    private void loadWhiteList() {
        // The loader gets this activity, so it can reach the handler and item setters through the
        // static helpers.
        InstalledAppLoader loader = new InstalledAppLoader(this);
        loader.start();
    }
    
    
    // 事件绑定
    private void bindListeners() {
        selectAllView.setOnClickListener(new SelectAllClickListener(this));
        whiteListView.setOnItemClickListener(new WhiteListItemClickListener(this));
    }
    
    // Activity创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delay_lock_white_list_layout);
        ApplicationBar mBar = (ApplicationBar) this.findViewById(R.id.appliationbar_delay_lock);
        mBar.configureMode(PageType.SETTING, this.getString(R.string.delay_lock_white_list));
        mBar.setReturnListener(new WhiteListCancelListener(this));
        
        progressBar = (ProgressBar) findViewById(R.id.white_list_progressbar);
        selectAllView = (CheckedTextView) findViewById(R.id.delay_lock_selectall);
        // Stays hidden until handleMessage makes it visible, so it cannot be tapped while the list
        // is still loading.
        selectAllView.setVisibility(View.INVISIBLE);
        
        // 初始化全选状态
        selectState = ScreenLockHelper.getDelayLockState(this);
        // State 1 checks the select-all box; state 2 shows the select_part drawable in its place;
        // any other value leaves the box unchecked.
        if ( selectState == 1 ) {
            selectAllView.setChecked(true);
        } else if ( selectState == 2 ) {
            selectAllView.setCheckMarkDrawable(R.drawable.select_part);
        }
        
        
        whiteListView = (ListView) findViewById(R.id.delay_unlock_list);
        whiteListAdapter = new AppListAdapter(this, this);
        whiteListView.setAdapter(whiteListAdapter);
        // Multiple-choice mode is needed for setItemChecked in handleMessage to mark several rows
        // at once.
        whiteListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        Button cancelButton = (Button) findViewById(R.id.delay_cancel_btn);
        cancelButton.setOnClickListener(new WhiteListCancelListener(this));
        Button okButton = (Button) findViewById(R.id.delay_ok_btn);
        okButton.setOnClickListener(new WhiteListConfirmListener(this));
        
        // 加载名单
        handler = new Handler(this);
        // The handler is assigned just above, before the loader starts, so getHandler returns a
        // live handler from then on.
        loadWhiteList();
        bindListeners();
        
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When no items were stored, the adapter is left alone, but the select-all box is still
        // shown and the progress bar still hidden.
        if (items != null) {
            whiteListAdapter.setItems(items);
            whiteListAdapter.notifyDataSetChanged();
            
            if ( selectState == 1 ) {
                // The loop runs up to count, not items.size(), so count must not exceed the list
                // length, or items.get throws IndexOutOfBoundsException.
                for (int i = 0; i < count; i++) {
                    AppItem item = (AppItem) items.get(i);
                    item.setChecked(true);
                    whiteListView.setItemChecked(i, true);
                }
                // With every row checked, the checked count equals the row count; for example, 12
                // apps give checkedCount 12.
                checkedCount = count;
            } else if ( selectState == 2 ) {
                // Only rows whose AppItem is already checked get marked, and each one adds one to
                // checkedCount.
                for (int i = 0; i < count; i++) {
                    AppItem item = (AppItem) items.get(i);
                    if ( item.isChecked() ) {
                        whiteListView.setItemChecked(i, true);
                        checkedCount++;
                    }
                }
            }
        }
        selectAllView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Returning false lets the Handler's own handleMessage run as well, which a plain Handler
        // leaves empty.
        return false;
    }
    
    /**
     * These static helpers let other classes read and write private fields; each one works on the
     * instance passed to it.
     */
    public static Handler getHandler(DelayLockWhiteListActivity act) {
        return act.handler;
    }
    
    public static ArrayList getItems(DelayLockWhiteListActivity act) {
        return act.items;
    }
    
    public static CheckedTextView getSelectAllView(DelayLockWhiteListActivity act) {
        return act.selectAllView;
    }
    
    public static ListView getWhiteListView(DelayLockWhiteListActivity act) {
        return act.whiteListView;
    }
    
    public static int getCheckedCount(DelayLockWhiteListActivity act) {
        return act.checkedCount;
    }
    
    public static int getCount(DelayLockWhiteListActivity act) {
        return act.count;
    }
    
    /**
     * The setters return the value just stored.
     */
    public static ArrayList setItems(DelayLockWhiteListActivity act, ArrayList params) {
        act.items = params;
        return act.items ;
    }
    
    public static int setCheckedCount(DelayLockWhiteListActivity act, int params) {
        act.checkedCount = params;
        return act.checkedCount ;
    }
    
    public static int setCount(DelayLockWhiteListActivity act, int params) {
        act.count = params;
        return act.count;
    }
    
    /**
     * Post-increment returns the old value: with checkedCount 3 this returns 3 and leaves 4.
     * decrementCheckedCount below works the same way.
     */
    public static int incrementCheckedCount(DelayLockWhiteListActivity act) {
        return act.checkedCount++;
    }
    
    public static int decrementCheckedCount(DelayLockWhiteListActivity act) {
        return act.checkedCount--;
    }
    
    
}
