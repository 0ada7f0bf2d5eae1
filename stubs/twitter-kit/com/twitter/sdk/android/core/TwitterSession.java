/* Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core): a signed-in user. */
package com.twitter.sdk.android.core;

public class TwitterSession {
    /**
     * Nothing sets these fields in this stub, so getUserId gives 0 and getUserName null. A session
     * from Twitter Kit carries the user's id and name.
     */
    private long userId;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
