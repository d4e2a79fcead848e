package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout/message_action_bar.xml (hand-written). */
public final class MessageActionBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton firstButton;

    @NonNull
    public final ImageButton secondButton;

    @NonNull
    public final ImageButton thirdButton;

    @NonNull
    public final ImageButton fourthButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView countText;

    public MessageActionBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton firstButton, @NonNull ImageButton secondButton, @NonNull ImageButton thirdButton, @NonNull ImageButton fourthButton, @NonNull TabLayout tabLayout, @NonNull TextView countText) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.tabLayout = tabLayout;
        this.countText = countText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_action_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageActionBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image_button_item_1;
            ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = R.id.image_button_item_2;
            ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = R.id.image_button_item_3;
            ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }
            id = R.id.image_button_item_5;
            ImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            return new MessageActionBarBinding((LinearLayout) rootView, firstButton, secondButton, thirdButton, fourthButton, tabLayout, countText);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
