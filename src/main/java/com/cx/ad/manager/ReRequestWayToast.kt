/*
 * A Runnable that shows a short toast on the manager's activity, announcing an ad re-request.
 */
package com.cx.ad.manager

import android.widget.Toast

class ReRequestWayToast : Runnable{
    private var manage: KWaiAdManage
    constructor(manage:KWaiAdManage){
        this.manage=manage;
    }
    override fun run() {
        Toast.makeText(manage.activity, "重新请求广告", Toast.LENGTH_SHORT).show()

    }

}
