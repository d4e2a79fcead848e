/*
 * Shows a list of frame images as pages in a ViewPager, creating one ImageView per page on demand.
 * Each page loads its frame's image from the frame path, carries its page index as a tag and
 * shares the one click listener passed in, so that listener can tell which page was tapped. The
 * page object handed back to the pager is the view itself, which is what destroyItem and
 * isViewFromObject depend on.
 */
package com.dratetia.studentmobilesim.index.player.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.VideoPPTBean;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.List;

public final class BigImageAdapter extends PagerAdapter {
	private final View.OnClickListener click;
	private final List<VideoPPTBean> frameList;

	public BigImageAdapter(View.OnClickListener click, List<VideoPPTBean> frameList) {
		// The getClass() calls throw NullPointerException on a null argument, so a null listener
		// or list fails here rather than when the first page is built.
		click.getClass();
		frameList.getClass();
		this.click = click;
		this.frameList = frameList;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.getClass();
		object.getClass();
		// The cast holds because instantiateItem returns the ImageView itself as the page key.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return frameList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.getClass();
		ImageView imageView = new ImageView(container.getContext());
		imageView.setId(R.id.imageView6);
		ImageUtils.INSTANCE.showImgUrl(frameList.get(position).getFramePath(), imageView);
		// Stores the page index under this tag key so the shared click listener can find the
		// tapped frame.
		imageView.setTag(R.id.tag_video_definition_data, position);
		imageView.setOnClickListener(click);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		view.getClass();
		object.getClass();
		// Identity comparison is enough because each page's key object is its own view.
		return view == object;
	}
}
