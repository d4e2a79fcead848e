package com.dratetia.studentmobilesim.custom

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils

/**
 * One line of a Q&A thread: "name 回复 toName：content" with the names coloured. With no name the
 * line reads "toName：content"; end is appended after the content.
 */
class AskItemTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun loadText(name: String, toName: String, content: String, end: String = "") {
        val text = SpannableStringBuilder()
        if (name.isNotEmpty()) {
            appendName(text, name)
            if (toName.isNotEmpty()) {
                text.append(" ").append(AppUtils.getInternationalizationString(R.string.question_reply_to, "question_reply_to")).append(" ")
            }
        }
        if (toName.isNotEmpty()) appendName(text, toName)
        if (text.isNotEmpty()) text.append("：")
        text.append(content).append(end)
        setText(text)
    }

    private fun appendName(text: SpannableStringBuilder, name: String) {
        val start = text.length
        text.append(name)
        text.setSpan(ForegroundColorSpan(Color.parseColor("#2F7BEF")), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
