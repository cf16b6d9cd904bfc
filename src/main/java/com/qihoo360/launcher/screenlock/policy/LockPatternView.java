/*
 * Turns touches into an ordered list of grid cells: ACTION_DOWN clears any earlier pattern, every
 * DOWN, MOVE and UP position goes through addCellAt, and UP hands a copy of the list to the
 * listener. The selected array mirrors the list so that each cell is added at most once. onDraw
 * uses both to paint lines between consecutive cells and the nine dots, all placed by centerX and
 * centerY, which split the view into thirds.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.PatternCell;

/**
 * A 3x3 grid of dots. A finger drawn across it picks dots in order; on lift the picked cells go to
 * the listener.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(List<PatternCell> pattern);
    }

    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    /**
     * Indexed [row][column] and true for each cell already in pattern, so the two must always be
     * cleared together, as clearPattern does.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean inStealthMode;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xff3366cc);
        linePaint.setStrokeWidth(8f);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** In stealth mode the picked dots and the lines between them are not drawn. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                selected[i][j] = false;
            }
        }
        invalidate();
    }

    private float centerX(int column) {
        // The centre of a third: for width 300, column 0 is at 50, column 1 at 150 and column 2 at
        // 250.
        return getWidth() * (column * 2 + 1) / 6f;
    }

    private float centerY(int row) {
        return getHeight() * (row * 2 + 1) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            clearPattern();
            addCellAt(event.getX(), event.getY());
            return true;
        case MotionEvent.ACTION_MOVE:
            addCellAt(event.getX(), event.getY());
            return true;
        case MotionEvent.ACTION_UP:
            addCellAt(event.getX(), event.getY());
            if (!pattern.isEmpty() && listener != null) {
                // A copy is passed so the listener can keep it after clearPattern empties this
                // list.
                listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void addCellAt(float x, float y) {
        // Before layout the size is 0 and the divisions below would be meaningless, so touches are
        // ignored.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: on a 300-wide view x=170 gives column 1, while x=320 gives 3 and is dropped by
        // the range check.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return;
        }
        // Only the inner part of a cell picks it, so a diagonal move does not catch a neighbour.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        // Example: in a 300x300 view the radius is 50, so a touch must fall within 35 pixels of a
        // cell centre to pick it.
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius * 0.7f) {
            return;
        }
        // A cell the finger passes over again is not added a second time.
        if (!selected[row][column]) {
            selected[row][column] = true;
            pattern.add(PatternCell.of(row, column));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius is a third of the hit radius; a 300x300 view gives about 16.7 pixels.
        float radius = Math.min(getWidth(), getHeight()) / 18f;
        for (int i = 1; !inStealthMode && i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()),
                    centerX(b.getColumn()), centerY(b.getRow()), linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // In stealth mode every dot is drawn grey, so the selection is hidden even though
                // it is still recorded.
                dotPaint.setColor(selected[row][column] && !inStealthMode ? 0xff3366cc : 0xff888888);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}
