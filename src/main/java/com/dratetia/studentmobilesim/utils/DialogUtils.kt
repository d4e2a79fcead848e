package com.dratetia.studentmobilesim.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import com.dratetia.studentmobilesim.index.home.tools.span.PinyinTextView

/** The app's dialogs: confirm with one or two buttons, and a sheet at the bottom of the screen. */
class DialogUtils {

    interface DialogClick {
        fun onbtn1()
        fun onbtn2()
        fun onCancel()
    }

    fun interface DialogOneClick {
        fun onOK()
    }

    interface DialogClickEditText {
        fun onOk(dialog: Dialog, text: String)
    }

    interface DialogClickEvaluate {
        /** text: the ratings as a JSON array of {syscourseAppraiseTypeId, syscourseAppraiseLevel, syscourseAppraiseTxt}; anonymous: asked to stay anonymous. */
        fun onOk(text: String, anonymous: Boolean)
    }

    interface DialogTwoStandClick {
        fun onOK()
        fun onCancel()
    }

    interface DialogTwoItemClick {
        fun onGraph()
        fun onAlbum()
        fun onCancel()
    }

    /** Title, a content view and two buttons; cancelling calls onCancel. */
    fun showTwoBDialog(
        context: Context?, title: String?, view: View, click: DialogClick, cancelable: Boolean = true,
        btn1: String = confirmText(), btn2: String = AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")
    ): Dialog {
        val dialog = AlertDialog.Builder(context!!)
            .setTitle(title)
            .setView(padded(view))
            .setPositiveButton(btn1) { _, _ -> click.onbtn1() }
            .setNegativeButton(btn2) { _, _ -> click.onbtn2() }
            .setOnCancelListener { click.onCancel() }
            .setCancelable(cancelable)
            .create()
        dialog.show()
        return dialog
    }

    /** Title, a content view, confirm and cancel; the cancel button and closing the dialog call onCancel. */
    fun showTwoBDialog(context: Context, title: String?, view: View, click: DialogTwoStandClick): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(padded(view))
            .setPositiveButton(confirmText()) { _, _ -> click.onOK() }
            .setNegativeButton(AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")) { _, _ -> click.onCancel() }
            .setOnCancelListener { click.onCancel() }
            .create()
        dialog.show()
        return dialog
    }

