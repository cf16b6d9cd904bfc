/*
 * Listens for the system wallpaper-changed broadcast and clears the is_current flag in the local
 * wallpaper provider when this app did not set the new wallpaper. It also tracks
 * WallpaperManager's desired minimum size in static fields backed by preferences. A change in that
 * size is treated as a resize rather than a new wallpaper, and no flag is touched.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import unnamed.LocalWallpaperContract;
import unnamed.WallpaperUtil;

/*
 *<br><b>内容摘要：</b>监听系统壁纸改变事件
 * @see android.content.BroadcastReceiver
 * @see android.app.WallpaperManager
 */
public class WallpaperChangeReceiver extends BroadcastReceiver {
    
    private String widthKey = "desired_minimum_width";//宽度
    private String heightKey = "desired_minimum_height";//高度
    /**
     * Static, so the cached size outlives receiver instances within the process; -1 means it has
     * not yet been read from preferences.
     */
    private static int savedWidth = -1;
    private static int savedHeight = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {//当壁纸改变事件时
            
            // 是否使用本应用设置的壁纸
            boolean isCurrentAppSetWallpaper = WallpaperUtil.getBoolPref(context, 
                    "is_current_app_set_wallpaper", false);
            WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
            int newWidth = wallpaperManager.getDesiredMinimumWidth();
            int newHeight = wallpaperManager.getDesiredMinimumHeight();
            // First event in this process: load the stored size, save the current one if it is
            // absent or different, and stop here unless this app set the wallpaper.
            if (savedWidth == -1 && savedHeight == -1) {
                savedWidth = WallpaperUtil.getIntPref(context, widthKey, -1);
                savedHeight = WallpaperUtil.getIntPref(context, heightKey, -1);
                if (savedWidth == -1 && savedHeight == -1) {
                    saveDesiredSize(context, newWidth, newHeight);
                } else if (savedWidth != newWidth || savedHeight != newHeight) {
                    saveDesiredSize(context, newWidth, newHeight);
                }
                if (!isCurrentAppSetWallpaper) {
                    return;
                }
            } else if (savedWidth != newWidth || savedHeight != newHeight) {
                saveDesiredSize(context, newWidth, newHeight);
                return;
            }

            // When the flag is false, another app changed the wallpaper, so no local row stays
            // current; when it is true, it is reset so the next outside change is caught.
            if (!isCurrentAppSetWallpaper) {
                ContentValues values = new ContentValues();
                values.put("is_current", 0);
                context.getContentResolver().update(LocalWallpaperContract.CONTENT_URI, values, "is_current=1", null);
            } else {//重置标记
                WallpaperUtil.putBoolPref(context, "is_current_app_set_wallpaper", false);
            }
        }
    }

    /**
     * 保存期望的尺寸
     * 
     * @param context 上下文
     * @param width 宽度
     * @param height 高度
     */
    private void saveDesiredSize(Context context, int width, int height) {
        savedWidth = width;
        savedHeight = height;
        WallpaperUtil.putIntPref(context, widthKey, savedWidth);
        WallpaperUtil.putIntPref(context, heightKey, savedHeight);
    }
    
}
