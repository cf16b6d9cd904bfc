/*
 * Slide hint row: four dot frames and an arrow laid out horizontally, each backed by a frame
 * animation. It starts invisible; startDots shows it and starts all five animations, and stopDots
 * stops them and hides it again. CallinView starts it when the handle is re-centered or an answer
 * is reset, and stops it when a drag begins.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo360.launcher.screenlock.R;

/**
 * 滑动控制ui
 * 
 */
public class HintDotsView extends LinearLayout
{
  /**
   * Five animations in the left-to-right order buildDots adds the views; startDots and stopDots
   * loop over indices 0 to 4.
   */
  private AnimationDrawable[] dotDrawables;

  /**
   * 构造器
   * 
   * @param context
   */
  public HintDotsView(Context context)
  {
    super(context);
    
    setOrientation(HORIZONTAL);
    setGravity(16);

    buildDots(context);//创建dots
    setVisibility(View.INVISIBLE);

  }

  /**
   * 构建dot
   * 
   * @param context
   */
  private void buildDots(Context context)
  {
    dotDrawables = new AnimationDrawable[5];

    ImageView dot1 = new ImageView(context);
    dot1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    // Each R.anim resource must inflate to an AnimationDrawable, or the cast throws
    // ClassCastException during construction.
    dot1.setBackgroundResource(R.anim.hint_dot1);
    dotDrawables[0] = ((AnimationDrawable)dot1.getBackground());
    addView(dot1);

    ImageView imageview = new ImageView(context);
    imageview.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    imageview.setBackgroundResource(R.anim.hint_dot2);
    dotDrawables[1] = ((AnimationDrawable)imageview.getBackground());
    addView(imageview);

    ImageView dot3 = new ImageView(context);
    dot3.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    dot3.setBackgroundResource(R.anim.hint_dot3);
    dotDrawables[2] = ((AnimationDrawable)dot3.getBackground());
    addView(dot3);

    ImageView dot4 = new ImageView(context);
    dot4.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    dot4.setBackgroundResource(R.anim.hint_dot4);
    dotDrawables[3] = ((AnimationDrawable)dot4.getBackground());
    addView(dot4);
    
    ImageView arow = new ImageView(context);
    arow.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    arow.setBackgroundResource(R.anim.hint_arow);
    dotDrawables[4] = ((AnimationDrawable)arow.getBackground());
    addView(arow);

  }

  /**
   * 开始动画播放
   */
  public void startDots()
  {
    this.setVisibility(View.VISIBLE);
    for (int i = 0; i < 5; i++)
      dotDrawables[i].start();
  }

  /**
   * 停止动画播放
   */
  public void stopDots()
  {
    for (int i = 0; i < 5; i++)
      dotDrawables[i].stop();
    // Hidden after stopping, matching the invisible state set in the constructor.
    this.setVisibility(View.INVISIBLE);
  }

}
