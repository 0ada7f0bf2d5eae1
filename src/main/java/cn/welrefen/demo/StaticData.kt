package cn.welrefen.demo

import cn.welrefen.demo.bean.cloud.SettingsBaseBean

/**
 * Data shared by the screens while the app runs
 */
object StaticData {

    /**
     * Base settings of the server (settings/base)
     */
    var settingsBaseBean: SettingsBaseBean = SettingsBaseBean()
}
