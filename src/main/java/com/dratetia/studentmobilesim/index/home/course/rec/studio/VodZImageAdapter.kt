/*
 * Shows each frame image as a page of a ViewPager. Each page is a new ImageView, loaded from the
 * frame's framePicPath and tagged with its index. Tapping any page opens ImageBrowserActivity with
 * every frame path and the tapped index, so browsing starts at the same picture.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import java.util.ArrayList

// 播放点滑动
class VodZImageAdapter(val activity: Activity?, private val frameList: List<FrameBean.Content>) : PagerAdapter(),
    View.OnClickListener {

    override fun getCount(): Int {
        return frameList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        ImageUtils.showImgUrl(frameList[position].framePicPath, imageView)
        // The index is stored on the view so that the one shared click listener can tell which
        // page was tapped.
        imageView.setTag(R.id.itemId, position)
        imageView.setOnClickListener(this)
        container.addView(imageView)

        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // A plain identity check is enough because instantiateItem returns the page view itself as
        // its key.
        return view === `object`
    }

    override fun onClick(v: View) {
        val pos = v.getTag(R.id.itemId) as Int
        // The path list is rebuilt in frameList order on each click, so the passed index points at
        // the same frame in the browser.
        val imgList = ArrayList<String>()
        for (frame in frameList) {
            imgList.add(frame.framePicPath)
        }
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, imgList)
        intent.putExtra(Constant.IMAGE_POS, pos)
        // If activity is null, the intent is built but nothing is started.
        activity?.startActivity(intent)
    }
}
