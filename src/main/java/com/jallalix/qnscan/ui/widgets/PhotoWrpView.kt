/*
 * Shows a photo on a coloured background, centred in the view, with dimension lines and size
 * labels on its four sides and an optional tilted text watermark. setBitmap is the entry point: it
 * picks the labels and on-screen photo size from the photoInch code and the measured width,
 * composites the photo over a background drawable at that size into mBitmap, then invalidates.
 * onDraw centres mBitmap and draws the marks from the cached mPhotoSize, mWidth and mHeight.
 * onMeasure must run before setBitmap, because calculatePosition reads mWidth.
 */
package com.jallalix.qnscan.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ext.toBitmap

class PhotoWrpView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attr, defStyleAttr) {

    companion object {
        const val WATER_MARK_STR: String = "保存后不显示此文字"

        /**
         * calculatePosition handles these four codes; any other value gets a 0 by 0 size and keeps
         * the previous labels.
         */
        const val PHOTO_INCH_ONE: Int = 1
        const val PHOTO_INCH_TWO: Int = 2
        const val PHOTO_INCH_BIG_ONE: Int = 3
        const val PHOTO_INCH_SMALL_TWO: Int = 5
    }

    /**
     * Measured view size in px, stored by onMeasure; both stay 0 until the first measure.
     */
    private var mWidth: Float = 0F
    private var mHeight: Float = 0F

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mWaterMarkPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Built by setBitmap at exactly mPhotoSize. When it is non-null, onDraw reads mPhotoSize and
     * the four labels with !!, so setting it without setBitmap leaves those null.
     */
    var mBitmap: Bitmap? = null
    /**
     * On-screen photo size as [width, height] in px.
     */
    private var mPhotoSize: IntArray? = null

    private val mPaintWidth: Float = 2F

    private var mCurrentPhotoInch: Int = PHOTO_INCH_ONE

    /**
     * Labels for the top, right, bottom and left dimension lines, filled by calculatePosition.
     */
    private var mTopStr: String? = null
    private var mRightStr: String? = null
    private var mBottomStr: String? = null
    private var mLeftStr: String? = null

    private var mWaterMarkOnOff: Boolean = false

    init {
        mPaint.strokeWidth = mPaintWidth
        mPaint.color = Color.GRAY
        mPaint.style = Paint.Style.STROKE

        mTextPaint.strokeWidth = 1F
        mTextPaint.textSize = dp2px(context, 12F)
        // Centre alignment lets onDraw pass the photo's centre line as each label's x.
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.color = Color.GRAY
        mTextPaint.style = Paint.Style.FILL

        mWaterMarkPaint.strokeWidth = 10F
        mWaterMarkPaint.textSize = dp2px(context, 18F)
        mWaterMarkPaint.color = Color.GRAY
        // Left alignment is kept here, so each watermark line starts at its anchor x.
        mWaterMarkPaint.style = Paint.Style.FILL
    }

    /**
     * scaledDensity also follows the user's font scale. The result stays a Float, so 12 at a scale
     * of 3.0 gives 36.5, not 36.
     */
    private fun dp2px(context: Context, pxVal: Float): Float {
        val scale = context.resources.displayMetrics.scaledDensity
        return (pxVal * scale + 0.5f)
    }

    /**
     * A null bitmap returns early and keeps the current photo, code and labels. calculatePosition
     * must fill mPhotoSize before getNewBitmap takes it as the target size. With mWidth still 0,
     * that size is 0 by 0, which Bitmap.createBitmap rejects with an exception.
     */
    fun setBitmap(bitmap: Bitmap?, photoInch: Int, color: String) {
        if (bitmap == null) {
            return
        }
        mCurrentPhotoInch = photoInch
        mPhotoSize = calculatePosition()// 计算相片在像素单位下的宽高
        mBitmap = getNewBitmap(bitmap, mPhotoSize!![0], mPhotoSize!![1], color)// 获取相片组合好的bitmap
        invalidate()
    }

