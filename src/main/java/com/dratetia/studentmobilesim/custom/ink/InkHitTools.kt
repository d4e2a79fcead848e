/*
 * Geometry helpers for ink layers: shifting and bounding layers, angles between vectors, segment
 * intersection tests, and building a variable-width outline around a stroke path.
 * drawPathWithPointPos walks the InkPoint list forward, placing each edge point along the path
 * normal at p*ratio, with half-circle caps at distance 0 and at the full path length.
 * drawPathWithPointNeg walks the points in reverse on the opposite side, adding plain lines. The
 * object-level denIndex field carries the distance cursor between calls: Neg resets it to the path
 * length, while Pos starts from whatever value is left, so calls must not interleave across
 * threads.
 */
package com.dratetia.studentmobilesim.custom.ink

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import com.dratetia.studentmobilesim.custom.ink.bean.InkPoint
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import java.util.Date
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object InkHitTools {

    enum class Orientation {
        COLINEAR, CLOCKWISE, COUNTER_CLOCKWISE
    }

    /**
     * Offsets each layer's path and its cached rectF by the same amount, so the bounds stay in
     * step without recomputing them, and stamps executeTime with the current epoch millis.
     */
    fun moveInk(
        offsetX: Float,
        offsetY: Float,
        list: List<Layer>
    ) {
        for (layer in list) {
            layer.executeTime = Date().time
            // 移动路径
            layer.completePath.offset(offsetX, offsetY)
            layer.rectF.offset(offsetX, offsetY)
        }
    }

    private fun getRectByCircle(x: Float, y: Float, r: Float): RectF {
        return RectF(
            x - r,
            y - r,
            x + r,
            y + r
        )
    }

    /**
     * Angle in degrees, 0 to 180, from dot product over magnitudes; for example (1,0) and (0,1)
     * give dot 0 and acos(0) = 90. A zero-length vector returns 0.
     */
    fun calculateAngleBetweenVectors(a: FloatArray, b: FloatArray): Double {
        val dot = a[0] * b[0] + a[1] * b[1]

        // 计算向量的模长（即向量的长度）
        val magnitude1 = sqrt((a[0] * a[0] + a[1] * a[1]).toDouble()).toFloat()
        val magnitude2 = sqrt((b[0] * b[0] + b[1] * b[1]).toDouble()).toFloat()

        // 计算向量之间的夹角（以弧度为单位）
        if (magnitude1 * magnitude2 == 0f) return 0.0
        // coerceIn keeps rounding just past ±1 from making acos return NaN.
        val angleInRadians = acos((dot / (magnitude1 * magnitude2)).toDouble().coerceIn(-1.0, 1.0)).toFloat()

        // 将弧度转换为度
        return (angleInRadians * (180.0 / Math.PI))
    }

    fun vectorFromPoints(oA: InkPoint, toB: InkPoint): FloatArray {
        // 向量表示为两个点之间的差值
        return floatArrayOf(toB.x - oA.x, toB.y - oA.y)
    }

    /**
     * Sign of a 2D cross product; for p=(0,0), q=(1,0), r=(1,1), c = 0*0 - 1*1 = -1, which gives
     * COUNTER_CLOCKWISE. Only an exact zero counts as collinear.
     */
    private fun getOrientation(p: PointF, q: PointF, r: PointF): Orientation {
        val c = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y)
        return when {
            c == 0f -> Orientation.COLINEAR
            c > 0f -> Orientation.CLOCKWISE
            else -> Orientation.COUNTER_CLOCKWISE
        }
    }

    /**
     * Bounding-box check only, which is enough because it is called only after all four
     * orientations are collinear.
     */
    private fun isPointOnSegment(p1: PointF, q1: PointF, p2: PointF): Boolean {
        val minX = min(p1.x, q1.x)
        val maxX = max(p1.x, q1.x)
        val minY = min(p1.y, q1.y)
        val maxY = max(p1.y, q1.y)
        return p2.x in minX..maxX && p2.y in minY..maxY
    }

    fun areSegmentsIntersecting(
        start1: PointF,
        end1: PointF,
        start2: PointF,
        end2: PointF
    ): Boolean {
        val orientation1 = getOrientation(start1, end1, start2)
        val orientation2 = getOrientation(start1, end1, end2)
        val orientation3 = getOrientation(start2, end2, start1)
        val orientation4 = getOrientation(start2, end2, end1)

        // 基本相交条件
        if (orientation1 != orientation2 && orientation3 != orientation4) {
            return true
        }

        // 特殊情况：共线重迭
        return orientation1 == Orientation.COLINEAR && orientation2 == Orientation.COLINEAR
                && orientation3 == Orientation.COLINEAR && orientation4 == Orientation.COLINEAR
                && (isPointOnSegment(start1, end1, start2) ||
                isPointOnSegment(start1, end1, end2) ||
                isPointOnSegment(start2, end2, start1) ||
                isPointOnSegment(start2, end2, end1))
    }

    /**
     * Starts from an empty RectF; RectF.union ignores empty arguments and copies the first
     * non-empty one, so an empty list returns an empty rect.
     */
    fun calcUnionRectF(list: List<Layer>): RectF {
        val rectF = RectF()
        list.forEach { layer ->
            rectF.union(layer.rectF)
        }
        return rectF
    }

    fun computeRect(layer: Layer): RectF {
        // Writes into the layer's own rectF and returns that same instance, so callers share it
        // with the layer; exact=false measures control points too.
        layer.completePath.computeBounds(layer.rectF, false)
        return layer.rectF
    }

    private var denIndex = 0f
    private val dp = 1f

    fun drawPathWithPointNeg(
        list: List<InkPoint>,
        inkP: Path?,
        parallelPath: Path,
        ratio: Float
    ): Path {
        val pathMeasure = PathMeasure(inkP, false)
        val pos = FloatArray(2)
        val tan = FloatArray(2)
        val startPos = FloatArray(3)
        // Walking backward, so the cursor starts at the end of the path.
        denIndex = pathMeasure.length
        val lastIndex = denIndex

        val points = if (list.size <= 1) {
            ArrayList<InkPoint>(list)
        } else {
            ArrayList(list.asReversed())
        }

        var count = 0
        points.forEachIndexed { index, inkPoint ->
            val cellSize = ((denIndex - inkPoint.i) / dp).toInt()
            val p1 = (inkPoint.p - startPos[2])
            // 每单位移动p值的变化
            val perValue = p1 / cellSize
            // 计算这段要补空
            while (denIndex > inkPoint.i && (denIndex - dp > inkPoint.i)) {
                denIndex -= dp
                withPathInterpolation(pathMeasure, denIndex, parallelPath, ++count * perValue + startPos[2], ratio, false)
            }
            count = 0
            denIndex = inkPoint.i
            // 简单锯齿画法
            pathMeasure.getPosTan(inkPoint.i, pos, tan)
            // Normal vector (-tan y, tan x) scaled to half-width p*ratio; this side subtracts it,
            // Pos adds it.
            val offsetX = -tan[1] * inkPoint.p * ratio
            val offsetY = tan[0] * inkPoint.p * ratio
            val x = pos[0] - offsetX
            val y = pos[1] - offsetY

            startPos[2] = inkPoint.p

            // 两边是圆弧，就会是钝头笔
            if (inkPoint.i != 0f && inkPoint.i != lastIndex) {
                parallelPath.lineTo(x, y)
            }
            startPos[0] = x
            startPos[1] = y
        }
        return parallelPath
    }

    fun drawPathWithPointPos(
        list: List<InkPoint>,
        inkP: Path?,
        outPath: Path,
        ratio: Float
    ): Path {
        // 使用 PathMeasure 获取笔画的长度
        val pathMeasure = PathMeasure(inkP, false)
        val pos = FloatArray(2)
        val tan = FloatArray(2)
        val startPos = FloatArray(3)
        val lastIndex = pathMeasure.length
        var count = 0
        // 按没点记录的笔锋粗细画图
        list.forEach { inkPoint ->
            val cellSize = ((inkPoint.i - denIndex)/ dp).toInt()
            // p值的总变化
            val aiChangePerUnit = inkPoint.p - startPos[2]
            // 每单位移动p值的变化
            val perValue = aiChangePerUnit / cellSize
            // 计算这段要补空
            while (denIndex < inkPoint.i && (denIndex + dp < inkPoint.i)) {
                denIndex += dp
                withPathInterpolation(pathMeasure, denIndex, outPath,
                    ++count * perValue + startPos[2], ratio, true)
            }

            count = 0
            denIndex = inkPoint.i
            // 简单锯齿画法
            pathMeasure.getPosTan(inkPoint.i, pos, tan)
            val offsetX = -tan[1] * inkPoint.p * ratio
            val offsetY = tan[0] * inkPoint.p * ratio
            val x = pos[0] + offsetX
            val y = pos[1] + offsetY

            // Start cap: move to the opposite edge, then sweep -180 degrees around the point with
            // radius p*ratio to reach the positive edge.
            if (inkPoint.i == 0f) {
                // 起点画弧
                outPath.moveTo(pos[0] - offsetX, pos[1] - offsetY)
                outPath.arcTo(
                    getRectByCircle(pos[0], pos[1], inkPoint.p * ratio),
                    Math.toDegrees(
                        atan2(
                            pos[1] - offsetY - pos[1],
                            pos[0] - offsetX - pos[0]
                        ).toDouble()
                    ).toFloat(),
                    -180f,
                    false
                )
            } else if (inkPoint.i == lastIndex) {
                // 终点画弧
                outPath.arcTo(
                    getRectByCircle(pos[0], pos[1], inkPoint.p * ratio),
                    Math.toDegrees(
                        atan2(
                            y - pos[1],
                            x - pos[0]
                        ).toDouble()
                    ).toFloat(),
                    -180f,
                    false)
            } else {
                outPath.lineTo(x, y)
            }

            startPos[0] = x
            startPos[1] = y
            // Keeps the previous p so the next gap interpolates from it.
            startPos[2] = inkPoint.p
        }
        return outPath
    }

    /**
     * Places one edge point at the given distance; the third value is the interpolated p and the
     * fourth the caller's ratio, multiplied together as the offset. isDown picks the positive
     * side.
     */
    private fun withPathInterpolation(
        pathMeasure: PathMeasure,
        length: Float,
        outPath: Path,
        ratio: Float,
        scale: Float,
        isDown: Boolean
    ) {
        val pos = FloatArray(2)
        val tan = FloatArray(2)
        pathMeasure.getPosTan(length, pos, tan)
        val offsetX = -tan[1] * ratio * scale
        val offsetY = tan[0] * ratio * scale
        val x: Float
        val y: Float
        if (isDown) {
            x = pos[0] + offsetX
            y = pos[1] + offsetY
        } else {
            x = pos[0] - offsetX
            y = pos[1] - offsetY
        }

        outPath.lineTo(x, y)
    }
}
