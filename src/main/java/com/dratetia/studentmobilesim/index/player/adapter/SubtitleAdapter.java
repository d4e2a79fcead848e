/*
 * Shows available subtitles as a RecyclerView list, labelling each row with its language's foreign
 * name. A row is highlighted when its file path equals select. Each row's SubtitleBean is stored
 * in its tag when bound. Clicking a row dispatches a PLAYERINFO_UPDATE_SUB event with that bean
 * through AppContext and redraws. select changes only through setSelect, so the highlight follows
 * whatever value that setter last received.
 */
package com.dratetia.studentmobilesim.index.player.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.data.bean.SubtitleBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.MulItemBinding;

public final class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubViewHolder>
		implements View.OnClickListener {
	private ArrayList<SubtitleBean> subList = new ArrayList<>();
	/**
	 * File path of the highlighted subtitle, compared against each row in onBindViewHolder.
	 */
	private String select = "";

	@Override
	public int getItemCount() {
		return subList.size();
	}

	public final String getSelect() {
		return select;
	}

	public final ArrayList<SubtitleBean> getSubList() {
		return subList;
	}

	@Override
	public void onBindViewHolder(SubtitleAdapter.SubViewHolder holder, int position) {
		holder.getClass();

		final SubtitleBean subtitleBean = subList.get(position);
		holder.getBinding().title.setText(subtitleBean.getLanguage().getLangNameForeign());
		// TextUtils.equals is null-safe, and the match is by file path, so every entry sharing
		// that path is highlighted.
		if (TextUtils.equals(select,subtitleBean.getFilePath())) {
			holder.getBinding().title.setTextColor(AppContext.getInstance().getColor(R.color.color_select));
		} else {
			holder.getBinding().title.setTextColor(AppContext.getInstance().getColor(R.color.black));
		}
		// onClick reads this tag back, and rebinding a recycled view keeps it in step with the
		// shown row.
		holder.getBinding().root.setTag(R.id.tag_video_definition_data, subtitleBean);
	}

	@Override
	public void onClick(View view) {
		view.getClass();
		final Object object = view.getTag(R.id.tag_video_definition_data);
		// Throws NullPointerException if the clicked view has no tag yet.
		object.getClass();

		// The cast holds because onBindViewHolder tags each row with its SubtitleBean.
		final SubtitleBean subtitleBean = (SubtitleBean)object;
		final MessageEvent messageEvent = new MessageEvent("PLAYERINFO_UPDATE_SUB");
		messageEvent.setData(subtitleBean);
		AppContext.getInstance().dispatchEvent(messageEvent);
		// The redraw uses select as it stands, which this method does not change.
		notifyDataSetChanged();
	}

	@Override
	public SubtitleAdapter.SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		parent.getClass();
		final MulItemBinding binding = MulItemBinding.inflate(LayoutInflater.from(parent.getContext()));
		// A single adapter instance serves as the click listener for every row.
		binding.root.setOnClickListener(this);

		return new SubViewHolder(binding);
	}

	/**
	 * Replaces the contents in place and leaves select as it was, so a path from an earlier list
	 * may still match.
	 */
	public final void setData(List<SubtitleBean> sublist) {
		sublist.getClass();
		subList.clear();
		subList.addAll(sublist);
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw. The new highlight appears when rows are next bound.
	 */
	public final void setSelect(String select) {
		select.getClass();
		this.select = select;
	}

	/**
	 * Replaces the list reference without notifying, so callers must trigger a refresh themselves.
	 */
	public final void setSubList(ArrayList<SubtitleBean> subList) {
		subList.getClass();
		this.subList = subList;
	}

	public static final class SubViewHolder extends RecyclerView.ViewHolder {
		private final MulItemBinding binding;

		public SubViewHolder(MulItemBinding binding) {
			super(binding.root);
			binding.getClass();

			this.binding = binding;
		}

		public final MulItemBinding getBinding() {
			return this.binding;
		}
	}
}
