/* Stand-in for Twitter Kit's SessionManager (com.twitter.sdk.android.core): holds the active session (none is ever
 * signed in here). */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    public T getActiveSession() {
        return null;
    }
}
