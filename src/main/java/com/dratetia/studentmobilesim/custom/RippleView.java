package com.dratetia.studentmobilesim.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Five rings grow from the centre to half the shorter side while fading out, each repeating every
 * 1500 ms.
 */
public final class RippleView extends View {

    private final Paint paint;
    private final int rippleCount;
    private final long rippleDelays;
    private final List<ValueAnimator> animators;
    private final float[] radii;
    private final int[] alphas;
    private float maxRadius;

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context) {
        this(context, null);
    }

    /**
     * 初始化画笔设置、动画数组以及透明度数组。
     * @param context the Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr an attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     */
    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Objects.requireNonNull(context, "context cannot be null");

        // 初始化 Paint (画笔)
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFC400")); // 设置波纹颜色
        paint.setStyle(Paint.Style.STROKE);          // 设置为描边样式
        paint.setStrokeWidth(8f);                    // 设置描边宽度
        paint.setAntiAlias(true);                    // 开启抗锯齿

        // 波纹数量和延迟
        rippleCount = 5;
        // Ring i starts i*500 ms after launch, so ring 4 first appears at 2000 ms.
        rippleDelays = 500;

        // 初始化动画数组
        animators = new ArrayList<>();

        // 初始化半径和透明度数组
        radii = new float[rippleCount];
        int[] temp = new int[rippleCount];
        for (int index = 0; index < rippleCount; ++index) {
            temp[index] = 255;
        }
        // Rings start at full alpha but radius 0 until their animators first update.
        alphas = temp;

        // 启动波纹动画
        startRippleAnimation();
    }

    /**
     * 开始波纹动画，利用 ValueAnimator 设置动画效果。
     */
    private void startRippleAnimation() {
        // 遍历波纹数量，为每个波纹添加动画
        for (int index = 0; index < rippleCount; ++index) {
            // 创建一个 ValueAnimator，从 0 到 1
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1500);         // 动画持续时间
            animator.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
            animator.setStartDelay(index * rippleDelays);    // 每个波纹延迟一定时间

            // Copy of the loop index for the listener, which needs an effectively final value.
            final int rippleIndex = index;
            // 添加动画更新监听器，用于在动画过程中更新波纹的半径和透明度
            animator.addUpdateListener(animation -> {
                // ofFloat yields a Float. E.g. value 0.4 gives radius 0.4*maxRadius and alpha 153.
                float value = (float) animation.getAnimatedValue(); // 获取当前动画的值

                // 更新波纹半径，随着动画进行，半径逐渐增大
                radii[rippleIndex] = maxRadius * value;
                // 更新波纹透明度，随着动画进行，透明度逐渐变低
                alphas[rippleIndex] = (int)(255 * (1 - value));

                // 请求重绘视图
                invalidate();
            });
            // 将动画添加到列表中管理
            animators.add(animator);
        }

        // 在界面加载完成后启动动画
        post((Runnable) () -> {
            // Posted so it runs after layout, when the size is known; until then maxRadius is 0.
            // E.g. 300x200 gives 100. It is computed once, so later resizes keep this radius.
            int width = RippleView.this.getWidth();   // 获取视图的宽度
            int height = RippleView.this.getHeight(); // 获取视图的高度

            // 计算波纹最大半径，取视图宽度和高度的最小值的一半
            RippleView.this.maxRadius = (float) ((width > height ? height : width) / 2f);

            // 启动所有波纹动画
            for (ValueAnimator animator : animators) animator.start();
        });
    }

    /**
     * 绘制波纹效果，在视图的 Canvas 上进行绘制。
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    public void onDraw(Canvas canvas) {
        // All rings share one paint, so alpha is set before each circle is drawn.
        Objects.requireNonNull(canvas, "canvas cannot be null");
        super.onDraw(canvas);

        // 获取视图的中心点坐标
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;

        // 遍历每个波纹，绘制对应的圆形波纹效果
        for (int index = 0; index < rippleCount; ++index) {
            // 设置画笔透明度
            paint.setAlpha(alphas[index]);
            // 绘制圆形波纹，半径为 radii[index], 中心点为视图中心
            canvas.drawCircle(centreX, centreY, radii[index], paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ValueAnimator animator : animators) {
            if (!animator.isStarted()) animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ValueAnimator animator : animators) animator.cancel();
        super.onDetachedFromWindow();
    }

}
