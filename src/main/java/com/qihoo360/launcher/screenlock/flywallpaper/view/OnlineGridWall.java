/*
 * A grid of online wallpapers. Thumbnails that are missing or recycled are requested through
 * FileCleaner.fetchImage under "picwall", with the item's cover and an OnlineBitmapCallback bound
 * to this view and item. Each visible-bitmap pass bumps refreshCount, and every request made
 * during that pass carries the new count. No background or overlay is drawn.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;

import unnamed.FileCleaner;
import unnamed.OnlineBitmapCallback;
import unnamed.WallpaperInfo;

/**
 * 在线墙纸列表view
 */
public class OnlineGridWall extends GridWall{
private int refreshCount = 0;
private Bitmap defaultPic = null;
	public OnlineGridWall(Context context, AttributeSet attrs) {
	super(context, attrs);
	defaultPic = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.wallpaper_online_default_pic);
	}
	@Override
	protected void loadVisibleBitmaps() {
		// Incremented before the pass runs, so the requests it makes carry the new count.
		refreshCount++;
		super.loadVisibleBitmaps();
	}
	@Override
	public void loadItemBitmap(WallpaperInfo data) {
		Bitmap bitmap = data.getThumbnail();
		if(bitmap==null || bitmap.isRecycled()){
			FileCleaner.fetchImage("picwall", data.getCover(), new OnlineBitmapCallback(this,data),refreshCount);
		}
	}

	@Override
	public boolean drawItemBackground(WallpaperInfo data,
			Canvas canvas, Paint drawPaint) {
		return false;
	}
	
	@Override
	protected void updateBounds(ArrayList<ArrayList<WallpaperInfo>> items) {
		super.updateBounds(items);
		computeContentHeight(items);
	}
	
	@Override
	protected int computeContentHeight(ArrayList<ArrayList<WallpaperInfo>> items) {
		// Each column is scanned for its first item with a null or empty wallpaper id, and the
		// height is the bottom of the item just before it, or 0 if there is none before it. Later
		// columns overwrite earlier ones, and the result is 0 if every item has an id. For
		// example, items at tops 0 and 100 with heights 100 and 150, followed by an id-less item,
		// give 250.
		int height = 0;
		if(items!=null){
			for(int i=0;i<items.size();i++){
				ArrayList<WallpaperInfo> infos = items.get(i);
				if(infos!=null && infos.size()>0){
					for(int j=0;j<infos.size();j++){
						WallpaperInfo info = infos.get(j);
						if(info.getWallpaperId()!=null && !"".equals(info.getWallpaperId())){
							continue;
						}
						if(j==0){
							height = 0;
						}else{
							WallpaperInfo data = infos.get(j-1);
							height = data.getProgress()+data.getHeight();
						}
						break;
					}
				}
			}
		}
		return height;
	}
	@Override
	public void drawItemOverlay(WallpaperInfo data, Canvas canvas,
			Paint drawPaint) {
	}

}
