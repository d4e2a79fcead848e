/*
 * Feeds an expandable list with word-frequency data: each group is an HSKActivity.Analysisgroup
 * showing its level, and each child is an HSKActivity.Analysisdata row with a word and its count.
 * setData swaps in the whole list and makes the list redraw, and every count, lookup and view
 * method reads that same list by group and child position. A view passed in by the list is rebound
 * and reused; otherwise a new one is inflated and the binding is stored in its tag.
 */
package com.dratetia.studentmobilesim.index.home.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import unnamed.AnalysisGroupBinding;
import unnamed.AnalysisItemBinding;

public final class AnalyAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty, so the group count is zero until setData is called; setData keeps the caller's
     * list object itself, so later changes to it are shown only after another
     * notifyDataSetChanged.
     */
    private ArrayList<HSKActivity.Analysisgroup> analysisListHskGroup = new ArrayList<>();

    @Override
    public int getGroupCount() {
        return analysisListHskGroup.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return analysisListHskGroup.get(i).getList().size();
    }

    @Override
    public Object getGroup(int i) {
        return analysisListHskGroup.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return analysisListHskGroup.get(i).getList().get(i1);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list does not rely on an id
     * staying with the same item across data changes.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // A reused view is rebound with bind rather than read back from its tag; the title
        // replaces the "*$*" marker in the template with the group level, so level 3 puts "3"
        // where the marker was.
        if (view != null) {
            AnalysisGroupBinding groupBinding = AnalysisGroupBinding.bind(view);
            ((TextView) groupBinding.titleText).setText(AppUtils.INSTANCE.getInternationalizationString(R.string.unit_vocabulary, "unit_vocabulary").replace("*$*", String.valueOf(analysisListHskGroup.get(i).getLv())));
            ((TextView) groupBinding.frequencyText).setText(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_frequency, "tit_frequency"));
            return view;
        } else {
            AnalysisGroupBinding groupBinding = AnalysisGroupBinding.bind(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.analysis_group, null, false));
            LinearLayout root = (LinearLayout) groupBinding.rootLayout;
            ((TextView) groupBinding.titleText).setText(AppUtils.INSTANCE.getInternationalizationString(R.string.unit_vocabulary, "unit_vocabulary").replace("*$*", String.valueOf(analysisListHskGroup.get(i).getLv())));
            ((TextView) groupBinding.frequencyText).setText(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_frequency, "tit_frequency"));
            root.setTag(groupBinding);
            return root;
        }

    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view != null) {
            AnalysisItemBinding itemBinding = AnalysisItemBinding.bind(view);
            ((TextView) itemBinding.wordText).setText(((HSKActivity.Analysisdata) analysisListHskGroup.get(i).getList().get(i1)).getWord());
            ((TextView) itemBinding.countText).setText(String.valueOf(((HSKActivity.Analysisdata) analysisListHskGroup.get(i).getList().get(i1)).getCount()));
            // Rows alternate by child position within a group: even positions (0, 2, 4) get
            // main_white and odd ones main_graydfa, and the count restarts at 0 in each group.
            if (i1 % 2 == 0) {
                ((LinearLayout) itemBinding.rowLayout).setBackgroundResource(R.color.main_white);
            } else {
                ((LinearLayout) itemBinding.rowLayout).setBackgroundResource(R.color.main_graydfa);
            }
            return view;
        } else {
            AnalysisItemBinding itemBinding = AnalysisItemBinding.bind(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.analysis_item, null, false));
            LinearLayout root = (LinearLayout) itemBinding.rootLayout;
            ((TextView) itemBinding.wordText).setText(((HSKActivity.Analysisdata) analysisListHskGroup.get(i).getList().get(i1)).getWord());
            ((TextView) itemBinding.countText).setText(String.valueOf(((HSKActivity.Analysisdata) analysisListHskGroup.get(i).getList().get(i1)).getCount()));
            if (i1 % 2 == 0) {
                ((LinearLayout) itemBinding.rowLayout).setBackgroundResource(R.color.main_white);
            } else {
                ((LinearLayout) itemBinding.rowLayout).setBackgroundResource(R.color.main_graydfa);
            }
            root.setTag(itemBinding);
            return root;
        }
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * notifyDataSetChanged makes the list call the count and view methods again against the new
     * list.
     */
    public final void setData(ArrayList<HSKActivity.Analysisgroup> analysisListHskGroup) {
        this.analysisListHskGroup = analysisListHskGroup;
        notifyDataSetChanged();
    }
}
