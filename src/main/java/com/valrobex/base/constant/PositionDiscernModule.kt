package com.valrobex.base.constant

class PositionDiscernModule {
    companion object{
        /**
         * Holds only the last callback set; the inner callback receives the result string for the
         * given file path.
         */
        var callBack:((filePath:String,callBack:(String)->Unit)->Unit)?=null

        /**
         * 为定位识别设置回调
         * @param callBack ((filePath: String, callBack: (String) -> Unit) -> Unit)?
         */
        fun setCallBacks(callBack:(filePath:String,callBack:(String)->Unit)->Unit){
            // Replaces any earlier callback instead of adding to it.
            this.callBack=callBack
        }
    }
}