    /** A message with a confirm button. */
    fun showOneProDialog(context: Context, content: String, listener: DialogInterface.OnClickListener, cancelable: Boolean): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(content)
            .setPositiveButton(confirmText(), listener)
            .setCancelable(cancelable)
            .create()
        dialog.show()
        return dialog
    }

    /** A message with a confirm button, and a cancel button that only closes when showCancel is set. */
    fun showOneProDialog(context: Context, content: String, click: DialogOneClick, cancelable: Boolean, showCancel: Boolean = false): Dialog {
        val builder = AlertDialog.Builder(context)
            .setMessage(content)
            .setPositiveButton(confirmText()) { _, _ -> click.onOK() }
            .setCancelable(cancelable)
        if (showCancel) {
            builder.setNegativeButton(AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")) { d, _ -> d.dismiss() }
        }
        val dialog = builder.create()
        dialog.show()
        return dialog
    }

    /** The view in a sheet at the bottom of the screen; closing it calls onCancel. */
    fun showBottomDialog(context: Context, view: View, click: DialogClick): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setOnCancelListener { click.onCancel() }
        dialog.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
        return dialog
    }

    /** A title and a text field (preset with text); confirm with text hands it over, the dialog stays open until the callback closes it. */
    fun showEditInputAnswerDialog(rootView: View, activity: Activity?, text: Any?, title: String, click: DialogClickEditText, startText: String? = text as? String): Dialog {
        // text is the text to start from, or a list to pick from above it (the teaching scheme of a
        // new question; startText then gives the text, e.g. of an answer being edited).
        val context = activity ?: rootView.context
        val form = LinearLayout(context)
        form.orientation = LinearLayout.VERTICAL
        if (text is RecyclerView.Adapter<*>) {
            val list = RecyclerView(context)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = text
            form.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val edit = EditText(context)
        edit.setText(startText)
        edit.hint = AppUtils.getInternationalizationString(R.string.course_hint_question, "course_hint_question")
        edit.minLines = 3
        form.addView(edit)
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(padded(form))
            .setPositiveButton(confirmText(), null)
            .setNegativeButton(AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")) { d, _ -> d.dismiss() }
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val input = edit.text.toString().trim()
            if (input.isNotEmpty()) click.onOk(dialog, input)
        }
        return dialog
    }

    /** One line of text to send (a reply); OK hands it over and closes the dialog. */
    fun showEditInputDialog(activity: Activity, title: String, click: DialogClickEditText): Dialog {
        val edit = EditText(activity)
        edit.hint = AppUtils.getInternationalizationString(R.string.lab_please_input, "lab_please_input")
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(padded(edit))
            .setPositiveButton(confirmText()) { _, _ -> click.onOk(dialog, edit.text.toString().trim()) }
            .setNegativeButton(AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")) { d, _ -> d.dismiss() }
            .create()
        dialog.show()
        return dialog
    }

    /** A course evaluation: the teacher and the course each rated with a comment, and whether to stay anonymous. */
    fun showAddEvaluateDialog(rootView: View, activity: Activity?, click: DialogClickEvaluate): Dialog {
        val context = activity ?: rootView.context
        val form = LinearLayout(context)
        form.orientation = LinearLayout.VERTICAL
        val rows = listOf("teacher" to R.string.course_lab_teacher_rating, "course" to R.string.course_lab_course_rating).map { (type, label) ->
            val name = TextView(context)
            name.text = context.getString(label)
            val bar = RatingBar(context, null, android.R.attr.ratingBarStyleSmall)
            bar.numStars = 5
            bar.stepSize = 1f
            bar.rating = 5f
            bar.setIsIndicator(false)
            val comment = EditText(context)
            comment.hint = AppUtils.getInternationalizationString(R.string.course_hint_comment, "course_hint_comment")
            form.addView(name)
            form.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            form.addView(comment)
            Triple(type, bar, comment)
        }
        val anonymous = CheckBox(context)
        anonymous.text = AppUtils.getInternationalizationString(R.string.course_lab_anonymous, "course_lab_anonymous")
        form.addView(anonymous)
        val dialog = AlertDialog.Builder(context)
            .setTitle(AppUtils.getInternationalizationString(R.string.tit_evaluate, "tit_evaluate"))
            .setView(padded(form))
            .setPositiveButton(confirmText()) { _, _ ->
                val appraise = buildJsonArray {
                    rows.forEach { (type, bar, comment) ->
                        addJsonObject {
                            put("syscourseAppraiseTypeId", type)
                            put("syscourseAppraiseLevel", bar.rating)
                            put("syscourseAppraiseTxt", comment.text.toString().trim())
                        }
                    }
                }
                click.onOk(appraise.toString(), anonymous.isChecked)
            }
            .setNegativeButton(AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")) { d, _ -> d.dismiss() }
            .create()
        dialog.show()
        return dialog
    }

    /** Two choices in a sheet at the bottom of the screen: item1 calls onAlbum, item2 onGraph; closing it calls onCancel. */
    fun showTwoItemSelectDialog(context: Context, item1: String, item2: String, click: DialogTwoItemClick): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setItems(arrayOf(item1, item2)) { _, which -> if (which == 0) click.onAlbum() else click.onGraph() }
            .setNegativeButton(AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")) { _, _ -> click.onCancel() }
            .setOnCancelListener { click.onCancel() }
            .create()
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
        return dialog
    }

    /** The picture at url, full width; a tap closes it. */
    fun showImageDialog(context: Context?, url: String?): Dialog {
        val imageView = ImageView(context!!)
        imageView.adjustViewBounds = true
        ImageUtils.showImgUrl(url, imageView)
        val dialog = Dialog(context)
        dialog.setContentView(imageView)
        imageView.setOnClickListener { dialog.dismiss() }
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }

    /**
     * After a permission request: true when every permission was granted. Otherwise a dialog names
     * the refused ones and its confirm button calls onOK (which opens the app's settings), and the
     * answer is false.
     */
    fun createPermissionTipDialog(context: Context, results: Map<String, Boolean>, click: DialogOneClick): Boolean {
        val refused = results.filterValues { !it }.keys
        if (refused.isEmpty()) return true
        val names = refused.joinToString("、") { perm ->
            val key = Constant.INSTANCE.permissionMap[perm]
            val id = Constant.INSTANCE.permissionMapId[perm]
            if (key != null && id != null) AppUtils.getInternationalizationString(id, key) else perm
        }
        showOneProDialog(context, AppUtils.getInternationalizationString(R.string.perm_tip, "perm_tip") + "\n" + names, click, true, true)
        return false
    }

    /** Title, a content view and one button, which calls onbtn1; closing the dialog calls onCancel. */
    fun showOneDialog(context: Context, title: String?, view: View, click: DialogClick): Dialog =
        showOneDialog(context, title, view, true, click)

    fun showOneDialog(context: Context, title: String?, view: View, cancelable: Boolean, click: DialogClick): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(padded(view))
            .setPositiveButton(confirmText()) { _, _ -> click.onbtn1() }
            .setOnCancelListener { click.onCancel() }
            .setCancelable(cancelable)
            .create()
        dialog.show()
        return dialog
    }

    /**
     * The pinyin of one character view, to correct: confirm writes the edited pinyin into the view
     * and calls onbtn1, cancel calls onbtn2, closing the dialog onCancel.
     */
    fun showPinyinCorrectionDialog(context: Context, view: PinyinTextView, click: DialogClick): Dialog {
        val input = EditText(context)
        input.setText(view.pinyinText)
        input.setSelection(input.text.length)
        return showTwoBDialog(context, view.chineseText, input, object : DialogClick {
            override fun onbtn1() {
                view.setText(view.chineseText, input.text.toString().trim())
                click.onbtn1()
            }

            override fun onbtn2() = click.onbtn2()
            override fun onCancel() = click.onCancel()
        })
    }

    private fun confirmText() = AppUtils.getInternationalizationString(R.string.btn_confirm, "btn_confirm")

    private fun padded(view: View): View {
        val pad = AppUtils.dp2px(20f, view.context).toInt()
        view.setPadding(pad, pad / 2, pad, 0)
        return view
    }
}
