/*
 * Shows two question pages, collected and posted, in a tabbed pager, with a collapsible strip of
 * book cards above them. fastUI builds the pages and adapters and starts the first book load.
 * getBookData fetches the book list on an IO thread and delivers it to the main thread, while a
 * loading image and text show progress, failure or retry. Tapping a card stores its id in bookId
 * and makes both pages reload; collapsing the strip clears bookId and reloads them again. Every
 * book subscription is held in bookDisposables until onDestroy.
 */
package com.dratetia.studentmobilesim.index.message

import android.animation.ValueAnimator
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.XTabLayout
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.message.fragment.AskCollectFragment
import com.dratetia.studentmobilesim.index.message.fragment.AskPutFragment
import com.dratetia.studentmobilesim.utils.AnimatorUtils
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import pl.droidsonroids.gif.GifImageView

class MessageAskMainActivity : BaseActivity() {
    /**
     * Index 0 must hold an AskCollectFragment and index 1 an AskPutFragment, because both click
     * handlers cast by position; fastUI adds them in that order.
     */
    private val fList = ArrayList<Fragment>()
    /**
     * Matched to fList by index, since getPageTitle returns titles[position].
     */
    private lateinit var titles: Array<String>
    private lateinit var mAdapter: FragmentPagerAdapter
    /**
     * Id of the selected book card, where an empty string means no card is selected;
     * onBindViewHolder compares each item against it to draw the highlight.
     */
    var bookId = ""
    private lateinit var bookAdapter: BookAdapter
    /**
     * Each getBookData subscription is added here in onSubscribe, so onDestroy can stop pending
     * callbacks that would otherwise look up views of a finished activity.
     */
    private val bookDisposables = CompositeDisposable()
    override fun getLayoutId(): Int {
        return R.layout.activity_system_course_detail
    }

    override fun onDestroy() {
        bookDisposables.dispose()
        super.onDestroy()
    }

    /**
     * btn_2 opens or closes the book strip, and tv_load retries the book load after an error.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_2 -> {
                //  开启收起
                val ll_book_box = findViewById<LinearLayout>(R.id.ll_book_box)
                // A height of 0 means the strip is closed, so it animates from 0 up to 190dp, with
                // 300 passed as the third argument.
                if (ll_book_box.layoutParams.height == 0) {
                    AnimatorUtils().startValueAnimator(
                        0,
                        AppUtils.dp2px(190F).toInt(),
                        300
                    ) { valueAnimator: ValueAnimator ->
                        val ll_book_box = findViewById<LinearLayout>(R.id.ll_book_box)
                        val animatedValue = valueAnimator.animatedValue as Int
                        // -1 is MATCH_PARENT for the width; each frame installs a new params
                        // object with the current animated height.
                        ll_book_box.layoutParams = LinearLayout.LayoutParams(-1, animatedValue)
                        val popToolbarLay = findViewById<RecyclerView>(R.id.rv_list_book)
                        popToolbarLay.adapter?.notifyDataSetChanged()
                    }
                    val tv_load = findViewById<TextView>(R.id.tv_load)
                    // The reload text appears only after a NET_FAIL error, so opening the strip
                    // then also retries the load.
                    if (tv_load.text.toString().equals(getString(R.string.net_reload))) getBookData()
                } else {
                    // The collapse branch animates from 190dp back down to 0.
                    AnimatorUtils().startValueAnimator(
                        AppUtils.dp2px(190F).toInt(),
                        0,
                        300
                    ) { valueAnimator: ValueAnimator ->
                        val ll_book_box = findViewById<LinearLayout>(R.id.ll_book_box)
                        val animatedValue = valueAnimator.animatedValue as Int
                        ll_book_box.layoutParams = LinearLayout.LayoutParams(-1, animatedValue)
                        val popToolbarLay = findViewById<RecyclerView>(R.id.rv_list_book)
                        popToolbarLay.adapter?.notifyDataSetChanged()
                    }
                    // Closing the strip drops the selection, reloads both pages and rebinds the
                    // cards so that no card keeps its highlight border.
                    bookId = ""
                    (fList[0] as AskCollectFragment).getNetData()
                    (fList[1] as AskPutFragment).getNetData()
                    val rv_list_book = findViewById<RecyclerView>(R.id.rv_list_book)
                    rv_list_book.adapter?.notifyDataSetChanged()
                }
            }
            // tv_load gets this listener only in onError. With no network it opens the Wi-Fi
            // settings; otherwise it loads the books again.
            R.id.tv_load->{
                if (!AppUtils.isNetworkAvailable()) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                } else {
                    getBookData()
                }
            }
        }
    }


    /**
     * Builds the pages, titles and pager adapter, then starts getBookData before the views are
     * wired. The results arrive later on the main thread, after bookAdapter is attached to
     * rv_list_book.
     */
    override fun fastUI() {
        titles = arrayOf(
            AppUtils.getInternationalizationString(R.string.tit_my_question, "tit_my_question"),
            AppUtils.getInternationalizationString(R.string.tit_my_ask, "tit_my_ask")
        )
        fList.add(AskCollectFragment())
        fList.add(AskPutFragment())
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fList[position]
            }

