/*
 * Screen that shows the stored security question and saves the typed answer. The question text
 * comes from the security question string array at the stored index. The editor action and both
 * buttons go to listener classes built around this activity, and saveAnswer is reached from
 * outside through submitAnswer. A successful save stores the answer, sets result 189 and finishes;
 * any pause before that clears the stored answer to an empty string.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.PageType;
import unnamed.ScreenLockPasswordUtils;
import unnamed.SecurityAnswerCancelListener;
import unnamed.SecurityAnswerEditorListener;
import unnamed.SecurityAnswerResetListener;
import unnamed.SecurityAnswerSubmitListener;
import unnamed.StringUtils;

public class SecurityAnswerActivity extends Activity {

    /**
     * Static bridge so code outside the class can run the private save.
     */
    public static void submitAnswer(SecurityAnswerActivity instance) {
        instance.saveAnswer();
    }

    private EditText answerEdit;
    /**
     * Becomes true only after a non-empty answer is stored; onPause reads it.
     */
    private boolean answerSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_answer_layout);
        initViews();
    }

    private void initViews() {
        ApplicationBar actionbar = (ApplicationBar) findViewById(R.id.appliationbar_security_answer);
        actionbar.configureMode(PageType.SETTING, getString(R.string.security_question_setting));
        actionbar.setReturnListener(new SecurityAnswerCancelListener(this));

        TextView questionTitle = (TextView) findViewById(R.id.answer_title);
        int titleIndex = ScreenLockPasswordUtils.getSecurityQuestion(this);
        // -1 leaves the title as laid out; any other value is used directly as an index into the
        // array.
        if(titleIndex != -1) {
            String[] titles = getResources().getStringArray(R.array.security_question_array);
            questionTitle.setText(titles[titleIndex]);
        }

        answerEdit = (EditText) findViewById(R.id.answer_edit_text);
        answerEdit.setOnEditorActionListener(new SecurityAnswerEditorListener(this));
        Button resetButton = (Button) findViewById(R.id.button1);
        resetButton.setOnClickListener(new SecurityAnswerResetListener(this));
        Button submitButton = (Button) findViewById(R.id.button2);
        submitButton.setOnClickListener(new SecurityAnswerSubmitListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving, or any other pause, before a successful save wipes the stored answer.
        if (!answerSaved) {
            ScreenLockPasswordUtils.setSecurityAnswer(this.getApplicationContext(), "");
        }
    }

    private void saveAnswer() {
        String answer = answerEdit.getText().toString();
        // An empty answer keeps the screen open and shows a prompt.
        if (StringUtils.isEmpty(answer)) {
            Toast.makeText(this.getApplicationContext(), R.string.please_answer_security_question, Toast.LENGTH_SHORT).show();
        } else {
            ScreenLockPasswordUtils.setSecurityAnswer(this.getApplicationContext(), answer);
            Toast.makeText(this.getApplicationContext(), R.string.set_security_question_success, Toast.LENGTH_SHORT).show();
            answerSaved = true;
            // 189 is the result code SecurityQuestionActivity.onActivityResult accepts for request
            // 188.
            this.setResult(189);
            this.finish();
        }
    }
}
