/*
 * Empty view model that gives DiscoveryFragment its ArchFragment type.
 */
package cn.welrefen.demo.ui.discovery

import cn.welrefen.demo.arch.BaseViewModel

class DiscoveryViewModel : BaseViewModel() {

}
