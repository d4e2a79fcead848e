/*
 * A custom View that draws a bar chart: horizontal grid lines with y labels on the left, one
 * rounded bar per data entry, and a highlight over a touched bar. onMeasure fixes the size and
 * calls initParams, which derives the origin, step sizes and paint widths from that size and the
 * label counts. onDraw then draws the grid, the bars and the highlight, in that order, and
 * recomputes bar coordinates from data on every frame. onTouchEvent records which bar was hit and
 * requests a redraw. Label changes only affect the scales after the next measure pass.
 */
package com.dratetia.studentmobilesim.custom.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class LineColumnChart extends View {

    private int mwidth;
    private int mheight;

    /**
     * Vertical margin unit: the grid starts 1.5 units below the top, and 3 units in all are taken
     * off the height.
     */
    private final float ValueHeight = 55.0f;
    private final float ValueWidth = 100.0f;//常量：两侧刻度的宽度

    private Rect bounds = new Rect() ;//存放刻度的尺寸

    //刻度值的起始坐标
    private float startPointX;
    private float startPointY;
    private float xLength;//x轴上总刻度所占的长度
    private float yLength;
    private float yScale;//分别用来记录y轴和x轴上每个刻度的所占的长度
    private float xScale;
    private float coordTextSize;

    private int clickIndex = -1;
    private boolean isClick;


    private String[] xLabel;
    private String[] yLabel;
    private String[] data;
    private Integer[] dataColor;
    private float[][] mDataCoords;//bar条数据的坐标参数
    private Paint mDataLinePaint, mScaleLinePaint, mScaleValuePaint;



    /**
     * Needs the paints from the constructor. Example at 1080x800 with the default 5 x labels and 6
     * y labels: yScale = (800-165)/5 = 127, xScale = 880/6 ≈ 146.7, xLength = 880, yLength = 635,
     * origin (95, 82.5).
     */
    private void initParams(int mwidth, int mheight) {

        //按照画布的比例来设置坐标参数
        yScale = (mheight - 3 * ValueHeight) / (yLabel.length - 1);//计算出y轴上每个刻度所占的长度
        // The x axis has one more slot than there are labels, so bars at slots 1..n leave a slot
        // of space before the right edge line.
        xScale = (mwidth - 2 * ValueWidth) / (xLabel.length + 1);

        startPointX = ValueWidth - 5;//记录x轴方形坐标和刻度值的起始点坐标
        startPointY = (float) (1.5 * ValueHeight);

        //最后一个刻度线要超出一定范围
        xLength = xScale * (xLabel.length + 1);//计算出整条x轴的长度
        yLength = yScale * (yLabel.length - 1);//计算出整条y轴的长度


        // Text size is a fifth of a slot width, about 29 px in the example above.
        coordTextSize = xScale / 5;


        mScaleLinePaint.setStrokeWidth(xScale / 50);
        mScaleLinePaint.setStyle(Paint.Style.STROKE);//只描边
        mScaleLinePaint.setColor(Color.LTGRAY);
        //刻度值paint
        mScaleValuePaint.setTextSize(coordTextSize);
        mScaleValuePaint.setColor(Color.BLACK);

        mDataLinePaint.setStrokeWidth(xScale / 50);
        mScaleLinePaint.setStyle(Paint.Style.STROKE);//只描边
        mDataLinePaint.setStrokeCap(Paint.Cap.ROUND);//设置线条的末端样式,超出坐标，半圆

    }

    /**
     * Takes the spec size whatever the measure mode is, and also stores it in mwidth.
     */
    private int measureWidth(int widthMeasureSpec) {
        mwidth = MeasureSpec.getSize(widthMeasureSpec);
        return mwidth;
    }


    public LineColumnChart(Context context) {
        this(context, null);
    }

    public LineColumnChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineColumnChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);
        // These fields have no initialisers, so at construction they are null and the defaults are
        // always installed; the setters replace them later.
        if (xLabel == null && yLabel == null) {
            //设置x轴上的刻度值
            xLabel = new String[]{"上午场","下午场","黄金场","午夜场","午夜场"};
            //设置y轴上的刻度值
            yLabel = new String[]{"0","10","20","30","40","50"};
        }
        if (data == null) {
            //默认假设数据
            data = new String[]{"50", "10", "20", "40", "20"};
        }
        if(dataColor == null) {
            dataColor = new Integer []{Color.parseColor("#738AFF"),Color.parseColor("#2DCCA4"),Color.parseColor("#FF8A95"),Color.parseColor("#86C140"),Color.parseColor("#FFc400")};
        }
        // One [x, y] pair per data entry, filled by getDataRoords.
        mDataCoords = new float[data.length][];
        for (int j = 0; j < data.length; j++) {
            mDataCoords[j] = new float[2];
        }
        mDataLinePaint = new Paint();
        mScaleLinePaint = new Paint();
        mScaleValuePaint = new Paint();

        mDataLinePaint.setAntiAlias(true);
        mScaleLinePaint.setAntiAlias(true);
        mScaleValuePaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        // The height is fixed at 800 px and ignores heightMeasureSpec.
        int height = 800;
        setMeasuredDimension(width, height);
        //确定该柱形图的尺寸
        this.mwidth = width;
        this.mheight = height;

        initParams(mwidth, mheight);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        drawYAxisAndXScaleValue(canvas);
        drawXAxisAndYScaleValue(canvas);

        drawDataLines(canvas);//绘制柱形
        drawVerticalLine(canvas);//点击后绘制高亮背景和指示线，因为最后才画，所以在最前方

    }

    private void drawYAxisAndXScaleValue(Canvas canvas) {
        // Two vertical bounds: the left one sits 30 px right of startPointX, and the right one at
        // the end of the x axis.
        canvas.drawLine(startPointX + 30, startPointY, startPointX + 30, startPointY + yLength, mScaleLinePaint);
        canvas.drawLine(startPointX + xLength, startPointY, startPointX + xLength, startPointY + yLength, mScaleLinePaint);
    }

    private void drawXAxisAndYScaleValue(Canvas canvas) {

        // Labels are read in reverse, so the last (largest) label lands on the top line. In the
        // example, "50" is at y = 82.5 and "0" at 717.5, the baseline.
        for (int i = 0; i < yLabel.length; i++) {
            //将入坐标轴汇值与坐标对齐
            mScaleValuePaint.getTextBounds(yLabel[yLabel.length - 1 - i], 0, yLabel[yLabel.length - 1 - i].length(), bounds);
            // Subtracting the text width right-aligns the label against the axis; adding half the
            // text height centres it on its grid line.
            canvas.drawText(yLabel[yLabel.length - 1 - i],
                    startPointX - bounds.width() - xScale / 15 + 15, startPointY + (float) i * yScale + bounds.height() / 2,
                    mScaleValuePaint);

            //第i条坐标轴的起止点坐标
            canvas.drawLine(startPointX + 30, startPointY + (float) i * yScale,
                    startPointX + xLength, startPointY + (float) i * yScale,
                    mScaleLinePaint);
        }
    }

    private void drawDataLines(Canvas canvas) {
        getDataRoords();//获取数据的坐标值
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);

        for (int i = 0; i < data.length; i++) {
            // Colours repeat when there are more data entries than colours.
            paint.setColor(dataColor != null ? dataColor[i % dataColor.length] : 0);
            // Each bar is half a slot wide and runs from its value down to the baseline.
            canvas.drawRoundRect(mDataCoords[i][0] - xScale / 4, mDataCoords[i][1], mDataCoords[i][0] + xScale / 4, yLength + startPointY,10,10, paint);
        }
    }

    private void getDataRoords() {
        for (int i = 0; i < data.length; i++) {
            mDataCoords[i][0] = startPointX + (i + 1) * xScale;
            // Each value is scaled against the top y label. For example, "20" with a top label of
            // 50 gives 717.5 - 635*20/50 = 463.5. Values above the top label rise past the grid;
            // text that is not a number throws NumberFormatException.
            mDataCoords[i][1] = yLength + startPointY - ((yLength * (Float.parseFloat(data[i]))) / (Float.parseFloat(yLabel[yLabel.length - 1])));
        }
    }

    private void drawVerticalLine(Canvas canvas) {
        if (isClick && clickIndex > -1) {
            mDataLinePaint.setColor(Color.parseColor("#3DACFF"));
            mDataLinePaint.setAlpha(55);
            // A translucent band two thirds of a slot wide covers the full plot height behind the
            // indicator line.
            canvas.drawRoundRect(mDataCoords[clickIndex][0] - xScale / 3, yLength + startPointY, mDataCoords[clickIndex][0] + xScale / 3, startPointY, 10, 10, mDataLinePaint);

            mDataLinePaint.setAlpha(255);
            mDataLinePaint.setColor(Color.parseColor("#FFC400"));
            canvas.drawLine(mDataCoords[clickIndex][0], yLength + startPointY, mDataCoords[clickIndex][0], startPointY, mDataLinePaint);
            canvas.drawCircle(mDataCoords[clickIndex][0], mDataCoords[clickIndex][1], 15, mDataLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        //判断是哪根柱
        for (int i = 0; i < data.length; i++) {
            // A hit is a point within half a slot of a bar centre. A miss on bar i clears
            // clickIndex and redraws before the next bar is checked, so only a hit returns true.
            // isClick stays true after the first hit.
            if (Math.abs(x - mDataCoords[i][0]) < xScale / 2) {
                // Excludes the top y step. In the example, only y between 209.5 and 717.5 counts.
                if ((y > this.startPointY + yScale && y < this.startPointY + this.yLength)) {
                    isClick = true;
                    clickIndex = i;
                    invalidate();//重绘
                    return true;
                }
            }
            clickIndex = -1;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * This rect is reused as scratch space by getTextBounds on every label draw.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setxLabel(String[] xLabel) {
        this.xLabel = xLabel;
    }

    public void setyLabel(String[] yLabel) {
        this.yLabel = yLabel;
    }

    /**
     * Reallocates coordinates for the new length and clears the selection. The labels and scales
     * are not recomputed, and colours repeat past the fifth entry.
     */
    public void setData(String[] data) {
        this.data = data;
        mDataCoords = new float[data.length][2];
        clickIndex = -1;
        invalidate();//刷新
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getValueHeight() {
        return ValueHeight;
    }

    public float getValueWidth() {
        return ValueWidth;
    }

    public int getMheight() {
        return mheight;
    }

    public void setMheight(int mheight) {
        this.mheight = mheight;
    }

    public int getMwidth() {
        return mwidth;
    }

    public void setMwidth(int mwidth) {
        this.mwidth = mwidth;
    }

}
