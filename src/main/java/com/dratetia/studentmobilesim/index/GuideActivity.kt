/*
 * Shows a three-page image guide and, at the same time, downloads the translation table for the
 * system language, storing each entry through SPUtils. The bottom button does nothing until that
 * load succeeds. getLanguage starts the load from fastUI. Its success callback sets initComplete
 * and points the button at onClick, and its error callback turns the button into a retry.
 * Page-change events record the scroll state and the page, and checkIsShowBtn uses them to grow
 * the button in on the last page and shrink it away elsewhere. Tapping the ready button saves the
 * version and opens either the main screen or the login screen.
 */
package com.dratetia.studentmobilesim.index

import android.animation.ValueAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity
import com.dratetia.studentmobilesim.utils.AnimatorUtils
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.SPUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_guide.*
import java.util.Locale

class GuideActivity : BaseActivity() {

    /**
     * True while the button is shown or growing; it stops checkIsShowBtn from restarting the same
     * animation on every idle event.
     */
    private var alreadyShow = false
    private lateinit var mAdapter : PagerAdapter
    /**
     * Images for the three pages, indexed by pager position; its size must match getCount.
     */
    private val listId = arrayOf<Int>(R.mipmap.ct_pager1,R.mipmap.ct_pager2,R.mipmap.ct_pager3)
    /**
     * Last scroll state from the pager; -1 until the first state change, so the button cannot
     * appear before any scroll event.
     */
    private var mState = -1
    private var mPosition = 0
    /**
     * Set only after the language table loads; until then onClick ignores taps on the button.
     */
    private var initComplete = false

