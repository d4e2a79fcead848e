/*
 * An Android screen that marks the words of chosen HSK levels inside text the user typed, and
 * lists the words it found with their counts. Each checkbox change goes through onCheckedChanged,
 * which calls filterHsk to rebuild everything from scratch. filterHsk HTML-escapes the text, then
 * wraps matches from each checked level's word set in coloured spans, one level after another. The
 * same pass fills per-level lists that the expandable list adapter shows. While a box is checked,
 * its label carries a "\n\n"+count suffix, which is stripped again on uncheck.
 */
package com.dratetia.studentmobilesim.index.home.tools

import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.pinyin.DictResource
import com.tencent.mmkv.MMKV
import java.util.regex.Matcher
import java.util.regex.Pattern
import unnamed.BaseActivity
import unnamed.FragmentHskBinding
import unnamed.MmkvStore

class HSKActivity : BaseActivity<FragmentHskBinding>(), CompoundButton.OnCheckedChangeListener {
    /**
     * Lists are kept for the screen's whole life and reused on every run; a list is cleared only
     * when its level is checked, so an unchecked level keeps old entries but is left out of the
     * group list.
     */
    private val analyListHsk1: ArrayList<Analysisdata> = ArrayList()
    private val analyListHsk2: ArrayList<Analysisdata> = ArrayList()
    private val analyListHsk3: ArrayList<Analysisdata> = ArrayList()
    private val analyListHsk4: ArrayList<Analysisdata> = ArrayList()
    private val analyListHsk5: ArrayList<Analysisdata> = ArrayList()
    private val analyListHsk6: ArrayList<Analysisdata> = ArrayList()
    private val analyListHsk7: ArrayList<Analysisdata> = ArrayList()
    /**
     * Rebuilt on every filterHsk run; it holds the level lists themselves, so the adapter gets
     * those same list objects.
     */
    private val analyListHskGroup: ArrayList<Analysisgroup> = ArrayList()

    lateinit var adapter: AnalyAdapter
    /**
     * lv is the level number, 1 to 7 as filterHsk assigns it.
     */
    class Analysisgroup(var lv: Int, val list: ArrayList<Analysisdata>)
    /**
     * count is the number of non-overlapping times word occurs in the text given to addSpan.
     */
    class Analysisdata(var word: String, var count: Int)

    override fun fastUI() {
        adapter = AnalyAdapter()
        binding.cbHsk1.setOnCheckedChangeListener(this)
        binding.cbHsk2.setOnCheckedChangeListener(this)
        binding.cbHsk3.setOnCheckedChangeListener(this)
        binding.cbHsk4.setOnCheckedChangeListener(this)
        binding.cbHsk5.setOnCheckedChangeListener(this)
        binding.cbHsk6.setOnCheckedChangeListener(this)
        binding.cbHsk7.setOnCheckedChangeListener(this)
        /**
         * Unchecking a box that is checked fires onCheckedChanged for it, so results are rebuilt
         * once per box before both views are hidden.
         */
        binding.ivClear.setOnClickListener {
            binding.cbHsk1.isChecked = false
            binding.cbHsk2.isChecked = false
            binding.cbHsk3.isChecked = false
            binding.cbHsk4.isChecked = false
            binding.cbHsk5.isChecked = false
            binding.cbHsk6.isChecked = false
            binding.cbHsk7.isChecked = false
            binding.ivClear.visibility = View.GONE
            binding.wvResult.visibility = View.GONE
        }
        /**
         * The returned sets are thrown away; the calls run only for their loading side effect, and
         * level 7 is not among them.
         */
        Thread {
            // Load the dictionaries in the background
            DictResource.INSTANCE.getHsk1Resource()
            DictResource.INSTANCE.getHsk2Resource()
            DictResource.INSTANCE.getHsk3Resource()
            DictResource.INSTANCE.getHsk4Resource()
            DictResource.INSTANCE.getHsk5Resource()
            DictResource.INSTANCE.getHsk6Resource()
        }.start()
        /**
         * An ARGB value with zero alpha, so the WebView is fully transparent and the layout behind
         * it shows through.
         */
        binding.wvResult.setBackgroundColor(0x00000000)
        binding.wvResult.settings.allowFileAccess = false
        binding.wvResult.settings.javaScriptEnabled = false //关闭js
        /**
         * Removes JavaScript bridge objects that some older Android WebView versions register on
         * their own.
         */
        binding.wvResult.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.wvResult.removeJavascriptInterface("accessibility")
        binding.wvResult.removeJavascriptInterface("accessibilityTraversal")

        initActionBar(AppUtils.getInternationalizationString(R.string.tit_hsk, "tit_hsk"))
        /**
         * Passing null removes the default expand/collapse arrow from the group rows.
         */
        binding.elvAnalysis.setGroupIndicator(null)
        binding.elvAnalysis.setAdapter(adapter)
    }

