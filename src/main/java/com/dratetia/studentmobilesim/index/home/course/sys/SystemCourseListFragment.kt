/*
 * Shows the system course list as a grid with pull-to-refresh and a drop-down filter panel, and
 * hands loading to SystemCourseListPresenter through the contract's View callbacks. fastUI wires
 * the views and starts the first full load for courseState, and onNext then fills the teacher,
 * scheme and course adapters from one Transmit. Picking a scheme loads its terms in getTerm.
 * Confirm or reset sends the adapters' current ids to getAllListByFliter, and the results come
 * back through the onFilter callbacks. The adapters' id fields and courseState are the shared
 * filter state, and from onCreate to onDestroy an EventBus message can update one course's level
 * in the grid.
 */
package com.dratetia.studentmobilesim.index.home.course.sys

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.basex.Transmit
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.index.home.course.SysCourseFilterSchemeBean
import com.dratetia.studentmobilesim.index.home.course.SysCourseFilterTeacherBean
import com.dratetia.studentmobilesim.index.home.course.SysCourseFilterTermBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemCourseListFragment : BaseFragment(), View.OnClickListener,
    SystemCourseListContract.View {
    /**
     * Nullable because it is built in fastUI only when the fragment has an activity; every use
     * goes through ?., so without an adapter the course updates are skipped.
     */
    private var coursesAdapter: SysCourseAdapter? = null
    private var teacherFilterAdapter: SysCourseTeacherFilterAdapter =
        SysCourseTeacherFilterAdapter()

    /**
     * Each scheme pick passes its id to getTerm, so the term rows follow the chosen scheme, and an
     * empty id clears them.
     */
    private var schemeFilterAdapter: SysCourseSchemeFilterAdapter =
        SysCourseSchemeFilterAdapter { teachSchemeId ->
            getTerm(teachSchemeId)
        }

    private var termFilterAdapter: SysCourseTermFilterAdapter =
        SysCourseTermFilterAdapter()
    /**
     * Holds either "enable" or "end", as set by the radio group, and is sent with every full and
     * filtered load.
     */
    private var courseState = "enable"
    override var presenter = SystemCourseListPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_sys_crouse
    }

    override fun fastUI() {
        activity?.let {
            coursesAdapter = SysCourseAdapter(it)
        }
        rootView.findViewById<TextView>(R.id.tv_term).text =
            AppUtils.getInternationalizationString(R.string.btn_classing,"btn_classing")
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = coursesAdapter
        (rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // Items of view type 1 take three spans, and every other type takes one, as does
                // any position while the adapter is null; for example, a type-1 item at position 0
                // returns 3.
                override fun getSpanSize(position: Int): Int {
                    coursesAdapter?.let {
                        return if (it.getItemViewType(position) == 1) {
                            3
                        } else {
                            1
                        }
                    } ?: return 1
                }
            }
        rootView.findViewById<View>(R.id.v_exit).setOnClickListener(this)
        //list
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            presenter.getAllList(courseState)
        }

        rootView.findViewById<LinearLayout>(R.id.v_tab_box).setOnClickListener(this)
        rootView.findViewById<RecyclerView>(R.id.rv_list_teacher).adapter = teacherFilterAdapter
        rootView.findViewById<RecyclerView>(R.id.rv_list_scheme).adapter = schemeFilterAdapter
        rootView.findViewById<RecyclerView>(R.id.rv_list_term).adapter = termFilterAdapter
        // Shows the spinner before the first load that starts at the end of fastUI.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list)
            .setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)

        // Switching tabs changes only the picks, the label and courseState; nothing reloads until
        // a refresh, confirm or reset.
        rootView.findViewById<RadioGroup>(R.id.rg_group)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rg_classing -> {
                        rootView.findViewById<LinearLayout>(R.id.ll_classing).visibility =
                            View.VISIBLE
                        rootView.findViewById<LinearLayout>(R.id.ll_classed).visibility =
                            View.GONE
                        // Moving to "enable" drops the scheme and term picks, but the term adapter
                        // keeps its rows.
                        schemeFilterAdapter.id = ""
                        termFilterAdapter.id = ""
                        courseState = "enable"
                        rootView.findViewById<TextView>(R.id.tv_term).text =
                            AppUtils.getInternationalizationString(R.string.btn_classing,"btn_classing")
                    }
                    R.id.rg_classed -> {
                        rootView.findViewById<LinearLayout>(R.id.ll_classing).visibility =
                            View.GONE
                        rootView.findViewById<LinearLayout>(R.id.ll_classed).visibility =
                            View.VISIBLE
                        courseState = "end"
                        // Moving to "end" drops only the teacher pick and keeps the scheme and
                        // term picks.
                        teacherFilterAdapter.id = ""
                        rootView.findViewById<TextView>(R.id.tv_term).text =
                            AppUtils.getInternationalizationString(R.string.btn_classed,"btn_classed")
                    }
                }
            }
        presenter.getAllList(courseState)
    }

    override fun upDateLanguage() {
        rootView.findViewById<TextView>(R.id.tv_reset).text =
            AppUtils.getInternationalizationString(R.string.btn_reset,"btn_reset")
        rootView.findViewById<TextView>(R.id.tv_confirm).text =
            AppUtils.getInternationalizationString(R.string.btn_confirm,"btn_confirm")
        rootView.findViewById<TextView>(R.id.tv_class_static).text =
            AppUtils.getInternationalizationString(R.string.lab_class_static,"lab_class_static")
        rootView.findViewById<TextView>(R.id.tv_teacher_teaching).text =
            AppUtils.getInternationalizationString(R.string.lab_class_teacher,"lab_class_teacher")
        rootView.findViewById<RadioButton>(R.id.rg_classing).text =
            AppUtils.getInternationalizationString(R.string.btn_classing,"btn_classing")
        rootView.findViewById<RadioButton>(R.id.rg_classed).text =
            AppUtils.getInternationalizationString(R.string.btn_classed,"btn_classed")
    }

    private fun getTerm(teachSchemeId: String) {
        // Loads the term list for the chosen scheme. An empty scheme id emits false, with no
        // request, so that onNext clears the term list. Any failure reaches onError, which clears
        // the term list and its selection.
        var termList: List<SysCourseFilterTermBean.Content.Term>? = null
        // termList is written on the io thread and read in onNext on the main thread; onNext(true)
        // is emitted after the write, so the value is set by the time onNext reads it.
        Observable.create<Boolean> {
            if (teachSchemeId.isEmpty()) {
                it.onNext(false)
                return@create
            }

            val strSchemeBean = HttpHelper.doSysCourseFliterLv2(teachSchemeId)
            val schemeBean = Gson().fromJson(strSchemeBean, SysCourseFilterTermBean::class.java)
            // The adapter data is replaced and redrawn in onNext on the main thread.
            termList = schemeBean.content.termList

            it.onNext(true)
            it.onComplete()

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Boolean) {
                    if (!t) {
                        termFilterAdapter.dataList.clear()
                    } else {
                        // If the response has no term list, the old rows stay, but the list is
                        // still redrawn.
                        termList?.let { termFilterAdapter.setData(it) }
                    }
                    termFilterAdapter.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    termFilterAdapter.id = ""
                    termFilterAdapter.dataList.clear()
                    termFilterAdapter.notifyDataSetChanged()
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_search_fail,"lab_search_fail"))
                }

            })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            //重置
            R.id.tv_reset -> {
                // Reset clears all three picks and the term rows, then reloads with empty filters
                // while keeping courseState.
                teacherFilterAdapter.id = ""
                schemeFilterAdapter.id = ""
                termFilterAdapter.id = ""
                termFilterAdapter.dataList.clear()
                teacherFilterAdapter.notifyDataSetChanged()
                schemeFilterAdapter.notifyDataSetChanged()
                termFilterAdapter.notifyDataSetChanged()
                rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                presenter.getAllListByFliter("", "", "", courseState)
            }

            //确定过滤
            R.id.tv_confirm -> {
                rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                // A null id is sent as "", so a filter with no pick goes out empty, the same as
                // after a reset.
                presenter.getAllListByFliter(
                    teacherFilterAdapter.id ?: "", schemeFilterAdapter.id ?: "",
                    termFilterAdapter.id ?: "", courseState
                )
            }

            //关闭过滤项
            R.id.v_exit -> {
                // Hides only the background layer, with no animation; v_tab_box keeps its
                // visibility.
                rootView.findViewById<FrameLayout>(R.id.v_tab_background).visibility = View.GONE
            }
            else -> {}
        }
    }


    /**
     * Opens the panel with the top-down animation only when v_tab_background is GONE; otherwise it
     * hides just the background and leaves v_tab_box as it is.
     */
    fun toggleTermList() {
        //动画过度 当前为隐藏 开启动画
        if (rootView.findViewById<FrameLayout>(R.id.v_tab_background).visibility == View.GONE) {
            rootView.findViewById<LinearLayout>(R.id.v_tab_box).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.v_tab_box).animation =
                AnimationUtils.loadAnimation(activity, R.anim.anim_top_to_down)
            rootView.findViewById<LinearLayout>(R.id.v_tab_box).animation.start()
            //弹出过滤层
            rootView.findViewById<FrameLayout>(R.id.v_tab_background).visibility = View.VISIBLE
        } else {
            //隐藏过滤层
            rootView.findViewById<FrameLayout>(R.id.v_tab_background).visibility = View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * BACKGROUND mode runs this off the main thread, so the adapter data is changed here and only
     * the redraw is posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            "systemcourselistfragmentupdate" -> {
                // For this type the payload is cast to SysBean.SysCourse; messages of any other
                // type are ignored.
                val course = messageEvent.data as SysBean.SysCourse
                coursesAdapter?.update(course.syscourseId, course.avgLevel.toDouble())
                activity?.runOnUiThread {
                    coursesAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check keeps unregister from running for a fragment that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * The Transmit list is positional: index 0 holds the teachers, 1 the schemes and 2 the
     * courses. The casts check only the collection type, so wrong element types show up later
     * inside the adapters.
     */
    override fun onNext(boo: Transmit) {
        teacherFilterAdapter.setData(boo.list[0] as MutableList<SysCourseFilterTeacherBean.Content.Item>)
        schemeFilterAdapter.setData(boo.list[1] as MutableList<SysCourseFilterSchemeBean.Content.Item>)
        coursesAdapter?.setData(boo.list[2] as ArrayList<SysCourseBean.Content>)
        teacherFilterAdapter.notifyDataSetChanged()
        schemeFilterAdapter.notifyDataSetChanged()
        coursesAdapter?.notifyDataSetChanged()
    }

    override fun onComplete() {
        // Once a full load completes, pull-to-refresh is turned off, so later reloads come only
        // from reset or confirm.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isEnabled = false
        val cacheList = ArrayList<SysCourseBean.Content>().apply {
            coursesAdapter?.dataList?.let {
                addAll(it)
            }
        }
        onDataComplete()
    }

    override fun onError(e: String) {
        val cacheList = ArrayList<SysCourseBean.Content>().apply {
            coursesAdapter?.dataList?.let {
                addAll(it)
            }
        }
        // The second argument is true when the adapter is missing or has no rows.
        onDataError(e, coursesAdapter?.dataList?.isEmpty() ?: true)
    }

    override fun onFilterComplete() {
        // Stops the spinner once a filtered load ends; onFilterError does the same on failure.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
    }

    override fun onFilterNext(boo: ArrayList<SysCourseBean.Content>) {
        // Replaces the course rows, then toggles the panel, which closes it only if it is still
        // open when the results arrive.
        coursesAdapter?.setData(boo)
        coursesAdapter?.notifyDataSetChanged()
        toggleTermList()
    }

    override fun onFilterError(e: String) {
        // An invalid token opens a dialog whose first button finishes the activity and logs out;
        // its other buttons do nothing. Any other error shows a search-failed toast.
        if (e == Constant.TOKEN_INVALID) {
            val view = TextView(context)
            view.setTextColor(ContextCompat.getColor(context!!, R.color.main_blake66))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view.text =
                AppUtils.getInternationalizationString(R.string.lab_access_is_invalid,"lab_access_is_invalid")
            DialogUtils().showOneDialog(
                requireActivity(),
                AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
                view, object : DialogUtils.DialogClick {
                override fun onbtn1() {
                    activity?.finish()
                    BaseApplication.instance.logout()
                }

                override fun onCancel() {
                }

                override fun onbtn2() {
                }
            }
            )
        } else {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.lab_search_fail,"lab_search_fail"))
        }
        // The spinner is stopped on both branches.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
    }
}
