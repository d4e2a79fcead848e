package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

/** View binding of layout fragment_class_msg (the classroom chat: pinned message, messages, input). */
public final class FragmentClassMsgBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout root;
    public final RecyclerView rvMsg;
    public final TextView btnSend;
    public final EditText etMsg;
    public final View layoutTop;
    public final TextView tvTopContent;
    public final TextView tvTopTime;
    public final TextView tvTopName;
    public final ImageView ivTopHead;

    public FragmentClassMsgBinding(LinearLayout rootView, RecyclerView rvMsg, TextView btnSend, EditText etMsg, View layoutTop, TextView tvTopContent, TextView tvTopTime, TextView tvTopName, ImageView ivTopHead) {
        this.rootView = rootView;
        this.root = rootView;
        this.rvMsg = rvMsg;
        this.btnSend = btnSend;
        this.etMsg = etMsg;
        this.layoutTop = layoutTop;
        this.tvTopContent = tvTopContent;
        this.tvTopTime = tvTopTime;
        this.tvTopName = tvTopName;
        this.ivTopHead = ivTopHead;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentClassMsgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentClassMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_class_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentClassMsgBinding bind(View rootView) {
        int id = R.id.rv_msg;
        RecyclerView rvMsg = ViewBindings.findChildViewById(rootView, id);
        if (rvMsg != null) {
            id = R.id.btn_send;
            TextView btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend != null) {
                id = R.id.et_msg;
                EditText etMsg = ViewBindings.findChildViewById(rootView, id);
                if (etMsg != null) {
                    id = R.id.layout_top;
                    View layoutTop = ViewBindings.findChildViewById(rootView, id);
                    if (layoutTop != null) {
                        id = R.id.tv_top_content;
                        TextView tvTopContent = ViewBindings.findChildViewById(rootView, id);
                        if (tvTopContent != null) {
                            id = R.id.tv_top_time;
                            TextView tvTopTime = ViewBindings.findChildViewById(rootView, id);
                            if (tvTopTime != null) {
                                id = R.id.tv_top_name;
                                TextView tvTopName = ViewBindings.findChildViewById(rootView, id);
                                if (tvTopName != null) {
                                    id = R.id.iv_top_head;
                                    ImageView ivTopHead = ViewBindings.findChildViewById(rootView, id);
                                    if (ivTopHead != null) {
                                        return new FragmentClassMsgBinding((LinearLayout) rootView, rvMsg, btnSend, etMsg, layoutTop, tvTopContent, tvTopTime, tvTopName, ivTopHead);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
