package com.cx.tool.utils.wps

/**
 * 格式转换页面进入时调用；页面不给文件也不读结果，代码里没有说明它转换什么，所以这里什么也不做
 */
class WpsDocumentFacade {
    fun fileConvert() {
    }
}
