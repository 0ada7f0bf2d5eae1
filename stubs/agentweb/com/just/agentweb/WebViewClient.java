/* Stand-in for AgentWeb's WebViewClient (com.just.agentweb): the android.webkit client the app subclasses. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
