/*
 * Draws its text itself instead of through the TextView layout, unless the text is empty. onDraw
 * paints several blurred passes in the shadow colour, with shrinking radius and alpha, to build a
 * glow, and then one plain pass in originalTextColor. Every pass goes through drawTextContent,
 * which wraps greedily on spaces via breakTextIntoLines, splits over-wide words with breakLongWord
 * and centres the block vertically. The shared Paint is switched for each pass and restored at the
 * end of onDraw, and setTextColor keeps originalTextColor in step.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dratetia.studentmobilesim.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.widget.AppCompatTextView;

// 自定义带描边效果的文本视图
public final class StrokeTextView extends AppCompatTextView {
    /**
     * Blur radius of the outermost shadow pass, and of the shadow left on the paint between draws.
     */
    private float shadowRadius = 17.0f;
    private int shadowColor;
    /**
     * Number of shadow passes: pass i gets i/6 of shadowRadius.
     */
    private int shadowLayers = 6;
    /**
     * Colour of the final plain pass. It is kept separately because the shadow passes overwrite
     * the paint colour.
     */
    private int originalTextColor;

    public StrokeTextView(Context context) {
        super(context, null);
        Objects.requireNonNull(context, "context cannot be null");
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Objects.requireNonNull(context, "context cannot be null");
        Objects.requireNonNull(attrs, "attrs cannot be null");
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Objects.requireNonNull(context, "context cannot be null");
        Objects.requireNonNull(attrs, "attrs cannot be null");
        init();
    }

    // 初始化方法，设置阴影和颜色相关属性
    private void init() {
        // 获取阴影颜色
        shadowColor = getContext().getColor(R.color.shinny_grey);
        // 获取原始文字颜色
        originalTextColor = getCurrentTextColor();
        // 设置抗锯齿
        getPaint().setAntiAlias(true);
        // 设置阴影属性
        getPaint().setShadowLayer(shadowRadius, 0, 0, shadowColor);
    }

    // 重写onDraw方法，绘制文本和阴影
    @Override
    public void onDraw(Canvas canvas) {
        Objects.requireNonNull(canvas, "canvas cannot be null");
        // Empty text has nothing to wrap, so the stock drawing runs instead.
        if (getText() == null || getText().length() == 0) {
            super.onDraw(canvas);
            return;
        }

        String text = getText().toString();
        // Saved so the paint colour can be put back after all passes.
        int baseColor = getPaint().getColor();

        // 设置阴影画笔颜色
        getPaint().setColor(shadowColor);

        // 渐变阴影效果
        for (int i = shadowLayers; i > 0; --i) {
            // The outermost pass comes first. i=6 gives radius 17 and alpha 153, and i=1 gives
            // about 2.83 and (int) 25.5 = 25, so inner layers are tighter and fainter.
            float layerRadius = (float) i / shadowLayers * shadowRadius;
            // 调整透明度
            int alpha = (int) (255 * 0.6f * i / shadowLayers);
            // 设置阴影透明度和半径
            int layerColor = (shadowColor & 0x00FFFFFF) | (alpha << 24);
            // The alpha byte of shadowColor is replaced and its RGB is kept.
            getPaint().setShadowLayer(layerRadius, 0, 0, layerColor);
            // 绘制内容（自动换行）
            drawTextContent(canvas, text);
        }

        // 画原始文字（清除阴影）
        getPaint().setColor(originalTextColor);
        // Without clearing, the plain pass would carry the last layer's shadow.
        getPaint().clearShadowLayer();
        // 绘制内容（自动换行）
        drawTextContent(canvas, text);

        // 恢复原始画笔设置
        getPaint().setColor(baseColor);
        // Puts back the shadow set in init, so the next onDraw starts from the same paint state.
        getPaint().setShadowLayer(shadowRadius, 0, 0, shadowColor);
    }

    // 绘制文本内容（统一处理换行和分词）
    private void drawTextContent(Canvas canvas, String text) {
        // The width inside the horizontal padding, used by both wrapping and alignment. Nothing is
        // drawn until this is positive.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if (availableWidth <= 0) return;

        List<String> lines = breakTextIntoLines(text, availableWidth);

        if (lines.isEmpty()) return;

        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float lineHeight = fm.bottom - fm.top;
        float totalHeight = lineHeight * lines.size();
        // Centres the block vertically, with fm.top negative so subtracting it moves to the first
        // baseline. For example, height 100, no padding, two lines of 20 and fm.top of -16 give
        // 30+16=46.
        float startY = getPaddingTop() +
                ((getHeight() - getPaddingTop() - getPaddingBottom() - totalHeight) / 2) -
                fm.top;

        for (String line : lines) {
            float startX;
            // Only centre and right get their own cases. Any other horizontal gravity draws from
            // the left padding.
            switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    float textWidth = getPaint().measureText(line);
                    startX = getPaddingLeft() + (availableWidth - textWidth) / 2;
                    break;
                case Gravity.RIGHT:
                    textWidth = getPaint().measureText(line);
                    startX = getWidth() - getPaddingRight() - textWidth;
                    break;
                default:
                    startX = getPaddingLeft();
                    break;
            }

            canvas.drawText(line, startX, startY, getPaint());
            // Lines are spaced by the full top-to-bottom font height.
            startY += lineHeight;
        }
    }

    // 核心换行方法
    private List<String> breakTextIntoLines(String text, float maxWidth) {
        if (maxWidth <= 0) {
            return Collections.emptyList();
        }

        List<String> lines = new ArrayList<>();
        // Limit -1 keeps the empty strings from repeated or trailing spaces, so each still adds a
        // separator to the line.
        String[] words = text.split(" ", -1);
        StringBuilder currentLine = new StringBuilder();

        for (String word : words) {
            String testLine = currentLine.length() == 0
                    ? word : currentLine + " " + word;

            // The word joins the current line while the joined text fits maxWidth.
            if (getPaint().measureText(testLine) <= maxWidth) {
                currentLine = new StringBuilder(testLine);
            } else {
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                    // A word that does not fit after existing text starts the next line unchanged.
                    currentLine = new StringBuilder(word);
                } else {
                    // 处理超长单词：除最后一段外直接成行，最后一段留作当前行
                    List<String> brokenWords = breakLongWord(word, maxWidth);
                    // An empty result leaves the current line empty and moves on to the next word.
                    if (brokenWords.isEmpty()) {
                        currentLine = new StringBuilder();
                        continue;
                    }
                    lines.addAll(brokenWords.subList(0, brokenWords.size() - 1));
                    currentLine = new StringBuilder(
                            brokenWords.get(brokenWords.size() - 1));
                }
            }
        }

        // Flushes the last open line; an empty buffer adds nothing.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }
        return lines;
    }

    // 处理超长单词
    private List<String> breakLongWord(String word, float maxWidth) {
        List<String> result = new ArrayList<>();
        while (word.length() > 0) {
            int breakIndex = word.length();
            // Shrinks the prefix one character at a time until it fits, so each segment is the
            // longest fitting prefix. For example, if four characters fit, abcdefghij becomes
            // abcd, efgh, ij.
            while (breakIndex > 0) {
                String test = word.substring(0, breakIndex);
                if (getPaint().measureText(test) <= maxWidth) {
                    break;
                }
                breakIndex--;
            }

            // A single character wider than maxWidth is taken alone, so each round consumes at
            // least one character and the loop ends.
            if (breakIndex == 0) breakIndex = 1;

            result.add(word.substring(0, breakIndex));
            word = word.substring(breakIndex);
        }
        return result;
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Wrapping and centring depend on width and height, so a size change needs a redraw.
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // onDraw paints the final pass with this stored colour rather than the paint's, so it must
        // follow every colour change.
        originalTextColor = color;
    }
}