    /**
     * 获取相片组合好的bitmap
     * @param bitmap 相片bitmap
     * @param width 新建的最终相片的宽度
     * @param height 新建的最终相片的高度
     * @param color 背景色("blue"、"white"、"red"，其他为蓝色渐变)
     * @return
     */
    private fun getNewBitmap(bitmap: Bitmap, width: Int, height: Int, color: String): Bitmap {
        var img: Bitmap

        val imgWidth = bitmap.width
        val imgHeight = bitmap.height

        // 相片大小缩放倍率
        val scale = width.toFloat() / imgWidth.toFloat()
        // Each axis scales on its own, so the photo is stretched to fill the target and its aspect
        // ratio is not kept: a 600x800 source into 648x907 scales by 1.08 and about 1.134.
        val scaleH = height.toFloat() / imgHeight.toFloat()
        val matrix = Matrix()
        matrix.postScale(scale, scaleH) // 长和宽放大缩小的比例
        img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(img)
        // The match is case-sensitive, so anything but these three exact strings, such as "Blue",
        // gets the gradient drawable.
        var drawableId = R.drawable.shap_blue_gradual
        when (color) {
            "blue" -> drawableId = R.drawable.shap_blue
            "white" -> drawableId = R.drawable.shap_white
            "red" -> drawableId = R.drawable.shap_red
            else -> drawableId = R.drawable.shap_blue_gradual
        }
        // The !! throws if the drawable cannot be loaded.
        var drawable: Drawable = AppCompatResources.getDrawable(this.context, drawableId)!! // 生成背景
        canvas.drawBitmap(drawable.toBitmap(width, height), 0F, 0F, null) // 绘制背景
        val bm = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true) // 按指定的宽高缩放原始图片
        // The scaled photo is drawn at the origin at the same size as the background, so the
        // background shows only through its transparent pixels.
        canvas.drawBitmap(bm, 0F, 0F, null) // 绘制当前照片
        canvas.save()
        canvas.restore()

