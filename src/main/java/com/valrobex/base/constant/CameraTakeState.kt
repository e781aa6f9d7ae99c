/*
 * Enumerates capture modes, each pairing a display label, typeName, with a type key string that
 * differs from every other entry's; the later entries cover card and certificate kinds.
 */
package com.valrobex.base.constant

enum class CameraTakeState(val typeName:String,val type:String) {
    //单张拍摄
    DanZhangTake("","danZ_WD"),
    //多张拍摄（批量）
    DuoZhangTake("批量","duoZ_WD"),
    //图片提取文字（手写识别）
    ShouXieTake("手写识别","shouX"),
    IDCordDan("仅单面","IDCordDan"),IDCord("身份证","IDCord"),YingHK("银行卡","YingHK"),YingYeZhiZ("营业执照","YingYeZhiZ"),HuKouBen("户口本","HuKouBen"),HuZhao("护照","HuZhao"),SheBaoKe("社保卡","SheBaoKe"),JiaShiZ("驾驶证","JiaShiZ"),IDCordAndYingHk("组合","IDCordAndYingHk");
}
