/*
 * Screen for choosing a security question from a single-choice list and handing off to the answer
 * screen. Static accessors let code outside the class read and set the selected index and both
 * flags. onResume stores the chosen index, while onPause clears the stored question and shows a
 * failure toast unless the answer was confirmed or the answer screen was requested. A result 189
 * for request 188 marks the answer confirmed and finishes; cancel and back clear the stored
 * question and finish.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.qihoo360.launcher.dialog.AlertController.RecycleListView;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AppSettings;
import unnamed.PageType;
import unnamed.ScreenLockPasswordUtils;
import unnamed.SecurityQuestionBackListener;
import unnamed.SecurityQuestionCancelListener;
import unnamed.SecurityQuestionItemClickListener;
import unnamed.SecurityQuestionNextListener;

public class SecurityQuestionActivity extends Activity {
    private RecycleListView questionList;
    /**
     * Position picked in the list, or -1 for none; reset in onCreate.
     */
    private int selectedIndex = -1;
    /**
     * Set once the answer screen reports success; keeps onPause from clearing the stored question.
     */
    private boolean answerConfirmed = false;
    /** Set while the answer screen is open on top, so its pause does not count as leaving. */
    private boolean answerRequested = false;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Static accessors return the value they store, so a caller can set and use it in one
     * expression.
     */
    public static int setSelectedIndex(SecurityQuestionActivity instance, int index) {
        instance.selectedIndex = index;
        return index;
    }

    public static void cancelSelectionOf(SecurityQuestionActivity instance) {
        instance.cancelSelection();
    }

    public static boolean setAnswerConfirmed(SecurityQuestionActivity instance, boolean confirmed) {
        instance.answerConfirmed = confirmed;
        return confirmed;
    }

    public static boolean setAnswerRequested(SecurityQuestionActivity instance, boolean requested) {
        instance.answerRequested = requested;
        return requested;
    }

    public static int getSelectedIndex(SecurityQuestionActivity instance) {
        return instance.selectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_question_layout);
        selectedIndex = -1;
        initViews();
    }

    private void initViews() {
        ApplicationBar actionbar = (ApplicationBar) findViewById(R.id.appliationbar_security_question);
        actionbar.configureMode(PageType.SETTING, getString(R.string.security_question_setting));
        actionbar.setReturnListener(new SecurityQuestionBackListener(this));

        questionList = (RecycleListView) findViewById(R.id.single_select_listview);
        questionList.setVisibility(View.VISIBLE);

        // The list uses the same string array the answer screen indexes, so list positions are the
        // stored question numbers.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_select_item_single_choice,
                R.id.text1, getResources().getStringArray(R.array.security_question_array));

        questionList.setAdapter(adapter);
        questionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        questionList.setOnItemClickListener(new SecurityQuestionItemClickListener(this));
        confirmButton = (Button) findViewById(R.id.button1);
        confirmButton.setOnClickListener(new SecurityQuestionCancelListener(this));
        cancelButton = (Button) findViewById(R.id.button2);
        cancelButton.setOnClickListener(new SecurityQuestionNextListener(this));
    }

    private void cancelSelection() {
        answerConfirmed = false;
        // -1 marks no question stored, the same value the answer screen checks before showing a
        // title.
        ScreenLockPasswordUtils.setSecurityQuestion(this.getApplicationContext(), -1);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front ends the answer-screen exemption, so a later pause counts as
        // leaving.
        answerRequested = false;
        // The choice is written on each resume, which restores it after a pause that cleared it.
        if (selectedIndex != -1) {
            ScreenLockPasswordUtils.setSecurityQuestion(this.getApplicationContext(), selectedIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the answer screen is open on top nothing is reset.
        // The failure message differs in secure mode.
        if (!answerConfirmed && !answerRequested) {
            ScreenLockPasswordUtils.setSecurityQuestion(this.getApplicationContext(), -1);
            if (AppSettings.getInstance().isSecureMode())
                Toast.makeText(this.getApplicationContext(), R.string.set_security_failed_message_securemode, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this.getApplicationContext(), R.string.set_security_failed_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Because answerConfirmed is cleared here, the pause that follows also resets the question
        // and shows the failure toast unless answerRequested is set.
        cancelSelection();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 188 with result 189, as set by SecurityAnswerActivity after a save, counts;
        // other results leave this screen open.
        if (188 == requestCode && 189 == resultCode) {
            answerConfirmed = true;
            this.finish();
        }
    }
}
