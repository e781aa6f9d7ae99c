/*
 * Holds one ad slot's config and picks an ad source by weight; ad_origin and ad_percent are
 * parallel underscore-separated lists, paired by position up to the shorter one.
 */
package com.cx.ad.bean

import com.cx.ad.manager.AdOrigin
import kotlin.math.min
import kotlin.random.Random

class AdType {
    var status :Boolean=false
    var change_times :Int=0

    var times :Int=0

    //广告
    private  var ad_origin :String="kwai_toutiao"
    //广告出现几率 例如：70_30
    private var ad_percent :String="0_100"
    //根据广告出现几率 计算出具体展示的广告
    fun randomAdOrigin(): AdOrigin {
        // With the defaults, the weights are 0 and 100 and the random value falls in 0–99, so
        // kwai's cumulative 0 never matches and toutiao's 100 always does; a zero sum makes
        // nextInt throw.
        val adList = ad_origin.split("_").map { AdOrigin.valueOf(it.trim()) }
        val percentageList = ad_percent.split("_").map { it.trim().toInt() }
        val minSize=min(adList.size,percentageList.size)
        val sum=percentageList.take(minSize).sum()
        val randomNumber = Random.nextInt(sum)
        var cumulativeProbability = 0
        for (i in 0 until minSize) {
            cumulativeProbability += percentageList[i]
            if (randomNumber < cumulativeProbability) {
                return adList[i]
            }
        }
        return adList[0]
    }

}
