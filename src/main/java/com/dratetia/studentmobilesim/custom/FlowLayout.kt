/*
 * Places children left to right and starts a new row when the next child, with its horizontal
 * margins, would pass the available width. onMeasure and onLayout repeat the same wrapping walk
 * over children that are not GONE. onMeasure adds up row heights, where each row is as tall as its
 * tallest child including margins, and tracks the widest row. onLayout then positions children
 * from their measured sizes. Both casts need MarginLayoutParams, which the generateLayoutParams
 * overrides give to children added from XML or without params.
 */
package com.dratetia.studentmobilesim.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

class FlowLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {

    // 从xml中的布局属性生成MarginLayoutParams
    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    // 判断LayoutParams是否是MarginLayoutParams
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return MarginLayoutParams(p)
    }

    // 没有指定LayoutParams时生成默认的LayoutParams
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        // 这里长宽都为wrap_content
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    // 根据子View的测量结果确定自身的宽高
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthModeMeasureSpec = MeasureSpec.getMode(widthMeasureSpec)
        val widthSizeMeasureSpec = MeasureSpec.getSize(widthMeasureSpec)

        // maxLineWidth 已换行的行中最大的宽度
        // lineWidth 当前行的宽度
        // lineHeight 当前行中最高的子View高度
        // totalHeightOfFlowLayout 之前所有行的高度之和
        var maxLineWidth = 0
        var lineWidth = 0
        var lineHeight = 0
        var totalHeightOfFlowLayout = 0

        // 遍历每个子元素
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                // 测量当前child的宽与高，已用高度为之前所有行的高度
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, totalHeightOfFlowLayout)
                val lp = child.layoutParams as MarginLayoutParams
                val childMeasureWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
                val childMeasureHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

                // Example with width 300 and children 120, 120 and 100 wide: the first two share a
                // row at 240, and the third would make 340, so it starts row two. A first child
                // wider than 300 also takes this branch, but it adds lineHeight 0, so no empty row
                // gains height.
                if (lineWidth + childMeasureWidth > widthSizeMeasureSpec) {
                    // 当前行放不下了，当前高度生效，并作为下一行
                    maxLineWidth = Math.max(maxLineWidth, lineWidth)
                    totalHeightOfFlowLayout += lineHeight
                    lineWidth = childMeasureWidth
                    lineHeight = childMeasureHeight
                } else {
                    // 当前子元素放得下。选用大的
                    lineHeight = Math.max(lineHeight, childMeasureHeight)
                    lineWidth += childMeasureWidth
                }
            }
        }

        // EXACTLY时直接使用父布局提供的宽度，否则使用最宽一行的宽度
        val w = if (widthModeMeasureSpec == MeasureSpec.EXACTLY) widthSizeMeasureSpec else Math.max(maxLineWidth, lineWidth)
        // 最终的高度
        val h = totalHeightOfFlowLayout + lineHeight
        setMeasuredDimension(w, h)
    }

    // 确定子View的位置
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // lineWidth 是当前行的宽度，放不下当前子View时换行
        // lineHeight 是当前行中最高的高度，换行时累加到ADD_Y
        // ADD_X 记录当前子View的右边
        // ADD_Y 记录当前行的上边

        var lineWidth = 0
        var lineHeight = 0

        var ADD_X: Int = 0
        var ADD_Y: Int = 0
        // 遍历每一个孩子
        val viewGroupChildCount = childCount
        for (i in 0 until viewGroupChildCount) {
            val child = getChildAt(i)

            if (child.visibility != GONE) {

                // 使用onMeasure中测量得到的宽高
                val lp = child.layoutParams as MarginLayoutParams
                val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
                val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

                //如果剩余的宽度小于当前要添加的子元素的宽度，我们需要换行
                if (lineWidth + childWidth > width) {
                    ADD_Y += lineHeight// 高度加了之前的行的高度
                    lineWidth = childWidth//增加本行的初始宽度
                    lineHeight = childHeight//因为本行只有1个元素，最大的就为本元素

                    // Each line restarts at left 0; x advances by child width plus its
                    // horizontal margins.
                    ADD_X = 0
                } else {
                    // 如果放得下。
                    //选择最大高度用于layout
                    lineHeight = Math.max(lineHeight, childHeight)
                    //计数宽度，用于和父布局进行对比是否需要换行
                    lineWidth += childWidth
                }

                // ADD_X now holds the right edge of this child's margin box. Subtracting
                // childWidth gives the box's left edge. Example: at row start, width 100 with
                // margins 10 and 10 gives ADD_X 120, left 10 and right 110.
                ADD_X += childWidth
                // 每一行第一个子View的left为其左外边距
                val left = ADD_X - childWidth + lp.leftMargin
                // Each child sits at its row's top plus its own top margin, so shorter children
                // line up at the top of the row.
                val top = ADD_Y + lp.topMargin
                val right = left + child.measuredWidth
                val bottom = top + child.measuredHeight
                child.layout(left, top, right, bottom)
            }
        }
    }

}