    override fun fastUI() {
        mAdapter = object : PagerAdapter(){
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setImageResource(listId[position])
                container.addView(imageView)
                // Returns the view itself as the page key, which is why isViewFromObject compares
                // by identity.
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount(): Int {
                // Fixed at three to match listId; a larger value would index past the array in
                // instantiateItem.
                return 3
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }
        vp_list.adapter = mAdapter
        tv_btn.setOnClickListener(this)
        vp_list.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                mState = state
                checkIsShowBtn()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Records the page for checkIsShowBtn and checks the matching radio button so the
                // indicator follows the swipe.
                mPosition = position
                when(position){
                    0 -> rg_box.check(R.id.rb_pager1)
                    1 -> rg_box.check(R.id.rb_pager2)
                    2 -> rg_box.check(R.id.rb_pager3)
                }
            }

        })
        getLanguage()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tv_btn ->{
                if(!initComplete){
                    return
                }
                // Saves the current version under historicalversion, which LoadingPresenter later
                // reads back and parses as an Int.
                SPUtils.putStringVar("historicalversion",BaseApplication.versionNew.toString())
                val mToken = SPUtils.getStringVar("SP_USER_TOKEN")
                val mUserBean = SPUtils.getStringVar("SP_USER_BEAN")
                // Both the token and the stored user must be non-empty to go straight to
                // MainActivity; if either is empty the user goes to LoginActivity.
                if(mToken.isNotEmpty() && mUserBean.isNotEmpty()){
                    val it = Intent(baseContext,MainActivity::class.java)
                    startActivityInFade(this,it)
                }else{
                    val it = Intent(baseContext,LoginActivity::class.java)
                    startActivityInFade(this,it)
                }
                // Closes the guide so it is not left on the back stack.
                finish()
            }
        }
    }

    private fun checkIsShowBtn(){
        // State 0 is idle. For example, after swiping to the third page (position 2) and settling,
        // the button grows from 0 to dp2px(46) over 260; starting a drag away from it changes the
        // state and shrinks it again.
        if(mState==0 && mPosition==2){
            if(!alreadyShow){
                alreadyShow = true
                AnimatorUtils().startValueAnimator(0, AppUtils.dp2px(46),260,
                        ValueAnimator.AnimatorUpdateListener {
                            // Assigning the params back is what makes the view apply the new
                            // height; changing the field alone does not request a layout.
                            tv_btn.layoutParams.height = it.animatedValue as Int
                            tv_btn.layoutParams = tv_btn.layoutParams
                        })
            }
        }else{
            if(alreadyShow){
                alreadyShow = false
                // Shrinks from whatever height the button currently has rather than from the full
                // height.
                AnimatorUtils().startValueAnimator(tv_btn.layoutParams.height,0,260,
                        ValueAnimator.AnimatorUpdateListener {
                            tv_btn.layoutParams.height = it.animatedValue as Int
                            tv_btn.layoutParams = tv_btn.layoutParams
                        })
            }
        }

    }

    fun getLanguage(){
        // Shows the initializing text while the load runs; the button stays inert because
        // initComplete is still false.
        tv_btn.text = AppUtils.getInternationalizationString(R.string.sp_app_init, "sp_app_init")
        val language = Locale.getDefault().language //当前系统语言
        // The work runs on the io scheduler. Any exception thrown inside, such as a parse failure
        // or a missing field, is delivered to onError by Observable.create.
        val observable = Observable.create(
                ObservableOnSubscribe<Boolean> { obs ->
                    if(!AppUtils.isNetworkAvailable()){
                        // The message carries the no-connection marker, which onError matches to
                        // show the network toast.
                        obs.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                        return@ObservableOnSubscribe
                    }
                    val jsonObject = JsonParser.parseString(HttpHelper.doLanguage(language)).asJsonObject
                    val success = jsonObject.get("success")
                    if(TextUtils.equals(success.asString,"yes")){
                        val content = jsonObject.getAsJsonObject("content")
                        // Uses the array keyed by the system language code; when the content has
                        // none, it falls back to zh and stores zh as the language type.
                        var array = content.getAsJsonArray(language)
                        if(array == null){
                            SPUtils.putStringVar("LanguageType","zh")
                            array = content.getAsJsonArray("zh")
                        }else{ //保存语言类型
                            SPUtils.putStringVar("LanguageType",language)
                        }
                        val lanName = jsonObject.getAsJsonObject("content").get("lanName").asString
                        SPUtils.putStringVar("LanguageName",lanName)
                        // Each row's entryKey and entryValue pair is stored as one translated
                        // string.
                        array.asJsonArray.forEach {
                            row ->
                            val rowArray = row as JsonObject
                            val entryKey = rowArray.get("entryKey").asString
                            val entryValue = rowArray.get("entryValue").asString
                            SPUtils.setStringLanguage(entryKey,entryValue)
                        }
                        // Emits once and never signals completion, so only onNext drives the
                        // success path.
                        obs.onNext(true)
                    }else{
                        // A reply whose success field is not yes fails with no message, so onError
                        // shows the generic failure text.
                        obs.onError(Throwable())
                    }
                })

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean>{
                    override fun onNext(boo: Boolean) {
                        // Marks the load as done so onClick proceeds. Reattaching this activity as
                        // the listener replaces any retry listener left by an earlier failure.
                        initComplete = true
                        tv_btn.text = AppUtils.getInternationalizationString(R.string.sp_app_start, "sp_app_start")
                        tv_btn.background = getDrawable(R.drawable.bk_blue39_roundrect)
                        tv_btn.setOnClickListener(this@GuideActivity)
                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onError(e: Throwable) {
                        // Only the message chooses the text; any other error, including one with
                        // no message, falls to the generic failure branch.
                        when(e.message){
                            Constant.INTERNT_NO_CONNECT ->{
                                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                                tv_btn.text = AppUtils.getInternationalizationString(R.string.sp_app_init_fail, "sp_app_init_fail")
                            }
                            Constant.INTERNT_TIME_ERROE ->{
                                tv_btn.text = AppUtils.getInternationalizationString(R.string.lab_time_error, "lab_time_error")
                            }
                            else -> {
                                tv_btn.text = AppUtils.getInternationalizationString(R.string.sp_app_init_fail, "sp_app_init_fail")
                            }
                        }
                        // Turns the button into a retry: tapping it runs getLanguage again, and a
                        // later success restores the normal listener.
                        tv_btn.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View) {
                                getLanguage()
                            }

                        })
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }
}
