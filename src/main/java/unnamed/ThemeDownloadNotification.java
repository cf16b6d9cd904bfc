/*
 * Shows one shared notification for several theme downloads at once. onStart records each url's
 * theme name in themeNames and registers this listener, and onProgress(url, ...) updates three
 * url-keyed maps: names, total sizes and downloaded sizes. From these it works out a progress
 * percent, a summary text and a message id, and hands them to sendStatusMessage. With one
 * download, progress comes from that download's own sizes; with several, computeProgressPercent
 * sums the maps. release clears and nulls the maps, and later calls check for null.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThemeDownloadNotification extends NotificationTask implements DownloadListener {
    /**
     * Last url passed to onStart; each start overwrites it, while the maps keep every active url.
     */
    private String url;
    /**
     * Theme name per url still downloading; its size counts active downloads and picks single or
     * summed progress. Null after release.
     */
    private Map themeNames;
    /**
     * Total byte size per url as boxed Long, filled by -4 and by -3 with a nonzero total.
     */
    private Map totalSizes;
    /**
     * Downloaded byte count per url as boxed Long, filled only by -4.
     */
    private Map downloadedSizes;

    public ThemeDownloadNotification(int notificationType, Handler handler) {
        super(notificationType, handler);
        themeNames = new HashMap();
        totalSizes = new HashMap();
        downloadedSizes = new HashMap();
    }

    /**
     * The ongoing value is kept by the base class; here it picks the ticker text and whether the
     * summary skips its loading prefix.
     */
    public ThemeDownloadNotification(int notificationType, Handler handler, boolean ongoing) {
        super(notificationType, handler, ongoing);
        themeNames = new HashMap();
        totalSizes = new HashMap();
        downloadedSizes = new HashMap();
    }

    @Override
    public Notification buildNotification() {
        Notification n;

        // ongoing only chooses the ticker string; both variants get FLAG_ONGOING_EVENT and
        // FLAG_AUTO_CANCEL.
        if (ongoing) {
            n = new Notification(R.drawable.ic_launcher_app,
                    context.getString(R.string.notify_download_update_infor_app),
                    System.currentTimeMillis());
        } else {
            n = new Notification(R.drawable.ic_launcher_app,
                    context.getString(R.string.notify_download_update_infor),
                    System.currentTimeMillis());
        }
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        n.contentView = new RemoteViews(context.getPackageName(), R.layout.down_notification_remoteview);
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // create intent
        Intent intent = new Intent(context, MainScreenLockCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        n.contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return n;
    }

    /**
     * Base Bundle for each status message; ACTION_TYPE 2 sets it apart from the app update (1) and
     * launcher (4) tasks.
     */
    public Bundle createActionBundle() {
        Bundle b = new Bundle();
        b.putInt("ACTION_TYPE", 2);

        return b;
    }

    /**
     * The url is added to themeNames before the download starts, so a second theme started during
     * the first makes the count 2 and switches to summed progress; starting the same url again
     * only replaces its name.
     */
    @Override
    public void onStart(Bundle bundle) {
        url = bundle.getString("url");
        themeNames.put(url, bundle.getString("theme_name"));

        DownloadManager dmgr = DownloadManager.getInstance();
        dmgr.addListener(url, this, 3);
        dmgr.startDownload(url);
    }

    /**
     * Unlike onComplete, keeps the old info text when the Bundle has no notify_text, as after an
     * unknown status.
     */
    @Override
    public void onProgress(Bundle bundle) {
        notification.contentView.setProgressBar(R.id.notifyProgressBar, 100, bundle.getInt("progress"), false);
        notification.contentView.setTextViewText(R.id.notifyProgressText, bundle.getString("rate_text"));

        String text = bundle.getString("notify_text");
        if (text != null) {
            notification.contentView.setTextViewText(R.id.notifyInfoText, text);
        }
    }

    /**
     * Copies all three values as given, so a missing notify_text sets the info text to null.
     */
    @Override
    public void onComplete(Bundle bundle) {
        notification.contentView.setProgressBar(R.id.notifyProgressBar, 100, bundle.getInt("progress"), false);
        notification.contentView.setTextViewText(R.id.notifyProgressText, bundle.getString("rate_text"));
        notification.contentView.setTextViewText(R.id.notifyInfoText, bundle.getString("notify_text"));
    }

    /**
     * Clears and then nulls the maps; onProgress checks each map for null before use, and
     * buildSummaryText then returns the failure text.
     */
    @Override
    public void release() {
        super.release();

        themeNames.clear();
        totalSizes.clear();
        downloadedSizes.clear();

        themeNames = totalSizes = downloadedSizes = null;
    }

    /**
     * synchronized so calls for different urls change the maps one at a time; each call ends in
     * one sendStatusMessage with the status as both result and type.
     */
    @Override
    public synchronized void onProgress(String url, String s, long downloadSize, long totalSize,
            int status) {
        int progress = 0;
        int notifyMessageId;
        String notifyText = null;

        switch (status) {
            // A finished url leaves all three maps before the text is built. Example: with two
            // themes running, finishing one leaves size 1, so progress is recomputed from the
            // remaining sizes with message id 1.
            case -100:
                // update progress
                if (themeNames != null) {
                    themeNames.remove(url);
                }
                if (totalSizes != null) {
                    totalSizes.remove(url);
                }
                if (downloadedSizes != null) {
                    downloadedSizes.remove(url);
                }

                // update notify text
                notifyText = buildSummaryText(true);

                // A null map means release has run; message id 1 goes out with progress 0.
                if (themeNames == null) {
                    notifyMessageId = 1;
                } else if (themeNames.size() == 0) {
                    progress = 100;
                    notifyMessageId = -1;
                } else {
                    progress = computeProgressPercent();
                    notifyMessageId = 1;
                }
                break;

            // A failed url is dropped the same way; the text lists the remaining names or, if none
            // remain, the failure text, the app-specific one when ongoing.
            case -1:
                // update progress
                if (themeNames != null) {
                    themeNames.remove(url);
                }
                if (totalSizes != null) {
                    totalSizes.remove(url);
                }
                if (downloadedSizes != null) {
                    downloadedSizes.remove(url);
                }

                // update notify text
                notifyText = buildSummaryText(false);

                if (themeNames != null) {
                    if (themeNames.size() == 0) {
                        progress = 0;
                        notifyMessageId = 0;
                    } else {
                        progress = computeProgressPercent();
                        notifyMessageId = 1;
                    }
                } else {
                    notifyMessageId = 1;
                }

                break;

            // Sizes are stored as boxed Long; computeProgressPercent casts them back.
            case -4:
                // save sizes
                if (totalSizes != null) {
                    totalSizes.put(url, totalSize);
                }
                if (downloadedSizes != null) {
                    downloadedSizes.put(url, downloadSize);
                }

                if (themeNames != null) {
                    // A single download uses its own ratio, e.g. 512 of 2048 bytes gives 25;
                    // several downloads, or a zero total, use the summed sizes.
                    if (themeNames.size() == 1 && totalSize != 0) {
                        progress = (int) (100 * downloadSize / totalSize);
                    } else {
                        progress = computeProgressPercent();
                    }
                }
                // getSummaryText builds with success false; while themes remain this is the name
                // list.
                notifyText = getSummaryText();
                notifyMessageId = 1;
                break;

            case -3:
                // save sizes
                if ((totalSize != 0) && (totalSizes != null)) {
                    totalSizes.put(url, totalSize);
                }

                // update progress
                if (themeNames != null && themeNames.size() > 1) {
                    progress = computeProgressPercent();
                }
                notifyText = getSummaryText();
                notifyMessageId = 2;
                break;

            // A lone download shows the link text with id 2; with several, the name list is shown
            // with id 1.
            case -2:
                if (themeNames == null) {
                    notifyMessageId = 1;
                } else if (themeNames.size() == 1) {
                    notifyText = context.getString(R.string.notify_download_update_link);
                    notifyMessageId = 2;
                } else {
                    notifyText = getSummaryText();
                    notifyMessageId = 1;
                }
                break;

            default:
                notifyMessageId = 1;
                break;
        }

        sendStatusMessage(status, progress, status, notifyMessageId, notifyText);
    }

    /**
     * Sets progress to 0 when negative or on failure, then posts through the base class's
     * sendMessageThrottled, passing true for any result except -4. Unlike the other tasks, the
     * Bundle carries the raw status under status and has no result key.
     */
    private void sendStatusMessage(int result, int progress, int type, int what, String notifyText) {
        if (handler == null) {
            // no hander
            return;
        }

        if ((progress < 0 && result == -4)) {
            // skip negative progress while downloading
            return;
        }

        if (progress < 0) {
            if (result == -1) {
                progress = 0;
            } else {
                progress = 0;
            }
        }

        // A failure always reports 0 percent, even when the -1 branch computed progress from other
        // downloads.
        if (result == -1) {
            Log.e("themedownload", "theme download failed");
            progress = 0;
        }

        Message msg = new Message();
        msg.what = what;
        Bundle b = createActionBundle();
        b.putInt("progress", progress);
        b.putInt("status", type);
        b.putString("notify_text", notifyText);
        b.putString("rate_text", progress + "%");
        msg.setData(b);
        super.sendMessageThrottled((result != -4) ? true : false, msg);
    }

    /**
     * Returns summed downloaded bytes over summed totals across all urls, 100 when no theme
     * remains and 0 until both size maps have entries. Example: totals 1000 and 3000 with 500 and
     * 1500 downloaded give 100*2000/4000 = 50.
     */
    private int computeProgressPercent() {
        int percent = 0;
        if (themeNames.size() == 0) {
            percent = 100;
        } else {
            long totalSize = 0L;
            long downloadedSize = 0L;

            // if the progress is not ready
            if (totalSizes.size() == 0 || downloadedSizes.size() == 0) {
                percent = 0;
            } else {
                // or else,compute the progress
                for (Iterator ii = totalSizes.entrySet().iterator(); ii.hasNext();) {
                    Map.Entry element = (Map.Entry) ii.next();
                    totalSize += ((Long) element.getValue()).longValue();
                }

                // A zero sum of totals leaves 0 percent instead of dividing by zero.
                if (totalSize != 0) {
                    for (Iterator ii = downloadedSizes.entrySet().iterator(); ii.hasNext();) {
                        Map.Entry element = (Map.Entry) ii.next();
                        downloadedSize += ((Long) element.getValue()).longValue();
                    }

                    percent = (int) (100 * downloadedSize / totalSize);
                }
            }
        }

        return percent;
    }

    private String getSummaryText() {
        return buildSummaryText(false);
    }

    /**
     * Chooses the text: failure text with no context or after release, success or failure text
     * when no theme remains, otherwise the remaining names joined by commas in HashMap order,
     * after the loading prefix unless ongoing. Example: names A and B give the prefix plus "A,B"
     * or "B,A".
     */
    private String buildSummaryText(boolean success) {
        if (context == null) {
            return RRLSApplication.getAppContext().getString(R.string.notify_download_update_failed);
        } else if (themeNames == null) {
            return context.getString(R.string.notify_download_update_failed);
        }

        int count = themeNames.size();

        if (count == 0) {
            // no download now
            return success ? context.getString(R.string.notify_download_update_success)
                    : (ongoing ? context.getString(R.string.notify_download_update_failed_app)
                            : context.getString(R.string.notify_download_update_failed));
        } else {
            // is downloading task
            StringBuffer sb = new StringBuffer();
            if (!ongoing) {
                sb = new StringBuffer(context.getString(R.string.notify_download_update_load));
            }

            int index = 0;
            for (Iterator ii = themeNames.entrySet().iterator(); ii.hasNext();) {
                Map.Entry element = (Map.Entry) ii.next();
                // A comma follows each name but the last, tracked by index against the map size.
                if (index < count - 1) {
                    sb.append((String) element.getValue()).append(",");
                } else {
                    sb.append((String) element.getValue());
                }
                index++;
            }
            return sb.toString();
        }
    }
}
