/* Stand-in for AgentWeb's WebChromeClient (com.just.agentweb): the android.webkit client the app subclasses. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
