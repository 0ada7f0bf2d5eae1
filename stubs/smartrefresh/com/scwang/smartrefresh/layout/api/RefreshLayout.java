/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): only what this app calls. */
package com.scwang.smartrefresh.layout.api;

/** What the listeners are handed: the refresh layout. */
public interface RefreshLayout {
}
