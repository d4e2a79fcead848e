/*
 * Shows playback speed choices as a RecyclerView list and highlights the entry equal to speedStr.
 * setMode fills the shown list from one of two fixed option sets: three entries or six. Clicking a
 * row sets speedStr from the row's tag, dispatches a PLAYERINFO_UPDATE_MUL event with that string
 * through AppContext and redraws. Matching is exact string comparison, so speedStr must equal an
 * entry's text, such as "1.0X".
 */
package com.dratetia.studentmobilesim.index.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import unnamed.AppContext;
import unnamed.MulItemBinding;

public final class MultiplyingAdapter extends RecyclerView.Adapter<MultiplyingAdapter.MulViewHolder> implements View.OnClickListener {

	/**
	 * The list actually shown. It stays empty until setMode fills it.
	 */
	private ArrayList<String> subList = new ArrayList<>();
	/**
	 * ArraysKt.asList gives fixed-size lists. setMode copies them into subList, so its clear()
	 * never touches these.
	 */
	private List<String> subListFirst = ArraysKt.asList(new String[]{"1.0X", "0.75X", "0.5X"});
	private List<String> subListAll = ArraysKt.asList(new String[]{"2.0X", "1.5X", "1.25X", "1.0X", "0.75X", "0.5X"});
	/**
	 * "1.0X" is in both option sets, so the default is highlighted in either mode.
	 */
	private String speedStr = "1.0X";

	@Override
	public int getItemCount() {
		return subList.size();
	}

	public final String getSpeedStr() {
		return speedStr;
	}

	public final ArrayList<String> getSubList() {
		return subList;
	}

	public final List<String> getSubListAll() {
		return subListAll;
	}

	public final List<String> getSubListFirst() {
		return subListFirst;
	}

	@Override
	public void onBindViewHolder(MulViewHolder holder, int position) {
		holder.getClass();

		final String mul = subList.get(position);

		holder.getBinding().title.setText(mul);
		// Exact equality: a speedStr of "1.00X" would highlight nothing.
		if (mul.equals(speedStr)) {
			holder.getBinding().title.setTextColor(AppContext.getInstance().getColor(R.color.color_select));
		} else {
			holder.getBinding().title.setTextColor(AppContext.getInstance().getColor(R.color.black));
		}
		holder.getBinding().root.setTag(R.id.tag_video_definition_data, mul);
	}

	@Override
	public void onClick(View view) {
		view.getClass();

		final Object object = view.getTag(R.id.tag_video_definition_data);
		object.getClass();

		// The cast holds because onBindViewHolder tags each row with its String label.
		speedStr = (String)object;
		final MessageEvent messageEvent = new MessageEvent("PLAYERINFO_UPDATE_MUL");
		messageEvent.setData(speedStr);
		AppContext.getInstance().dispatchEvent(messageEvent);
		// Redraws every row, since the previously highlighted row's position is not tracked.
		notifyDataSetChanged();
	}

	@Override
	public MulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		parent.getClass();
		final MulItemBinding binding = MulItemBinding.inflate(LayoutInflater.from(parent.getContext()));
		// One adapter instance handles clicks for every row.
		binding.root.setOnClickListener(this);
		return new MulViewHolder(binding);
	}

	/**
	 * Example: setMode(true) shows six rows from "2.0X" to "0.5X". setMode(false) shows three rows
	 * from "1.0X" to "0.5X". Clearing first keeps repeated calls from appending duplicates.
	 */
	public final void setMode(boolean multListIsMore) {
		subList.clear();
		if (multListIsMore) {
			subList.addAll(subListAll);
		} else {
			subList.addAll(subListFirst);
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw. The highlight moves when rows are next bound.
	 */
	public final void setSpeedStr(String speedStr) {
		speedStr.getClass();
		this.speedStr = speedStr;
	}

	public final void setSubList(ArrayList<String> subList) {
		subList.getClass();
		this.subList = subList;
	}

	/**
	 * Takes effect only at the next setMode call. The same holds for setSubListFirst.
	 */
	public final void setSubListAll(List<String> subListAll) {
		subListAll.getClass();
		this.subListAll = subListAll;
	}

	public final void setSubListFirst(List<String> subListFirst) {
		subListFirst.getClass();
		this.subListFirst = subListFirst;
	}

	public static final class MulViewHolder extends RecyclerView.ViewHolder {
		private final MulItemBinding binding;

		public MulViewHolder(MulItemBinding binding) {
			super(binding.root);
			binding.getClass();
			this.binding = binding;
		}

		public final MulItemBinding getBinding() {
			return this.binding;
		}
	}
}
