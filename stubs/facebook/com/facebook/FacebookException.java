/* Stand-in for the Facebook SDK (app invites), which can not be had here: only what this project calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
