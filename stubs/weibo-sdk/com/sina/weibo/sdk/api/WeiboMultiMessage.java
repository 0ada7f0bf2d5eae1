/* Stand-in for the Weibo SDK 4.x WeiboMultiMessage (com.sina.weibo.sdk.api): only what this app calls. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
}
