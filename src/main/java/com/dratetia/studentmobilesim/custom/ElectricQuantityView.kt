/*
 * Draws a horizontal battery icon with its terminal on the left, a fill level and an optional
 * charging shape. onLayout turns the view size and electricVal into rectangles and the charge
 * path. onDraw paints these into an offscreen bitmap, clears the inside of the body with a CLEAR
 * paint, and then copies the bitmap to the screen. setElectricValue requests a new layout so the
 * fill is recomputed, while setChargeMode only redraws.
 */
package com.dratetia.studentmobilesim.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dratetia.studentmobilesim.R

/**
 * @ClassName ElectricQuantityView
 * 电量显示
 */
class ElectricQuantityView : View {
    //内部
    private lateinit var bitmap: Bitmap // 需要绘制的bitmap
    /**
     * Draws into bitmap; both are created once, in the first onDraw, at that canvas's size.
     */
    private lateinit var tempCanvas: Canvas // bitmap的传递对象
    private val mPaint: Paint = Paint()
    private val chargePaint: Paint = Paint() //闪电p
    /**
     * CLEAR mode makes the pixels it covers transparent in the bitmap, which hollows out the
     * outline.
     */
    private val rubber: Paint = Paint() //橡皮擦
    private val eHeadRectF: RectF = RectF()//电量-头部
    private val eBoyRectF1: RectF = RectF()//电量-电池外圈
    private val eBoyRectF2: RectF = RectF()//电量-电池内圈
    private val eBoyRectF3: RectF = RectF()//电量-电池
    /**
     * Read as a percentage in onLayout. At 0 the fill's left edge lies past its right edge, so
     * nothing is filled.
     */
    private var electricVal: Int = 0 //电量
    /**
     * The head is 2*eHeadWidth wide from x=0, and the body starts at eHeadWidth, so half of the
     * head lies under the body outline.
     */
    private val eHeadWidth: Float = 7f
    private val eBodyBorder: Float = 4f
    private val eRoundRectVal: Float = 1f
    private var isChargeMode: Boolean = false
    private lateinit var lightningPath: Path
    /**
     * Inset of the charge shape from the body's inner border.
     */
    private var chargeImgZoomVal: Float = 4f

    /**
     * Each constructor sets up the same paints and path, so a change to one must be repeated in
     * the other two.
     */
    constructor(context: Context?) : super(context) {
        mPaint.color = ContextCompat.getColor(getContext(), R.color.main_white)
        chargePaint.color = ContextCompat.getColor(getContext(), R.color.main_orangeffa)
        chargePaint.isAntiAlias = true
        rubber.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        lightningPath = Path()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mPaint.color = ContextCompat.getColor(getContext(), R.color.main_white)
        chargePaint.color = ContextCompat.getColor(getContext(), R.color.main_orangeffa)
        chargePaint.isAntiAlias = true
        rubber.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        lightningPath = Path()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaint.color = ContextCompat.getColor(getContext(), R.color.main_white)
        chargePaint.color = ContextCompat.getColor(getContext(), R.color.main_orangeffa)
        chargePaint.isAntiAlias = true
        rubber.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        lightningPath = Path()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bitmap is never cleared between frames; later frames draw over the previous
        // contents.
        if (!::bitmap.isInitialized) {
            bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
            tempCanvas = Canvas(bitmap)
        }

        tempCanvas.drawRoundRect(eHeadRectF, eRoundRectVal, eRoundRectVal, mPaint) //电量-头部
        tempCanvas.drawRoundRect(eBoyRectF1, eRoundRectVal, eRoundRectVal, mPaint) //电量-电池外圈
        // Must come after the outline and before the fill and path: it clears the whole inside,
        // including the previous frame's fill and charge shape.
        tempCanvas.drawRect(eBoyRectF2, rubber)//电量-电池内圈
        tempCanvas.drawRect(eBoyRectF3, mPaint)//电量-电池
        if (isChargeMode) {
            tempCanvas.drawPath(lightningPath, chargePaint)
        }
        canvas.drawBitmap(bitmap, 0f, 0f, mPaint)
    }

    /**
     * The fill rectangle is computed from electricVal in onLayout, so a new value asks for a
     * layout pass.
     */
    fun setElectricValue(percent: Int) {
        this.electricVal = percent
        requestLayout()
        invalidate()
    }

    /**
     * Only redraws; the charge path already exists from the last layout.
     */
    fun setChargeMode(boo: Boolean) {
        this.isChargeMode = boo
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //电池绘制
        eHeadRectF.left = 0f
        // The head spans the middle third of the height.
        eHeadRectF.top = height.toFloat() / 3
        eHeadRectF.right = eHeadWidth * 2
        eHeadRectF.bottom = height.toFloat() / 3 * 2

        eBoyRectF1.left = eHeadWidth
        eBoyRectF1.top = 0f
        eBoyRectF1.right = width.toFloat()
        eBoyRectF1.bottom = height.toFloat()


        // The inner area is inset 4 px from the outline on every side.
        eBoyRectF2.left = eHeadWidth + eBodyBorder
        eBoyRectF2.top = eBodyBorder
        eBoyRectF2.right = width.toFloat() - eBodyBorder
        eBoyRectF2.bottom = height.toFloat() - eBodyBorder

        // Example with width 107 and value 50: left = 7+4+50*(107-8-7)/100+2 = 59 and right = 101.
        // The fill grows from the right towards the head as the value rises; 100 fills the body.
        eBoyRectF3.left = eHeadWidth + eBodyBorder + (100 - electricVal).toFloat() * (width
            .toFloat() - eBodyBorder * 2 - eHeadWidth) / 100 + 2
        // The fill sits 2 px inside the cleared area, leaving a transparent gap around it.
        eBoyRectF3.top = eBodyBorder + 2
        eBoyRectF3.right = width.toFloat() - eBodyBorder - 2
        eBoyRectF3.bottom = height.toFloat() - eBodyBorder - 2

        // x is the centre of the body span from eHeadWidth to width. With width 107 and height 40,
        // the path points are (15,20), (57,8), (57,32) and (99,20). They are traced left, top,
        // bottom, right, so the closing edge crosses the vertical one. Filling this shape gives a
        // triangle above the middle on the left and one below it on the right.
        val x = width.toFloat() / 2 + eHeadWidth / 2
        val y = height / 2f
        //充电路径 (rebuilt on each layout, which every new value asks for)
        lightningPath.reset()
        lightningPath.moveTo(
            (eHeadWidth + eBodyBorder).toFloat() + chargeImgZoomVal,
            y
        )
        lightningPath.lineTo(
            x,
            eBodyBorder + chargeImgZoomVal
        )
        lightningPath.lineTo(
            x,
            height.toFloat() - eBodyBorder - chargeImgZoomVal
        )
        lightningPath.lineTo(
            width.toFloat() - eBodyBorder - chargeImgZoomVal,
            y
        )


    }
}
