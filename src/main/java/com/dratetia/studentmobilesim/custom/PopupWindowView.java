/*
 * Wraps a given view in a focusable popup that closes on outside touches, and shows it centred
 * just above a target view. The constructor sets the content and measures it once, and
 * showUpCentre turns the target's screen position and those stored sizes into the popup's top-left
 * corner.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.Objects;

public final class PopupWindowView extends PopupWindow {

    private int popupHeight;
    private int popupWidth;
    private View parentView;

    public PopupWindowView(Context context, View view) {
        Objects.requireNonNull(context, "context cannot be null");
        Objects.requireNonNull(view, "parentView cannot be null");
        // 设置弹出视图
        parentView = view;

        // parentView is assigned before setPopConfig runs because setPopConfig measures it.
        setContentView(parentView);

        // 设置弹窗的宽高
        setPopConfig();
    }

    private void setPopConfig() {

        // 设置弹窗属性
        setWidth(LayoutParams.WRAP_CONTENT);  // 宽度自适应
        setHeight(LayoutParams.WRAP_CONTENT); // 高度自适应
        setFocusable(true);                   // 获取焦点
        setOutsideTouchable(true);            // 允许触摸外部关闭

        // 测量弹窗视图的尺寸
        parentView.measure(0, 0);
        // 获取视图的最终高度
        popupHeight = parentView.getMeasuredHeight();
        // A spec of 0 means UNSPECIFIED, so these are the content's natural size. They are taken
        // only once, at construction.
        popupWidth = parentView.getMeasuredWidth();
    }

    /**
     * 在目标视图的正上方显示弹窗
     * @param targetView 目标视图
     */
    public void showUpCentre(View targetView) {
        // 确保传入的targetView不为null
        Objects.requireNonNull(targetView, "targetView cannot be null");

        // 获取目标视图的位置信息
        int[] location = new int[2];
        // For example, a target at x=100, y=500 with width 80, and a popup 60 wide and 40 tall,
        // gives a centre of 140 and places the popup at (110, 460).
        targetView.getLocationOnScreen(location);
        int x = location[0];  // 目标视图的X坐标
        int y = location[1];  // 目标视图的Y坐标

        // 计算目标视图的中心位置
        int targetCenterX = x + targetView.getWidth() / 2;

        // 计算弹出窗的水平偏移量，将弹出窗的中心对齐到目标视图的中心
        int xOffset = targetCenterX - (popupWidth / 2);

        // 减去弹出窗的高度，使弹出窗位于目标视图上方
        int yOffset = y - popupHeight;

        // 使用 showAtLocation() 设置弹出窗的显示位置
        showAtLocation(targetView, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

}
