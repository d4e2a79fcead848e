package com.dratetia.studentmobilesim

import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dratetia.studentmobilesim.data.native_.DBUtils
import com.dratetia.studentmobilesim.data.native_.WorkExamCacheTable
import com.dratetia.studentmobilesim.index.home.tools.ChinesePhoneticActivity
import com.dratetia.studentmobilesim.index.home.tools.HSKActivity
import com.dratetia.studentmobilesim.index.home.tools.SimplifiedConversionActivity
import com.dratetia.studentmobilesim.index.home.tools.span.PinyinTextView
import com.dratetia.studentmobilesim.index.home.tools.span.SimpAndFanSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ChinesePhoneticBinding
import unnamed.FragmentHskBinding
import unnamed.SimplifiedConversionBinding

@RunWith(RobolectricTestRunner::class)
class LegacyTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun cache(ansId: String, quesId: String, content: String, time: Long) = WorkExamCacheTable().apply {
        this.ansId = ansId
        this.quesId = quesId
        id = ansId + quesId
        ansContent = content
        saveOptTime = time
        json = "{\"ansId\":\"$ansId\",\"quesId\":\"$quesId\",\"ansContent\":\"$content\",\"saveOptTime\":$time}"
    }

    /** Job: Chinese phonetic: each character of the text is shown with its pinyin; a tap lets the reading be corrected. */
    @Test
    fun chinesePhoneticShowsEachCharacterWithItsPinyinAndTakesACorrection() {
        val activity = Robolectric.buildActivity(ChinesePhoneticActivity::class.java).setup().get()
        val b = activity.getBinding() as ChinesePhoneticBinding
        b.inputText.setText("你好，绿")
        b.onlyPinyinButton.performClick()

        assertEquals(View.GONE, b.inputArea.visibility)
        assertEquals(View.VISIBLE, b.resultArea.visibility)
        val views = (0 until b.resultLayout.childCount).map { b.resultLayout.getChildAt(it) as PinyinTextView }
        assertEquals(listOf("你", "好", "，", "绿"), views.map { it.chineseText })
        assertEquals(listOf("nǐ", "hǎo", "", "lǜ"), views.map { it.pinyinText })
        assertFalse(PinyinTextView.showChinese)

        views[1].performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<EditText>(android.R.id.edit)
            ?: generateSequence(listOf<View>(dialog.window!!.decorView)) { level ->
                level.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                    .ifEmpty { null }
            }.flatten().filterIsInstance<EditText>().first()).setText("hào")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("hào", views[1].pinyinText)
        // New text measures the view again: a longer reading widens it.
        val narrow = views[3].measuredWidth
        views[3].setText("绿", "lǜlǜlǜ")
        idle()
        assertTrue(views[3].measuredWidth > narrow)

        // Reset brings the input back; both characters and pinyin can then be shown.
        b.resetButton.performClick()
        assertEquals(View.VISIBLE, b.inputArea.visibility)
        assertEquals(0, b.resultLayout.childCount)
        b.chineseAndPinyinButton.performClick()
        assertTrue(PinyinTextView.showChinese)
        assertEquals(4, b.resultLayout.childCount)
        // Hiding the characters has the shown views measured again, without their line.
        idle()
        PinyinTextView.showChinese = false
        assertTrue(b.resultLayout.getChildAt(0).isLayoutRequested)
        PinyinTextView.showChinese = true
    }

    /** Rule: the tools ask for text first and leave the choice unmade. */
    @Test
    fun toolsRefuseEmptyText() {
        val phonetic = Robolectric.buildActivity(ChinesePhoneticActivity::class.java).setup().get()
        val pb = phonetic.getBinding() as ChinesePhoneticBinding
        pb.onlyPinyinButton.performClick()
        assertFalse(pb.onlyPinyinButton.isChecked)
        assertEquals(View.VISIBLE, pb.inputArea.visibility)
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())

        val conversion = Robolectric.buildActivity(SimplifiedConversionActivity::class.java).setup().get()
        val cb = conversion.getBinding() as SimplifiedConversionBinding
        cb.conversionButton.performClick()
        assertFalse(cb.conversionButton.isChecked)
        assertEquals(View.GONE, cb.resultArea.visibility)

        val hsk = Robolectric.buildActivity(HSKActivity::class.java).setup().get()
        hsk.binding.cbHsk1.isChecked = true
        assertFalse(hsk.binding.cbHsk1.isChecked)
        assertEquals(View.GONE, hsk.binding.wvResult.visibility)
    }

    /** Job: simplified conversion: each tap turns the text the other way; the contrast shows both forms per character. */
    @Test
    fun simplifiedConversionTogglesAndContrasts() {
        val activity = Robolectric.buildActivity(SimplifiedConversionActivity::class.java).setup().get()
        val b = activity.getBinding() as SimplifiedConversionBinding
        b.inputText.setText("学习汉语很有意思")
        b.conversionButton.performClick()
        assertEquals(View.VISIBLE, b.resultArea.visibility)
        assertEquals("學習漢語很有意思", b.resultText.text.toString())

        b.inputText.setText("學習漢語")
        b.conversionButton.performClick()
        assertEquals("学习汉语", b.resultText.text.toString())

        b.inputText.setText("汉语")
        b.contrastButton.performClick()
        val spans = (b.resultText.text as Spanned).getSpans(0, 2, SimpAndFanSpan::class.java).sortedBy { (b.resultText.text as Spanned).getSpanStart(it) }
        assertEquals(listOf("汉" to "漢", "语" to "語"), spans.map { it.jianti to it.fanti })
    }

    /** Job: HSK word lists: checked levels mark their words in the text and count each word. */
    @Test
    fun hskMarksTheWordsOfCheckedLevelsAndCountsThem() {
        val activity = Robolectric.buildActivity(HSKActivity::class.java).setup().get()
        val b: FragmentHskBinding = activity.binding
        b.etContent.setText("我喜欢学习汉语，我也喜欢音乐")
        b.cbHsk1.isChecked = true
        idle()

        assertEquals(View.VISIBLE, b.wvResult.visibility)
        assertEquals(View.VISIBLE, b.ivClear.visibility)
        val html = shadowOf(b.wvResult).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("#39BBFF; color:#fff; border:0; border-radius:8px; padding:0 5px 0 5px; margin:1px;'>喜欢</span>"))
        val adapter = b.elvAnalysis.expandableListAdapter
        assertEquals(1, adapter.groupCount)
        val words = (0 until adapter.getChildrenCount(0)).map { adapter.getChild(0, it) as HSKActivity.Analysisdata }.associate { it.word to it.count }
        assertEquals(2, words["喜欢"])
        assertEquals(2, words["我"])
        assertEquals(1, words["学习"])
        assertFalse(words.containsKey("音乐"))
        // The box shows how many of the level's words the text has.
        assertEquals(words.size.toString(), b.cbHsk1.text.toString().split("\n\n")[1])

        b.cbHsk3.isChecked = true
        idle()
        assertEquals(2, adapter.groupCount)
        val level3 = (0 until adapter.getChildrenCount(1)).map { (adapter.getChild(1, it) as HSKActivity.Analysisdata).word }
        assertTrue(level3.contains("音乐"))

        b.ivClear.performClick()
        assertFalse(b.cbHsk1.isChecked)
        assertEquals("HSK1", b.cbHsk1.text.toString())
        assertEquals(View.GONE, b.wvResult.visibility)
    }

    /** Rules of the older answer screen's cache: one row per answer and question, found by answer, removed by save time and question. */
    @Test
    fun answerCacheKeepsOneRowPerQuestionAndDeletesByTimeAndQuestion() {
        DBUtils.saveObj(cache("ans-1", "q1", "A", 1000))
        DBUtils.saveObj(cache("ans-1", "q2", "B", 1001))
        DBUtils.saveObj(cache("ans-2", "q1", "C", 1002))
        // A later answer to the same question replaces the row.
        DBUtils.saveObj(cache("ans-1", "q1", "A2", 1003))

        assertEquals("A2", DBUtils.findWorkExamCacheById("ans-1q1")!!.ansContent)
        assertEquals(listOf("q1", "q2"), DBUtils.findWorkExamCacheListQuesId("ans-1").sorted())
        assertEquals(2, DBUtils.findWorkExamCacheList("ans-1")!!.size)

        // A confirmed upload removes the row only when its save time is still the cached one.
        DBUtils.deleteObj(cache("ans-1", "q1", "A", 1000))
        assertEquals("A2", DBUtils.findWorkExamCacheById("ans-1q1")!!.ansContent)
        DBUtils.deleteObj(cache("ans-1", "q1", "A2", 1003))
        assertNull(DBUtils.findWorkExamCacheById("ans-1q1"))

        // A submitted paper clears its answer's rows and leaves the others.
        DBUtils.deleteWorkExamCacheList("ans-1")
        assertTrue(DBUtils.findWorkExamCacheListQuesId("ans-1").isEmpty())
        assertEquals("C", DBUtils.findWorkExamCacheById("ans-2q1")!!.ansContent)
    }
}
