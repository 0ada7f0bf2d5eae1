/* Stand-in for the "zk" banner's OnBannerListener (com.zk.banner.listener): page click callback. */
package com.zk.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
