/*
 * Lays out a list of bitmaps in one of several fixed grid patterns and lets the user tap an image
 * to select it, drag it and resize it by a corner handle. setDrawablePathList stores the images
 * and the pattern, onSizeChanged then calls initWeiZhi, which builds one rect record per image,
 * and onDraw stretches each bitmap into its rect. Touch handling only updates shared fields
 * (pointer position, selected index, show and resize flags, scale ratio) and asks for a redraw;
 * the moving and resizing of the selected rect happen inside the drawing pass. Static helpers
 * rotate, decode with subsampling and rescale bitmaps.
 */
package com.cx.conversion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cx.conversion.R;
import com.cx.conversion.bean.ImageRankEnum;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MergePictureView extends View {
    /**
     * Reused for every bitmap drawn: it is reset to the full bitmap bounds just before each
     * drawBitmap call.
     */
    private Rect srcRect = new Rect();
    private List<BaseBmpBean> drawableBitmapList;
    private ImageRankEnum imageRankEnum;

    private Paint bitmapPaint = new Paint();
    private Paint linePaint = new Paint();
    /**
     * Destination of the handle icon; touch hit-tests read it, and it is updated only when the
     * frame is drawn.
     */
    private Rect matrixSrcRect = new Rect();
    private Rect matrixDstRect = new Rect();

    /**
     * Last touch position in view coordinates; while the frame is shown the drawing pass
     * re-centers the selected image on it.
     */
    private int pointX, pointY;

    /**
     * Half the side of the square handle icon, so the icon is drawn twice this size.
     */
    private int matrixSize;
    private int matrixImgX, matrixImgY;
    /**
     * True while the selected image has its outline and handle drawn; it also makes each redraw
     * move that image to the pointer.
     */
    private boolean matrixIsShow = false;
    /**
     * True from an ACTION_DOWN on the handle until the finger lifts; while set, each redraw steps
     * the selected image's size instead of moving it.
     */
    private boolean matrixIsChange = false;

    /**
     * First set to the view's middle for layout, then reused as the selected image's current
     * center while dragging or resizing.
     */
    private int centerX, centerY;

    /**
     * Half-width and half-height used for each layout slot: a rect spans center ± these values, so
     * 50dp gives a 100dp-wide image.
     */
    private int mBitmapSize, mBitmapHeight;
    private int minBitmapSize, minBitmapHeight;
    /**
     * Kept parallel to drawableBitmapList: entry i holds the rect and current half extents of
     * bitmap i.
     */
    private List<MergePictureBean> dstRectList;


    /**
     * Index into both lists of the selected image; it stays 0 until a tap hits a frame.
     */
    private int nowChoiceImg;

    public MergePictureView(Context context) {
        super(context);
        initView();
    }

    public MergePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MergePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {

        drawableBitmapList = new ArrayList<>();
        dstRectList = new ArrayList<>();
        matrixSize = DimensionUtil.dpToPx(15);

        // Default slot is 100dp by 120dp and the smallest resize result is 60dp by 80dp, since
        // these are half extents.
        mBitmapSize = DimensionUtil.dpToPx(50);
        mBitmapHeight = DimensionUtil.dpToPx(60);

        minBitmapSize = DimensionUtil.dpToPx(30);
        minBitmapHeight = DimensionUtil.dpToPx(40);

        int lineWidth = DimensionUtil.dpToPx(2);

        bitmapPaint.setAntiAlias(false);
        linePaint.setStrokeWidth(lineWidth); // 设置线宽
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(false);
        linePaint.setColor(Color.parseColor("#FF07C874"));   //设置图片的线框
    }

    /**
     * 设置图片资源
     */
    public void setDrawablePathList(List<BaseBmpBean> drawablePathList, ImageRankEnum imageRankEnum) {
        // The pattern is replaced even when the list is null or empty, in which case the previous
        // images stay. No relayout happens here, so this must be called before the view first gets
        // its size, because initWeiZhi switches on the pattern and sizes dstRectList from this
        // list.
        this.imageRankEnum = imageRankEnum;

        if (drawablePathList == null || drawablePathList.isEmpty()) {
            return;
        }

        // The caller's list itself is kept, so clear() later empties that same list.
        drawableBitmapList = drawablePathList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // Every size change rebuilds all rects at their default slots, dropping any drags, resizes
        // and the shown frame.
        initWeiZhi();
    }

    /**
     * Pointer distances at the start of a resize gesture and at the latest move; scale is their
     * ratio and only its side of 1 matters.
     */
    private float oldDist;
    private float newDist;
    private float scale;


    /**
     * Called on every onDraw: it first applies a pending resize step, then places and draws the
     * images, and finally draws the selection outline and handle.
     */
    private void initImageRank(Canvas canvas) {

        // The size changes by one fixed step per redraw, not in proportion to scale, so holding
        // the finger beyond its starting distance keeps growing the image at each MOVE-triggered
        // redraw.
        if (matrixIsChange) {
            int tmpSize = dstRectList.get(nowChoiceImg).mSaveBmpSize;
            int tmpHeight = dstRectList.get(nowChoiceImg).mBitmapHeight;

            //每动一次的增量
            int incrementSize = DimensionUtil.dpToPx(4);

            int nowSize = tmpSize;
            int nowHeight = tmpHeight;


            // Example: if dpToPx(4) returns 12, a half-width of 150 grows to 162 when the finger
            // is farther out than at touch-down and shrinks to 138 otherwise; the half-height
            // moves by the same 12.
            if (scale > 1) {
                //放大
                nowSize = nowSize + incrementSize;
                nowHeight = nowHeight + incrementSize;
            } else {
                //缩小
                nowSize = nowSize - incrementSize;
                nowHeight = nowHeight - incrementSize;
            }

            // Once the half-width drops below its minimum, both values snap to the minimum pair,
            // even if the half-height was still larger.
            if (nowSize < minBitmapSize) {
                nowSize = minBitmapSize;
                nowHeight = minBitmapHeight;
            }
            // A step is kept only while the half-width stays below half the view width. Example at
            // width 1080: a single image starting at 520 grows to 532, but the next step to 544 is
            // dropped.
            if (nowSize < getWidth() / 2) {
                dstRectList.get(nowChoiceImg).mSaveBmpSize = nowSize;
                dstRectList.get(nowChoiceImg).mBitmapHeight = nowHeight;
            }
        }





        //处理每个图片的布局样式
        switch (imageRankEnum) {
            // Single-image layout: it always uses entry 0, and with one image the selected index
            // is 0 too.
            case RANK1_1: {

                Rect dstRect = dstRectList.get(0).mRect;
                Bitmap bitmap = drawableBitmapList.get(0).getBitmap();

                if (bitmap == null) {
                    LogUtils.showLog("bitmap = null");
                    return;
                }

                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

                // Dragging: the stored center follows the pointer and the rect is rebuilt around
                // it with the selected image's current half extents.
                if (matrixIsShow && !matrixIsChange) {
                    centerX = pointX;
                    centerY = pointY;
                    int tmpSize = dstRectList.get(nowChoiceImg).mSaveBmpSize;
                    int tmpHeight = dstRectList.get(nowChoiceImg).mBitmapHeight;

                    dstRect.set(centerX - tmpSize, centerY - tmpHeight, centerX + tmpSize, centerY + tmpHeight);
                }

                // Resizing keeps the center where the last drag left it and only changes the
                // extents.
                if (matrixIsChange) {
                    int tmpSize = dstRectList.get(nowChoiceImg).mSaveBmpSize;
                    int tmpHeight = dstRectList.get(nowChoiceImg).mBitmapHeight;

                    dstRect.set(centerX - tmpSize, centerY - tmpHeight, centerX + tmpSize, centerY + tmpHeight);
                }


                // The whole bitmap is stretched into the rect, so its aspect ratio follows the
                // rect, not the source.
                canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint); // 绘制边框中心位图
                break;
            }

            default: {
                // Only the selected rect is moved or resized here; all other rects keep the
                // positions set by initWeiZhi.
                Rect dstRect = dstRectList.get(nowChoiceImg).mRect;

                if (matrixIsShow && !matrixIsChange) {
                    centerX = pointX;
                    centerY = pointY;
                    int tmpSize = dstRectList.get(nowChoiceImg).mSaveBmpSize;
                    int tmpHeight = dstRectList.get(nowChoiceImg).mBitmapHeight;

                    dstRect.set(centerX - tmpSize, centerY - tmpHeight, centerX + tmpSize, centerY + tmpHeight);
                }


                if (matrixIsChange) {
                    int tmpSize = dstRectList.get(nowChoiceImg).mSaveBmpSize;
                    int tmpHeight = dstRectList.get(nowChoiceImg).mBitmapHeight;

                    dstRect.set(centerX - tmpSize, centerY - tmpHeight, centerX + tmpSize, centerY + tmpHeight);
                }


                // Unselected images are drawn in index order, so where rects overlap a higher
                // index covers a lower one.
                for (int j = 0; j < drawableBitmapList.size(); j++) {

                    if (j == nowChoiceImg) {
                        continue;
                    }

                    Bitmap bitmap = drawableBitmapList.get(j).getBitmap();

                    // 创建与原始位图大小对应的矩形
                    if (bitmap == null) {
                        continue;
                    }
                    srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

                    // 将位图绘制在指定边框内
                    canvas.drawBitmap(bitmap, srcRect, dstRectList.get(j).mRect, bitmapPaint); // 绘制边框中心位图
                }

                // 选中的图片最后绘制，显示在最上层
                Bitmap bitmap = drawableBitmapList.get(nowChoiceImg).getBitmap();

                // A missing selected bitmap ends the pass before the outline and handle are drawn.
                if (bitmap == null) {
                    return;
                }

                    // 创建与原始位图大小对应的矩形
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

                    // 将位图绘制在指定边框内
                canvas.drawBitmap(bitmap, srcRect, dstRectList.get(nowChoiceImg).mRect, bitmapPaint); // 绘制边框中心位图

                break;
            }
        }

        // The handle is positioned from the selected rect after this frame's move or resize, so it
        // follows the image.
        if (matrixIsShow) {

            setMatrixFrame();

            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.matrix)).getBitmap();

            matrixSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The handle is a square of side 2 × matrixSize centered on the point from
            // setMatrixFrame.
            matrixDstRect.set(matrixImgX - matrixSize, matrixImgY - matrixSize,
                    matrixImgX + matrixSize, matrixImgY + matrixSize);

            canvas.drawRect(dstRectList.get(nowChoiceImg).mRect, linePaint);
            canvas.drawBitmap(bitmap, matrixSrcRect, matrixDstRect, bitmapPaint); // 绘制缩放图标
        }


    }


    /**
     * Builds a fresh record for every image and places each rect by the current pattern, using
     * centerX/centerY as the view middle; it then resets the show and resize flags and requests a
     * redraw.
     */
    private void initWeiZhi() {


        // New records replace the old ones, so nowChoiceImg is valid only while it is below the
        // image count.
        dstRectList.clear();

        //初始化每个图片
        for (int i = 0; i < drawableBitmapList.size(); i++) {
            Rect rect = new Rect();
            // Every record starts with the default half extents and an empty rect; images beyond
            // the slots a pattern fills keep that empty rect and draw nothing.
            dstRectList.add(new MergePictureBean(mBitmapSize, rect, (int) mBitmapHeight));
        }

        matrixIsShow = false;
        matrixIsChange = false;

        // Quarter points of the view: leftX/right are at 1/4 and 3/4 of the width, leftY/bottomY
        // at 1/4 and 3/4 of the height.
        int leftX = centerX / 2;
        int leftY = centerY / 2;
        int right = centerX + centerX / 2;
        int bottomY = centerY + centerY / 2;

        // A third of each dimension, used to space three columns or three rows.
        int quarterWidth = getWidth() / 3;
        int quarterHeight = getHeight() / 3;

        //处理每个图片的布局样式
        switch (imageRankEnum) {
            case RANK1_1: {

                // The single image nearly fills the view. Example 1080 × 1500: half extents 520
                // and 600 give rect (20, 150, 1060, 1350).
                int specialSize = getWidth() / 2 - 20;
                int specialHeight = (int) (getHeight() * 0.4);
                // These fields are overwritten, so any later layout pass in this view starts from
                // the single-image extents.
                mBitmapSize = specialSize;
                mBitmapHeight = specialHeight;

                dstRectList.get(0).mSaveBmpSize = mBitmapSize;
                dstRectList.get(0).mBitmapHeight = mBitmapHeight;
                Rect dstRect = dstRectList.get(0).mRect;
                dstRect.set(centerX - mBitmapSize, centerY - mBitmapHeight, centerX + mBitmapSize, centerY + mBitmapHeight);


                break;
            }

            // Two images side by side on the middle row, centered at 1/4 and 3/4 of the width.
            case RANK2_1: {

                for (int i = 0; i < dstRectList.size(); i++) {
                    if (i == 0) {
                        Rect dstRect = dstRectList.get(i).mRect;
                        dstRect.set(leftX - mBitmapSize, centerY - mBitmapHeight, leftX + mBitmapSize, centerY + mBitmapHeight);
                    } else if (i == 1) {
                        Rect dstRect = dstRectList.get(1).mRect;
                        dstRect.set(right - mBitmapSize, centerY - mBitmapHeight, right + mBitmapSize, centerY + mBitmapHeight);

                    }
                }

                break;
            }
            // Two images stacked in the middle column, centered at 1/4 and 3/4 of the height.
            case RANK1_2: {

                for (int i = 0; i < dstRectList.size(); i++) {
                    if (i == 0) {
                        Rect dstRect = dstRectList.get(0).mRect;
                        dstRect.set(centerX - mBitmapSize, leftY - mBitmapHeight, centerX + mBitmapSize, leftY + mBitmapHeight);
                    } else if (i == 1) {
                        Rect dstRect = dstRectList.get(1).mRect;
                        dstRect.set(centerX - mBitmapSize, bottomY - mBitmapHeight, centerX + mBitmapSize, bottomY + mBitmapHeight);

                    }
                }

                break;
            }
            case RANK3_1: {


                // Row centers at 1/6, 1/2 and 5/6 of the height. Example height 1500: third 500,
                // giving 250, 750 and 1250.
                int firstTop = quarterHeight / 2;
                int secondTop = firstTop + quarterHeight;
                int thirdTop = secondTop + quarterHeight;

                for (int i = 0; i < dstRectList.size(); i++) {
                    if (i == 0) {
                        Rect dstRect = dstRectList.get(i).mRect;
                        dstRect.set(centerX - mBitmapSize, firstTop - mBitmapHeight, centerX + mBitmapSize, firstTop + mBitmapHeight);
                    } else if (i == 1) {
                        Rect dstRect = dstRectList.get(1).mRect;
                        dstRect.set(centerX - mBitmapSize, secondTop - mBitmapHeight, centerX + mBitmapSize, secondTop + mBitmapHeight);
                    } else if (i == 2) {
                        Rect dstRect = dstRectList.get(2).mRect;
                        dstRect.set(centerX - mBitmapSize, thirdTop - mBitmapHeight, centerX + mBitmapSize, thirdTop + mBitmapHeight);
                    }
                }

                break;
            }

            // Two-by-two grid on the quarter points, filled row by row.
            case RANK2_2: {

                for (int i = 0; i < dstRectList.size(); i++) {
                    if (i == 0) {
                        Rect dstRect = dstRectList.get(i).mRect;
                        dstRect.set(leftX - mBitmapSize, leftY - mBitmapHeight, leftX + mBitmapSize, leftY + mBitmapHeight);
                    } else if (i == 1) {
                        Rect dstRect = dstRectList.get(1).mRect;
                        dstRect.set(right - mBitmapSize, leftY - mBitmapHeight, right + mBitmapSize, leftY + mBitmapHeight);
                    } else if (i == 2) {
                        Rect dstRect = dstRectList.get(2).mRect;
                        dstRect.set(leftX - mBitmapSize, bottomY - mBitmapHeight, leftX + mBitmapSize, bottomY + mBitmapHeight);
                    } else if (i == 3) {
                        Rect dstRect = dstRectList.get(3).mRect;
                        dstRect.set(right - mBitmapSize, bottomY - mBitmapHeight, right + mBitmapSize, bottomY + mBitmapHeight);

                    }
                }
                break;
            }
            case RANK2_3: {

                // Three columns at 1/6, 1/2 and 5/6 of the width over two rows at 1/4 and 3/4 of
                // the height. Example width 1080: 180, 540, 900.
                int firstLeft = quarterWidth / 2;
                int secondLeft = firstLeft + quarterWidth;
                int thirdLeft = secondLeft + quarterWidth;

                for (int i = 0; i < dstRectList.size(); i++) {
                    if (i == 0) {
                        Rect dstRect = dstRectList.get(i).mRect;
                        dstRect.set(firstLeft - mBitmapSize, leftY - mBitmapHeight, firstLeft + mBitmapSize, leftY + mBitmapHeight);
                    } else if (i == 1) {
                        Rect dstRect = dstRectList.get(1).mRect;
                        dstRect.set(secondLeft - mBitmapSize, leftY - mBitmapHeight, secondLeft + mBitmapSize, leftY + mBitmapHeight);
                    } else if (i == 2) {
                        Rect dstRect = dstRectList.get(2).mRect;
                        dstRect.set(thirdLeft - mBitmapSize, leftY - mBitmapHeight, thirdLeft + mBitmapSize, leftY + mBitmapHeight);
                    } else if (i == 3) {
                        Rect dstRect = dstRectList.get(3).mRect;
                        dstRect.set(firstLeft - mBitmapSize, bottomY - mBitmapHeight, firstLeft + mBitmapSize, bottomY + mBitmapHeight);
                    } else if (i == 4) {
                        Rect dstRect = dstRectList.get(4).mRect;
                        dstRect.set(secondLeft - mBitmapSize, bottomY - mBitmapHeight, secondLeft + mBitmapSize, bottomY + mBitmapHeight);
                    } else if (i == 5) {
                        Rect dstRect = dstRectList.get(5).mRect;
                        dstRect.set(thirdLeft - mBitmapSize, bottomY - mBitmapHeight, thirdLeft + mBitmapSize, bottomY + mBitmapHeight);
                    }
                }
                break;
            }
            // Two columns at the quarter points over three rows at 1/6, 1/2 and 5/6 of the height,
            // filled row by row.
            case RANK3_2: {

                int firstTop = quarterHeight / 2;
                int secondTop = firstTop + quarterHeight;
                int thirdTop = secondTop + quarterHeight;

                for (int i = 0; i < dstRectList.size(); i++) {
                    if (i == 0) {
                        Rect dstRect = dstRectList.get(i).mRect;
                        dstRect.set(leftX - mBitmapSize, firstTop - mBitmapHeight, leftX + mBitmapSize, firstTop + mBitmapHeight);
                    } else if (i == 1) {
                        Rect dstRect = dstRectList.get(1).mRect;
                        dstRect.set(right - mBitmapSize, firstTop - mBitmapHeight, right + mBitmapSize, firstTop + mBitmapHeight);
                    } else if (i == 2) {
                        Rect dstRect = dstRectList.get(2).mRect;
                        dstRect.set(leftX - mBitmapSize, secondTop - mBitmapHeight, leftX + mBitmapSize, secondTop + mBitmapHeight);
                    } else if (i == 3) {
                        Rect dstRect = dstRectList.get(3).mRect;
                        dstRect.set(right - mBitmapSize, secondTop - mBitmapHeight, right + mBitmapSize, secondTop + mBitmapHeight);
                    } else if (i == 4) {
                        Rect dstRect = dstRectList.get(4).mRect;
                        dstRect.set(leftX - mBitmapSize, thirdTop - mBitmapHeight, leftX + mBitmapSize, thirdTop + mBitmapHeight);
                    } else if (i == 5) {
                        Rect dstRect = dstRectList.get(5).mRect;
                        dstRect.set(right - mBitmapSize, thirdTop - mBitmapHeight, right + mBitmapSize, thirdTop + mBitmapHeight);
                    }
                }
                break;
            }
        }


        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before images are set or after clear(), which also keeps the drawing
        // pass from indexing empty lists.
        if (drawableBitmapList.isEmpty()) {
            return;
        }
        initImageRank(canvas);

    }


    /**
     * 功能描述: 获取图片的bitmap数据（目前始终返回null）
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        LogUtils.showLog("空的 mDrawable ---->");

        return null;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Asks the parent not to take over the gesture, so scrolling containers cannot steal a
            // drag or resize after touch-down.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Events go straight to onTouchEvent, so any OnTouchListener set on this view is not
        // consulted.
        return onTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        pointX = (int) event.getX();
        pointY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The handle is tested before the image rects, so a touch on a handle that
                // overlaps a rect starts a resize rather than a reselect.
                if (matrixDstRect.contains(pointX, pointY)) {
                    matrixIsChange = true;

                    // The distance is measured from a reference point built from raw screen
                    // coordinates, the pivot X and the view's vertical middle; only its change
                    // between DOWN and MOVE is used.
                    float x = event.getRawX() - getPivotX();
                    float y = event.getRawY() - getY() - (float) 0.5 * getHeight();

                    oldDist = spacing(x, y);
                    // Returning true keeps the rest of the gesture coming to this view.
                    return true;
                }

                matrixIsChange = false;

                boolean isHaveFrame = false;

                // The loop does not stop at the first hit, so with overlapping rects the highest
                // index wins, matching the one drawn on top among unselected images.
                for (int i = 0; i < dstRectList.size(); i++) {
                    if (dstRectList.get(i).mRect.contains(pointX, pointY)) {
                        nowChoiceImg = i;
                        isHaveFrame = true;
                    }
                }

                // Showing the frame makes the next redraw center the chosen image on the touch
                // point.
                if (isHaveFrame) {
                    resumeBitmap();
                    return true;
                } else {
                    // A tap outside every image hides the outline and handle.
                    matrixIsShow = false;
                    invalidate();
                }


                break;

            case MotionEvent.ACTION_MOVE:

                if (matrixIsChange) {
                    float x = event.getRawX() - getPivotX();
                    float y = event.getRawY() - getY() - (float) 0.5 * getHeight();

                    newDist = spacing(x, y);

                    // Above 1 means the finger is farther from the reference point than at
                    // touch-down, so each later redraw grows the image; otherwise it shrinks.
                    scale = newDist / oldDist;
                }

                // Each move redraws, which either moves the selected image to the finger or
                // applies one resize step.
                if (matrixIsShow) {
                    resumeBitmap();
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (matrixIsChange) {
                    matrixIsChange = false;
                    // Pointing at the current center makes a later redraw leave the resized image
                    // in place instead of moving it to where the finger lifted.
                    pointX = centerX;
                    pointY = centerY;
                }
                break;
        }
        // Unhandled cases defer to View, whose return value decides whether further events of the
        // gesture arrive.
        return super.onTouchEvent(event);
    }


    /**
     * 图片旋转，通过 Matrix 实现
     **/
    public static Bitmap setRotate(float angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // 先将矩阵置空
        matrix.reset();
        // Rotates about the bitmap's middle; createBitmap with the matrix returns a new bitmap
        // sized to the rotated bounds.
        matrix.setRotate(angle, bitmap.getWidth() / 2,
                bitmap.getHeight() / 2);
        // 使图片居中输出
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // 使用后释放图片
        if (bitmap != null && bitmap != bitmap2)
            bitmap.recycle();
        return bitmap2;
    }

    /**
     * Euclidean length of (x, y).
     */
    private float spacing(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }


    private void setMatrixFrame() {

        // The handle's center is set inside the rect's bottom-right corner, half of matrixSize in
        // from each edge.
        int x = dstRectList.get(nowChoiceImg).mRect.right;
        int y = dstRectList.get(nowChoiceImg).mRect.bottom;


        matrixImgX = x - matrixSize / 2;
        matrixImgY = y - matrixSize / 2;
    }


    /**
     * Shows the frame and redraws; the drawing pass then moves the selected image to the pointer.
     */
    private void resumeBitmap() {
        matrixIsShow = true;
        invalidate();
    }


    /**
     * EXACTLY uses the given size, AT_MOST caps the default at the given size, and UNSPECIFIED
     * uses the default of 300dp wide or 500dp tall. Example: AT_MOST 1080 with a 300dp default of
     * 900px gives 900.
     */
    private static int getMeasureSize(int measureSpec, boolean isHeight) {
        int result = -1;
        int specMode = MeasureSpec.getMode(measureSpec);
        //默认宽为300DP 高为500DP
        int specSize = DimensionUtil.dpToPx(300);
        if (isHeight) {
            specSize = DimensionUtil.dpToPx(500);
        }

        if (specMode == MeasureSpec.EXACTLY) {
            result = MeasureSpec.getSize(measureSpec);
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(specSize, MeasureSpec.getSize(measureSpec));
        } else {
            result = specSize;
        }
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置控件宽高
        setMeasuredDimension(getMeasureSize(widthMeasureSpec, false), getMeasureSize(heightMeasureSpec, true));
    }


    /**
     * 按指定宽高解码并缩放图片
     *
     * @param reqWidth  宽度
     * @param reqHeight 高度
     */
    public static Bitmap decodeSampledBitmapFromResource(final String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image dimensions into options without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The sampled bitmap is then stretched to exactly reqWidth × reqHeight, so the aspect
        // ratio is not kept.
        return createScaleBitmap(bitmap, reqWidth, reqHeight, options.inSampleSize);
    }


    /**
     * Returns a power of two that keeps both decoded dimensions above the request. Example: a 4000
     * × 3000 image with request 400 × 300 has halves 2000 and 1500; factors 2, 4 and 8 pass the
     * loop test, and at 8 the half-height 187 is not above 300, so 8 is returned and decoding
     * gives 500 × 375.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    private static Bitmap createScaleBitmap(Bitmap src, int dstWidth, int dstHeight, int inSampleSize) {
        // Unfiltered scaling; when createScaledBitmap returns the source itself nothing is
        // recycled.
        Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
        if (src != dst) { // 如果没有缩放，那么不回收
            src.recycle(); // 释放Bitmap的native像素数组
        }
        return dst;
    }


    /**
     * Paths come back in the same order as the images and layout slots.
     */
    public List<String> getAllPath() {
        List<String> bmpPathList = new ArrayList<>();
        for (int i = 0; i < drawableBitmapList.size(); i++) {
            bmpPathList.add(drawableBitmapList.get(i).getPath());
        }
        return bmpPathList;
    }

    public void hideFrame() {
        matrixIsShow = false;
        invalidate();
    }


    /**
     * Empties the list that setDrawablePathList stored, and with it the caller's list; rects are
     * left as they are and only rebuilt on the next size change.
     */
    public void clear() {
        if (drawableBitmapList != null) {
            drawableBitmapList.clear();
        }
    }


    /**
     * Per-image layout record: the rect it is drawn in plus the half-width and half-height used
     * whenever that rect is rebuilt around a center.
     */
    private class MergePictureBean {

        public MergePictureBean(int mSaveBmpSize, Rect mRect, int mBitmapHeight) {
            this.mSaveBmpSize = mSaveBmpSize;
            this.mRect = mRect;
            this.mBitmapHeight = mBitmapHeight;
        }

        public Rect mRect;
        public int mSaveBmpSize;          //保存的图片width
        public int mBitmapHeight;         //保存的图片 Height
    }

}
