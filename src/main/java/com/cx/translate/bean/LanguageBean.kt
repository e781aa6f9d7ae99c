/*
 * Pairs a language code with a display name and an icon resource. The companion holds shared,
 * mutable source and target language codes, along with a fixed table of supported languages.
 * nowLanguageText looks up both current codes in that table to build a "from/to" label.
 */
package com.cx.translate.bean

import com.cx.translate.R

class LanguageBean(val language: String, val country: String, val icon: Int) {
    companion object {

        //进入相册
        private const val OPEN_CHOOSE_ALBUM_CODE = 22


        //自动检测语言代码
        var auto = "auto"
        //被翻译的源语言
        var currentFromLanguage = "zh"
        //翻译的目标语言
        var currentToLanguage = "en"
        //语言对应的显示信息
        val languageToIcon = arrayOf(
            LanguageBean("zh", "中文", R.mipmap.ic_country_1),
            LanguageBean("en", "英语", R.mipmap.ic_country_2),
            LanguageBean("jp", "日语", R.mipmap.ic_country_3),
            LanguageBean("kor", "韩语", R.mipmap.ic_country_4),
            LanguageBean("pt", "葡萄牙语", R.mipmap.ic_country_11),
            LanguageBean("fra", "法语", R.mipmap.ic_country_5),
            LanguageBean("de", "德语", R.mipmap.ic_country_6),
            LanguageBean("it", "意大利语", R.mipmap.ic_country_12),
            LanguageBean("spa", "西班牙语", R.mipmap.ic_country_7),
            LanguageBean("ru", "俄语", R.mipmap.ic_country_10))

        val nowLanguageText: String
            get() {

            // "auto" is not in the table, so the loop never overwrites "自动". For example, "auto"
            // and "en" give "自动/英语", while "zh" and "en" give "中文/英语".
            var countryFrom = if (currentFromLanguage == auto) {
                "自动"
            } else {
                ""
            }
            // A target code that is not in the table leaves this empty, so the label ends with a
            // bare "/".
            var countryTo = ""
            //首先查找到显示的信息
            for (languageBean in languageToIcon) {
                if (languageBean.language == currentFromLanguage) {
                    countryFrom = languageBean.country
                }
                if (languageBean.language == currentToLanguage) {
                    countryTo = languageBean.country
                }
            }
            return "${countryFrom}/${countryTo}"
        }


    }
}
