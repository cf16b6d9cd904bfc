/*
 * Dispatches clicks on the follow screen's three buttons by view id. The SMS button builds a
 * message naming the current theme and starts a SENDTO intent to an empty smsto: address. The
 * other-share button copies the lock-screen preview image to the shared path, then offers a
 * chooser with text, subject and, if the copy succeeded, the image. The blog button opens a web
 * page with ACTION_VIEW. Each branch reports its own label to StatManager after starting the
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FollowWeiboActivity;

import java.io.File;

public class FollowWeiboShareListener implements View.OnClickListener {
    final FollowWeiboActivity activity;
    public FollowWeiboShareListener( FollowWeiboActivity setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.follow_btn_bySmS:// 短信分享

                String themeSMs = ContentCacheHelper
                        .getCurrentThemeName(activity.getApplicationContext());
                // An empty, invalid or default-named theme, or one equal to a fixed theme string,
                // is replaced by the classic theme name before it goes into the message.
                if (StringUtils.isEmpty(themeSMs)
                        || StringUtils.isInvalid(themeSMs)
                        || themeSMs.equals(activity
                                .getString(R.string.default_theme))
                        || themeSMs.equals("\u9ed8\u8ba4\u9501\u5c4f"))
                    themeSMs = activity.getString(R.string.classic_theme);
                String smsBody = activity.getString(R.string.follow_smsbody, themeSMs);

                // Starting the SMS activity sits in a try block, so a failure such as no app
                // handling SENDTO is logged instead of escaping the click handler.
                try {
                    Intent smsLanch = new Intent(Intent.ACTION_SENDTO);// 隐式启动短信应用，发送短信
                    smsLanch.setData(Uri.parse("smsto:"));
                    smsLanch.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    smsLanch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The sms_body extra is how the message text is prefilled for the messaging
                    // app.
                    smsLanch.putExtra("sms_body", smsBody);
                    activity.startActivity(smsLanch);
                    StatManager.reportShareScreenLock("\u77ed\u4fe1\u5206\u4eab");
                } catch (Exception e) {
                    DebugLog.debug("followWeibo", "smslanch error");
                    e.printStackTrace();
                }

                break;
            case R.id.follow_btn_byOther:// 其它分享
                // The source image is the lock directory followed by
                // preview/preview_lockscreen_0.jpg.
                String lockScreen = "preview_lockscreen_0.jpg";
                String lockScreenPath = LockPaths.getLockDir(activity
                        .getApplicationContext())
                        + "preview/" + lockScreen;

                String path = activity.getSharedImagePath();

                boolean isCpoy = false;

                // With no shared path the copy is skipped and isCpoy stays false, so the share
                // carries text only.
                if (!StringUtils.isEmpty(path)) {// 把预览图copy到公共文件夹
                    isCpoy = activity.copyFile(lockScreenPath,
                            path);
                }

                String theme = ContentCacheHelper
                        .getCurrentThemeName(activity.getApplicationContext());
                if (StringUtils.isEmpty(theme)
                        || StringUtils.isInvalid(theme)
                        || theme.equals(activity
                                .getString(R.string.default_theme))
                        || theme.equals("\u9ed8\u8ba4\u9501\u5c4f"))
                    theme = activity.getString(R.string.classic_theme);
                String body = activity.getString(R.string.follow_blogbody, theme);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");// 分享图片
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The stream points at the copied file in the shared path, not at the source in
                // the lock directory, and is added only after a successful copy.
                if (isCpoy) {
                    share.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(path))); // 添加附件
                }
                share.putExtra(Intent.EXTRA_TEXT, body);// 添加分享的内容
                // sms_body repeats the text so a messaging app chosen from the list also gets it
                // prefilled.
                share.putExtra("sms_body", body);//添加分享到短信的内容
                share.putExtra(Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.follow_weibo)); // 添加分享内容标题
                // createChooser wraps the intent so the user picks the target app, under the
                // follow_tool title.
                share = Intent.createChooser(share, activity.getString(R.string.follow_tool)); // 目标应用选择对话框的标题
                activity.startActivity(share);
                StatManager.reportShareScreenLock("\u5176\u4ed6\u5206\u4eab");
                break;
            case R.id.follow_offial_blog:// 跳转至官方微博

                Intent intent_weibo = new Intent();
                intent_weibo.setAction(Intent.ACTION_VIEW);
                intent_weibo.setData(Uri.parse("http://m.weibo.com/u/example"));
                intent_weibo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_weibo.setAction(Intent.ACTION_VIEW);
                activity.startActivity(intent_weibo);
                StatManager.reportShareScreenLock("\u52a0\u5173\u6ce8");
                break;
            default:
                break;
        }

    }
}
