/*
 * Extension functions on InkView that keep its ink layers and each user's current selection.
 * Layers sit in staticLayer or dynamicLayer, keyed by layer idx. Selections are lists of layers in
 * selectLayers, keyed by user uid. The hit tests and id lookups mark matching static layers
 * ModeSel, stamp executeTime and store them under a uid; deSelect and delete later read that same
 * entry. Most selectLayers and dynamicLayer changes are queued on the main dispatcher or run
 * through async on the view's own scope, so they apply after the calling function returns, while
 * staticLayer changes apply at once.
 */
package com.dratetia.studentmobilesim.custom.ink

import android.graphics.RectF
import com.dratetia.studentmobilesim.custom.ink.bean.Layer
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// 当前操作的笔id
fun InkView.deSelect(uid:String){
    // Queued on Main ahead of removeSelectLayer's own launch, so the list is still present when
    // its layers are reset to ModeSta.
    GlobalScope.launch(Dispatchers.Main) {
        selectLayers[uid]?.forEach {
            it.showTarget = Layer.ShowTargetMode.ModeSta
        }
    }
    removeSelectLayer(uid)
}

/**
 * Replaces any list already stored for uid and returns a Deferred that callers can await.
 */
fun InkView.addSelectLayer(uid:String,list: MutableList<Layer>) = async {
    selectLayers[uid] = list
}

fun InkView.removeSelectLayer(uid:String){
    GlobalScope.launch(Dispatchers.Main) {
        selectLayers.remove(uid)
    }
}

fun InkView.clearSelectLayer() = async {
    selectLayers.clear()
}

fun InkView.moveInk(x: Float, y: Float, uid:String){
    GlobalScope.launch(Dispatchers.Main) {
        selectLayers[uid]?.let {
            InkHitTools.moveInk(x, y,it)
        }
    }
}

// 静态图层添加
fun InkView.addStaticLayer(layer:Layer){
    layer.upDateRect()
    // Hit tests skip ModeSel layers, so resetting here makes the layer hittable again.
    layer.showTarget = Layer.ShowTargetMode.ModeSta
    staticLayer[layer.idx] = layer
    postInvalidate()
}

fun InkView.addDynamicLayer(layer:Layer){
    // The timestamp is set at once, but the map insert waits for the main thread.
    layer.executeTime = Date().time
    GlobalScope.launch(Dispatchers.Main){
        dynamicLayer[layer.idx] = layer
    }
}

fun InkView.removeLayer(layer:Layer){
    GlobalScope.launch(Dispatchers.Main) {
        dynamicLayer.remove(layer.idx)
    }
    staticLayer.remove(layer.idx)
}

fun InkView.refresh(layer:Layer){
    layer.executeTime = Date().time
    postInvalidate()
}

/**
 * 点击命中
 * return 命中的uid
 */
fun InkView.pointHitTest(point:MqttMsgBean.MInkPoint):String?{
    // Returns null both when the point lies inside this user's selection bounds (hit = true) and
    // when nothing is hit (hit = false); callers tell the two apart through hit.
    hit = false
    selectLayers[userId]?.let {
        if (InkHitTools.calcUnionRectF(it).contains(point.x,point.y)){
            hit = true
            return null
        }
    }
    // The first unselected layer in map iteration order whose rect contains the point wins, and
    // its idx is returned.
    for ((key,value) in staticLayer){
        if (value.showTarget == Layer.ShowTargetMode.ModeSel){
            continue
        }
        InkHitTools.computeRect(value)
        if (value.rectF.contains(point.x, point.y)){
            hit = true
            return key
        }
    }
    return null
}

fun InkView.selectedHitTest(hitRectf:RectF):ArrayList<String>{
    val rectF = RectF()
    val ite = staticLayer.iterator()
    val arr = ArrayList<Layer>()
    val uidArr = ArrayList<String>()
    while (ite.hasNext()){
        val e = ite.next()
        if (e.value.showTarget == Layer.ShowTargetMode.ModeSel){
            continue
        }
        // With exact = false the bounds may be larger than the drawn stroke, so a near miss can
        // still count as a hit.
        e.value.completePath.computeBounds(rectF, false)
        // intersect() modifies the rect, so test against a fresh copy each time
        if (RectF(hitRectf).intersect(rectF)){
            e.value.showTarget = Layer.ShowTargetMode.ModeSel
            e.value.executeTime = Date().time
            arr.add(e.value)
            uidArr.add(e.value.idx)
        }
    }
    // Only the newly matched layers are stored, and they replace this user's previous list.
    if (arr.size>0){
        // 执行操作
        addSelectLayer(userId,arr)
    }
    return uidArr
}

/**
 * 根据 id 选中画笔
 */
fun InkView.selectedById(uid:String,markerId:List<String>){
    val arr = ArrayList<Layer>()
    val ite = staticLayer.iterator()
    while (ite.hasNext()){
        val e = ite.next()
        if (e.value.showTarget == Layer.ShowTargetMode.ModeSel){
            continue
        }
        // Layers already in ModeSel are skipped above, so an id that is already selected is not
        // added again.
        if (markerId.contains(e.value.idx)){
            e.value.showTarget = Layer.ShowTargetMode.ModeSel
            e.value.executeTime = Date().time
            arr.add(e.value)
        }
    }
    if (arr.size>0){
        // 执行操作
        GlobalScope.launch {
            addSelectLayer(uid,arr).await()
        }
    }
}
/**
 * 选中画笔
 */
fun InkView.selectedById(uid:String,markId:String?){
    // A null markId does nothing.
    markId?.let { id->
        val arr = ArrayList<Layer>()
        val ite = staticLayer.iterator()
        while (ite.hasNext()){
            val e = ite.next()
            if (e.value.showTarget == Layer.ShowTargetMode.ModeSel){
                continue
            }
            if (id == e.value.idx){
                e.value.showTarget = Layer.ShowTargetMode.ModeSel
                e.value.executeTime = Date().time
                arr.add(e.value)
            }
        }
        if (arr.size>0){
            // 执行操作
            GlobalScope.launch {
                addSelectLayer(uid,arr).await()
            }
        }
    }
}

/**
 * 批量删除板书
 */
fun InkView.delete(uid:String){
    val markIds = selectLayers[uid]
    // Each layer is removed from both maps before the user's selection entry is dropped.
    markIds?.let { list->
        list.forEach {
            removeLayer(it)
        }
    }
    removeSelectLayer(uid)
}

fun InkView.clear(){
    clearSelectLayer()
    staticLayer.clear()
    // staticLayer empties immediately, but dynamicLayer only empties once this coroutine runs.
    async {
        dynamicLayer.clear()
    }
}
