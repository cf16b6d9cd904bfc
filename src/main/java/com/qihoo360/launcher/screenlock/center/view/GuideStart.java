/*
 * Full-screen guide page for the home-key setup. It puts the application bar into guide mode and
 * picks one of two illustration drawables by device. It then wires its two buttons to listeners
 * that receive this activity.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

import unnamed.GuideStartCloseListener;
import unnamed.GuideStartHomeKeyListener;
import unnamed.PageType;

public class GuideStart extends Activity {

    private ImageView homeImage = null;
    private Button firstButton = null;
    private Button secondButton = null;
    private ApplicationBar appBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wizard_getting_lockhomekey_layout);
        appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
        appBar.configureMode(PageType.GUIDE_PAGE, getString(R.string.app_name));
        homeImage = (ImageView) findViewById(R.id.lockhome_image);
        // The listed device or model strings get the lockhomepage_mx image, and every other device
        // gets the default one. The literal is placed first, so a null Build value just fails the
        // match.
        if ("m9".equals(Build.DEVICE) || "mx".equals(Build.DEVICE)
                || "X907".equals(Build.MODEL)) {
            homeImage.setBackgroundResource(R.drawable.lockhomepage_mx);
        } else {
            homeImage.setBackgroundResource(R.drawable.lockhomepage);
        }
        firstButton = (Button) findViewById(R.id.button1);
        firstButton.setOnClickListener(new GuideStartCloseListener(this));
        secondButton = (Button) findViewById(R.id.button2);
        secondButton.setOnClickListener(new GuideStartHomeKeyListener(this));
    }
}