            override fun getCount(): Int {
                return fList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        bookAdapter = BookAdapter()
        getBookData()
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_my_student_ask, "tit_my_student_ask"))
        val tl_box: XTabLayout = findViewById(R.id.tl_box)
        tl_box.setupWithViewPager(findViewById(R.id.vp_list))
        val btnMore = findViewById<ImageButton>(R.id.btn_2)
        btnMore.setImageResource(R.mipmap.t_filter)
        btnMore.setOnClickListener(this)
        btnMore.visibility = View.VISIBLE
        AppUtils.setBtnAnmi(btnMore)
        val vp_list = findViewById<ViewPager>(R.id.vp_list)
        vp_list.adapter = mAdapter
        val rv_list_book = findViewById<RecyclerView>(R.id.rv_list_book)
        rv_list_book.adapter = bookAdapter
    }

    /**
     * Resets the indicator to its loading state and removes the tv_load listener, so a tap during
     * loading cannot start a second request.
     */
    private fun getBookData() {
        val iv_load = findViewById<GifImageView>(R.id.iv_load)
        iv_load.visibility = View.VISIBLE
        val tv_load = findViewById<TextView>(R.id.tv_load)
        tv_load.visibility = View.VISIBLE
        iv_load.setImageResource(R.drawable.gif_loading)
        tv_load.text =
            AppUtils.getInternationalizationString(R.string.net_loading, "net_loading")
        tv_load.setOnClickListener(null)
        // The emitter sends either the content list or an error whose message is a code string;
        // onError matches those strings.
        Observable.create(ObservableOnSubscribe<List<BookBean.Content>> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            val doBookList = HttpHelper.doBookList()
            val bookBean = Gson().fromJson(doBookList, BookBean::class.java)
            // A success of "yes" delivers the content, and errorCode 1 maps to TOKEN_INVALID. Any
            // other case, including a null bookBean, maps to NET_FAIL.
            if (TextUtils.equals(bookBean?.success, "yes")) {
                it.onNext(bookBean.content!!)
            } else if (bookBean?.errorCode == 1) {
                it.onError(Throwable(Constant.TOKEN_INVALID))
            } else {
                it.onError(Throwable(NET_FAIL))
            }
            // After onError the emitter ignores this call, so the observer's onComplete runs only
            // on success.
            it.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<BookBean.Content>> {
                // Hides the indicator only after a successful load; the error paths leave it
                // showing with an error state.
                override fun onComplete() {
                    val iv_load = findViewById<GifImageView>(R.id.iv_load)
                    iv_load.visibility = View.GONE
                    val tv_load = findViewById<TextView>(R.id.tv_load)
                    tv_load.visibility = View.GONE
                }

                override fun onSubscribe(d: Disposable) {
                    bookDisposables.add(d)
                }

                override fun onNext(dataList: List<BookBean.Content>) {
                    // setData adds to the items the adapter already holds instead of replacing
                    // them.
                    bookAdapter.setData(dataList)
                }

                // No network shows the no-net image and makes tv_load clickable. NET_FAIL hides
                // the image and shows the reload text that the btn_2 handler checks. TOKEN_INVALID
                // opens a dialog, and any other message becomes a toast.
                override fun onError(e: Throwable) {
                    if (e.message.equals(Constant.INTERNT_NO_CONNECT)) {
                        val iv_load = findViewById<GifImageView>(R.id.iv_load)
                        iv_load.setImageResource(R.mipmap.ct_no_net)
                        val tv_load = findViewById<TextView>(R.id.tv_load)
                        tv_load.text =
                            AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened")
                        findViewById<TextView>(R.id.tv_load).setOnClickListener(this@MessageAskMainActivity)
                    } else if (e.message.equals(NET_FAIL)) {
                        val tv_load = findViewById<TextView>(R.id.tv_load)
                        tv_load.text =
                            AppUtils.getInternationalizationString(R.string.net_reload, "net_reload")
                        val iv_load = findViewById<GifImageView>(R.id.iv_load)
                        iv_load.visibility = View.GONE
                        findViewById<TextView>(R.id.tv_load).setOnClickListener(this@MessageAskMainActivity)
                    } else if (e.message.equals(Constant.TOKEN_INVALID)) {
                        // A plain TextView built in code serves as the dialog body.
                        val dialogView = TextView(this@MessageAskMainActivity)
                        dialogView.setTextColor(
                            ContextCompat.getColor(
                                this@MessageAskMainActivity,
                                R.color.main_blake66
                            )
                        )
                        dialogView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                        dialogView.text =
                            AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
                        DialogUtils().showOneDialog(
                            this@MessageAskMainActivity,
                            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                            dialogView,
                            false,
                            object : DialogUtils.DialogClick {
                                // The first button closes this screen and then calls logout on the
                                // application.
                                override fun onbtn1() {
                                    finish()
                                    BaseApplication.getInstance().logout()
                                }

                                override fun onbtn2() {
                                }

                                override fun onCancel() {
                                }
                            })
                    } else {
                        AppUtils.showToast(e.message)
                    }
                }

            })
    }

    /**
     * A single listener instance serves every card view, and the clicked item is read back from
     * the view tag.
     */
    inner class BookAdapter : RecyclerView.Adapter<BookViewHolder>(), View.OnClickListener {
        private val bookList = ArrayList<BookBean.Content>()
        fun setData(list: List<BookBean.Content>) {
            bookList.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            // Each card view gets this adapter as its click listener when created;
            // onBindViewHolder then sets which item the view carries.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_book_card, null)
            view.setOnClickListener(this)
            return BookViewHolder(view)
        }

        override fun getItemCount(): Int {
            return bookList.size
        }

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            val item = bookList[position]
            ImageUtils.showImgRoundRect(item.bookCover, holder.view.findViewById(R.id.iv_img))
            holder.view.findViewById<TextView>(R.id.tv_book_name).text = item.bookName
            // The card whose bookId equals the selection gets the blue border, and all others get
            // a transparent background.
            if (TextUtils.equals(bookId, item.bookId)) {
                holder.view.findViewById<LinearLayout>(R.id.ll_box)
                    .setBackgroundResource(R.drawable.border_blue39)
            } else {
                holder.view.findViewById<LinearLayout>(R.id.ll_box)
                    .setBackgroundResource(R.color.main_transparent)
            }
            // The tag is set again on every bind, so a recycled view always reports the item it
            // currently shows.
            holder.view.setTag(R.id.itemId,item)
        }

        override fun onClick(v: View) {
            val item = v.getTag(R.id.itemId) as BookBean.Content
            // Setting bookId before the reload calls keeps the selection in step with the page
            // requests that follow.
            bookId = item.bookId
            (fList[0] as AskCollectFragment).getNetData()
            (fList[1] as AskPutFragment).getNetData()
            // Rebinding every card moves the highlight from the old selection to the new one.
            notifyDataSetChanged()
        }

    }

    /**
     * Keeps only the root view, so onBindViewHolder looks up child views on every bind.
     */
    class BookViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    }
}
