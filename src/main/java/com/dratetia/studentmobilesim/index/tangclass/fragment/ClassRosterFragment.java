/*
 * Shows the class roster in a list with an online count and a name search, and keeps each
 * student's presence state as updates arrive. fastUI wires the search box, the clear and search
 * buttons and the keyboard search action, then sets isInit so that update can run. onLine and
 * offLine change each student's flag and the onLineIds set, and update refilters against any typed
 * query and rewrites the count line. Presence changes made before fastUI stay in the beans and the
 * set, and they appear on that first update. The roster list is fixed at construction; only the
 * online flags inside it change.
 */
package com.dratetia.studentmobilesim.index.tangclass.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.index.tangclass.adapter.ClassRosterAdapter;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.Constant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseFragment;
import unnamed.ClassRosterBinding;
import unnamed.ViewBindingHelper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

//课程实况
public final class ClassRosterFragment extends BaseFragment<ClassRosterBinding> implements TextView.OnEditorActionListener {//监听软键盘搜索按钮
    /**
     * Full roster given at construction. search and update filter it into new lists, while the
     * clear button and an empty query hand this list itself to the adapter.
     */
    private final List<ClassStudentInfoBean> list;
    /**
     * Changes only when onLineIds really gains or loses an id, so it always equals the set's size,
     * and repeated online or offline events for one id never move the count twice.
     */
    private int onLineCount;
    /**
     * Ids currently counted as online; the set makes a second onLine for the same id a no-op for
     * the counter.
     */
    private final Set<String> onLineIds = new HashSet<>();
    private ClassRosterAdapter classRosterAdapter;
    /**
     * Stays false until fastUI has built the adapter; update returns early while it is false.
     */
    private boolean isInit;

    public ClassRosterFragment(List<ClassStudentInfoBean> list) {
        this.list = list;
    }

    public ClassRosterFragment() {
        // With this empty list every onLine returns false and the count shows 0 / 0.
        this(CollectionsKt.emptyList());
    }


    public final List<ClassStudentInfoBean> getList() {
        return list;
    }

