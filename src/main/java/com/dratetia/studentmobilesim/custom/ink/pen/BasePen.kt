package com.dratetia.studentmobilesim.custom.ink.pen

import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.utils.AppUtils

interface BasePen {
    var stamp: Long
    /**
     * 笔迹图像
     */
    var layer: Layer

    /**
     * 计算笔迹的尺寸大小
     *
     * @param size 笔迹尺寸等级，从1到5
     * @return 计算出来的笔迹尺寸大小
     */
    fun calcSize(size: Int): Float {
        // Width levels 1 to 5 map to dp values. For example, level 3 gives 4 dp. Any other level
        // falls back to level 2's width.
        return when (size) {
            1 -> AppUtils.dp2px(1.33f)
            2 -> AppUtils.dp2px(2.66f)
            3 -> AppUtils.dp2px(4f)
            4 -> AppUtils.dp2px(5.33f)
            5 -> AppUtils.dp2px(10.66f)
            else -> AppUtils.dp2px(2.66f)
        }
    }

    /**
     * 按下事件
     *
     * @param iPoint 点
     */
    fun onDown(iPoint: InkPoint)

    /**
     * 移动事件
     *
     * @param iPoint 点
     */
    fun onMove(iPoint: InkPoint)

    /**
     * 抬起事件
     *
     * @param iPoint 点
     */
    fun onUp(iPoint: InkPoint)

    /**
     * 计算擦除笔尺寸
     *
     * @param size 尺寸
     * @return [Float]
     */
    fun calcEraserSize(size: Int): Float {
        // Only levels 1 to 4 are defined here. Level 5 or any other value falls back to level 1's
        // width.
        return when (size) {
            1 -> AppUtils.dp2px(10.66f)
            2 -> AppUtils.dp2px(21.33f)
            3 -> AppUtils.dp2px(32f)
            4 -> AppUtils.dp2px(42.66f)
            else -> AppUtils.dp2px(10.66f)
        }
    }
}
