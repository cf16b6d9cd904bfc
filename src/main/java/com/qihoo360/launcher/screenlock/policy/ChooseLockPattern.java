/*
 * Drives a two-step pattern setup in onPatternDetected: the first drawing is kept in string form,
 * and the second drawing's string is compared with it. A match saves the pattern and finishes,
 * while a mismatch clears the stored drawing so the user starts again.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import java.util.List;

import unnamed.PatternCell;
import unnamed.ScreenLockPasswordUtils;

/**
 * 设置图案界面: the pattern is drawn twice; when both match it is saved and the screen returns OK.
 */
public class ChooseLockPattern extends Activity implements LockPatternView.OnPatternListener {
    private LockPatternView patternView;
    private TextView headerText;
    /**
     * Null while waiting for the first drawing; holds that drawing's string form while waiting for
     * the confirming one.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lock_pattern);
        headerText = (TextView) findViewById(R.id.headerText);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        headerText.setText(R.string.lockpattern_recording_intro_header);
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (firstPattern == null) {
            // Example: a three-dot drawing is rejected here and firstPattern stays null.
            if (pattern.size() < 4) {
                headerText.setText(R.string.lockpattern_recording_incorrect_too_short);
            } else {
                firstPattern = ScreenLockPasswordUtils.patternToString(pattern);
                headerText.setText(R.string.lockpattern_need_to_confirm);
            }
        } else if (firstPattern.equals(ScreenLockPasswordUtils.patternToString(pattern))) {
            ScreenLockPasswordUtils.savePattern(this, pattern);
            setResult(RESULT_OK);
            finish();
            return;
        } else {
            firstPattern = null;
            headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
        }
        // Reached on every path except success, so the grid is empty for the next attempt.
        patternView.clearPattern();
    }
}
