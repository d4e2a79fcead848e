/*
 * Lists a message's attachments and, when one is tapped, asks the user in a two-button dialog
 * whether to open it or download it. setData replaces the backing list and rebinds every row.
 * onBindViewHolder stores each row's ResInfoBean as a view tag under
 * R.id.messageDetailActivity_res_list, and the one shared click listener reads that tag back. The
 * attachTypeCode string picks the icon at bind time and the dialog path on click. Video, image and
 * audio attachments open a player or image browser activity, or download the file. Any other type
 * is opened with another app if a file of that name is already in Constant.INSTANCE.filePath, and
 * is offered for download otherwise.
 */
package com.dratetia.studentmobilesim.index.message

import android.annotation.SuppressLint
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MP4BaseInfoBean
import com.dratetia.studentmobilesim.data.bean.ResInfoBean
import com.dratetia.studentmobilesim.index.player.ImageBrowserActivity
import com.dratetia.studentmobilesim.index.player.MP3Activity
import com.dratetia.studentmobilesim.index.player.TangMediaPlayerActivity
import com.dratetia.studentmobilesim.utils.AppUtils.downloadFile
import com.dratetia.studentmobilesim.utils.AppUtils.getInternationalizationString
import com.dratetia.studentmobilesim.utils.AppUtils.showToast
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.download.OpenFileUtils
import unnamed.MessageItemBinding
import java.io.File

/**
 * The adapter is its own OnClickListener, so every row view shares one listener.
 * messageDetailActivity is the context for the dialogs, text views, intents and downloads.
 */
