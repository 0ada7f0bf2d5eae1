/*
 * Declares a view model with no state beyond what BaseViewModel provides.
 */
package cn.welrefen.demo.ui.distribution.vm

import cn.welrefen.demo.arch.BaseViewModel

class QRCodeViewModel: BaseViewModel()
