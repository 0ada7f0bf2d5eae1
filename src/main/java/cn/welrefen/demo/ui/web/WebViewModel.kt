/*
 * An empty view model that only supplies WebActivity's type argument for ArchActivity.
 */
package cn.welrefen.demo.ui.web

import cn.welrefen.demo.arch.BaseViewModel

class WebViewModel : BaseViewModel() {

}
