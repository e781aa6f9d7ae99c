/*
 * When run, shows a short fixed-text toast on the given TTAdManage's activity.
 */
package com.cx.ad.manager

import android.widget.Toast

private class ReRequestWayRunnable(private val manage: TTAdManage) : Runnable {

    override fun run() {
        Toast.makeText(manage.activity, "重新请求广告", Toast.LENGTH_SHORT).show()
    }

}
