/* Stand-in for the "zk" banner's OnVideoStateListener (com.zk.banner.listener): handed to the loaders; this app
 * only passes it on. */
package com.zk.banner.listener;

public interface OnVideoStateListener {
}