    @Override
    public void fastUI() {
        // The adapter must exist before isInit is set, because update calls setData on it.
        classRosterAdapter = new ClassRosterAdapter(this);
        getBinding().recyclerView.setAdapter(classRosterAdapter);
        getBinding().clearButton.setOnClickListener(this);
        getBinding().searchButton.setOnClickListener(this);
        getBinding().searchEdit.setOnEditorActionListener(this);
        getBinding().searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text; clearing through the
                // button hides it again through this callback.
                if (s==null||s.length() == 0) {
                    getBinding().clearButton.setVisibility(View.INVISIBLE);
                } else {
                    getBinding().clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        ViewBindingHelper.applyStyle(getBinding().countText);
        isInit = true;
        // Shows the current roster, including presence changes that arrived before the view
        // existed.
        update();
    }

    @Override
    public ClassRosterBinding getLayoutView() {
        // Inflates without a parent, then checks each required child in turn.
        View view = getLayoutInflater().inflate(R.layout.class_roster, null, false);
        // id always holds the view looked up last, so when a lookup returns null the exception
        // below names exactly that missing view. The search icon, search bar and header are only
        // checked for presence and are not kept in the binding.
        int id = R.id.roster_search_edit;
        EditText searchEdit = (EditText) ViewBindings.findChildViewById(view, R.id.roster_search_edit);
        if (searchEdit != null) {
            id = R.id.clear_button;
            ImageView clearButton = (ImageView) ViewBindings.findChildViewById(view, R.id.clear_button);
            if (clearButton != null) {
                id = R.id.roster_search_icon;
                if ((ImageView) ViewBindings.findChildViewById(view, R.id.roster_search_icon) != null) {
                    id = R.id.search_button;
                    ImageView searchButton = (ImageView) ViewBindings.findChildViewById(view, R.id.search_button);
                    if (searchButton != null) {
                        id = R.id.roster_search_bar;
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.roster_search_bar) != null) {
                            id = R.id.roster_header;
                            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.roster_header) != null) {
                                id = R.id.roster_list;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.roster_list);
                                if (recyclerView != null) {
                                    id = R.id.roster_count_text;
                                    TextView countText = (TextView) ViewBindings.findChildViewById(view, R.id.roster_count_text);
                                    if (countText != null) {
                                        id = R.id.roster_empty_view;
                                        TextView emptyView = (TextView) ViewBindings.findChildViewById(view, R.id.roster_empty_view);
                                        if (emptyView != null) {
                                            id = R.id.synopsis_divider;
                                            View divider = ViewBindings.findChildViewById(view, R.id.synopsis_divider);
                                            if (divider != null) {
                                                id = R.id.roster_divider2;
                                                View divider2 = ViewBindings.findChildViewById(view, R.id.roster_divider2);
                                                if (divider2 != null) {
                                                    return new ClassRosterBinding((ConstraintLayout) view, searchEdit,
                                                            clearButton, searchButton, recyclerView, countText,
                                                            emptyView, divider, divider2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.clear_button:
                // Restores the full roster before the text is cleared, so the empty-query state
                // matches what update would show.
                classRosterAdapter.setData(list);
                getBinding().searchEdit.getText().clear();
                getBinding().emptyView.setVisibility(View.GONE);
                break;
            case R.id.search_button:
                search(view);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the keyboard's search action; any other action returns false so
        // that default handling goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(v);
            return true;
        }
        return false;
    }

    private void search(View view) {//搜索用户
        // Keeps a student when the typed text occurs in the Chinese name or the login name,
        // case-sensitively (ignoreCase false). For example, the query "li" matches the login
        // "lily" but not "Li". An empty query matches everyone, because every string contains the
        // empty string.
        List<ClassStudentInfoBean> filter = new ArrayList<>();
        for (ClassStudentInfoBean classStudentInfoBean : this.list) {
            String cnName = classStudentInfoBean.getStuCnName();
            Editable content = getBinding().searchEdit.getText();
            boolean cnNameMatches=StringsKt.contains(cnName, content, false);
            String name = classStudentInfoBean.getStuLoginName();
            content = getBinding().searchEdit.getText();
            if (StringsKt.contains(name, content, false) | cnNameMatches) {
                filter.add(classStudentInfoBean);
            }
        }
        classRosterAdapter.setData(filter);
        if (filter.isEmpty()) {
            getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().emptyView.setVisibility(View.GONE);
        }
        // The view passed in is either the search button or the edit text; its window token is
        // used to close the keyboard.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        manager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Every entry with this id is set offline, and the counter drops once if the student was online.
     */
    public final void offLine(@NonNull String userId) {//让指定id的同学离线
        for (ClassStudentInfoBean studentInfoBean : this.list) {
            if (Intrinsics.areEqual(studentInfoBean.getStuId(), userId)) {
                studentInfoBean.setOnLine(false);
            }
        }
        // The counter drops only if the id was counted, so a repeated offLine leaves it unchanged:
        // online a, then offline a twice, gives 1, 0, 0.
        if (onLineIds.remove(userId)) {
            onLineCount--;
        }
        update();
    }

    /**
     * Only the first entry with this id is set online, and the counter rises once if it was not already online. Returns false
     * when the id is not in the roster.
     */
    public final boolean onLine(@NonNull String userId) {//让指定id的同学在线
        // Collects every entry with the id, but only the first one is changed below.
        List<ClassStudentInfoBean> users = new ArrayList<>();
        for (ClassStudentInfoBean i : list) {
            if (Intrinsics.areEqual(i.getStuId(), userId)) {
                users.add(i);
            }
        }
        if (!users.isEmpty()) {
            // For example, onLine("a") twice gives a count of 1, not 2, though both calls return
            // true and refresh the list.
            if (onLineIds.add(userId)) {
                onLineCount++;
            }
            users.get(0).setOnLine(true);
            update();
            return true;
        }
        return false;
    }

    private void update() {
        // onLine, offLine and events can call this before fastUI; without this guard, getBinding
        // and the adapter would be used before they exist.
        if (!isInit) {
            return;
        }
        // A query that is still typed is kept after a refresh. Here it is matched against the
        // Chinese name and the login name, like search.
        if (getBinding().searchEdit.getText().length() > 0) {
            List<ClassStudentInfoBean> filter = new ArrayList<>();
            for (ClassStudentInfoBean classStudentInfoBean : list) {
                if (StringsKt.contains(classStudentInfoBean.getStuCnName(), getBinding().searchEdit.getText(), false)
                        | StringsKt.contains(classStudentInfoBean.getStuLoginName(), getBinding().searchEdit.getText(), false)) {
                    filter.add(classStudentInfoBean);
                }
            }
            classRosterAdapter.setData(filter);
            getBinding().emptyView.setVisibility(filter.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            classRosterAdapter.setData(list);
            getBinding().emptyView.setVisibility(View.GONE);
        }
        // The localized template holds the placeholder "*$*", which is replaced by the online
        // count and the roster size: 3 of 10 students online puts "3 / 10" into the text.
        String wordTemplate = AppUtils.INSTANCE.getInternationalizationString(R.string.unit_live_count, "unit_live_count");
        getBinding().countText.setText(wordTemplate.replace("*$*",onLineCount + " / " + list.size()));
    }

    @Override
    public void upDateLanguage() {
        // Rebuilds the count line with the same template as update, so a language switch shows the
        // new wording with the current numbers.
        super.upDateLanguage();
        String wordTemplate =  AppUtils.INSTANCE.getInternationalizationString(R.string.unit_live_count,"unit_live_count");
        getBinding().countText.setText(wordTemplate.replace("*$*",onLineCount + " / " + list.size()));
    }

    @Override
    public void subscribeEventBut(@NonNull MessageEvent event) {
        // Only CLASS_ROSTER_UPDATE events refresh the list and the count; other event types are
        // ignored.
        if (Intrinsics.areEqual(event.getType(), Constant.INSTANCE.getCLASS_ROSTER_UPDATE())) {
            update();
        }
    }
}
