/*
 * Shows a grid of bitmaps and lets one finger pick an image, drag it, or turn its corner handle to
 * scale and rotate it. setBitmapList and changeRankView fill bmpBeanList and pick a grid.
 * createSmallBmp, centerImage and locationBmp then give each image a Matrix that fits it into its
 * cell, plus four frame corners around it. onTouchEvent steps through NoneTouch, DownTouch and
 * MoveTouch: a tap selects an image, and a later press inside the selected frame goes through
 * moveScale and judgeStatus into dragging or rotate-zoom. Rotate-zoom rebuilds the chosen matrix
 * in transformDraw, which calls computeRect and then adjustLayout to recentre the rotated box on
 * mCenterPoint.
 */
package com.cx.conversion.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.cx.conversion.R
import com.cx.conversion.bean.ImageRankEnum
import com.cx.conversion.utils.PointUtils
import com.valrobex.base.bean.BaseBmpBean
import com.valrobex.base.util.LogUtils

import java.util.Collections
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Describe: 处理多张图片的单指触控类,实现图片的缩放,旋转以及平移等功能
 */
class MoreSingleTouchView : View {
    // 初始状态：未进行任何动作
    // 拖动状态：图片跟随手指的移动而移动
    // 缩放+旋转 状态
    private var mStatus = STATUS_INIT
    private val imagePaint = Paint()
    private val mPaint = Paint()
    /**
     * List order is drawing order: onDraw paints from index 0 up, so later entries cover earlier
     * ones. Only the first nowHang * nowLie entries are drawn, laid out or hit-tested.
     */
    private val bmpBeanList = arrayListOf<ImagePointRect>()
    /**
     * The image whose frame and handle are shown; onDraw, onTouchEvent, transformDraw, computeRect
     * and adjustLayout all act on it, and setBitmapList sets it back to null.
     */
    private var choiceBmpBean: ImagePointRect? = null
    private var imageRankEnum = ImageRankEnum.RANK2_2
    /**
     * Control handle icon; its intrinsic width and height are reused as half-size offsets in hit
     * tests, corner placement and layout.
     */
    private val controlDrawable: Drawable
    private val mDrawableWidth: Int
    private val mDrawableHeight: Int
    /**
     * Screen position of the handle, copied from the chosen image's bottom-right corner on each
     * draw and read by judgeStatus.
     */
    private val mControlPoint: Point
    /**
     * Pivot for rotate-zoom: set to the parent's centre in onMeasure, then to the chosen image's
     * box centre in moveScale, and shifted with the finger while dragging; adjustLayout puts the
     * rotated box's centre here.
     */
    private val mCenterPoint: PointF
    /**
     * Finger positions of the previous and current ACTION_MOVE, used for the drag delta and for
     * the angle turned between two moves.
     */
    private val mPreMovePointF: PointF
    private val mCurMovePointF: PointF
    private var mInitScale = 1f
    /**
     * Absolute scale of the chosen image against its bitmap, recomputed from the finger distance
     * on each rotate-zoom move rather than multiplied onto the previous value.
     */
    private var mScale = 1f
    /**
     * Running rotation in degrees of the chosen image; loaded from its degree in moveScale and
     * written back after each rotate-zoom move.
     */
    private var mDegree = 0f
    /**
     * Gates drawing of the frame and handle; set on the ACTION_UP after a tap, cleared by a tap on
     * empty space, a drag-away, hideFrame and a layout change.
     */
    private var isEditable = false
    /**
     * Width and height of the rotated frame's bounding box, written by computeRect and read by
     * adjustLayout.
     */
    private var mViewWidth = 0
    private var mViewHeight = 0
    /**
     * Shift that computeRect finds to bring the rotated box's left and top edges to zero;
     * transformDraw adds it to the matrix.
     */
    private var offsetX = 0
    private var offsetY = 0
    /**
     * Extra margin around the frame in computeRect; nothing in this class changes it from 0.
     */
    private var framePadding = 0
    /**
     * Row and column counts copied from imageRankEnum; their product caps how many images are
     * drawn and laid out.
     */
    private var nowHang = 0
    private var nowLie = 0
    /**
     * Running top-left of the next cell, advanced by locationBmp one image at a time.
     */
    private var nowLiftMargin = 0f
    private var nowTopMargin = 0f
    /**
     * Cell size in pixels chosen by createSmallBmp for the current grid.
     */
    private var imageW = 0
    private var imageH = 0
    /**
     * Last press position; while dragging it moves to each new finger position, so every move adds
     * only its own delta.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Paths from setBitmapList, kept in the order given there; the swaps in onTouchEvent do not
     * reorder this list.
     */
    private val bmpPathBean = arrayListOf<String>()


