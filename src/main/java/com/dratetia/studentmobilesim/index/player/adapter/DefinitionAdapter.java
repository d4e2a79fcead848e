/*
 * Shows a RecyclerView list of MediaUrl choices and highlights the one whose code equals
 * videoCode. onBindViewHolder stores each row's MediaUrl in the row's tag. The adapter is the
 * click listener for every row, and onClick reads that tag back, makes it the selection, redraws
 * the list and dispatches a PLAYERINFO_UPDATE_DEF event with the chosen MediaUrl through
 * AppContext. setData replaces the list and picks the first entry when nothing is selected yet.
 */
package com.dratetia.studentmobilesim.index.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.utils.MediaUrl;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AppContext;
import unnamed.MulItemBinding;

public final class DefinitionAdapter extends RecyclerView.Adapter<DefinitionAdapter.MulViewHolder>
		implements View.OnClickListener {
	private ArrayList<MediaUrl> subList = new ArrayList<>();
	/**
	 * Code of the highlighted entry. Its initial empty value is what setData checks before
	 * choosing a default.
	 */
	private String videoCode = "";

	@Override
	public int getItemCount() {
		return subList.size();
	}

	public final ArrayList<MediaUrl> getSubList() {
		return subList;
	}

	public final String getVideoCode() {
		return videoCode;
	}

	@Override
	public void onBindViewHolder(DefinitionAdapter.MulViewHolder holder, int position) {
		holder.getClass();

		final MediaUrl mediaUrl = subList.get(position);

		holder.getBinding().title.setText(mediaUrl.getName());
		// Intrinsics.areEqual is null-safe, so an entry with a null code is simply not
		// highlighted.
		if (Intrinsics.areEqual(videoCode, mediaUrl.getCode())) {
			holder.getBinding().title.setTextColor(AppContext.getInstance().getColor(R.color.color_select));
		} else {
			holder.getBinding().title.setTextColor(AppContext.getInstance().getColor(R.color.black));
		}
		// A recycled view is rebound with its new row's item, so onClick always reads the item
		// currently shown.
		holder.getBinding().root.setTag(R.id.tag_video_definition_data, mediaUrl);
	}

	@Override
	public void onClick(View view) {
		view.getClass();
		final Object object = view.getTag(R.id.tag_video_definition_data);
		// Throws NullPointerException if the clicked view was never bound and so carries no tag.
		object.getClass();
		final MediaUrl mediaUrl = (MediaUrl)object;

		videoCode = mediaUrl.getCode();
		// The whole list is redrawn because the position of the previously highlighted row is not
		// kept.
		notifyDataSetChanged();
		final MessageEvent messageEvent = new MessageEvent("PLAYERINFO_UPDATE_DEF");
		messageEvent.setData(mediaUrl);
		AppContext.getInstance().dispatchEvent(messageEvent);
	}

	@Override
	public DefinitionAdapter.MulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		parent.getClass();
		final MulItemBinding binding = MulItemBinding.inflate(LayoutInflater.from(parent.getContext()));
		binding.root.setOnClickListener(this);

		return new MulViewHolder(binding);
	}

	public final void setData(List<MediaUrl> sublist) {
		sublist.getClass();
		subList.clear();
		subList.addAll(sublist);
		// Example: the first setData([A, B]) selects A's code. A later setData([C]) keeps A's
		// code, because a non-empty videoCode is never replaced here.
		if (Intrinsics.areEqual(videoCode,"") && !sublist.isEmpty()) {
			videoCode = sublist.get(0).getCode();
		}
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list reference without notifying, so the view changes only after a later refresh.
	 */
	public final void setSubList(ArrayList<MediaUrl> subList) {
		subList.getClass();
		this.subList = subList;
	}

	/**
	 * Does not redraw. Rows take the new highlight the next time they are bound.
	 */
	public final void setVideoCode(String videoCode) {
		videoCode.getClass();
		this.videoCode = videoCode;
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
