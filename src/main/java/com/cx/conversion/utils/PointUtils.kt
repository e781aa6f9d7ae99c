/*
 * Geometry helpers for screen coordinates, where y grows downward. obtainRationPoint expresses a
 * point as a radius and angle around a centre, adds a degree offset, and converts the result back
 * using the angle converters below. The other helpers stand alone: min and max by sorting, point
 * distance, the bounding box of four corners, and a hit test of a point against a Path through a
 * Region.
 */
package com.cx.conversion.utils

import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import java.util.Collections
import kotlin.math.abs
import kotlin.math.roundToInt

object PointUtils {
    // 最大的缩放比例
    const val MAX_SCALE = 2.0f

    // 最小的缩放比例
    const val MIN_SCALE = 0.1f

    /**
     * 同一圆形上，两点相对 - 角度 - 计算另一点的坐标，如以A点为中心，两点（B,C）已知，同时设定夹角弧度值，求C点的逆时针位置。
     *
     * 基于： D点坐标 = Math.cos(c + b) * 半径 + 圆心横坐标
     * 基于： D点坐标 = Math.sin(c + b) * 半径 + 圆心纵坐标
     * @param center 顶点
     * @param source 第一个点，即靠近x轴的那个点
     * @param degree 角AB的角度
     * @return 旋转后的点
     */
    fun obtainRationPoint(center: Point, source: Point, degree: Float): PointF {
        val o = PointF(center) // 圆心坐标
        val point = PointF() // 相对圆心的坐标
        point.x = source.x - o.x
        point.y = source.y - o.y

        val pointB = PointF() // 最终绝对位置坐标

        // 获取圆的半径，即A、D点间的长度：用勾股定理计算
        val R = Math.sqrt((point.x * point.x + point.y * point.y).toDouble()) //半径

        var a: Double // 角度值
        // A source on the centre has no angle, so a copy of the centre is returned.
        if (point.x == 0f && point.y == 0f) {
            return o
        } else if (point.x >= 0f && point.y >= 0f) { //第四象限  右下
            // Each branch yields the angle from the +x axis toward +y, in the range 0 to 2π; for
            // example, (-R, 0) gives asin(1) + π/2 = π.
            a = Math.asin(point.y / R)
        } else if (point.x < 0f && point.y >= 0f) { //第三象限  左下
            a = Math.asin(abs(point.x) / R) + Math.PI / 2
        } else if (point.x < 0f && point.y < 0f) { //第二象限 左上
            a = Math.asin(abs(point.y) / R) + Math.PI
        } else if (point.x >= 0f && point.y < 0f) { //第一象限 右上
            a = Math.asin(point.x / R) + Math.PI * 3 / 2
        } else {
            a = 0.0
        }
        // The offset is added in degrees and converted back to radians; for centre (0,0), source
        // (10,0) and degree 90, a is 0 and d is π/2, giving (0,10).
        val d: Double = degreeToRadian(radianToDegree(a) + degree)
        // Rounding happens before the centre is added, so a fractional centre shifts the result
        // off whole pixels.
        pointB.x = (Math.cos(d) * R).roundToInt().toFloat()
        pointB.y = (Math.sin(d) * R).roundToInt().toFloat()
        pointB.x = pointB.x + o.x
        pointB.y = pointB.y + o.y

        return pointB
    }

    /**
     * 角度转弧度
     *
     * @param a 角度值
     * @return 弧度值
     */
    private fun degreeToRadian(a: Double): Double {
        return a * Math.PI / 180
    }

    /**
     * 弧度转角度
     *
     * @param a 弧度值
     * @return 角度值
     */
    fun radianToDegree(a: Double): Double {
        return a * 180 / Math.PI
    }

    /**
     * 输入若干个数，返回最大的值
     *
     * @param array
     * @return
     */
    fun getMaxValue(vararg array: Int): Int {
        val ints = array.toMutableList()
        Collections.sort(ints)
        // Sorts a copy and takes the last element; calling with no arguments throws
        // IndexOutOfBoundsException.
        return ints.get(ints.size - 1)
    }

    /**
     * 输入若干个数，返回最小的值
     *
     * @param array
     * @return
     */
    fun getMinValue(vararg array: Int): Int {
        val ints = array.toMutableList()
        Collections.sort(ints)
        return ints.get(0)
    }

    /**
     * 求点pf1和点pf2 之间的距离
     *
     * @param pf1
     * @param pf2
     * @return
     */
    fun distance4PointF(pf1: PointF, pf2: PointF): Float {
        val xie = (pf2.x - pf1.x) * (pf2.x - pf1.x) + (pf2.y - pf1.y) * (pf2.y - pf1.y)
        return Math.sqrt(xie.toDouble()).toFloat()
    }

    /**
     * Expects at least four corners ordered top-left, top-right, bottom-right, bottom-left, and
     * writes their bounding box into mRect, taking each edge from the two corners on that side.
     */
    fun toMaxRect(mCropPoints: Array<PointF>, mRect: RectF) {
        val upLeft: PointF = mCropPoints[0]
        val upRight: PointF = mCropPoints[1]
        val bottomRight: PointF = mCropPoints[2]
        val bottomLeft: PointF = mCropPoints[3]
        mRect.set(
            Math.min(upLeft.x, bottomLeft.x),
            Math.min(upLeft.y, upRight.y),
            Math.max(upRight.x, bottomRight.x),
            Math.max(bottomRight.y, bottomLeft.y)
        )
    }

    /**
     * 判断点是不是在图形内
     */
    fun pointInPath(path: Path, point: Point): Boolean {
        val mRect = RectF()
        path.computeBounds(mRect, true)
        val mRegion = Region()
        // The clip is the path bounds with each edge truncated by toInt; setPath keeps only the
        // part of the path inside that clip, and contains then tests the point.
        mRegion.setPath(
            path,
            Region(
                mRect.left.toInt(),
                mRect.top.toInt(),
                mRect.right.toInt(),
                mRect.bottom.toInt()
            )
        )
        return mRegion.contains(point.x, point.y)
    }
}
