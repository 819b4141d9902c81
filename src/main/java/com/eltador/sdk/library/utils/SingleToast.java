/*
 * Keeps one process-wide Toast and reuses it for every message, so new text replaces the current
 * toast's content rather than queuing another toast. getInstance creates the instance and binds
 * the application context once. The show variants then set text, and optionally duration, on that
 * shared toast. The show, dismiss and text methods return without action when no toast exists. The
 * foreground variants also require SystemUtils.isForeground to report the app as in the
 * foreground.
 */
package com.eltador.sdk.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * @ClassName SingleToast
 * @Description 单例toast
 */
public class SingleToast {

    public static final int SHORT_TIME = Toast.LENGTH_SHORT;
    public static final int LONG_TIME = Toast.LENGTH_LONG;

    static Object INSTANCE_LOCK = new Object();

    private static SingleToast INSTANCE;

    private Toast toast = null;
    private Context mContext;

    /**
     * The context is used only while the instance is being created; later calls return the
     * existing instance unchanged and ignore their argument.
     */
    public static SingleToast getInstance(Context context) {

        if (INSTANCE == null) {

            synchronized (INSTANCE_LOCK) {

                if (INSTANCE == null) {
                    INSTANCE = new SingleToast();
                }
                INSTANCE.init(context);
            }
        }

        return INSTANCE;
    }

    /**
     * 初始化toast
     */
    @SuppressLint("ShowToast")
    public void init(Context context) {

        // 拿到application的context防止内存泄露了
        mContext = context.getApplicationContext();
        // Calling init again replaces the toast, and a toast already shown from the earlier object
        // can then no longer be cancelled through this class.
        toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    }

    /**
     * Set the location at which the notification should appear on the screen.
     *
     * @see android.view.Gravity
     */
    public SingleToast setGravity(int gravity, int xOffset, int yOffset) {

        toast.setGravity(gravity, xOffset, yOffset);

        return this;
    }

    /**
     * 设置消息显示的内容
     *
     * @param titleText Toast message
     */
    public Toast setContentText(String titleText) {

        if (toast == null) {
            return null;
        }
        toast.setText(titleText);

        return toast;
    }

    public void show() {
        if (toast == null) {
            return;
        }

        toast.show();
    }

    /**
     * 显示toast
     *
     * @param titleText Toast message
     */
    public void show(String titleText) {
        if (toast == null) {
            return;
        }
        toast.setText(titleText);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param stringId Toast message
     */
    public void show(int stringId) {
        if (toast == null) {
            return;
        }
        toast.setText(stringId);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param titleText 消息内容
     * @param duration  时常
     */
    public void show(String titleText, int duration) {
        if (toast == null) {
            return;
        }
        toast.setText(titleText);
        // The duration stays on the shared toast, so a later show(String) without a duration
        // reuses the last one set.
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param stringId 字符串在string.xml的id
     * @param duration 时常
     */
    public void show(int stringId, int duration) {
        if (toast == null) {
            return;
        }
        toast.setText(stringId);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 隐藏toast
     */
    public void hide() {
        // Same as dismiss.
        this.dismiss();
    }

    /**
     * 隐藏toast
     */
    public void dismiss() {
        if (toast == null) {
            return;
        }
        toast.cancel();
    }

    /**
     * 仅仅App前台才显示toast
     */
    public void showInAppForeground(int stringId, int duration) {

        // All three conditions must hold; otherwise the call is silently ignored.
        if ((mContext != null) && (SystemUtils.isForeground(mContext)) && (toast != null)) {
            toast.setText(stringId);
            toast.setDuration(duration);
            toast.show();
        }
    }

    /**
     * 仅仅App前台才显示toast
     */
    public void showInAppForeground(String message, int duration) {

        if ((mContext != null) && (SystemUtils.isForeground(mContext)) && (toast != null)) {
            toast.setText(message);
            toast.setDuration(duration);
            toast.show();
        }
    }

}
