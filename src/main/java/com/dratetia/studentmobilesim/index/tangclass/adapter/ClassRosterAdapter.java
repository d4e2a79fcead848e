/*
 * Shows the class roster, where each ClassStudentInfoBean row has a Chinese name, login name,
 * award count and hand count. setData sorts the given students into a new list, online ones first
 * and then by award plus authorized count from highest down, and puts that list in place of the
 * old contents. Binding colors the name of the student whose id matches the session id read at
 * construction, stripes rows by position and dims offline students. Holders are built by looking
 * up five children by id, throwing with the name of the first one not found.
 */
package com.dratetia.studentmobilesim.index.tangclass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.ClassShowBeanClarity;
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.RosterItemBinding;
import unnamed.UserSession;
import unnamed.ViewBindingHelper;

public final class ClassRosterAdapter extends RecyclerView.Adapter<ClassRosterAdapter.ViewHolder> {

    /**
     * Holds the sorted order; the positions used for striping and binding refer to it.
     */
    private ArrayList<ClassStudentInfoBean> data;

    private final View.OnClickListener onClick;

    /**
     * Read from UserSession once, so a later change of session does not change which row is
     * highlighted.
     */
    private final String uId;

    public ClassRosterAdapter(View.OnClickListener onClickListener) {
        this.onClick = onClickListener;
        this.uId = UserSession.getToken().getStuId();
        this.data = new ArrayList<ClassStudentInfoBean>();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public final View.OnClickListener getOnClick() {
        return this.onClick;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ClassStudentInfoBean classStudentInfoBean = this.data.get(i);

        viewHolder.getBinding().cnNameText.setText(classStudentInfoBean.getStuCnName());
        viewHolder.getBinding().loginNameText.setText(classStudentInfoBean.getStuLoginName());
        // Intrinsics.areEqual is null-safe equality, so two null ids also count as a match.
        if (Intrinsics.areEqual(this.uId, classStudentInfoBean.getStuId())) {
            viewHolder.getBinding().cnNameText.setTextColor(viewHolder.getBinding().rootLayout.getContext().getColor(R.color.lessonTime));
        } else {
            viewHolder.getBinding().cnNameText.setTextColor(viewHolder.getBinding().rootLayout.getContext().getColor(R.color.classroom_roster_name));
        }
        // Even positions 0, 2 and 4 get the rounded drawable and odd ones the stripe color.
        // Because rows follow the sorted order, the stripes alternate down the list whoever the
        // students are.
        if (i % 2 == 0) {
            viewHolder.getBinding().backgroundLayout.setBackgroundResource(R.drawable.bk_black33_roundrect);
        } else {
            viewHolder.getBinding().backgroundLayout.setBackgroundResource(R.color.classroom_roster_stripe);
        }
        // Offline rows are drawn at half opacity. The alpha is set in both branches because
        // holders are reused.
        if (classStudentInfoBean.getOnLine()) {
            viewHolder.getBinding().contentLayout.setAlpha(1.0f);
        } else {
            viewHolder.getBinding().contentLayout.setAlpha(0.5f);
        }
        ClassShowBeanClarity csb = classStudentInfoBean.getCsb();
        // When csb is null both counts show "0"; the return keeps those lines from overwriting the
        // real counts.
        if (csb != null) {
            viewHolder.getBinding().awardNumText.setText(String.valueOf(csb.getAwardNum()));
            viewHolder.getBinding().handNumText.setText(String.valueOf(csb.getHandNum()));
            return;
        }
        viewHolder.getBinding().awardNumText.setText("0");
        viewHolder.getBinding().handNumText.setText("0");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.roster_item, null, false);
        // Id of the child view that is looked up next, reported if it is missing
        int missingId = R.id.roster_background;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.roster_background);
        if (constraintLayout != null) {
            // The root LinearLayout is passed in two places to the binding constructor.
            LinearLayout linearLayout = (LinearLayout) inflate;
            missingId = R.id.roster_cn_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.roster_cn_name);
            if (textView != null) {
                missingId = R.id.roster_login_name;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.roster_login_name);
                if (textView2 != null) {
                    missingId = R.id.roster_award_num;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.roster_award_num);
                    if (textView3 != null) {
                        missingId = R.id.roster_hand_num;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.roster_hand_num);
                        if (textView4 != null) {
                            RosterItemBinding rosterItemBinding = new RosterItemBinding(linearLayout, constraintLayout, linearLayout, textView, textView2, textView3, textView4);
                            ViewBindingHelper.applyStyle(textView3);
                            return new ViewHolder(rosterItemBinding);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; missingId then holds the id that was looked up
        // last.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    public final void setData(List<ClassStudentInfoBean> list) {
        // The old rows are cleared before sorting, and the sorted copy is then added in their
        // place.
        this.data.clear();

        // Step 1: compare by online status, online students first
        Comparator byOnline = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                // Each online flag is negated so that online maps to false, and false sorts before
                // true. An online student against an offline one gives -1, so the online student
                // comes first.
                return Boolean.valueOf(!((ClassStudentInfoBean) first).getOnLine())
                        .compareTo(Boolean.valueOf(!((ClassStudentInfoBean) second).getOnLine()));
            }
        };

        // Step 2: if same online group, compare by combined award+authorized desc
        Comparator byCombined = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                // The award tie-break is only reached when both students are in the same online
                // group.
                int r = byOnline.compare(first, second);
                if (r != 0) return r;

                // Comparing second against first sorts the highest award plus authorized count
                // first. For example, 5 against 1 gives -1, so the 5 goes first.
                // A missing csb counts as 0.
                ClassShowBeanClarity secondClarity = ((ClassStudentInfoBean) second).getCsb();
                // Authorized and award counts are summed, so a student with 3 authorized and 2
                // awards (5) sorts above one with 4 awards and 0 authorized (4).
                int secondAuthorized = secondClarity != null ? secondClarity.getAuthorizedNum() : 0;
                int secondAwards = secondClarity != null ? secondClarity.getAwardNum() : 0;
                int secondCombined = secondAuthorized + secondAwards;

                ClassShowBeanClarity firstClarity = ((ClassStudentInfoBean) first).getCsb();
                int firstAuthorized = firstClarity != null ? firstClarity.getAuthorizedNum() : 0;
                int firstAwards = firstClarity != null ? firstClarity.getAwardNum() : 0;
                int firstCombined = firstAuthorized + firstAwards;

                return Integer.valueOf(secondCombined).compareTo(firstCombined);
            }
        };

        // sortedWith leaves the caller's list untouched and is stable, so students equal on both
        // keys keep their input order.
        List<ClassStudentInfoBean> sortedList = CollectionsKt.sortedWith(list, byCombined);

        this.data.addAll(sortedList);
        notifyDataSetChanged();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final RosterItemBinding binding;

        public ViewHolder(RosterItemBinding rosterItemBinding) {
            super(rosterItemBinding.rootLayout);
            this.binding = rosterItemBinding;
            // Needed because the row was inflated with no parent and so has no layout params of
            // its own.
            this.binding.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public final RosterItemBinding getBinding() {
            return this.binding;
        }
    }
}
