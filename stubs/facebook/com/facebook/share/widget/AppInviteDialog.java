/* Stand-in for the Facebook SDK (app invites), which can not be had here: only what this project calls. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/** With no Facebook here, a shown invite is never sent: the callback hears it was cancelled. */
public class AppInviteDialog {
    private FacebookCallback<Result> mCallback;

    public AppInviteDialog(Activity activity) {
    }

    /**
     * Always true here; the SDK checks whether the dialog can be shown.
     */
    public static boolean canShow() { return true; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        mCallback = callback;
    }

    public void show(AppInviteContent content) {
        if (mCallback != null) mCallback.onCancel();
    }

    public static final class Result {
    }
}
