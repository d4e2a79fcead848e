/*
 * Shows a list of SysCourseAskBean entries with name, content, date, type and avatar, filled
 * through setData either as a fresh page or appended to what is shown. One click listener, given
 * at construction, is attached to both the reply button and the whole row when a holder is
 * created. Each bind stores the row's bean under R.id.data on those same views, so the listener
 * finds the clicked entry from the view it receives.
 */
package com.dratetia.studentmobilesim.index.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.SysCourseAskBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerItemBinding;

public final class AnswerNewReplyAdapter extends RecyclerView.Adapter<AnswerNewReplyAdapter.AnswerViewHolder> {
    /**
     * Owned by the adapter: setData copies the given entries into it rather than keeping the
     * caller's list.
     */
    private final ArrayList<SysCourseAskBean> answerList;

    private final View.OnClickListener onClick;

    public AnswerNewReplyAdapter(View.OnClickListener onClickListener) {
        this.onClick = onClickListener;
        answerList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.answerList.size();
    }

    public final View.OnClickListener getOnClick() {
        return onClick;
    }

    public final boolean isNull() {
        return this.answerList.isEmpty();
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // Inflated with no parent, so the row gets its width and height from the holder's
        // constructor instead of the layout file.
        AnswerViewHolder answerViewHolder = new AnswerViewHolder(AnswerItemBinding.bind(LayoutInflater.from(group.
                getContext()).inflate(R.layout.answer_reply_item, null, false)));
        // The label is the same for every row, so it is set once here rather than on each bind.
        answerViewHolder.getBinding().detailText.setText(AppUtils.INSTANCE.getInternationalizationString(
                R.string.tit_to_detail_ask, "tit_to_detail_ask"
        ));
        answerViewHolder.getBinding().replyButton.setOnClickListener(this.onClick);
        answerViewHolder.itemView.setOnClickListener(this.onClick);
        return answerViewHolder;
    }

    /**
     * When z is true the old entries are dropped first; otherwise the new ones are appended. For
     * example, 10 shown plus setData(false, 5 items) leaves 15. Every row is rebound afterwards.
     */
    public final void setData(boolean z, List<SysCourseAskBean> list) {
        if (z) {
            this.answerList.clear();
        }
        this.answerList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder answerViewHolder, int i) {
        SysCourseAskBean sysCourseAskBean = this.answerList.get(i);

        answerViewHolder.getBinding().nameText.setText(sysCourseAskBean.getUserName());
        answerViewHolder.getBinding().contentText.setText(sysCourseAskBean.getSyscourseAskContent());
        answerViewHolder.getBinding().dateText.setText(sysCourseAskBean.getSyscourseAskDate());
        answerViewHolder.getBinding().typeText.setText(sysCourseAskBean.getLessonTypeName());
        ImageUtils.INSTANCE.showImgUrl(sysCourseAskBean.getPhotoUrl(), answerViewHolder.getBinding().avatarImage);
        // Set on each bind because holders are reused for other positions; a stale tag would send
        // the click to the wrong entry.
        answerViewHolder.getBinding().replyButton.setTag(R.id.data, sysCourseAskBean);
        answerViewHolder.getBinding().rootLayout.setTag(R.id.data, sysCourseAskBean);

    }

    public static final class AnswerViewHolder extends RecyclerView.ViewHolder {
        private final AnswerItemBinding binding;

        public AnswerViewHolder(AnswerItemBinding answerItemBinding) {
            super(answerItemBinding.rootLayout);
            this.binding = answerItemBinding;
            this.binding.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        public final AnswerItemBinding getBinding() {
            return this.binding;
        }
    }
}
