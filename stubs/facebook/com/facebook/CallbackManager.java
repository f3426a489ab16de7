/* Stand-in for the Facebook SDK (app invites), which can not be had here: only what this project calls. */
package com.facebook;

import android.content.Intent;

/** Hands activity results on to the dialogs; with no Facebook app here there are none to hand on. */
public interface CallbackManager {
    /**
     * Always false here, since nothing is registered; the SDK's manager hands results to
     * registered callbacks.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
