/* Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity). There is no Twitter app and no
 * network sign-in here, so both calls answer failure as the kit does when authorization or the request fails. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Authorize failed."));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("Network unavailable"));
    }
}
