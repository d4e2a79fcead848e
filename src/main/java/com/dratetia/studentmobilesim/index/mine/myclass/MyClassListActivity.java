/*
 * Shows a list of either the user's teachers or classmates and opens a detail screen when a row is
 * tapped. The launching intent's "title" extra picks the mode, and its parcelable "data" list
 * extra supplies the rows. fastUI copies that list into the matching field and installs the
 * adapter that reads it, while the other field stays empty. Both adapters inflate the same row
 * binding, fill avatar, initial, name and description when binding, and store an identifier on the
 * row root under R.id.tag. Their click handler reads that tag back to build the next screen's
 * intent. onCreate, once super.onCreate has run, pads the root for window insets.
 */
package com.dratetia.studentmobilesim.index.mine.myclass;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean;
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean;
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.ActivityMyClassListBinding;
import unnamed.BaseActivity;
import unnamed.ItemClassMemberBinding;

public final class MyClassListActivity extends BaseActivity<ActivityMyClassListBinding> {
    /**
     * Rows for ClassmateAdapter: filled once in fastUI and only read afterwards, so the adapter
     * needs no change notifications.
     */
    private final ArrayList<StudentInfoBean> list_classmate = new ArrayList<>();
    /**
     * Rows for TeactherAdapter, filled the same way; in classmate mode it stays empty.
     */
    private final ArrayList<TeacherInfoBean> list_teacther = new ArrayList<>();
    /**
     * Starts as "" so a missing extra falls through to classmate mode.
     */
    private String title = "";