        return img
    }

    fun turnOnWaterMark(onOff: Boolean) {
        mWaterMarkOnOff = onOff
        invalidate()
    }

    /**
     * Sets the four labels as a side effect and returns [width, height]. The width is 60% of the
     * measured width and the height a fixed ratio of it, truncated by toInt. With mWidth 1080,
     * PHOTO_INCH_ONE gives 648 and 907 (907.2), and PHOTO_INCH_TWO gives 648 and 939 (939.6).
     */
    private fun calculatePosition(): IntArray {
        var photoWidth = 0
        var photoHeight = 0
        when (mCurrentPhotoInch) {
            PHOTO_INCH_ONE -> {
                mTopStr = "295px"
                mRightStr = "413px"
                mBottomStr = "25mm"
                mLeftStr = "35mm"

                photoWidth = (mWidth * 0.6).toInt()
                photoHeight = (photoWidth * 1.4).toInt()
            }
            PHOTO_INCH_TWO -> {
                mTopStr = "413px"
                mRightStr = "579px"
                mBottomStr = "35mm"
                mLeftStr = "49mm"

                photoWidth = (mWidth * 0.6).toInt()
                photoHeight = (photoWidth * 1.45).toInt()
            }
            PHOTO_INCH_BIG_ONE -> {
                mTopStr = "390px"
                mRightStr = "567px"
                mBottomStr = "33mm"
                mLeftStr = "48mm"

                photoWidth = (mWidth * 0.6).toInt()
                photoHeight = (photoWidth * 1.45).toInt()
            }
            PHOTO_INCH_SMALL_TWO -> {
                mTopStr = "413px"
                mRightStr = "531px"
                mBottomStr = "35mm"
                mLeftStr = "45mm"

                photoWidth = (mWidth * 0.6).toInt()
                photoHeight = (photoWidth * 1.4).toInt()
            }
        }
        return intArrayOf(photoWidth, photoHeight)
    }

    /** 绘制标记线段和说明文字***************************************************************************************************************/
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setBitmap has produced a bitmap.
        if (mBitmap == null) return
        // 绘制相片及边框
        val phoX: Float = (mWidth - mPhotoSize!![0]) / 2
        val phoY: Float = (mHeight - mPhotoSize!![1]) / 2
        val rect = Rect(phoX.toInt(), phoY.toInt(), (phoX + mPhotoSize!![0]).toInt(), (phoY + mPhotoSize!![1]).toInt())
        val rectPic = Rect(0, 0, mPhotoSize!![0], mPhotoSize!![1])
        // mBitmap was built at exactly mPhotoSize's size, so rectPic covers the whole bitmap, and rect
        // only moves it to the centre. For example, (1080 - 648) / 2 puts it at x 216.
        canvas.drawBitmap(mBitmap!!, rectPic, rect, mPaint)
        // 开始绘制标记线条
        // 1
        canvas.drawLine(phoX, phoY - 50, phoX, phoY, mPaint) // 第一根竖线
        // The ticks stand 40 to 50 px outside the photo. Each dimension line stops at a third from
        // each end, leaving the middle third free for the label. mPhotoSize[0] / 3 is integer division,
        // done before the float add.
        canvas.drawLine(phoX, phoY - 40, phoX + mPhotoSize!![0] / 3, phoY - 40, mPaint) // 第二线
        canvas.drawLine(phoX + mPhotoSize!![0] / 3 * 2, phoY - 40, phoX + mPhotoSize!![0], phoY - 40, mPaint) // 第三线
        canvas.drawLine(phoX + mPhotoSize!![0], phoY - 50, phoX + mPhotoSize!![0], phoY, mPaint) // 第四线
        // The baseline is 10 px below the line at phoY - 40, so the label sits across the gap left
        // in the middle third.
        canvas.drawText(mTopStr!!, mWidth / 2, phoY - 30, mTextPaint) // 说明文字
        // 2
        canvas.drawLine(phoX + mPhotoSize!![0], phoY, phoX + mPhotoSize!![0] + 50, phoY, mPaint) // 第一线
        // The right side repeats the top pattern turned on its side: ticks run 50 px right from
        // both corners, and the line at +40 stops a third from each end.
        canvas.drawLine(phoX + mPhotoSize!![0] + 40, phoY, phoX + mPhotoSize!![0] + 40, phoY + mPhotoSize!![1] / 3, mPaint) // 第二线
        canvas.drawLine(phoX + mPhotoSize!![0] + 40, phoY + mPhotoSize!![1] / 3 * 2, phoX + mPhotoSize!![0] + 40, phoY + mPhotoSize!![1], mPaint) // 第三线
        canvas.drawLine(phoX + mPhotoSize!![0], phoY + mPhotoSize!![1], phoX + mPhotoSize!![0] + 50, phoY + mPhotoSize!![1], mPaint) // 第四线
        // Rotated -90 degrees about its anchor at the photo's vertical centre, the label reads
        // bottom to top, and its glyphs extend left of the baseline across the line at +40.
        drawAngleText(canvas, mRightStr!!, phoX + mPhotoSize!![0] + 50, mHeight / 2, mTextPaint, -90F) // 说明文字
        // 3
        canvas.drawLine(phoX, phoY + mPhotoSize!![1], phoX, phoY + mPhotoSize!![1] + 50, mPaint) // 第一根竖线
        canvas.drawLine(phoX, phoY + mPhotoSize!![1] + 40, phoX + mPhotoSize!![0] / 3, phoY + mPhotoSize!![1] + 40, mPaint) // 第二线
        canvas.drawLine(phoX + mPhotoSize!![0] / 3 * 2, phoY + mPhotoSize!![1] + 40, phoX + mPhotoSize!![0], phoY + mPhotoSize!![1] + 40, mPaint) // 第三线
        canvas.drawLine(phoX + mPhotoSize!![0], phoY + mPhotoSize!![1], phoX + mPhotoSize!![0], phoY + mPhotoSize!![1] + 50, mPaint) // 第四线
        // The baseline is 10 px below the bottom line at +40, the same offset as the top label.
        canvas.drawText(mBottomStr!!, mWidth / 2, phoY + mPhotoSize!![1] + 50, mTextPaint) // 说明文字
        // 4
        canvas.drawLine(phoX - 50, phoY, phoX, phoY, mPaint) // 第一线
        canvas.drawLine(phoX - 40, phoY, phoX - 40, phoY + mPhotoSize!![1] / 3, mPaint) // 第二线
        canvas.drawLine(phoX - 40, phoY + mPhotoSize!![1] / 3 * 2, phoX - 40, phoY + mPhotoSize!![1], mPaint) // 第三线
        canvas.drawLine(phoX - 50, phoY + mPhotoSize!![1], phoX, phoY + mPhotoSize!![1], mPaint) // 第四线
        // With the same -90 degree turn, the baseline at phoX - 30 puts the glyphs across the left
        // line at phoX - 40.
        drawAngleText(canvas, mLeftStr!!, phoX - 30, mHeight / 2, mTextPaint, -90F) // 说明文字

        // 绘制水印
        if (mWaterMarkOnOff) {
            // Three copies start a sixth of the width in from the left edge, at 3/6, 4/6 and 5/6
            // of the height, tilted 30 degrees upward. Integer division rounds each step down: 907
            // / 6 = 151 gives 453, 604 and 755. They are painted on the view's canvas only, never
            // into mBitmap.
            drawAngleText(canvas, WATER_MARK_STR, phoX + mPhotoSize!![0] / 6, phoY + mPhotoSize!![1] / 6 * 3, mWaterMarkPaint, -30F) // 水印
            drawAngleText(canvas, WATER_MARK_STR, phoX + mPhotoSize!![0] / 6, phoY + mPhotoSize!![1] / 6 * 4, mWaterMarkPaint, -30F) // 水印
            drawAngleText(canvas, WATER_MARK_STR, phoX + mPhotoSize!![0] / 6, phoY + mPhotoSize!![1] / 6 * 5, mWaterMarkPaint, -30F) // 水印
        }
    }

    /**
     * Canvas绘制单个文字，可选择旋转角度
     */
    private fun drawAngleText(canvas: Canvas, text: String, x: Float, y: Float, paint: Paint, angle: Float) {
        // Rotates about the anchor, draws, then turns back by the same angle, which returns the
        // canvas to its previous rotation. An angle of 0 skips both turns.
        if (angle != 0F) {
            canvas.rotate(angle, x, y)
        }
        canvas.drawText(text, x, y, paint)
        if (angle != 0F) {
            canvas.rotate(0 - angle, x, y)
        }
    }

    /** 测量组件宽高***************************************************************************************************************/
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // setMeasuredDimension below replaces whatever size super.onMeasure stores.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val defWidth: Int = this.suggestedMinimumWidth
        val defHeight: Int = this.suggestedMinimumHeight

        val width: Int = measureWidth(defWidth, widthMeasureSpec)
        val height: Int = measureHeight(defHeight, heightMeasureSpec)
        // onDraw and calculatePosition read these cached sizes. A later change in size does not
        // recompute mPhotoSize until setBitmap is called again.
        mWidth = width.toFloat()
        mHeight = height.toFloat()
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY and AT_MOST both take the full spec size, so under wrap_content the view still fills
     * all it is offered: AT_MOST 1080 gives 1080. UNSPECIFIED takes the larger of the minimum and
     * the spec size. measureHeight follows the same rules.
     */
    private fun measureWidth(defWidth: Int, measureSpec: Int): Int {
        var result: Int = defWidth
        val specMode: Int = MeasureSpec.getMode(measureSpec)
        val specSize: Int = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.AT_MOST -> {
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                result = defWidth.coerceAtLeast(specSize)
            }
        }
        return result
    }

    private fun measureHeight(defHeight: Int, measureSpec: Int): Int { //计算出控件应有的高度
        var result: Int = defHeight
        val specMode: Int = MeasureSpec.getMode(measureSpec) //父容器对当前控件的限制
        val specSize: Int = MeasureSpec.getSize(measureSpec) //父容器对当前控件的要求的尺寸
        when (specMode) {
            MeasureSpec.EXACTLY -> { // 父容器指定了确切尺寸
                result = specSize // 当前控件的尺寸即为指定尺寸
            }
            MeasureSpec.AT_MOST -> { // 控件可以决定自己的尺寸 不能大于父容器可容纳的最大值
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> result = defHeight.coerceAtLeast(specSize) //控件尺寸由自己决定
        }
        return result
    }
}
