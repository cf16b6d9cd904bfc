/*
 * Drives the drag handle on the call board. A press on the handle starts a drag and captures the
 * target bounds; moves keep the handle on the visible board and snap it onto a target, vibrating
 * on entry; release picks an action from the handle's center. All state lives in the owning
 * CallinView's fields, and coordinates are board-relative like the rects.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 来电界面拖拽触摸监听
 *
 */
class CallinTouchListener
  implements View.OnTouchListener
{
  final CallinView owner;
  final ImageView rejectView;
  final ImageView answerView;

  CallinTouchListener(CallinView paramCallinView, ImageView paramImageView1, ImageView paramImageView2)
  {
    owner = paramCallinView;
    rejectView = paramImageView1;
    answerView = paramImageView2;
  }

  @Override
  public boolean onTouch(View targetView, MotionEvent event)
  {
    // Always true, so the board keeps receiving move and up events for every gesture.
    boolean bl = true;
    float xCoordinate = event.getX();
    float yCoordinate = event.getY();
    int i = event.getAction();
    //手指点击
    if (0 == i)
    {
      // A press clears any leftover action; dragging starts only inside the handle's current
      // bounds.
      owner.pendingAction = null;
      owner.lastTouchX = xCoordinate;
      owner.lastTouchY = yCoordinate;
      owner.centerRect.set(owner.dragHandle.getLeft(), owner.dragHandle.getTop(), owner.dragHandle.getRight(), owner.dragHandle.getBottom());
      if (owner.centerRect.contains(xCoordinate, yCoordinate)) {
        owner.stopHinting();
        owner.hintView.stopDots();
        owner.dragging = bl;
      }
      owner.rejectRect.set(rejectView.getLeft(), rejectView.getTop(), rejectView.getRight(), rejectView.getBottom());
      owner.smsRect.set(owner.smsButton.getLeft(), owner.smsButton.getTop(), owner.smsButton.getRight(), owner.smsButton.getBottom());
      owner.answerRect.set(answerView.getLeft(), answerView.getTop(), answerView.getRight(), answerView.getBottom());
    }
    //手指放开
    else if (1 == i)
    {
      // Tests the handle's center, not the finger; answer wins over reject, and SMS counts only
      // while smsEnabled.
      float centerX = owner.centerRect.centerX();
      float centerY =owner. centerRect.centerY();
      if (owner.answerRect.contains(centerX, centerY)) {
        owner.pendingAction = CallinAction.ANSWER;
      } else if (owner.rejectRect.contains(centerX, centerY)) {
        owner.pendingAction = CallinAction.REJECT;
      } else if (owner.smsEnabled && owner.smsRect.contains(centerX, centerY)) {
        owner.pendingAction = CallinAction.SMS;
      }
      // Runs even with no target: pendingAction is then null and the handle is re-centered.
      owner.performPendingAction();
      owner.dragging = false;
    }
    //手指滑动
    else if (2 == i) {
      if ((owner.dragging) && (owner.actionEnabled)) {
        
        // Clamps the center inside the board: with halfSize 101, viewWidth 720 and bottomLimit
        // 540, x stays in 101..619 and y in 101..439.
        if (xCoordinate < owner.halfSize) {
            xCoordinate = owner.halfSize;
          } else if (xCoordinate > owner.viewWidth - owner.halfSize) {
            xCoordinate = owner.viewWidth - owner.halfSize;
          }
          if (yCoordinate < owner.halfSize) {
            yCoordinate = owner.halfSize;
          } else if (yCoordinate > owner.bottomLimit - owner.halfSize) {
            yCoordinate = owner.bottomLimit - owner.halfSize;
          }
          
          //滑动控制键位于接听键时
          if (owner.answerRect.contains(xCoordinate, yCoordinate)) {
            // Vibrates only on entry; after a snap lastTouch holds the rect center, so staying on
            // the target is silent.
            if (!owner.answerRect.contains(owner.lastTouchX, owner.lastTouchY))
            {
              owner.vibrate4();
            }
            xCoordinate = owner.answerRect.centerX();
            yCoordinate = owner.answerRect.centerY();
          }
          //滑动控制健位于拒绝接听按钮时
          else if (owner.rejectRect.contains(xCoordinate, yCoordinate)) {
            if (!owner.rejectRect.contains(owner.lastTouchX, owner.lastTouchY))
            {
              owner.vibrate4();
            }
            xCoordinate = owner.rejectRect.centerX();
            yCoordinate = owner.rejectRect.centerY();
          }
          else
          //滑动控制键位于发短信时
          {
            if ((owner.smsRect.contains(xCoordinate, yCoordinate)) && (owner.smsEnabled)) {
              if (!owner.smsRect.contains(owner.lastTouchX, owner.lastTouchY))
              {
                owner.vibrate4();
              }
              xCoordinate = owner.smsRect.centerX();
              yCoordinate = owner.smsRect.centerY();
            }
          }

        // 0 removes CENTER_IN_PARENT so the margins, set from the center minus halfSize, place the
        // handle.
        owner.dragParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        owner.dragParams.leftMargin = ((int)(xCoordinate - owner.halfSize));
        owner.dragParams.topMargin = ((int)(yCoordinate - owner.halfSize));
        owner.dragHandle.setLayoutParams(owner.dragParams);
        owner.dragHandle.requestLayout();
        owner.dragHandle.invalidate();
        // Refreshed here for the release test in the up branch.
        owner.centerRect.set(owner.dragHandle.getLeft(), owner.dragHandle.getTop(), owner.dragHandle.getRight(), owner.dragHandle.getBottom());
      }
        //记录最后的坐标位置
        owner.lastTouchX = xCoordinate;
        // Stores the clamped or snapped point, not the raw finger position, and runs even when no
        // drag is active.
        owner.lastTouchY = yCoordinate;
    }
    return bl;
  }
}
