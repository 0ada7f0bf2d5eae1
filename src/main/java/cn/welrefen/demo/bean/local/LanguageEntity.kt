/*
 * Pairs a Language value with an Int image resource.
 */
package cn.welrefen.demo.bean.local

import cn.welrefen.demo.enums.Language

data class LanguageEntity(
        val language: Language,
        val imageRes: Int
)
