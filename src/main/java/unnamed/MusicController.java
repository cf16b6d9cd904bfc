/*
 * Sends play, pause, stop, previous and next requests to a music player by one of three routes,
 * chosen by the static mode. In mode 1 it broadcasts music service command intents, in mode 0 it
 * broadcasts emulated media button presses, and in mode 2 it calls the MusicService held in the
 * static musicService field. Every public action reads mode on each call, so changing it with
 * setMode takes effect on the next call. Nothing is returned; failures in mode 2 are only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo360.launcher.component.musicplayer.MusicPlayingInfo;

public class MusicController {

    /**
     * Starts at 1, the broadcast route. Any value other than 0, 1 or 2 turns every public action
     * into a no-op.
     */
    private static int mode = 1; // 0:媒体按键, 1:广播调用, 2:直接使用服务

    /**
     * Must be assigned by the caller before mode 2 can do anything; while it is null, mode 2 calls
     * return silently.
     */
    public static MusicService musicService = null;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        MusicController.mode = mode;
    }

    /**
     * In mode 1 this sends the toggle-pause action. In mode 0 it sends a play/pause key, so the
     * receiver decides the resulting state. Only mode 2 reads the current state itself.
     */
    public static void togglePlayback(Context context) {
        if (mode == 1) {
            sendPlayerAction(0, context);
        } else if (mode == 0) {
            sendPlayPauseKey(context);
        } else if (mode == 2 && musicService != null) {
            try {
                MusicPlayingInfo info = musicService.getPlayingInfo();
                // playState 1 is handled as playing and is paused, 0 is resumed, and any other
                // value starts playback with play().
                if (info.playState == 1) {
                    musicService.pause();
                } else if (info.playState == 0) {
                    musicService.resume();
                } else {
                    musicService.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The per-action broadcast map has no stop entry, so broadcast mode uses the generic command
     * action with the extra "stop" (command 4).
     */
    public static void stop(Context context) {
        if (mode == 1) {
            sendCommandBroadcast(4, context);
        } else if (mode == 0) {
            sendStopKey(context);
        } else if (mode == 2 && musicService != null) {
            try {
                musicService.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void previous(Context context) {
        if (mode == 1) {
            sendPlayerAction(2, context);
        } else if (mode == 0) {
            sendPreviousKey(context);
        } else if (mode == 2 && musicService != null) {
            try {
                musicService.previous();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void next(Context context) {
        if (mode == 1) {
            sendPlayerAction(3, context);
        } else if (mode == 0) {
            sendNextKey(context);
        } else if (mode == 2 && musicService != null) {
            try {
                musicService.next();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Maps a command number to its own action string: 0 toggles pause, 1 pauses, 2 goes to
     * previous and 3 to next. The callers here pass 0, 2 and 3.
     */
    private static void sendPlayerAction(int command, Context context) // 利用广播发送指令
    {
        Intent i = new Intent();
        String action = null;
        switch (command) {
            case 0:
                action = "com.android.music.musicservicecommand.togglepause";
                break;
            case 1:
                action = "com.android.music.musicservicecommand.pause";
                break;
            case 2:
                action = "com.android.music.musicservicecommand.previous";
                break;
            case 3:
                action = "com.android.music.musicservicecommand.next";
                break;
        }
        i.setAction(action);
        context.sendBroadcast(i);
    }

    /**
     * Uses one shared action and puts the command name in the "command" extra, for example 4
     * becomes "stop". In this class only stop() calls it.
     */
    private static void sendCommandBroadcast(int command, Context context) // 利用广播发送指令
    {
        Intent i = new Intent();
        i.setAction("com.android.music.musicservicecommand");
        String cmd = null;
        switch (command) {
            case 0:
                cmd = "togglepause";
                break;
            case 1:
                cmd = "pause";
                break;
            case 2:
                cmd = "previous";
                break;
            case 3:
                cmd = "next";
                break;
            case 4:
                cmd = "stop";
                break;
        }
        i.putExtra("command", cmd);
        context.sendBroadcast(i);
    }

    /**
     * Emulates one full key press: a DOWN event followed by an UP event, each in its own ordered
     * broadcast with no receiver permission.
     */
    public static void sendPlayPauseKey(Context context) {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        key = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        // The UP event is sent after the DOWN event so receivers that act on release see a
        // complete press. Both events carry the same fixed times of 1.
        context.sendOrderedBroadcast(key, null);

        key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(key, null);
    }

    /**
     * Same DOWN-then-UP pattern as the play/pause key, using the next-track key code.
     */
    public static void sendNextKey(Context context) {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        KeyEvent keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(key, null);

        key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(key, null);
    }

    /**
     * Same DOWN-then-UP pattern, using the previous-track key code.
     */
    public static void sendPreviousKey(Context context) {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        KeyEvent keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(key, null);

        key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(key, null);
    }

    /**
     * Same DOWN-then-UP pattern, using the stop key code.
     */
    public static void sendStopKey(Context context) {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        KeyEvent keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(key, null);

        key = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        keyEvent = new KeyEvent(1L, 1L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP, 0);
        key.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendOrderedBroadcast(key, null);
    }
}
