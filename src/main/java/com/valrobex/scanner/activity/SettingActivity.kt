/*
 * Settings screen that links to the two agreement pages and offers account deletion and logout.
 * The last two buttons are shown only while LoggedInUser.liveData holds a user. Both account
 * actions ask for confirmation in an AlertDialog first. Every success path goes through toast,
 * which shows the message and closes this screen.
 */
package com.valrobex.scanner.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import com.cx.user.activity.AgreementContentActivity
import com.cx.user.data.AgreementType
import com.cx.user.data.LoggedInUser
import com.cx.user.util.RegisterLogin
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.scanner.databinding.ActivitySettingBinding

class SettingActivity : StatusBarActivity() {



    private lateinit var binder:ActivitySettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the flag is already set when the base class's onCreate
        // runs.
        setBlack(true)
        super.onCreate(savedInstanceState)

        binder=ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binder.root)

        binder.goBack.setOnClickListener { finish() }
        binder.abl.setOnClickListener {
            startActivity(AgreementContentActivity.getIntent(this,AgreementType.YinSi))
        }
        binder.uhXy.setOnClickListener {
            startActivity(AgreementContentActivity.getIntent(this,AgreementType.FuWu))
        }
        binder.zhZx.setOnClickListener { zhuXiaoUser() }
        binder.outLogin.setOnClickListener {
            outLogin()
        }
        binder.gyRj.setOnClickListener {
        }
        // The observer is bound to this activity's lifecycle and runs on every change of the user
        // value. The account buttons are hidden whenever that value is null.
        LoggedInUser.liveData.observe(this) {
            if (it==null){
                binder.zhZx.visibility=View.GONE
                binder.outLogin.visibility=View.GONE
            }else{
                binder.zhZx.visibility=View.VISIBLE
                binder.outLogin.visibility=View.VISIBLE
            }
        }
    }


    /**
     * 注销用户
     */
    private fun zhuXiaoUser(){
        // If no user is logged in, run is skipped and no dialog appears.
        LoggedInUser.liveData.value?.run {
            // The id is read when the dialog opens, so the confirm callback uses that id even if
            // the live value changes later.
            val userId = id
            AlertDialog.Builder(this@SettingActivity)
                .setTitle("提示")
                .setPositiveButton("确认"
                ) { di, _ ->
                    RegisterLogin(this@SettingActivity)
                        .writeOff(userId, {toast("注销成功")}   )
                    {
                        // This trailing lambda is the failure callback passed to writeOff. On
                        // failure only an error toast is shown and the screen stays open.
                        RxToast.error("注销失败")
                    }
                    // The dialog is dismissed as soon as writeOff returns, without waiting for
                    // either callback.
                    di.dismiss()
                }
                .setNegativeButton("取消"){
                        di, i ->run {
                    di.dismiss()
                }
                }.setMessage("注销后该账号的记录将被清空。\n确认要注销该账号吗？").show()
        }



    }


    /**
     * 退出登录
     */
    private fun outLogin(){
        AlertDialog.Builder(this@SettingActivity).setMessage("确定要退出登录吗？")
                .setTitle("退出登录")
                .setPositiveButton("确定"
                ) { di, _ ->
                    LoggedInUser.updateUserInfo("")
                    // toast also finishes the activity, which closes the settings screen after
                    // logout.
                    toast("退出成功")
                }
                .setNegativeButton("取消"){
                        di, _ ->run {
                    di.dismiss()
                }
                } .show()
    }

    /**
     * Both the deletion and logout success paths end here, so any call leaves this screen.
     */
    fun toast(msg:String){
        RxToast.showToast(msg)
        finish()
    }
}
