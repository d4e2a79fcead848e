/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, starting at
 * the image index given by Constant.IMAGE_POS. onCreate reads the list and start index, then
 * attaches SamplePagerAdapter to vp_img. It keeps the "n / total" label in tv_pagernum in step
 * with the selected page through a page-change listener. Each page is a PhotoView built on demand
 * by the adapter. Tapping a photo closes the activity, as the back button does.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.photoview.PhotoView
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils

import kotlinx.android.synthetic.main.activity_image_browser.*

class ImageBrowserActivity : AppCompatActivity() {

    // Set once in onCreate from the intent's Constant.IMAGE_DATA extra, and read later by the page
    // listener to get the total count.
    private lateinit var list :List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_browser)
        val pos = intent.getIntExtra(Constant.IMAGE_POS,0)
        list  = intent.extras?.getSerializable(Constant.IMAGE_DATA) as List<String>
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        vp_img.offscreenPageLimit = 3
        vp_img.adapter = SamplePagerAdapter(list)
        vp_img.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Converts the zero-based page to a one-based label, so page 2 of 5 shows "3 / 5".
                tv_pagernum.text = "${position +1} / ${list.size}"

            }

        })
        vp_img.currentItem = pos
        // With a single image no counter is set here, so the label keeps its layout text.
        if (list.size > 1) {
            tv_pagernum.text = "${pos+1} / ${list.size}"
        }

        btn_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }

        })

    }

    inner class SamplePagerAdapter(private val frameList : List<String>): PagerAdapter(){
        /**
         * instantiateItem returns the PhotoView itself as the page key, so a key matches a view
         * only when they are the same object.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return frameList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val photoView = PhotoView(context)
            // The suffix check ignores case, so both "a.gif" and "a.GIF" are loaded as GIFs; any
            // other URL goes through the still-image loader.
            if (frameList[position].endsWith("gif",true)){
                ImageUtils.showGifUrl(frameList[position],photoView)
            }else{
                ImageUtils.showImgUrl(frameList[position],photoView)
            }
            container.addView(photoView)
            photoView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                   finish()
                }

            })

            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key is the PhotoView added in instantiateItem, so removing it undoes that add.
            container.removeView(`object` as View)
        }

    }
}
