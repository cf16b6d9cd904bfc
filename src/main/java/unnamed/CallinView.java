/*
 * Full-screen incoming-call panel: name, number and from texts above a square board holding
 * reject, SMS and answer buttons around a draggable center handle, plus pulsing ring dots and a
 * sliding hint row. setupViews builds everything once, sized from the screen width;
 * CallinTouchListener moves the handle, fills the shared fields (target rects, dragging,
 * lastTouchX/Y, pendingAction) and calls performPendingAction on release. That method answers or
 * rejects through CallUtils or broadcasts an SMS request, and resetPosition re-centers the handle
 * when nothing ran. HintRunnable and AnimationEndListener drive the dots through handler,
 * hintRunning and animating.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import java.io.File;

public class CallinView extends RelativeLayout {
    /** 拖拽按钮区域 */
    RectF centerRect = new RectF();
    /** 挂断区域 */
    RectF rejectRect = new RectF();
    /** 接听区域 */
    RectF answerRect = new RectF();
    /** 短信区域 */
    RectF smsRect = new RectF();
    /** 可以发送短信？ */
    boolean smsEnabled = true;
    /** 可以操作拖拽事件？ */
    boolean actionEnabled = true;
    /** 拖拽按钮 */
    ImageView dragHandle;
    /** 短信按钮 */
    ImageView smsButton;
    /** 拖拽按钮布局参数 */
    LayoutParams dragParams;
    /** 拖拽操作提示 */
    HintDotsView hintView;
    /** 拖拽按钮尺寸的一半 */
    int halfSize;
    /** 屏幕宽度 */
    int viewWidth;
    /** 垂直坐标最大值 */
    int bottomLimit;
    /** 手指滑动坐标 */
    float lastTouchX;
    /** 手指滑动坐标 */
    float lastTouchY;
    /** 滑动动作模式 */
    boolean dragging;
    /** 待响应的操作动作,滑动接听，拒绝，短信三种操作 */
    CallinAction pendingAction;
    /** 提示动画的View */
    private final ImageView[] dotViews = new ImageView[3];
    /** 是否动画中 */
    boolean animating = false;
    /** 用于动画的hander */
    Handler handler = new Handler();
    /** 是否提示中 */
    public boolean hintRunning = false;
    /** 提示动画任务 */
    private Runnable hintRunnable = new HintRunnable(this);

    /**
     * 构造器
     * 
     * @param context
     */
    public CallinView(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutParams lp = new LayoutParams(-1, -1);
        setLayoutParams(lp);
        setBackgroundDrawable(null);
        // Sizes below are scaled from the screen width in pixels, not from this view's measured
        // width.
        setupViews(context, dm.widthPixels);

    }

    /**
     * 初始化界面
     * 
     * @param context
     * @param screenWidthPixels
     */
    private void setupViews(Context context, int screenWidthPixels) {
        BitmapCache cache = BitmapCache.getInstance();
        String dir = LockPaths.getThemeDir(context);
        // Ratio against 480 px: a 720 px screen gives 1.5, so the name text sits 90 px down and
        // the number 30 px below it.
        double screenWidthRatio = screenWidthPixels / 480.;

        this.viewWidth = screenWidthPixels;

        // 姓名
        nameView = new TextView(context);
        nameView.setTextColor(0xffffffff);
        nameView.setShadowLayer(4f, 0f, 0f, 0xff000000);
        // Ids let RelativeLayout rules point at a view: numberLp is BELOW this one and fromLp
        // BELOW numberView; fromView needs none.
        nameView.setId(-1870262215);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.callin_name__text_size));
        RelativeLayout.LayoutParams nameLp = new LayoutParams(-1, -2);
        nameLp.topMargin = (int) (60 * screenWidthRatio);

        numberView = new TextView(context);
        numberView.setId(-1870257768);
        numberView.setTextColor(0xffffffff);
        numberView.setShadowLayer(4f, 0f, 0f, 0xff000000);
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.callin_number__text_size));
        RelativeLayout.LayoutParams numberLp = new LayoutParams(-1, -2);
        numberLp.addRule(RelativeLayout.BELOW, nameView.getId());
        numberLp.topMargin = (int) (20 * screenWidthRatio);

        fromView = new TextView(context);
        fromView.setTextColor(0xffffffff);
        fromView.setShadowLayer(4f, 0f, 0f, 0xff000000);
        fromView.setGravity(Gravity.CENTER);

        fromView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.callin_from__text_size));
        RelativeLayout.LayoutParams fromLp = new LayoutParams(-1, -2);
        fromLp.addRule(RelativeLayout.BELOW, numberView.getId());
        fromLp.topMargin = (int) (2 * screenWidthRatio);

        // 整体背景
        RelativeLayout view = new RelativeLayout(context);
        // Every image in this method is chosen the same way: the theme directory's PNG when the
        // file exists and the cache returns a bitmap, otherwise the bundled drawable; finish
        // records whether the theme image was applied.
        boolean finish = false;
        if (!finish) {
            String filePath = dir + "callin_bg.png";
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = cache.getBitmap(filePath);
                if (bitmap != null) {
                    finish = true;
                    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
        if (!finish) {
            view.setBackgroundResource(R.drawable.callin_bg);
        }

        // The board is a screen-wide square aligned to the bottom and pushed 120 x ratio px past
        // it, which is 180 px at a 720 px width.
        RelativeLayout.LayoutParams vlp = new LayoutParams(screenWidthPixels, screenWidthPixels);
        vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vlp.bottomMargin = (int) (-120 * screenWidthRatio);

        // Height of the board above the parent's bottom edge, 720 - 180 = 540 at a 720 px width;
        // the touch listener keeps the handle's center at least halfSize above this line.
        bottomLimit = viewWidth + vlp.bottomMargin;

        // Buttons are 78 x ratio square with 25 x ratio padding, e.g. 117 and 37 px at 720 px,
        // since the casts truncate 37.5.
        int buttonPadding = (int) (25 * screenWidthRatio);
        int buttonWidth = (int) (78 * screenWidthRatio);
        ImageView rejectButton = new ImageView(context);
        finish = false;
        if (!finish) {
            String filePath = dir + "callin_reject.png";
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = cache.getBitmap(filePath);
                if (bitmap != null) {
                    finish = true;
                    rejectButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
        if (!finish) {
            rejectButton.setBackgroundResource(R.drawable.callin_reject);
        }
        RelativeLayout.LayoutParams lp3 = new LayoutParams(buttonWidth, buttonWidth);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        lp3.leftMargin = buttonPadding;

        smsButton = new ImageView(context);
        finish = false;
        if (!finish) {
            String filePath = dir + "callin_sms.png";
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = cache.getBitmap(filePath);
                if (bitmap != null) {
                    finish = true;
                    smsButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
        if (!finish) {
            smsButton.setBackgroundResource(R.drawable.callin_sms);
        }
        RelativeLayout.LayoutParams smsLp = new LayoutParams(buttonWidth, buttonWidth);
        smsLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        smsLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        smsLp.topMargin = buttonPadding;

        ImageView answerButton = new ImageView(context);
        answerButton.setId(-1870227614);
        finish = false;
        if (!finish) {
            String filePath = dir + "callin_answer.png";
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = cache.getBitmap(filePath);
                if (bitmap != null) {
                    finish = true;
                    answerButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
        if (!finish) {
            answerButton.setBackgroundResource(R.drawable.callin_answer);
        }
        RelativeLayout.LayoutParams answerLp = new LayoutParams(buttonWidth, buttonWidth);
        answerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        answerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        answerLp.rightMargin = buttonPadding;

        dragHandle = new ImageView(context);
        finish = false;
        if (!finish) {
            String filePath = dir + "callin_certer.png";
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = cache.getBitmap(filePath);
                if (bitmap != null) {
                    finish = true;
                    dragHandle.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
        if (!finish) {
            dragHandle.setBackgroundResource(R.drawable.callin_certer);
        }
        // buttonWidth is reused for the larger drag handle, 135 x ratio: 202 px at 720 px, giving
        // halfSize 101.
        buttonWidth = (int) (135 * screenWidthRatio);
        dragParams = new LayoutParams(buttonWidth, buttonWidth);
        dragParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.halfSize = (int) (buttonWidth / 2.);

        // Three outer-ring images stacked at the board center, GONE until startHinting shows them,
        // and added first so they draw under the buttons and handle.
        for (int i = 0; i < 3; i++) {
            dotViews[i] = new ImageView(context);
            RelativeLayout.LayoutParams lp2 = new LayoutParams(-2, -2);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            dotViews[i].setVisibility(View.GONE);
            dotViews[i].setImageResource(R.drawable.ic_lockscreen_outerring);

            view.addView(dotViews[i], lp2);

        }

        view.addView(rejectButton, lp3);
        view.addView(smsButton, smsLp);
        view.addView(answerButton, answerLp);

        // Added after the buttons so the handle draws on top of them.
        view.addView(dragHandle, dragParams);

        // hint operator view
        hintView = new HintDotsView(context);

        LayoutParams hintLp = new LayoutParams(-2, -2);
        hintLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // LEFT_OF needs the answer button's id set earlier and places the hint row just left of
        // that button.
        hintLp.addRule(RelativeLayout.LEFT_OF, answerButton.getId());

        view.addView(hintView, hintLp);

        // Child order sets drawing order: full-screen tint first, then the texts, then the board
        // on top.
        View view2 = new View(context);
        view2.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        view2.setBackgroundResource(R.color.callin_back_color);
        this.addView(view2);
        this.addView(nameView, nameLp);
        this.addView(numberView, numberLp);
        this.addView(fromView, fromLp);
        this.addView(view, vlp);

        // The listener sits on the board, so event coordinates share a space with the children's
        // getLeft/getTop bounds it reads.
        view.setOnTouchListener(new CallinTouchListener(this, rejectButton, answerButton));
    }

    /**
     * 执行操作
     */
    final void performPendingAction() {
        // isCancel stays true when there is no action or actions are disabled; only then is the
        // handle re-centered below.
        boolean isCancel = true;
        if (pendingAction != null && actionEnabled) {
            isCancel = false;
            if (pendingAction == CallinAction.ANSWER) {
                DebugLog.debug("lockdev", "----answer");
                // Answering locks further drags and hides the handle until resetAnswer; reject and
                // SMS leave actions enabled.
                actionEnabled = false;
                dragHandle.setVisibility(View.INVISIBLE);
                Intent intent1 = new Intent("action_remove_callin");
                mContext.sendBroadcast(intent1);
                CallUtils.answerCall(getContext());
            } else if (pendingAction == CallinAction.REJECT) {
                DebugLog.debug("lockdev", "----reject");
                Intent intent1 = new Intent("action_remove_callin");
                mContext.sendBroadcast(intent1);
                CallUtils.rejectCall(getContext());
            } else if (pendingAction == CallinAction.SMS) {

                DebugLog.debug("lockdev", "----sms to reject");

                // The current ringer mode is saved before restoreRinger sets ringer mode and
                // vibrate setting to 0; reversing the order would save the changed mode, and flag
                // false keeps the saved one for a later restore.
                CallUtils.getRingerMode2(mContext);
                CallUtils.restoreRinger(mContext
                        , 0
                        , 0
                        , false);

                Intent inten = new Intent("action_callin_sms");
                mContext.sendBroadcast(inten);
            }
        }
        // After a completed action the handle stays where it was dropped, since resetPosition then
        // gets false.
        pendingAction = null;
        resetPosition(isCancel);
    }

    /**
     * 设置控件位置到正中心
     * 
     * @param needReset
     */
    public void resetPosition(boolean needReset) {
        if (needReset) {
            // The board is viewWidth square, so at 720 px the handle's corner goes to 360 - 101 =
            // 259 on both axes, centering it.
            int middle = this.viewWidth / 2;
            // A value of 0 removes CENTER_IN_PARENT so the margins decide the position.
            dragParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            this.dragParams.leftMargin = middle - halfSize;
            this.dragParams.topMargin = middle - halfSize;
            this.dragHandle.setLayoutParams(dragParams);
            this.dragHandle.requestLayout();
            this.dragHandle.invalidate();

            // Both flags are forced false so startHinting always posts hintRunnable and the first
            // tick always starts a dot round.
            hintRunning = false;
            this.animating = false;
            this.startHinting();
            this.hintView.startDots();
        }
    }

    /**
     * 振动提示
     */
    final void vibrate4() {
        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }

    public void setNumber(String num) {
        if (this.numberView != null)
            this.numberView.setText(num);
    }

    public void setName(String name) {
        if (this.nameView != null)
            this.nameView.setText(name);
    }

    public void setFrom(String from) {
        if (this.fromView != null)
            this.fromView.setText(from);
    }

    private TextView nameView;
    private TextView numberView;
    private TextView fromView;

    public void startHintAnimation() {
        if (!animating) {
            this.animating = true;
            // The three dots start 0, 150 and 300 ms apart; animating blocks a new round until
            // AnimationEndListener clears it.
            int start = 0;
            int delta = 150;
            for (final ImageView image : dotViews) {
                animateDot(image, start);
                start += delta;
            }

        }
    }

    private void animateDot(final ImageView image, int start) {
        AnimationSet s = new AnimationSet(true);
        // Each dot grows from 0.6 to full size about its own center while fading from 1 to 0.1
        // over 1000 ms.
        ScaleAnimation scale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(1000);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.1f);
        alpha.setDuration(1000);
        s.addAnimation(scale);
        s.addAnimation(alpha);
        s.setDuration(1000);
        s.setStartOffset(start);
        s.setInterpolator(new DecelerateInterpolator(1f));
        // Fill-after keeps the final faded frame until the next round or clearAnimation.
        s.setFillAfter(true);
        image.startAnimation(s);
        // Every set gets a listener, so the first set to end, at 1000 ms, clears animating before
        // the 1300 ms repost.
        s.setAnimationListener(new AnimationEndListener(this));
    }

    public void startHinting() {
        // hintRunning guards against posting hintRunnable twice; the post runs it on the next
        // loop, and it then reposts itself every 1300 ms.
        if (!hintRunning) {
            hintRunning = true;
            for (ImageView image : dotViews) {
                image.setVisibility(View.VISIBLE);
            }
            handler.post(hintRunnable);
        }
    }

    public void stopHinting() {
        if (hintRunning) {
            hintRunning = false;
            // Removing the callback ends the 1300 ms loop; animating is reset so a later
            // startHinting can begin a new round at once.
            handler.removeCallbacks(hintRunnable);
            clearAnimation();
            animating = false;
            // Dots are hidden as INVISIBLE here, while setupViews starts them as GONE.
            for (ImageView image : dotViews) {
                image.clearAnimation();
                image.setVisibility(View.INVISIBLE);
            }
            postInvalidate();
        }
    }

    public void resetAnswer() {
        // Undoes the answer branch of performPendingAction; the handle reappears where it was
        // released, because that branch does not call resetPosition with true.
        actionEnabled = true;
        dragHandle.setVisibility(VISIBLE);
        hintView.startDots();
    }

    public void disableSms() {
        // With smsEnabled false the touch listener neither snaps to nor selects the SMS button;
        // INVISIBLE keeps its space in the layout.
        smsEnabled = false;
        smsButton.setVisibility(INVISIBLE);
    }

    public void enableSms() {
        smsEnabled = true;
        smsButton.setVisibility(VISIBLE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bl = false;
        // Back asks for the call screen to be removed by broadcast and consumes the key; other
        // keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent("action_remove_callin");
            getContext().sendBroadcast(intent);
            bl = true;
        } else {
            bl = super.onKeyUp(keyCode, event);
        }

        return bl;
    }
}
