/*
 * Shows a list of course resources in a RecyclerView and decides, from each item's file-type code,
 * how a tap opens it. onCreateViewHolder makes the adapter itself the click listener for each row
 * and for its download icon. onBindViewHolder stores the bound CDResBean.Content on both of those
 * views under R.id.itemId, so onClick can recover the item from the clicked view alone. Binding
 * also picks, per type, either a remote thumbnail or a fixed type icon. Items arrive through
 * setData, which replaces or appends to dataList and then redraws every row.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.CDResBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.MP4Activity
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.Mp3Service
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import java.io.File
import java.util.Locale

/**
 * The activity is the context for every dialog, activity start, service start and download the
 * adapter triggers.
 */
class CDResAdapter(val activity: Activity) : RecyclerView.Adapter<CDResAdapter.MViewHolder>(), View.OnClickListener {

    /**
     * Holds only the inflated row, so each bind looks its child views up again with findViewById.
     */
    class MViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * The item comes from the tag that onBindViewHolder put on this view. The download icon is
     * checked first, so tapping it downloads the file whatever its type. Any other tap is routed
     * by the type code, lowercased with Locale.ROOT so "MP4" and "mp4" reach the same branch. A
     * null type code matches no case and falls to the else branch.
     */
    override fun onClick(v: View) {
        val bean = v.getTag(R.id.itemId) as CDResBean.Content
        if (v.id == R.id.iv_down) {
            AppUtils.downloadFile(activity, bean.resPath)
            return
        }
        when (bean.attachFileTypeCode?.lowercase(Locale.ROOT)) {
            "gif", "txt" -> {
                // The path is wrapped in a one-element list and opened at position 0 by
                // goToImageBrowserActivity.
                goToImageBrowserActivity(bean.resPath)
            }
            "jpg", "png", "jpeg" -> {
                goToImageBrowserActivity(bean.resCover)
            }
            "3gp", "flv", "mp4", "mkv", "mov" -> {
                // The video screen receives the display name and the resource path under the keys
                // "name" and "path".
                val intent = Intent(activity, MP4Activity::class.java)
                intent.putExtra("name", bean.resName)
                intent.putExtra("path", bean.resPath)
                activity.startActivity(intent)
            }
            "mp3", "wav" -> {
                // The dialog body is a TextView built in code, with the same colour and 14sp size
                // as the else branch below.
                val textView = TextView(activity)
                textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textView.text = bean.resName
                // The first button plays the audio online through Mp3Service and the second
                // downloads it, the same way the download icon does.
                DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                    override fun onCancel() {
                    }

                    override fun onbtn1() {
                        // Besides name and path, the service intent carries id "0" and a fixed
                        // action string, and startService delivers all of them to Mp3Service.
                        var intent = Intent(activity, Mp3Service::class.java)
                        intent.putExtra("name", bean.resName)
                        intent.putExtra("path", bean.resPath)
                        intent.putExtra("id", "0")
                        intent.setAction("com.dratetia.action.startforeground");
                        activity.startService(intent)
                    }

                    override fun onbtn2() {
                        AppUtils.downloadFile(activity, bean.resPath)
                    }
                }, true, AppUtils.getInternationalizationString(R.string.tit_file_open_by_online, "tit_file_open_by_online"), AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down"))
            }
            "apk" -> {
            }
            else -> {
                // Open the local copy if it was already downloaded, otherwise offer to download it
                val textView = TextView(activity)
                textView.setTextColor(ContextCompat.getColor(activity, R.color.main_blake66))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val path = bean.resPath
                // Keeps the text after the last "/" as the local file name, for example
                // "res/a/notes.pdf" gives "notes.pdf". With no "/", lastIndexOf returns -1, so the
                // substring starts at 0 and the whole path is used.
                val subPath = path.substring(path.lastIndexOf("/") + 1)
                // The local copy is looked up only by file name inside Constant.filePath. Two
                // resources with the same file name in different remote folders therefore resolve
                // to the same local file.
                val file = File(Constant.filePath, subPath)
                if (file.exists()) {
                    textView.text = AppUtils.getInternationalizationString(R.string.tit_open_file_by_other, "tit_open_file_by_other")
                    DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                        override fun onCancel() {
                        }

                        override fun onbtn1() {
                            // If no installed app can handle the file intent, startActivity
                            // throws. The catch turns that into a toast instead of a crash.
                            try {
                                activity.startActivity(OpenFileUtils.getFileIntent(activity,file))
                            }catch (Ex:Exception){
                                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_not_supported,"lab_not_supported"))
                            }
                        }

                        override fun onbtn2() {
                        }
                    })
                } else {
                    // The "*$*" marker in the localized template is replaced by the resource name.
                    // The backslash only stops Kotlin from reading "$" as a string template.
                    textView.text = AppUtils.getInternationalizationString(R.string.unit_download_pre, "unit_download_pre").replace("*\$*",bean.resName)
                    DialogUtils().showTwoBDialog(activity, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), textView, object : DialogUtils.DialogClick {
                        override fun onCancel() {
                        }

                        override fun onbtn1() {
                            // Confirming the dialog starts the same download that the row's
                            // download icon triggers.
                            AppUtils.downloadFile(activity, bean.resPath)
                        }

                        override fun onbtn2() {
                        }
                    })
                }

            }
        }
    }

    /**
     * Starts the image browser with a single-image list, so the viewer opens on that image at
     * index 0.
     */
    private fun goToImageBrowserActivity(path: String) {
        val resList = ArrayList<String>()
        resList.add(path)
        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(Constant.IMAGE_DATA, resList)
        intent.putExtra(Constant.IMAGE_POS, 0)
        activity.startActivity(intent)
    }

    /**
     * Backing list for the adapter, and getItemCount reads its size. Changes made without going
     * through setData are not shown until some notify call runs.
     */
    val dataList: ArrayList<CDResBean.Content> = ArrayList()

    /**
     * With isFirst true the list is replaced, for example on a refresh. With false the new items
     * are appended, so 10 existing plus 10 new gives 20 rows. In both cases notifyDataSetChanged
     * rebinds every visible row.
     */
    fun setData(data: List<CDResBean.Content>, isFirst: Boolean) {
        if (isFirst) dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        // With the parent given, the layout_* attributes on the root of part_course_res are
        // applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_course_res, parent, false)
        // The row and its download icon share one listener, and onClick tells them apart by view
        // id.
        view.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        return MViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val bean = dataList[position]
        // The item is tagged on both click targets, because onClick reads the tag from whichever
        // view was tapped.
        holder.view.setTag(R.id.itemId, bean)
        holder.view.findViewById<ImageView>(R.id.iv_down).setTag(R.id.itemId, bean)
        holder.view.findViewById<TextView>(R.id.tv_course_name).setText(bean.resName)
        holder.view.findViewById<TextView>(R.id.tv_time).setText(bean.resAddTime)
        holder.view.findViewById<TextView>(R.id.tv_size).setText(AppUtils.getFileSizeStringByKB(bean.resSize))
        holder.view.findViewById<TextView>(R.id.tv_type).setText(bean.attachFileTypeCode)
        holder.view.findViewById<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.bk_green2f_rect_round_right)
        // Both images are cleared first because recycled holders keep the previous row's bitmaps,
        // and each branch below sets only one of them.
        holder.view.findViewById<ImageView>(R.id.iv_icon).setImageBitmap(null)
        holder.view.findViewById<ImageView>(R.id.iv_img).setImageBitmap(null)
        // Office, audio, archive, text and swf types show a fixed icon in iv_icon when resCover is
        // empty, and otherwise load the cover into iv_img. Image and video types load resPath
        // itself into iv_img.
        when (bean.attachFileTypeCode?.lowercase()) {
            "doc", "docx" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_a)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            "xls", "xlsx" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_b)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            "jpg", "jpeg", "png" -> {
                ImageUtils.showImgUrl(bean.resPath, holder.view.findViewById<ImageView>(R.id.iv_img))
            }
            "flv", "mp4", "mov" -> {
                ImageUtils.showImgUrl(bean.resPath, holder.view.findViewById<ImageView>(R.id.iv_img))
            }
            "wmv", "gif" -> {
                ImageUtils.showImgUrl(bean.resPath, holder.view.findViewById<ImageView>(R.id.iv_img))
            }
            "ppt", "pptx" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_e)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            "mp3" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_g)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            "zip" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_f)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            "txt" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_d)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            "swf" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_c)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            "rar" -> {
                if (TextUtils.isEmpty(bean.resCover)) {
                    holder.view.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.b_h_f)
                } else {
                    ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
                }
            }
            else -> {
                // Any type not listed above, including a null type code, tries to load resCover
                // into iv_img and never shows a fixed icon.
                ImageUtils.showImgUrl(bean.resCover, holder.view.findViewById<ImageView>(R.id.iv_img))
            }
        }
    }
}
