/*
 * A view model that declares no members beyond those of BaseViewModel.
 */
package cn.welrefen.demo.ui.personal.adapter

import cn.welrefen.demo.arch.BaseViewModel

class AboutUsViewModel : BaseViewModel()
