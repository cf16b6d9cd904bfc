/*
 * Plain activity base with the same back-key bookkeeping and release rule as ExtendTabActivity.
 * onKeyUp records a back press for the lock tab in BackKeyState. onDestroy calls release when not
 * finishing, or when finishing after such a press. release is empty here, a hook for subclasses.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.app.Activity;
import android.view.KeyEvent;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

import unnamed.BackKeyState;
import unnamed.Releasable;

/**
 * 在销毁时按需调用release()释放资源的Activity基类
 */
public abstract class SafeUseForExtendTabActivity extends Activity implements Releasable {

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackKeyState.backPressed = true; //点击BackKey
            BackKeyState.ownerTab = MainScreenLockCenterActivity.lock; //所属Tab
        }
        // Returns false even after a back press, so the key stays unhandled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) { //正在结束
            if (BackKeyState.backPressed && BackKeyState.ownerTab == MainScreenLockCenterActivity.lock) { //按过返回键且属于本Tab
                release();
            }
        } else {
            release();
        }
    }


    public void release() {
    }
}
