/*
 * Shows frame thumbnails in a RecyclerView and marks two independent positions. pptPos draws a
 * border around one thumbnail, and playPos shows the smallPlayerBg overlay on one thumbnail. The
 * setters refresh only the rows whose marking may change, not the whole list. Each thumbnail
 * ImageView carries its position as a tag and shares the click listener given to the constructor.
 * onCreateViewHolder looks up the three child views itself and throws if any is absent.
 */
package com.dratetia.studentmobilesim.index.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.VideoPPTBean;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.List;

import androidx.viewbinding.ViewBindings;
import unnamed.SmallImageItemBinding;

public final class SmallImageAdapter extends RecyclerView.Adapter<SmallImageAdapter.MyViewHolder> {

	private final View.OnClickListener onClickListener;
	private final List<VideoPPTBean> frameList;
	/**
	 * Set to -1 in the constructor, so no row shows the overlay until a position is set. pptPos
	 * starts at Java's default 0, so the first row has the border.
	 */
	private int playPos;
	private int pptPos;

	public final class MyViewHolder extends RecyclerView.ViewHolder {
		private final SmallImageItemBinding binding;

		public MyViewHolder(SmallImageItemBinding binding) {
			super(binding.root);
			binding.getClass();

			this.binding = binding;
		}

		public final SmallImageItemBinding getBinding() {
			return this.binding;
		}
	}

	public SmallImageAdapter(View.OnClickListener onClickListener, List<VideoPPTBean> frameList) {
		onClickListener.getClass();
		frameList.getClass();
		this.onClickListener = onClickListener;
		this.frameList = frameList;
		this.playPos = -1;
	}

	@Override
	public int getItemCount() {
		return frameList.size();
	}

	public final int getPlayPos() {
		return playPos;
	}

	@Override
	public void onBindViewHolder(SmallImageAdapter.MyViewHolder holder, int position) {
		holder.getClass();
		final VideoPPTBean videoPptBean = frameList.get(position);

		ImageUtils.INSTANCE.showImgRoundRect(videoPptBean.getFramePath(), holder.getBinding().smallPlayer);
		if (pptPos == position) {
			//选中时显示边框
			holder.getBinding().smallPlayerShadow.setBackgroundResource(R.drawable.shape_item_small);
		} else {
			//取消选中时隐藏边框
			holder.getBinding().smallPlayerShadow.setBackgroundResource(R.drawable.shape_item_gone);
		}
		// INVISIBLE rather than GONE keeps the overlay's space in the layout, so thumbnails keep
		// the same size.
		if (playPos == position) {
			holder.getBinding().smallPlayerBg.setVisibility(View.VISIBLE);
		} else {
			holder.getBinding().smallPlayerBg.setVisibility(View.INVISIBLE);
		}
		// The tag goes on smallPlayer because that view, not the row root, has the click listener.
		holder.getBinding().smallPlayer.setTag(R.id.tag_video_definition_data, position);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		parent.getClass();
		// Inflated with no parent, and the root is later cast to RelativeLayout for the binding.
		final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_image_item, null, false);

		// id always names the view currently being looked up, so the exception reports the first
		// one missing. For example, a layout without small_player_bg reports that ID.
		int id = R.id.small_player;
		final SmallImageItemBinding binding;
		final ImageView smallPlayer = (ImageView)ViewBindings.findChildViewById(inflate, R.id.small_player);
		if (smallPlayer != null) {
			id = R.id.small_player_bg;
			final ImageView smallPlayerBg =
					(ImageView)ViewBindings.findChildViewById(inflate, R.id.small_player_bg);
			if (smallPlayerBg != null) {
				id = R.id.small_player_shadow;
				final View view = ViewBindings.findChildViewById(inflate, R.id.small_player_shadow);
				if (view != null) {
					binding = new SmallImageItemBinding((RelativeLayout)inflate, smallPlayer,
							smallPlayerBg, view);
					smallPlayer.setOnClickListener(onClickListener);

					return new MyViewHolder(binding);
				}
			}
		}

		throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));

	}


	/**
	 * Example: moving playPos from 2 to 5 refreshes rows 2 and 5 and the pptPos row. Setting the
	 * same value refreshes nothing.
	 */
	public final void setPlayPos(int playPos) {
		final int currentPlayPos = this.playPos;
		if (currentPlayPos != playPos) {
			//恢复之前选中的item样式
			notifyItemChanged(currentPlayPos);
			this.playPos = playPos;
			//刷新当前选中的item
			notifyItemChanged(playPos);
			notifyItemChanged(pptPos);
		}
	}

	/**
	 * Acts only if either position changes. It then refreshes the old playPos row, the old pptPos
	 * row and the new playPos row.
	 */
	public final void setPptPos(int pptPos, int playPos) {
		// The previous playPos, so that row can be restored.
		final int oldPlayPos = this.playPos;
		if (oldPlayPos != playPos || this.pptPos != pptPos) {
			//恢复之前选中的item样式
			notifyItemChanged(oldPlayPos);
			notifyItemChanged(this.pptPos);
			this.pptPos = pptPos;
			this.playPos = playPos;
			//刷新当前选中的item
			notifyItemChanged(playPos);
		}
	}

	/**
	 * Unlike the two-argument form, this always refreshes both the old and the new pptPos rows,
	 * even when the value is unchanged.
	 */
	public final void setPptPos(int selected) {
		int currentSelected = this.pptPos;
		notifyItemChanged(currentSelected);
		pptPos = selected;
		notifyItemChanged(selected);
	}

	/**
	 * Moves the overlay to row 0, refreshing the old playPos row and row 0, and leaves pptPos
	 * unchanged.
	 */
	public final void setPptPos() {
		notifyItemChanged(playPos);
		playPos  = 0;
		notifyItemChanged(playPos);
	}
}
