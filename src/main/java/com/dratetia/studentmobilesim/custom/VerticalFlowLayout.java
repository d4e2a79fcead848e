/*
 * Lays out visible children top to bottom in columns of at most three, with columns placed left to
 * right and no gaps between them. onMeasure and onLayout walk the children with the same rule:
 * skip GONE views, and start a new column when the current one already holds maxRowsPerColumn
 * children. onMeasure adds up the column widths and takes the tallest column, both including
 * padding. onLayout uses the child sizes measured there and offsets each column by the widest
 * child of the one before.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class VerticalFlowLayout extends ViewGroup {

    /**
     * 设置每列子项的最大数量为 3。
     */
    private final int maxRowsPerColumn;

    public VerticalFlowLayout(Context context) {
        this(context, null);
    }

    public VerticalFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Objects.requireNonNull(context, "context cannot be null");
        // Both passes read this single value, so measurement and placement agree on where columns
        // break.
        maxRowsPerColumn = 3;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = getPaddingLeft() + getPaddingRight();    // 总宽度（含左右内边距）
        int totalHeight = getPaddingTop() + getPaddingBottom();   // 总高度（含上下内边距）
        int currentWidth = 0;                                     // 当前列宽度
        // Starts at the vertical padding, so the column heights compared into totalHeight already
        // include it.
        int currentHeight = getPaddingTop() + getPaddingBottom(); // 当前列总高度（含上下内边距）
        int columnCount = 0;                                      // 当前列已放置的子项数量

        View child;
        int childWidth;
        int childHeight;

        // 计算一个 ViewGroup 中的子 View 数量。
        int count = getChildCount(); // 获取子项数量

        // 测量每个子项
        for (int index = 0; index < count; index++) {
            child = getChildAt(index);
            Objects.requireNonNull(child, "child cannot be null");
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // 测量子项 (the layout's children carry plain layout params, without margins)
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // measureChild offers each child the parent's specs minus padding, so every child may
            // ask for the full height whatever its column.
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // 当前列放满 maxRowsPerColumn 个可见子项后开始新的一列
            if (columnCount >= maxRowsPerColumn) {
                // A column is closed only when another visible child arrives, so exactly three
                // children make one column, not one full column plus an empty one.
                totalWidth += currentWidth;
                totalHeight = Math.max(totalHeight, currentHeight);

                // 重置当前列的宽度和高度
                currentHeight = getPaddingTop() + getPaddingBottom();
                currentWidth = 0;
                columnCount = 0;
            }

            currentWidth = Math.max(currentWidth, childWidth);    // 更新列宽度
            currentHeight += childHeight;                         // 更新列高度
            columnCount++;
        }

        // 更新总高度和总宽度
        totalHeight = Math.max(totalHeight, currentHeight);
        // Folds in the last open column; with no visible children the result is just the padding.
        // For example, widths 20, 30, 25, 40, 15, all 10 tall and no padding, give columns of
        // 30x30 and 40x20, so 70x30.
        totalWidth += currentWidth;

        // 一个根据 MeasureSpec 计算出的 View 的最终大小。
        setMeasuredDimension(
                resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(totalHeight, heightMeasureSpec)
        );
    }

    /**
     * 布局子项，按列垂直排列。
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // l, t, r and b are not read. Positions come only from padding and the sizes measured in
        // onMeasure, so onMeasure must run first.
        View child;
        int leftBoundary = getPaddingLeft();
        int topBoundary = getPaddingTop();
        int maxColumnWidth = 0;
        int columnCount = 0;
        int currentWidth;
        int currentHeight;
        // 计算一个 ViewGroup 中的子 View 数量。
        int count = getChildCount(); // 获取子项数量

        // 布局每个子项
        for (int index = 0; index < count; index++) {
            child = getChildAt(index);
            Objects.requireNonNull(child, "child cannot be null");
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            currentWidth = child.getMeasuredWidth();
            currentHeight = child.getMeasuredHeight();

            // 当前列放满 maxRowsPerColumn 个可见子项后开始新的一列
            if (columnCount >= maxRowsPerColumn) {
                // 开始一个新的列
                leftBoundary += maxColumnWidth;
                // The next column starts at the previous column's left edge plus its widest child,
                // back at the top padding.
                topBoundary = getPaddingTop();
                columnCount = 0;
                maxColumnWidth = 0;
            }

            int itemRight = leftBoundary + currentWidth;      // 右边界
            int itemBottom = topBoundary + currentHeight;     // 下边界

            child.layout(leftBoundary, topBoundary, itemRight, itemBottom);

            maxColumnWidth = Math.max(maxColumnWidth, currentWidth);  // 更新当前列最大宽度
            columnCount++;
            // Children in a column touch, with no spacing between them.
            topBoundary = itemBottom;  // 更新顶部偏移
        }
    }

}