    /**
     * Each key is compiled as a regular expression, not as a literal, and is matched against text
     * already marked by earlier keys and levels. On a hit, every match becomes a span coloured
     * with color and the word is recorded. For example, if context is "你好你好" and the key is "你好",
     * both matches are wrapped and Analysisdata("你好", 2) is added. The count is taken from
     * context, the text as it was when this call started.
     */
    private fun addSpan(fh: Set<String>, context: String, analyList: ArrayList<Analysisdata>, color: String): String {
        var nText = context
        val itr: Iterator<String> = fh.iterator()
        while (itr.hasNext()) {
            val key = itr.next()
            val pattern:Pattern = Pattern.compile(key)
            val m: Matcher = pattern.matcher(nText)
            if (m.find()) {
                val newStr = "<span style='background-color:#${color}; color:#fff; border:0; border-radius:8px; padding:0 5px 0 5px; margin:1px;'>${key}</span>"
                nText = m.replaceAll(newStr)
                analyList.add(Analysisdata(key, countStr(context, key)))
            }
        }
        return nText
    }


    /**
     * Counts by finding the key, cutting the text just after that match and recursing, so overlaps
     * are skipped. For example, "aaa" with key "aa" gives 1. The recursion depth equals the number
     * of matches.
     */
    private fun countStr(context: String, key: String, count: Int = 0): Int {
        if (context.indexOf(key) != -1) {
            val index = context.indexOf(key)
            val targetStr = context.substring(index + key.length)
            return countStr(targetStr, key, count + 1)
        }
        return count
    }

    private fun filterHsk() {
        // The text is escaped before any span is added, so markup the user types shows up as plain
        // text; line breaks become <br> so the HTML keeps them.
        var nText: String = TextUtils.htmlEncode(binding.etContent.getText().toString()).replace("\n", "<br>")
        analyListHskGroup.clear()
        // Levels are applied in the fixed order 1 to 7, each working on the output of the one
        // before.
        if (binding.cbHsk1.isChecked) {
            analyListHsk1.clear()
            nText = addSpan(DictResource.INSTANCE.getHsk1Resource(), nText, analyListHsk1, "39BBFF")
            analyListHskGroup.add(Analysisgroup(1, analyListHsk1))
        }
        if (binding.cbHsk2.isChecked) {
            analyListHsk2.clear()
            nText = addSpan(DictResource.INSTANCE.getHsk2Resource(), nText, analyListHsk2, "0472E6")
            analyListHskGroup.add(Analysisgroup(2, analyListHsk2))
        }
        if (binding.cbHsk3.isChecked) {
            analyListHsk3.clear()
            nText = addSpan(DictResource.INSTANCE.getHsk3Resource(), nText, analyListHsk3, "A0AFFC")
            analyListHskGroup.add(Analysisgroup(3, analyListHsk3))
        }
        if (binding.cbHsk4.isChecked) {
            analyListHsk4.clear()
            nText = addSpan(DictResource.INSTANCE.getHsk4Resource(), nText, analyListHsk4, "2FD6C4")
            analyListHskGroup.add(Analysisgroup(4, analyListHsk4))
        }
        if (binding.cbHsk5.isChecked) {
            analyListHsk5.clear()
            nText = addSpan(DictResource.INSTANCE.getHsk5Resource(), nText, analyListHsk5, "FFBF4D")
            analyListHskGroup.add(Analysisgroup(5, analyListHsk5))
        }
        if (binding.cbHsk6.isChecked) {
            analyListHsk6.clear()
            nText = addSpan(DictResource.INSTANCE.getHsk6Resource(), nText, analyListHsk6, "FD6F79")
            analyListHskGroup.add(Analysisgroup(6, analyListHsk6))
        }
        if (binding.cbHsk7.isChecked) {
            analyListHsk7.clear()
            // Level 7 uses the same colour as level 6.
            nText = addSpan(DictResource.INSTANCE.getHsk7Resource(), nText, analyListHsk7, "FD6F79")
            analyListHskGroup.add(Analysisgroup(7, analyListHsk7))
        }
        binding.wvResult.visibility = View.VISIBLE
        // The field count goes up on every run, so a space is put in front of the HTML every
        // second time and two loads in a row never get the same content.
        count++
        val isEven = count % 2 == 0 // even number
        nText = (if(isEven) " " else "") + nText
        // The base URL is null, so the HTML has no origin to load relative resources from.
        binding.wvResult.loadDataWithBaseURL(null, nText, "text/html", "UTF-8", null)
        adapter.setData(analyListHskGroup)
        // Every group is expanded so that all found words are shown at once.
        analyListHskGroup.forEachIndexed { index, analysisgroup ->
            binding.elvAnalysis.expandGroup(index)
        }
    }