class Adapter(val messageDetailActivity: MessageDetailActivity): RecyclerView.Adapter<ViewHolder>(),View.OnClickListener{
    /**
     * Only setData changes this list, and getItemCount and binding read from it.
     */
    private val resList=ArrayList<ResInfoBean>()
    override fun getItemCount(): Int=resList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resInfoBean = resList[position]
        // The tag is keyed by a resource id. Rebinding a recycled row overwrites it, so a click
        // always sees the item that row currently shows.
        holder.itemView.setTag(R.id.messageDetailActivity_res_list, resInfoBean)
        // Codes are compared exactly, so a value such as "Image" falls to the else branch. "doc"
        // and unknown types only set an icon here.
        when(resInfoBean.attachTypeCode){
            "doc"->holder.binding.ivIcon.setImageResource(R.drawable.doc_icon)
            "image"->{
                // The image icon is set first, and then showImgUrl loads resPath into the same
                // view.
                holder.binding.ivIcon.setImageResource(R.drawable.img_icon)
                ImageUtils.showImgUrl(resInfoBean.resPath,holder.binding.ivIcon)
            }
            "video"->holder.binding.ivIcon.setImageResource(R.drawable.video_icon)
            "audio"->holder.binding.ivIcon.setImageResource(R.drawable.mp3_icon)
            else->holder.binding.ivIcon.setImageResource(R.drawable.unknown_icon);
        }
        holder.binding.tvName.text=resInfoBean.resName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MessageItemBinding.inflate(LayoutInflater.from(parent.context), null, false).apply {
            root.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            root.setOnClickListener(this@Adapter)
        })

    /**
     * Copies the items into resList, so later changes to the caller's list only show after another
     * setData call.
     */
    fun setData(list : List<ResInfoBean>){
        resList.clear()
        resList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        // The cast throws if the view has no ResInfoBean tag. Only root views from
        // onCreateViewHolder get this listener, and those are tagged during binding.
        val data=v.getTag(R.id.messageDetailActivity_res_list) as ResInfoBean
        when(data.attachTypeCode){
            "video"-> {
                // Each dialog body is a new 14sp TextView in color_text that shows the attachment
                // name.
                val textView = TextView(messageDetailActivity)
                textView.setTextColor(messageDetailActivity.getColor(R.color.color_text))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                textView.text = data.resName
                // onbtn1 plays the video through TangMediaPlayerActivity, onbtn2 downloads resPath
                // under resName, and cancelling does nothing.
                DialogUtils().showTwoBDialog(messageDetailActivity,getInternationalizationString(R.string.lab_tip,"lab_tip"),textView,object :DialogUtils.DialogClick{
                    override fun onCancel() {}
                    override fun onbtn1() {
                        // The player receives name, path and the media list in one bean under
                        // "data". putExtra only accepts it if the bean is Serializable or
                        // Parcelable.
                        val bean = MP4BaseInfoBean()
                        val intent = Intent(messageDetailActivity, TangMediaPlayerActivity::class.java)
                        bean.name = data.resName
                        bean.path = data.resPath
                        bean.resMediaList = data.resMediaList
                        intent.putExtra("data",bean)
                        messageDetailActivity.startActivity(intent)
                    }
                    override fun onbtn2() {downloadFile(messageDetailActivity,data.resPath,data.resName)}
                },true, getInternationalizationString(R.string.tit_file_open_by_online,"tit_file_open_by_online"), getInternationalizationString(R.string.tit_file_down,"tit_file_down"))
            }
            "image"->{
                val textView = TextView(messageDetailActivity)
                textView.setTextColor(messageDetailActivity.getColor(R.color.color_text))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                textView.text = data.resName
                DialogUtils().showTwoBDialog(messageDetailActivity,getInternationalizationString(R.string.lab_tip,"lab_tip"),textView,object :DialogUtils.DialogClick{
                    override fun onCancel() {}
                    override fun onbtn1() {
                        val selectedImgList = ArrayList<String>()
                        // A null resPath becomes an empty entry in this one-item list, which the
                        // browser opens at position 0.
                        selectedImgList.add(data.resPath?:"")
                        val intent = Intent(messageDetailActivity, ImageBrowserActivity::class.java)
                        intent.putExtra(Constant.IMAGE_DATA, selectedImgList)
                        intent.putExtra(Constant.IMAGE_POS, 0)
                        messageDetailActivity.startActivity(intent)
                    }
                    override fun onbtn2() {downloadFile(messageDetailActivity,data.resPath,data.resName)}
                },true, getInternationalizationString(R.string.tit_file_open_by_online,"tit_file_open_by_online"), getInternationalizationString(R.string.tit_file_down,"tit_file_down"))
            }
            "audio"->{
                val textView = TextView(messageDetailActivity)
                textView.setTextColor(messageDetailActivity.getColor(R.color.color_text))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                textView.text = data.resName
                DialogUtils().showTwoBDialog(messageDetailActivity,getInternationalizationString(R.string.lab_tip,"lab_tip"),textView,object :DialogUtils.DialogClick{
                    override fun onCancel() {}
                    override fun onbtn1() {
                        // The audio player gets name and path as two separate string extras, not
                        // as a bean.
                        val intent = Intent(messageDetailActivity, MP3Activity::class.java)
                        intent.putExtra("name",data.resName)
                        intent.putExtra("path",data.resPath)
                        messageDetailActivity.startActivity(intent)
                    }
                    override fun onbtn2() {downloadFile(messageDetailActivity,data.resPath,data.resName)}
                },true, getInternationalizationString(R.string.tit_file_open_by_online,"tit_file_open_by_online"), getInternationalizationString(R.string.tit_file_down,"tit_file_down"))
            }
            else->{
                val textView = TextView(messageDetailActivity)
                textView.setTextColor(messageDetailActivity.getColor(R.color.color_text))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                val fileName = data.resName?:""
                // A file counts as already downloaded when a file with this name exists in
                // Constant.INSTANCE.filePath.
                val srcFile = File(Constant.INSTANCE.filePath, fileName)
                if (srcFile.exists()) {
                    textView.text = getInternationalizationString(R.string.tit_open_file_by_other,"tit_open_file_by_other")
                    // Only button 1 acts here. onbtn2 and onCancel are empty, and this call passes
                    // no button labels.
                    DialogUtils().showTwoBDialog(
                        messageDetailActivity,
                        getInternationalizationString(R.string.lab_tip,"lab_tip"),
                        textView,
                        object : DialogUtils.DialogClick {
                            override fun onCancel() {}
                            override fun onbtn1() {
                                // Any exception from building or starting the file intent, such as
                                // no app handling the type, is shown as the lab_not_supported
                                // toast instead of crashing.
                                try {
                                    messageDetailActivity.startActivity(OpenFileUtils.getFileIntent(messageDetailActivity, srcFile))
                                } catch (e: Exception) {
                                    showToast(getInternationalizationString(
                                        R.string.lab_not_supported,
                                        "lab_not_supported"
                                    ))
                                }
                            }

                            override fun onbtn2() {}
                        })
                } else {
                    // The "*$*" marker is swapped for the file name by a plain text replace, not a
                    // regex. For example, "Download *$*?" with "a.pdf" reads "Download a.pdf?".
                    textView.text = getInternationalizationString(R.string.unit_download_pre,"unit_download_pre").replace("*$*",fileName)
                    DialogUtils().showTwoBDialog(
                        messageDetailActivity,
                        getInternationalizationString(R.string.lab_tip,"lab_tip"),
                        textView,
                        object : DialogUtils.DialogClick {
                            override fun onCancel() {}
                            override fun onbtn1() {
                                // Button 1 downloads resPath under resName, so a later tap on the
                                // same row finds the file and takes the open-with branch.
                                downloadFile(messageDetailActivity,data.resPath,data.resName)
                            }

                            override fun onbtn2() {}
                        })
                }
            }
        }
    }
}