    /**
     * Both constructors load the same handle drawable and point objects before initView, since
     * onDraw and the touch code read these vals.
     */
    constructor(context: Context?) : super(context) {
        controlDrawable = this.context.resources.getDrawable(R.mipmap.matrix, null)
        mDrawableWidth = controlDrawable.intrinsicWidth
        mDrawableHeight = controlDrawable.intrinsicHeight
        mControlPoint = Point()
        mCenterPoint = PointF()
        mPreMovePointF = PointF()
        mCurMovePointF = PointF()
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        controlDrawable = this.context.resources.getDrawable(R.mipmap.matrix, null)
        mDrawableWidth = controlDrawable.intrinsicWidth
        mDrawableHeight = controlDrawable.intrinsicHeight
        mControlPoint = Point()
        mCenterPoint = PointF()
        mPreMovePointF = PointF()
        mCurMovePointF = PointF()
        initView()
    }

    private fun initView() {
        imagePaint.isAntiAlias = true
        mPaint.isAntiAlias = true
        // On API levels below 23 the frame keeps Paint's default black colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPaint.color = context.getColor(R.color.theme_color)
        }
        // The frame is drawn as a 5 px outline only.
        mPaint.strokeWidth = 5f
        mPaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bmpBeanList.isEmpty()) return
        // Images past nowHang * nowLie stay in the list but are not drawn; with nowHang 2 and
        // nowLie 2, six images draw only indices 0 to 3.
        val size =
            Math.min(nowHang * nowLie, bmpBeanList.size)
        for (i in 0 until size) {
            val bitmapRect = bmpBeanList[i]
            canvas.drawBitmap(bitmapRect.imageBitmap, bitmapRect.matrix, imagePaint)
        }
        //画编辑框
        if (isEditable) {
            // With no chosen image the handle is drawn at the last stored mControlPoint, which
            // starts at (0,0).
            if (choiceBmpBean != null) {
                canvas.drawPath(choiceBmpBean!!.getPath(), mPaint)
                // The handle follows the bottom-right corner, so judgeStatus tests presses against
                // where it was last drawn.
                mControlPoint.set(
                    choiceBmpBean!!.mRBPoint.x.toInt(),
                    choiceBmpBean!!.mRBPoint.y.toInt()
                )
            }
            controlDrawable.setBounds(
                mControlPoint.x - mDrawableWidth / 2,
                mControlPoint.y - mDrawableHeight / 2,
                mControlPoint.x + mDrawableWidth / 2,
                mControlPoint.y + mDrawableHeight / 2
            )
            controlDrawable.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new size recomputes cell sizes and refits every image; when setBitmapList ran while
        // width was 0, this is where the images first get positions.
        createSmallBmp(w, h)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 父布局的宽高
        val parentViewGroup = parent as ViewGroup
        // Requires the parent to be a ViewGroup, or the cast throws; the centre uses the parent's
        // current size, not this view's.
        val parentW: Int = parentViewGroup.width
        val parentH: Int = parentViewGroup.height
        mCenterPoint.set((parentW / 2).toFloat(), (parentH / 2).toFloat())
    }

    /**
     * Starts a press on the selected frame: it keeps the parent from taking the gesture, switches
     * to MoveTouch and records the press as the first previous move point. judgeStatus then picks
     * drag or rotate-zoom from whether the press lands on the handle.
     */
    private fun moveScale(x: Float, y: Float) {
        parent.requestDisallowInterceptTouchEvent(true)
        nowTouchEvent = MoveTouch
        // 初始化上一次移动的点
        mPreMovePointF[x] = y
        mStatus = judgeStatus(x, y)
        if (choiceBmpBean != null) {
            // The rotation/zoom centre is taken from the selected image's current bounding box.
            // For a rotated image this is the bounding-box centre, not the pivot
            // used by the matrix.
            mCenterPoint[choiceBmpBean!!.mRectF.centerX()] =
                choiceBmpBean!!.mRectF.centerY()
            // Rotation continues from the angle stored on that image, so each image keeps its own
            // total degrees.
            mDegree = choiceBmpBean!!.degree
        }
    }

    /**
     * Tests the last press position, downX and downY, not a passed point, against the polygon;
     * this shift is applied to every hit test, for the selected frame and for each image.
     */
    private fun isPointInPath( mPath: Path): Boolean {
        var flag = false
        //按压点向左上偏移控制图标尺寸的一半
        val pointUI = Point((downX - mDrawableWidth / 2).toInt(), (downY - mDrawableHeight / 2).toInt())
        //判断点是否在多边形内
        if (PointUtils.pointInPath(mPath, pointUI)) {
            flag = true
        }
        return flag
    }

    /**
     * 用户是否点击决定编辑框能否被展示或者隐藏侧事件
     * 移动侧事件只接受用户可正常移动操作的手指数
     * 本次点击是否开启了下一次事件的监测
     */
    private var nowTouchEvent = NoneTouch

    /**
     * Returning true on a hit keeps the gesture. When nothing is hit the result comes from
     * View.onTouchEvent, which returns false for a view that isn't clickable, so no further events
     * of that gesture arrive.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.showLog("ACTION_DOWN 2")
                downX = event.x
                downY = event.y
                // Before the loop, the selected image's frame is tested first, so a press inside
                // it starts editing even where another image overlaps it.
                val size =
                    Math.min(nowHang * nowLie, bmpBeanList.size)
                //如果已经在编辑画面对图片进行监听优先级最高
                // 如果不在编辑状态
                //更新当前点击的图片也优先级最高
                if (choiceBmpBean != null) {
                    //有点击过其中的图片
                    if(isPointInPath( choiceBmpBean!!.getPath()) && choiceBmpBean!!.isSelect){
                        LogUtils.d("isPointInPath")
                        moveScale(event.x, event.y)
                        return true
                    }
                }
                // Images are tested from index 0 upward, and the first hit wins.
                for (i in 0 until size) {
                    val bitmapRect = bmpBeanList[i]
                    if (isPointInPath(bitmapRect.getPath())) {
                        //本次点击图片是就是当前已经点击过的图片
                        if (bitmapRect.isSelect) {
                            //进入编辑图片的操作
                            moveScale(event.x, event.y)
                        } else {
                            // A tap on another image selects it only on ACTION_UP: DownTouch is
                            // set here and isSelect stays false until then.
                            parent.requestDisallowInterceptTouchEvent(true)
                            //点击了其他地方的图片,更新选中
                            if (choiceBmpBean != null) {
                                choiceBmpBean!!.isSelect = false
                            }
                            choiceBmpBean = bitmapRect
                            nowTouchEvent = DownTouch
                            // Swapping the tapped image into the last drawn slot makes onDraw
                            // paint it above the others. Its matrix and corners move with it, so
                            // it stays put on screen, but the next createSmallBmp lays images out
                            // by index and places it in the last cell.
                            Collections.swap(bmpBeanList, i, size - 1)
                            LogUtils.d("交换位置 成功{$i-${size-1}}")
                        }
                        return true
                    }
                }
                // A press on empty space hides the frame and deselects, but choiceBmpBean keeps
                // its value.
                isEditable = false
                if (choiceBmpBean != null) {
                    choiceBmpBean!!.isSelect = false
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                //如果用户上次的点击是有效的，那么这次手指抬起时说明用户需要显示编辑框
                if (nowTouchEvent == DownTouch) {
                    isEditable = true
                    // Only here does a tapped image become selected, which the next press needs in
                    // order to reach moveScale.
                    choiceBmpBean?.isSelect = true
                    nowTouchEvent = NoneTouch
                    LogUtils.d("选中图片")
                    invalidate()
                }
                // After this, moves without a new press inside the frame match neither status and
                // change nothing.
                mStatus = STATUS_INIT
            }
            MotionEvent.ACTION_MOVE -> {
                if (nowTouchEvent == MoveTouch) {
                    //用户上次点击的是编辑框,是触发显示编辑框再触发移动的事件
                    parent.requestDisallowInterceptTouchEvent(true)
                    // 记录移动时的点
                    mCurMovePointF[event.x] = event.y
                    when (mStatus) {
                        STATUS_DRAG -> {
                            parent.requestDisallowInterceptTouchEvent(true)
                            // 移动
                            mCenterPoint.offset(
                                mCurMovePointF.x - mPreMovePointF.x,
                                mCurMovePointF.y - mPreMovePointF.y
                            )
                            // Example: a press at (100,100), then moves to (104,103) and
                            // (110,103); the first shifts by (4,3), the second by (6,0), because
                            // downX and downY are reset below after each step.
                            val offsetX: Float = event.x - downX
                            val offsetY: Float = event.y - downY
                            choiceBmpBean?.apply{
                                // Corners and matrix get the same offset so the drawn bitmap and
                                // its hit polygon stay together; toRectF refreshes the box that
                                // moveScale takes the pivot from.
                                mLTPoint.offset(offsetX, offsetY)
                                mRTPoint.offset(offsetX, offsetY)
                                mRBPoint.offset(offsetX, offsetY)
                                mLBPoint.offset(offsetX, offsetY)
                                //根据四个顶点更新外接矩形
                                toRectF()
                                matrix.postTranslate(offsetX, offsetY)
                            }
                            downX = event.x
                            downY = event.y
                            invalidate()
                        }
                        STATUS_ROTATE_ZOOM -> {
                            if (choiceBmpBean?.imageBitmap == null) {
                                return true
                            }
                            val bitmap: Bitmap = choiceBmpBean!!.imageBitmap

                            // Half the bitmap diagonal is the finger distance at scale 1. Example:
                            // a 600 by 800 bitmap gives 300, 400 and 500; a finger 250 px from the
                            // pivot gives mScale 0.5, and 1200 px gives 2.4, clamped to 2.
                            val w = bitmap.width / 2
                            val h = bitmap.height / 2
                            //原始图片对角线长度的一半
                            val startBitmapDis = sqrt((w * w + h * h).toDouble()).toFloat()

                            // 得到当前手指与图片中心点的距离
                            val moveToCenterDistance = PointUtils.distance4PointF(mCenterPoint, mCurMovePointF)
                            // 通过手指到中心点的距离动态缩放图片
                            mScale = moveToCenterDistance / startBitmapDis// 缩放系数
                            LogUtils.d("moveToCenterDistance=$moveToCenterDistance,bitmapToCenterDistance=$startBitmapDis")
                            //缩放的最值
                            if (mScale <= 0.1f) {
                                mScale = 0.1f
                            } else if (mScale >= 2f) {
                                mScale = 2f
                            }
                            // 中心点、上一次移动点、当前移动点组成的三角形的三边长度
                            val a =
                                PointUtils.distance4PointF(
                                    mCenterPoint,
                                    mPreMovePointF
                                ).toDouble()
                            val b =
                                PointUtils.distance4PointF(
                                    mPreMovePointF,
                                    mCurMovePointF
                                ).toDouble()
                            val c =
                                PointUtils.distance4PointF(
                                    mCenterPoint,
                                    mCurMovePointF
                                ).toDouble()
                            // 根据余弦定理得到cosA，并求得弧度，以及转化为角度
                            var cosA = (a * a + c * c - b * b) / (2 * a * c)
                            // Rounding can push cosA slightly above 1, where acos returns NaN;
                            // clamping yields 0 degrees instead.
                            if (cosA >= 1) {
                                cosA = 1.0
                            }
                            val radina = acos(cosA)
                            val degree =
                                PointUtils.radianToDegree(radina).toFloat()
                            val centerToMovePointF =
                                PointF(
                                    mPreMovePointF.x - mCenterPoint.x,
                                    mPreMovePointF.y - mCenterPoint.y
                                )
                            val centerToNowPointF =
                                PointF(
                                    mCurMovePointF.x - mCenterPoint.x,
                                    mCurMovePointF.y - mCenterPoint.y
                                )
                            //十字相交法
                            // 根据十字交叉法判断旋转的方向：
                            // 假设两个点的坐标（x1, y1）, (x2, y2) 则有x1*y2-x2*y1:
                            //>0:性表示矢量p2在p1的顺时针方向
                            //=0:线性表示矢量p2和p1平行（共线）
                            //<0:线性表示矢量p2在p1的逆时针方向
                            val result =
                                centerToMovePointF.x * centerToNowPointF.y - centerToMovePointF.y * centerToNowPointF.x
                            // Example in screen coordinates with y pointing down: previous (100,0)
                            // and current (0,100) relative to the pivot give 100*100 - 0*0 = 10000
                            // > 0 and a 90 degree angle, so rotateDegree is +90, a clockwise turn
                            // on screen.
                            val rotateDegree = if (result < 0) {
                                -degree
                            } else {
                                degree
                            }

                            //角度说明：
                            //0度表示图片x轴与水平线平行,
                            // 旋转角度 ：顺时为正，逆时针为负
                            mDegree += rotateDegree
                            choiceBmpBean!!.degree = mDegree
                            LogUtils.d("mDegree=$mDegree,mScale=$mScale")
                            // transformDraw rebuilds the matrix from mScale and mDegree rather
                            // than adding to it.
                            transformDraw()
                        }
                    }
                    // The current point becomes the previous one, so the next move measures only
                    // its own turn.
                    mPreMovePointF[mCurMovePointF.x] = mCurMovePointF.y
                }else if (nowTouchEvent == DownTouch) {
                    //如果用户最近点击的是屏幕之后，他拖动了一定的距离，那么，说明他不想要编辑这张图片
                    val offsetX = abs(downX - event.x)
                    val offsetY = abs(downY - event.y)
                    // Moving more than 10 px on either axis after tapping an unselected image
                    // clears isEditable and lets the parent intercept again.
                    if(offsetX > 10 || offsetY > 10){
                        isEditable = false
                        parent.requestDisallowInterceptTouchEvent(false)
                        LogUtils.d("取消本次点击事件")
                    }

                }

            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Rotate-zoom is chosen when the press is closer to the handle centre than half the icon's
     * smaller side; a 60 by 40 icon gives a 20 px radius. Any other press in the frame is a drag.
     */
    private fun judgeStatus(x: Float, y: Float): Int {
        var result: Int
        val touchPosition = PointF(x, y)
        val controlPosition = PointF(mControlPoint)
        // 判断手指所触内容区
        return if (PointUtils.distance4PointF(
                touchPosition,
                controlPosition
            ) < Math.min(mDrawableWidth / 2, mDrawableHeight / 2)
        ) {
            result = STATUS_ROTATE_ZOOM
            result
        } else {
            result = STATUS_DRAG
            result
        }
    }

    /**
     * 顺时针旋转角度为正， 逆时针旋转角度为负
     */
    private fun transformDraw() {
        // setScale replaces the whole matrix, so the image is rebuilt from its bitmap each move:
        // scale, rotate about the scaled centre, shift so the rotated box starts at half the
        // handle size, then adjustLayout moves that box's centre onto mCenterPoint.
        choiceBmpBean?.run {
            val width = imageBitmap.width * mScale
            val height = imageBitmap.height * mScale
            matrix.run{
                setScale(mScale, mScale)//跟新缩放
            }
            // computeRect gets the scaled size, framePadding wider on each side, and the same
            // angle, so the corners it stores match the rotated bitmap.
            LogUtils.d("中心点X=" + mCenterPoint.x + ",Y=" + mCenterPoint.y)
            //测量控件的实际宽高
            computeRect(
                -framePadding,
                -framePadding,
                (width + framePadding).toInt(),
                (height + framePadding).toInt(),
                mDegree
            )

            // mDegree % 360 gives the same rotation as mDegree.
            matrix.postRotate(mDegree % 360, width / 2, height / 2) //绕中点旋转
            //在旋转后的坐标上继续平移
            matrix.postTranslate(
                (offsetX + mDrawableWidth / 2).toFloat(),
                (offsetY + mDrawableHeight / 2).toFloat()
            )
            adjustLayout()
        }
    }

    /**
     * 调整内容布局
     */
    private fun adjustLayout() {
        // computeRect left the box's top-left at half the handle size, so its centre is at
        // (mViewWidth + mDrawableWidth) / 2. Example: mViewWidth 140, icon 60 and pivot x 500 give
        // 500 - 100 = 400, and the box centre 30 + 70 = 100 lands at 500.
        val viewWidth = mViewWidth + mDrawableWidth
        val viewHeight = mViewHeight + mDrawableHeight
        val offsetX = mCenterPoint.x - viewWidth / 2
        val offsetY = mCenterPoint.y - viewHeight / 2

        choiceBmpBean?.run {
            // Matrix and corners get the same shift so the polygon stays over the bitmap.
            matrix.postTranslate(offsetX, offsetY)
            mLTPoint.offset(offsetX, offsetY)
            mRTPoint.offset(offsetX, offsetY)
            mRBPoint.offset(offsetX, offsetY)
            mLBPoint.offset(offsetX, offsetY)
            toRectF()
        }
        invalidate()
    }

    /**
     * Rotates a rectangle's corners about its centre with PointUtils.obtainRationPoint, keeps the
     * bounding-box size in mViewWidth and mViewHeight, and stores shifted corners on the chosen
     * image. Corner coordinates are truncated to Int for the box.
     */
    private fun computeRect(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        degree: Float
    ) {
        val ltPoint = Point(left, top)
        val rtPoint = Point(right, top)
        val rbPoint = Point(right, bottom)
        val lbPoint = Point(left, bottom)
        val centerPoint =
            Point(
                (left + right) / 2,
                (top + bottom) / 2
            )
        //四个顶点绕中心点旋转
        val ltRotatePoint = PointUtils.obtainRationPoint(centerPoint, ltPoint, degree)
        val rtRotatePoint = PointUtils.obtainRationPoint(centerPoint, rtPoint, degree)
        val rbRotatePoint = PointUtils.obtainRationPoint(centerPoint, rbPoint, degree)
        val lbRotatePoint = PointUtils.obtainRationPoint(centerPoint, lbPoint, degree)
        // 去除UI_Path各点中最小的X，Y坐标，得到最小外包矩形的宽、高，以及content_rect的中心相对于最小外包矩形的偏移
        val maxX: Int = PointUtils.getMaxValue(
            ltRotatePoint.x.toInt(),
            rtRotatePoint.x.toInt(),
            rbRotatePoint.x.toInt(),
            lbRotatePoint.x.toInt()
        )
        val minX: Int = PointUtils.getMinValue(
            ltRotatePoint.x.toInt(),
            rtRotatePoint.x.toInt(),
            rbRotatePoint.x.toInt(),
            lbRotatePoint.x.toInt()
        )
        mViewWidth = maxX - minX
        val maxY: Int = PointUtils.getMaxValue(
            ltRotatePoint.y.toInt(),
            rtRotatePoint.y.toInt(),
            rbRotatePoint.y.toInt(),
            lbRotatePoint.y.toInt()
        )
        val minY: Int = PointUtils.getMinValue(
            ltRotatePoint.y.toInt(),
            rtRotatePoint.y.toInt(),
            rbRotatePoint.y.toInt(),
            lbRotatePoint.y.toInt()
        )
        mViewHeight = maxY - minY
        val midPoint =
            Point(
                (maxX + minX) / 2,
                (maxY + minY) / 2
            )
        // offsetX moves minX to 0: a 100 by 100 square at 45 degrees about (50,50) reaches about
        // -20.7 and 120.7, truncated to -20 and 120, so mViewWidth is 140, the midpoint 50 and
        // offsetX 70 - 50 = 20.
        offsetX = mViewWidth / 2 - midPoint.x
        offsetY = mViewHeight / 2 - midPoint.y
        // Adding half the handle size leaves room for the icon drawn centred on the bottom-right
        // corner.
        ltRotatePoint.x += (offsetX + mDrawableWidth / 2).toFloat()
        rtRotatePoint.x += (offsetX + mDrawableWidth / 2).toFloat()
        rbRotatePoint.x += (offsetX + mDrawableWidth / 2).toFloat()
        lbRotatePoint.x += (offsetX + mDrawableWidth / 2).toFloat()
        ltRotatePoint.y += (offsetY + mDrawableHeight / 2).toFloat()
        rtRotatePoint.y += (offsetY + mDrawableHeight / 2).toFloat()
        rbRotatePoint.y += (offsetY + mDrawableHeight / 2).toFloat()
        lbRotatePoint.y += (offsetY + mDrawableHeight / 2).toFloat()
        // The corner objects are replaced, not copied into, so the image now holds these new
        // PointF instances.
        choiceBmpBean?.run {
            mLTPoint = ltRotatePoint
            mRTPoint = rtRotatePoint
            mRBPoint = rbRotatePoint
            mLBPoint = lbRotatePoint
        }
    }

    /**
     * A null or empty list is ignored and the current images stay. Otherwise every bitmap the view
     * held is recycled, so callers must not draw or reuse bitmaps passed in an earlier call.
     */
    fun setBitmapList(bitmapList: List<BaseBmpBean>?, imageRankEnum: ImageRankEnum) {
        if (bitmapList.isNullOrEmpty()) return
        this.imageRankEnum = imageRankEnum
        bmpBeanList.forEach {
            it.matrix.reset()
            it.imageBitmap.recycle()
        }
        bmpBeanList.clear()
        bmpPathBean.clear()
        choiceBmpBean = null
        bitmapList.forEach {
            bmpBeanList.add(ImagePointRect(it.bitmap, Matrix()))
            bmpPathBean.add(it.path)
        }
        // initUiDataView must run first: it sets the row and column counts and resets the margins
        // that locationBmp adds onto.
        initUiDataView()
        // Before layout, width and height are 0, centerImage returns early, and onSizeChanged does
        // the placement later.
        createSmallBmp(width, height)
        invalidate()
    }

    /**
     * Returns the view's own list, not a copy, in setBitmapList order; it changes when
     * setBitmapList runs again.
     */
    fun getAllPath(): List<String> {
        return bmpPathBean
    }

    /**
     * 切换布局
     */
    fun changeRankView(imageRankEnum: ImageRankEnum) {
        // With no images, the new grid is not stored either.
        if (bmpBeanList.isEmpty()) return
        this.imageRankEnum = imageRankEnum
        // Clearing isSelect means the next press on that image selects it again before it can be
        // moved.
        choiceBmpBean?.run {
            isSelect=false
        }
        initUiDataView()
        // The result of this call lands in mViewWidth/mViewHeight/offsetX/offsetY, and in the
        // corner points of choiceBmpBean, if one exists, until the layout below resets them. The
        // offsetX/offsetY properties are also read by transformDraw.
        computeRect(100, 100, 0, 0, 45f)
        createSmallBmp(width, height)
        // postInvalidate queues the redraw; the relayout above has already updated each matrix.
        postInvalidate()
    }


    /**
     * 根据当前的imageRankEnum设置nowHang，nowLie
     * 更新初始情况的起点起始位置
     */
    private fun initUiDataView() {
        // hang and lie from the enum are used as rows and columns; their product limits which
        // images are handled.
        nowHang = imageRankEnum.hang
        nowLie = imageRankEnum.lie
        // locationBmp accumulates onto these, so starting at 0 puts the first image at the origin.
        nowLiftMargin = 0f
        nowTopMargin = 0f
        this.isEditable = false
    }

    /**
     * 让所有的图片都居中
     */
    private fun centerImage(imgWidth: Int, imgHeight: Int) {
        // A zero cell size, as before the view is laid out, leaves every matrix unchanged.
        if (imgWidth <= 0 || imgHeight <= 0 || bmpBeanList.isEmpty()) {
            LogUtils.e("centerImage error-->")
            return
        }
        val size =
            Math.min(nowHang * nowLie, bmpBeanList.size)
        for (i in 0 until size) {
            val matrix = bmpBeanList[i].matrix
            val bitmap: Bitmap = bmpBeanList[i].imageBitmap
            //缩放的比例
            val scale = min(
                imgHeight * 1f / bitmap.height,
                imgWidth * 1f / bitmap.width
            )
            // Fit-inside scale: a 1000 by 500 bitmap in a 480 by 480 cell gives min(0.96, 0.48) =
            // 0.48; mInitScale ends up holding the last image's value.
            mInitScale = scale
            matrix.setScale(mInitScale, mInitScale, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
            //缩放以后的图片的区域范围
            val scaleWidth = bitmap.width * mInitScale
            val scaleHeight = bitmap.height * mInitScale
            // Scaling about the bitmap centre puts its left edge at bitmap.width / 2 * (1 -
            // scale); this offset cancels that, up to integer division, so the scaled image starts
            // at x 0. A 1000 px bitmap at 0.48 has its left edge at 260 and gets an offset of
            // -260.
            val offsetX =
                ((width - bitmap.width) / 2).toFloat() - (width / 2 - scaleWidth / 2f)
            val offsetY =
                ((height - bitmap.height) / 2).toFloat() - (height / 2 - scaleHeight / 2f)
            matrix.postTranslate(offsetX, offsetY)
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)

            LogUtils.d(
                "图片缩放比例："
                        + mInitScale
            )
            val locationBmpF: PointF =
                locationBmp(imgWidth, imgHeight, i)
            matrix.postTranslate(locationBmpF.x, locationBmpF.y)
            // Centring inside the cell: with the example above, centerX = (480 - 480) / 2 = 0 and
            // centerY = (480 - 240) / 2 = 120.
            val centerX: Float = (imgWidth - scale * bitmap.width) / 2
            val centerY = (imgHeight - scale * bitmap.height) / 2
            matrix.postTranslate(centerX, centerY)
            // Mapping an empty RectF at the origin yields the image's mapped top-left, so the new
            // box ends one scaled width and height from it. Assigning mRectF resets the corners
            // through its setter, and degree goes back to 0.
            val originRect = RectF()
            matrix.mapRect(originRect)
            val newRect =
                RectF(
                    locationBmpF.x + centerX,
                    locationBmpF.y + centerY,
                    originRect.left + scaleWidth,
                    originRect.top + scaleHeight
                )
            bmpBeanList[i].mRectF= newRect
            bmpBeanList[i].degree = 0f
        }
    }

    /**
     * 给每张图片分配一个目标区域
     *  第一个图的起点为{0,0}
     */
    private fun locationBmp(
        w: Int,
        h: Int,
        index: Int
    ): PointF {
        // The first image, except in RANK1_1, gets the current margins unchanged.
        val result = PointF(nowLiftMargin, nowTopMargin)
        if (index != 0 || imageRankEnum == ImageRankEnum.RANK1_1) {
            // Spacing is the leftover space divided by the gaps between cells, or the whole
            // leftover when there is one cell per line. Example: width 1000, imageW 480 and nowLie
            // 2 give (1000 - 960) / 1 = 40.
            val horizontalMargin =
                if (nowLie > 1) (this.width - imageW * nowLie) / (nowLie - 1) else this.width - imageW * nowLie
            val verticalMargin =
                if (nowHang > 1) (this.height - imageH * nowHang) / (nowHang - 1) else this.height - imageH * nowHang
            when (imageRankEnum) {
                ImageRankEnum.RANK1_1 -> {
                    // RANK1_1 centres a single cell: width 1000 and imageW 900 with nowLie 1 give
                    // a margin of 100 and a left of 50.
                    nowLiftMargin = (horizontalMargin / 2).toFloat()
                    nowTopMargin = (verticalMargin / 2).toFloat()
                }
                else -> {
                    // 同一行累加横向偏移，换行时累加纵向偏移
                    if (index % nowLie != 0) {
                        // With nowLie 2: index 1 adds 480 + 40 to the left, index 2 starts a new
                        // row at left 0 and adds h plus verticalMargin to the top, index 3 moves
                        // right again.
                        nowLiftMargin += (w + horizontalMargin).toFloat()
                    } else {
                        nowLiftMargin = 0f
                        nowTopMargin += (h + verticalMargin).toFloat()
                    }
                    LogUtils.d("--------<<<>>>>--------")
                }
            }
            result.set(nowLiftMargin, nowTopMargin)
        }
        return result
    }

    private fun createSmallBmp(
        width: Int,
        height: Int
    ) {
        //每个图占控件宽高的比例系数
        when (imageRankEnum) {
            // Cell sizes as fractions of the view; RANK2_2 in a 1000 by 800 view gives 480 by 384.
            // Enum values not listed keep the previous imageW and imageH.
            ImageRankEnum.RANK2_2 -> {
                imageW = (width * 0.48).toInt()
                imageH = (height * 0.48).toInt()
            }
            ImageRankEnum.RANK2_1 -> {
                this.imageW = width
                this.imageH = (height * 0.48).toInt()
            }
            ImageRankEnum.RANK1_1 -> {
                this.imageW = (width * 0.9).toInt()
                this.imageH = (height * 0.9).toInt()
            }
            ImageRankEnum.RANK1_2 -> {
                this.imageW = (width * 0.48).toInt()
                this.imageH = height
            }
            ImageRankEnum.RANK3_2 -> {
                this.imageW = (width * 0.48).toInt()
                this.imageH = (height * 0.3).toInt()
            }
            ImageRankEnum.RANK3_1 -> {
                this.imageW = width
                this.imageH = (height * 0.3).toInt()
            }
            ImageRankEnum.RANK2_3 -> {
                this.imageW = (width * 0.3).toInt()
                this.imageH = (height * 0.48).toInt()
            }
            else -> {
            }
        }
        centerImage(imageW, imageH)
    }

    /**
     * Only the frame is hidden; the image keeps isSelect, so a press inside its frame still starts
     * moving it.
     */
    fun hideFrame() {
        isEditable = false
        invalidate()
    }

    /**
     * Logs each ACTION_DOWN, then dispatches as usual.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            LogUtils.showLog("ACTION_DOWN 1")
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Holds one image's bitmap and Matrix plus the four corners of its frame and their bounding
     * box; the code keeps corners and box in step through toPoint and toRectF.
     */
    private class ImagePointRect constructor(var imageBitmap: Bitmap, var matrix: Matrix) {
        var mLTPoint: PointF = PointF()
        var mRTPoint: PointF = PointF()
        var mRBPoint: PointF = PointF()
        var mLBPoint: PointF = PointF()
        /**
         * Assigning a new RectF overwrites the corners with its axis-aligned corners, dropping any
         * rotation they held.
         */
        var mRectF: RectF= RectF()
            set(value) {
                field=value
                toPoint()
            }
        var isSelect = false
        var degree = 0f
        private val mPath = Path()
        /**
         * One Path is reused and rebuilt on each call, so a returned Path is valid only until the
         * next getPath on the same image.
         */
        fun getPath(): Path {
            mPath.reset()
            mPath.moveTo(mLTPoint.x, mLTPoint.y)
            mPath.lineTo(mRTPoint.x, mRTPoint.y)
            mPath.lineTo(mRBPoint.x, mRBPoint.y)
            mPath.lineTo(mLBPoint.x, mLBPoint.y)
            mPath.lineTo(mLTPoint.x, mLTPoint.y)
            mPath.lineTo(mRTPoint.x, mRTPoint.y)
            return mPath
        }
        fun toPoint(){
            mLTPoint.set(mRectF.left,mRectF.top)
            mRTPoint.set(mRectF.right,mRectF.top)
            mRBPoint.set(mRectF.right,mRectF.bottom)
            mLBPoint.set(mRectF.left,mRectF.bottom)
        }
        /**
         * Passes the existing mRectF to PointUtils.toMaxRect instead of assigning it, so the
         * setter, and with it toPoint, does not run and the rotated corners survive.
         */
        fun toRectF(){
            val pointF = arrayOf(mLTPoint,mRTPoint,mRBPoint,mLBPoint)
            PointUtils.toMaxRect(pointF,mRectF)
        }
    }

    /**
     * STATUS_ values are stored in mStatus; the touch values are stored in nowTouchEvent.
     */
    companion object {
        // 初始状态：未进行任何动作
        const val STATUS_INIT = 0

        // 拖动状态：图片跟随手指的移动而移动
        const val STATUS_DRAG = 1

        // 缩放+旋转 状态
        const val STATUS_ROTATE_ZOOM = 2

        /**
         * 用户是否点击决定编辑框能否被展示或者隐藏侧事件
         * 移动侧事件只接受用户可正常移动操作的手指数
         * 本次点击是否开启了下一次事件的监测
         */
        const val NoneTouch = 0
        /**
         * Set by a tap on an unselected image; the ACTION_UP that follows selects it.
         */
        const val DownTouch = 1
        /**
         * Set by moveScale; ACTION_MOVE acts on the image only in this state.
         */
        const val MoveTouch = 2
    }

}
