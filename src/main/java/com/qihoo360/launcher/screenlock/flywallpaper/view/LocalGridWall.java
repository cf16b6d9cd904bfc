/*
 * A grid of locally stored wallpapers. Any item whose thumbnail is missing or recycled gets a
 * BitmapLoadTask to load it. The overlay pass draws a marker icon in the bottom-right corner of
 * the item flagged current. No background is drawn, and the content height is reported as 0.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;

import unnamed.BitmapLoadTask;
import unnamed.LocalWallpaper;
import unnamed.WallpaperInfo;

public class LocalGridWall extends GridWall {
	private Bitmap icon = null;
	private int iconWidth;
	
	public LocalGridWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Decoded once here and shared by the overlay of every item.
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.current_wallapper_icon);
		iconWidth = (int)getResources().getDimension(R.dimen.current_wallpaper_icon_width);
	}

	@Override
	public void loadItemBitmap(WallpaperInfo data) {
		// Items in this grid must be LocalWallpaper, or this cast fails.
		LocalWallpaper wallpaper = (LocalWallpaper) data;
		Bitmap bitmap = wallpaper.getThumbnail();
		if(bitmap==null || bitmap.isRecycled()){
			new BitmapLoadTask(this,(Activity)context).execute(wallpaper);
		}
	}

	@Override
	public boolean drawItemBackground(WallpaperInfo data,
			Canvas canvas, Paint drawPaint) {
		return false;
	}

	@Override
	protected int computeContentHeight(ArrayList<ArrayList<WallpaperInfo>> items) {
		return 0;
	}

	@Override
	public void drawItemOverlay(WallpaperInfo data,
			Canvas canvas, Paint drawPaint) {
		if(data!=null){
			LocalWallpaper wallpaper = (LocalWallpaper) data;
			Bitmap bitmap = wallpaper.getThumbnail();
			// The marker is drawn only over a loaded thumbnail, so it never shows on an empty
			// cell.
			if(bitmap!=null && !bitmap.isRecycled() &&
				wallpaper.isCurrent() &&icon!=null){
				Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
				// getState and getProgress act as the item's left and top. The icon is an
				// iconWidth square inset 2 px from the right and bottom edges: left 100, width 200
				// and iconWidth 30 give x from 268 to 298.
				Rect dis = new Rect(
						(wallpaper.getState()+wallpaper.getWidth()-iconWidth-2), 
						wallpaper.getProgress()+wallpaper.getHeight()-iconWidth-2,
						(wallpaper.getState()+wallpaper.getWidth()-2), 
						wallpaper.getProgress()+wallpaper.getHeight()-2);
				canvas.drawBitmap(icon, src, dis, drawPaint);
			}			
		}		
	}

}