    /**
     * Counts filterHsk runs and drives the leading-space toggle; the local count in
     * onCheckedChanged hides it.
     */
    var count = 0;
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // With empty text the box is forced back to unchecked. If it was checked, that change runs
        // this listener again with isChecked false, which strips any count suffix.
        if (binding.etContent.getText().length == 0) {
            buttonView.isChecked = false
            if (!isChecked) {
                buttonView.text = buttonView.text.split("\n\n").toTypedArray()[0]
            }
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_context_not_null, "lab_context_not_null"))
            return
        }
        // Rebuilt before the sizes are read, so the suffix matches the current text.
        filterHsk()
        buttonView.requestLayout()

        if(isChecked){
            binding.ivClear.visibility = View.VISIBLE
            // This is the number of distinct words found at that level, not the total number of
            // times they occur.
            val count = when (buttonView.id) {
                R.id.cb_hsk1 -> analyListHsk1.size
                R.id.cb_hsk2 -> analyListHsk2.size
                R.id.cb_hsk3 -> analyListHsk3.size
                R.id.cb_hsk4 -> analyListHsk4.size
                R.id.cb_hsk5 -> analyListHsk5.size
                R.id.cb_hsk6 -> analyListHsk6.size
                R.id.cb_hsk7 -> analyListHsk7.size
                else -> 0
            }
            buttonView.text = buttonView.text.toString() +"\n\n"+ count
        }else{
            val tx = buttonView.text
            buttonView.text = tx.split("\n\n").toTypedArray()[0];
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bar_back, R.id.header_btn_left -> finish()
            else -> {}
        }
    }

    /**
     * Loads localized strings from the MMKV store; an empty value leaves the current text as it
     * is.
     */
    override fun upDateLanguage() {
        var value = ""
        val kv: MMKV = MmkvStore.mmkv


        value = MmkvStore.readString("tit_hsk")
        if(value.isNotEmpty()){
            initActionBar(value)
        }

        value = MmkvStore.readString("sp_hsk1")
        if(value.isNotEmpty()){
            binding.cbHsk1.text = value;
        }
        value = MmkvStore.readString("sp_hsk2")
        if(value.isNotEmpty()){
            binding.cbHsk2.text = value;
        }
        value = MmkvStore.readString("sp_hsk3")
        if(value.isNotEmpty()){
            binding.cbHsk3.text = value;
        }
        value = MmkvStore.readString("sp_hsk4")
        if(value.isNotEmpty()){
            binding.cbHsk4.text = value;
        }
        value = MmkvStore.readString("sp_hsk5")
        if(value.isNotEmpty()){
            binding.cbHsk5.text = value;
        }
        value = MmkvStore.readString("sp_hsk6")
        if(value.isNotEmpty()){
            binding.cbHsk6.text = value;
        }


        value = MmkvStore.readString("lab_hsk_help")
        if(value.isNotEmpty()){
            // The stored hint holds literal backslash-n pairs, and these are turned into real line
            // breaks here.
            binding.etContent.hint = value.replace("\\n", "\n");
        }


        AppUtils.textViewSetValue("tit_original_text", binding.tvOriginalText)
        AppUtils.textViewSetValue("tit_original_text", binding.tvOriginalText)
        AppUtils.textViewSetValue("tit_level_vocabulary", binding.tvLevelVocabulary)
    }

    override fun getLayoutView(): FragmentHskBinding? {
        // Inflated with no parent and not attached; the binding wraps the root view.
        return FragmentHskBinding.bind(layoutInflater.inflate(R.layout.fragment_hsk, null, false))
    }
}
