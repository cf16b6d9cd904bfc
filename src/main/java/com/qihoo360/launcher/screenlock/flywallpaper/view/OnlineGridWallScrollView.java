/*
 * A scroll view for the online page with a pull-to-refresh header and a load-more footer. The
 * views it needs are looked up once after inflation. isWillStop puts the header into a loading
 * state and spins the refresh progress. resetPullState hides the header parts, stops both
 * animations and puts the pull arrow back. Both methods rely on onFinishInflate having run first.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * 在线页面滚动view
 */
public class OnlineGridWallScrollView extends GridWallScrollView{
	private TextView loadMoreText = null;
	private TextView freshText = null;
	private ImageView pullImage;
	private View loadMoreProgress = null;
	private View freshProgress = null;
	public OnlineGridWallScrollView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadMoreText = (TextView) this.findViewById(R.id.loadmore);
		freshText = (TextView) this.findViewById(R.id.freshwall);
		pullImage = (ImageView) this.findViewById(R.id.pull_to_refresh_image);
		loadMoreProgress = this.findViewById(R.id.loadmore_progress);
		// The load-more spinner starts hidden and not animating.
		loadMoreProgress.setVisibility(View.INVISIBLE);
		loadMoreProgress.clearAnimation();
		freshProgress = this.findViewById(R.id.fresh_progress);
	}

	public void isWillStop() {
		freshText.setText(R.string.loading);
		freshText.setVisibility(View.VISIBLE);
		pullImage.setVisibility(View.GONE);
		freshProgress.setVisibility(View.VISIBLE);
		pullImage.clearAnimation();
		pullImage.setImageDrawable(null);
		// The view scrolls back to its origin while the loading state is shown.
		scrollTo(0, 0);
		Context context = getContext();
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate);
		freshProgress.startAnimation(operatingAnim);
	}

	public void resetPullState() {
			freshText.setText(R.string.downfresh);
			freshText.setVisibility(View.GONE);
			pullImage.setVisibility(View.GONE);
			freshProgress.setVisibility(View.GONE);
			freshProgress.clearAnimation();
			pullImage.clearAnimation();
			pullImage.setImageDrawable(null);
			// The arrow image is restored after clearing, so the next pull shows it again.
			pullImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		
	}
	
	
}
