/*
 * Defines analytics event ID strings, grouped by page through their numeric prefix: 10000 to 10013
 * for the home screen, 11000 to 11002 for files, 12000 to 12004 for payment, 13000 to 13007 for
 * login, and 14000 to 14004 for the My page. Every constant name is "s" followed by its exact
 * value, so s12003_pay_success holds "12003_pay_success", and no numeric code repeats.
 */
package com.valrobex.base.constant

/**
 * All members are const val strings, so they are inlined into callers at compile time, and an
 * edited value takes effect only in recompiled callers. When adding an event, choose the next free
 * number in its page's range and keep the name equal to "s" plus the value.
 */
object UMStatistics {
    /*轮播栏点击的统计模板*/
    const val s10000_home_banner="10000_home_banner"
    /*文字提取*/
    const val s10001_home_text_extraction="10001_home_text_extraction"
    /*文件扫描*/
    const val s10002_home_file_scanning="10002_home_file_scanning"
    /*证照扫描*/
    const val s10003_home_certificate_scanning="10003_home_certificate_scanning"
    /*表格识别*/
    const val s10004_home_table_recognition="10004_home_table_recognition"
    /*批量扫描*/
    const val s10005_home_batch_scan="10005_home_batch_scan"
    /*手写识别*/
    const val s10006_home_handwriting_recognition="10006_home_handwriting_recognition"
    /*老照片修复*/
    const val s10007_home_old_photo_repair="10007_home_old_photo_repair"
    /*证件照*/
    const val s10008_home_id_photo="10008_home_id_photo"
    /*PDF工具*/
    const val s10009_home_pdf_tool="10009_home_pdf_tool"
    /*照片翻译*/
    const val s10010_home_photo_translation="10010_home_photo_translation"
    /*照片搜题*/
    const val s10011_home_photo_search_questions="10011_home_photo_search_questions"
    /*图片转pdf*/
    const val s10012_home_pic_to_pdf="10012_home_pic_to_pdf"
    /*批量识别*/
    const val s10013_home_batch_identification="10013_home_batch_identification"

    /*新建文件夹*/
    const val s11000_file_new_folder="11000_file_new_folder"
    /*编辑*/
    const val s11001_file_edit="11001_file_edit"
    /*查看内容*/
    const val s11002_file_content="11002_file_content"
    /*支付*/
    const val s12000_pay="12000_pay"

    /*一键登录页面，点击购买会员弹窗一键登录*/
    const val s12001_pay_to_login="12001_pay_to_login"
    /*发起支付*/
    const val s12002_pay_launch_pay="12002_pay_launch_pay"
    /*支付成功*/
    const val s12003_pay_success="12003_pay_success"
    /*支付失败*/
    const val s12004_pay_fail="12004_pay_fail"
    /*登录*/
    const val s13000_login="13000_login"
    /*一键登录*/
    const val s13001_login_one_click_login="13001_login_one_click_login"
    /*一键登录成功*/
    const val s13002_login_one_click_login_sucess="13002_login_one_click_login_sucess"
    /*一键登录失败*/
    const val s13003_login_one_click_login_fail="13003_login_one_click_login_fail"
    /*QQ登录*/
    const val s13004_login_qq_login="13004_login_qq_login"
    /*weixin登录*/
    const val s13005_login_wx_login="13005_login_wx_login"
    /*快速注册*/
    const val s13006_login_quick_registration="13006_login_quick_registration"
    /*找回密码*/
    const val s13007_login_retrieve_password="13007_login_retrieve_password"
    /*我的*/
    const val s14000_my_login="14000_my_login"
    /*购买会员*/
    const val s14001_my_purchase_vip="14001_my_purchase_vip"
    /*客服*/
    const val s14002_my_customer_service="14002_my_customer_service"
    /*设置*/
    const val s14003_my_setting="14003_my_setting"
    /*用户协议*/
    const val s14004_my_user_agreement="14004_my_user_agreement"
}