    @Override
    public void fastUI() {
        String getInternationalizationString;
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("title");
        // A null extra becomes "", which never equals the teacher title, so the classmate branch
        // runs.
        this.title = stringExtra != null ? stringExtra : "";
        initActionBar(this.title);
        AppUtils instance = AppUtils.INSTANCE;
        getInternationalizationString = instance.getInternationalizationString(R.string.tit_my_teacher, "tit_my_teacher");
        ArrayList arrayList;
        // Only an exact match with the localized teacher title selects teacher mode; any other
        // value, including an empty one, shows classmates.
        if (Intrinsics.areEqual(this.title, getInternationalizationString)) {
            ArrayList<TeacherInfoBean> arrayList2 = list_teacther;
            // API 33 and later use the typed overload; older levels fall back to the untyped one,
            // which returns the same list contents.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayList = getIntent().getParcelableArrayListExtra("data", TeacherInfoBean.class);
                // A missing extra becomes an empty list, so addAll cannot fail and the screen
                // shows zero rows.
                if (arrayList == null){
                    arrayList = new ArrayList();
                }
            }
            else {
                arrayList = getIntent().getParcelableArrayListExtra("data");
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
            }
            // addAll appends, so this must run only once per activity instance or rows would be
            // duplicated.
            arrayList2.addAll(arrayList);

            ActivityMyClassListBinding binding = (ActivityMyClassListBinding) getBinding();
            binding.recyclerView.setAdapter(new TeactherAdapter());
            return;
        } else {
            ArrayList<StudentInfoBean> arrayList3 = list_classmate;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayList = getIntent().getParcelableArrayListExtra("data", StudentInfoBean.class);

                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }
            }
            else {
                arrayList = getIntent().getParcelableArrayListExtra("data");
                if (arrayList == null) {
                        arrayList = new ArrayList();
                }
            }

            arrayList3.addAll(arrayList);

            ActivityMyClassListBinding binding = (ActivityMyClassListBinding) getBinding();
            binding.recyclerView.setAdapter(new ClassmateAdapter());
            return;
        }
    }

    @Override
    public ActivityMyClassListBinding getLayoutView() {
        // Inflated with no parent; the root must be a LinearLayout, since it is cast to one below.
        View view = getLayoutInflater().inflate(R.layout.activity_my_class_list, null, false);
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
        if (recyclerView != null) {
            return new ActivityMyClassListBinding((LinearLayout) view, recyclerView);
        }
        // Fails fast, naming the missing recycler view's resource name, instead of returning a
        // half-built binding.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycler_view)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout root = getBinding().root;
        // Pad the root so the list stays clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets bars = insets.getInsets(519);
            // Keeps the existing left and right padding and replaces only top and bottom with the
            // bar insets.
            view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), bars.bottom);
            // Returning CONSUMED stops these insets from reaching child views, so they do not pad
            // a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * One instance serves every classmate row and is also the click listener set on each row root.
     */
    public final class ClassmateAdapter extends RecyclerView.Adapter<ClassmateViewHolder> implements View.OnClickListener {
        public ClassmateAdapter() {
        }

        @Override
        public void onBindViewHolder(ClassmateViewHolder classmateViewHolder, int i) {
            // The position indexes list_classmate directly, so it stays in range only because
            // getItemCount returns that list's size.
            StudentInfoBean studentInfoBean = list_classmate.get(i);
            StudentInfoBean studentInfoBean2 = studentInfoBean;
            ImageUtils.INSTANCE.showImgUrl(studentInfoBean2.getStuHeadimg(), classmateViewHolder.getBinding().ivAvatar);
            // Without a photo, the initial stands in for it. For example, a name "Anna" shows "A",
            // and an empty or null name shows "*".
            if (TextUtils.isEmpty(studentInfoBean2.getStuHeadimg())) {
                if (TextUtils.isEmpty(studentInfoBean2.getStuCnname())) {
                    classmateViewHolder.getBinding().tvInitial.setText("*");
                } else {
                    TextView textView = classmateViewHolder.getBinding().tvInitial;
                    String stuCnname = studentInfoBean2.getStuCnname();
                    // TextUtils.isEmpty treats null as empty, so the name cannot be null here and
                    // this check cannot throw.
                    Objects.requireNonNull(stuCnname);
                    // Takes the first UTF-16 unit of the name.
                    char charAt = stuCnname.charAt(0);
                    textView.setText(String.valueOf(charAt));
                }
            } else {
                // Cleared so that a recycled row, last bound to a classmate without a photo, does
                // not keep showing that classmate's letter.
                classmateViewHolder.getBinding().tvInitial.setText("");
            }
            classmateViewHolder.getBinding().tvName.setText(studentInfoBean2.getStuCnname());
            classmateViewHolder.getBinding().tvDesc.setText(studentInfoBean2.getNationNameCn());
            // Rebinding a recycled row overwrites the tag, so a click always targets the item
            // currently shown; onClick reads this value back as a String.
            classmateViewHolder.getBinding().root.setTag(R.id.tag, studentInfoBean2.getStuId());
        }


        @Override
        public int getItemCount() {
            return list_classmate.size();
        }


        @Override
        public void onClick(View view) {
            // The tag is only set in onBindViewHolder, so every row that can be tapped carries the
            // id of its current item.
            Object tag = view.getTag(R.id.tag);
            Objects.requireNonNull(tag);
            String str = (String) tag;
            Intent intent = new Intent(MyClassListActivity.this, MyClassInfoActivity.class);
            intent.putExtra("id", str);
            // The detail screen receives the student id plus a localized title to show.
            intent.putExtra("title", AppUtils.INSTANCE.getInternationalizationString(R.string.tit_classmate_info, "tit_classmate_info"));
            AppCompatActivityExtKt.startActivityInFade(MyClassListActivity.this, intent);
        }

        @Override
        public ClassmateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            ItemClassMemberBinding binding = ItemClassMemberBinding.inflate(from);
            // A single listener is shared by all rows; the row's identity comes from its tag, not
            // from the listener.
            binding.root.setOnClickListener(this);
            return new ClassmateViewHolder(binding);
        }
    }

    /**
     * Holds the row binding so binding needs no view lookups.
     */
    public static final class ClassmateViewHolder extends RecyclerView.ViewHolder {
        private final ItemClassMemberBinding binding;

        public ClassmateViewHolder(ItemClassMemberBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final ItemClassMemberBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Mirrors ClassmateAdapter over list_teacther, but tags rows with the whole bean rather than
     * just an id.
     */
    public final class TeactherAdapter extends RecyclerView.Adapter<ThactherViewHolder> implements View.OnClickListener {
        public TeactherAdapter() {
        }

        @Override
        public void onBindViewHolder(ThactherViewHolder thactherViewHolder, int i) {
            TeacherInfoBean teacherInfoBean = list_teacther.get(i);
            TeacherInfoBean teacherInfoBean2 = teacherInfoBean;
            ImageUtils.INSTANCE.showImgUrl(teacherInfoBean2.getTeacherHeadimg(), thactherViewHolder.getBinding().ivAvatar);
            // Same placeholder rule as for classmates: the first letter of the real name, "*" when
            // it is empty, and a cleared initial when a photo URL exists.
            if (TextUtils.isEmpty(teacherInfoBean2.getTeacherHeadimg())) {
                if (TextUtils.isEmpty(teacherInfoBean2.getTeacherRealName())) {
                    thactherViewHolder.getBinding().tvInitial.setText("*");
                } else {
                    TextView textView = thactherViewHolder.getBinding().tvInitial;
                    String teacherRealName = teacherInfoBean2.getTeacherRealName();
                    Objects.requireNonNull(teacherRealName);
                    char c = teacherRealName.charAt(0);
                    textView.setText(String.valueOf(c));
                }
            } else {
                thactherViewHolder.getBinding().tvInitial.setText("");
            }
            thactherViewHolder.getBinding().tvName.setText(teacherInfoBean2.getTeacherRealName());
            thactherViewHolder.getBinding().tvDesc.setText(teacherInfoBean2.getLessTypeName());
            // Storing the whole bean lets onClick pass both the teacher id and the lesson type
            // name without looking up a position.
            thactherViewHolder.getBinding().root.setTag(R.id.tag, teacherInfoBean2);
        }


        @Override
        public int getItemCount() {
            return list_teacther.size();
        }


        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.tag);
            Objects.requireNonNull(tag);
            // The cast matches the TeacherInfoBean stored as the tag in onBindViewHolder.
            TeacherInfoBean teacherInfoBean = (TeacherInfoBean) tag;
            Intent intent = new Intent(MyClassListActivity.this, MyTeacherInfoActivity.class);
            intent.putExtra("title", AppUtils.INSTANCE.getInternationalizationString(R.string.tit_teacher_info, "tit_teacher_info"));
            intent.putExtra("id", teacherInfoBean.getTeacherId());
            // The lesson type name shown as this row's description is forwarded as "subject".
            intent.putExtra("subject", teacherInfoBean.getLessTypeName());
            AppCompatActivityExtKt.startActivityInFade(MyClassListActivity.this, intent);
        }

        @Override
        public ThactherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            ItemClassMemberBinding binding = ItemClassMemberBinding.inflate(from);
            binding.root.setOnClickListener(this);
            return new ThactherViewHolder(binding);
        }
    }

    /**
     * Holds the row binding for teacher rows; it has the same shape as ClassmateViewHolder.
     */
    public static final class ThactherViewHolder extends RecyclerView.ViewHolder {
        private final ItemClassMemberBinding binding;

        public ThactherViewHolder(ItemClassMemberBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final ItemClassMemberBinding getBinding() {
            return this.binding;
        }
    }


}
