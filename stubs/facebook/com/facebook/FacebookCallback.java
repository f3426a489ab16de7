/* Stand-in for the Facebook SDK (app invites), which can not be had here: only what this project calls. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
