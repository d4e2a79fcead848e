package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;

/** View binding of layout activity_dev_tools (the developer screen). */
public final class ActivityDevToolsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnSelectFile;
    public final Button btnExitDebug;
    public final Button btnInkBoardTest;
    public final Button btnLog;
    public final EditText etIp;
    public final RadioButton rbCustom;
    public final RadioButton rbOfficial;
    public final RadioButton rbTest;
    public final TextView tvApi;
    public final TextView tvMqttServer;
    public final TextView tvDeviceInfo;
    public final TextView tvNetSpeed;

    public ActivityDevToolsBinding(ConstraintLayout rootView, Button btnSelectFile, Button btnExitDebug,
            Button btnInkBoardTest, Button btnLog, EditText etIp, RadioButton rbCustom, RadioButton rbOfficial,
            RadioButton rbTest, TextView tvApi, TextView tvMqttServer, TextView tvDeviceInfo, TextView tvNetSpeed) {
        this.rootView = rootView;
        this.btnSelectFile = btnSelectFile;
        this.btnExitDebug = btnExitDebug;
        this.btnInkBoardTest = btnInkBoardTest;
        this.btnLog = btnLog;
        this.etIp = etIp;
        this.rbCustom = rbCustom;
        this.rbOfficial = rbOfficial;
        this.rbTest = rbTest;
        this.tvApi = tvApi;
        this.tvMqttServer = tvMqttServer;
        this.tvDeviceInfo = tvDeviceInfo;
        this.tvNetSpeed = tvNetSpeed;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityDevToolsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDevToolsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dev_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDevToolsBinding bind(View rootView) {
        int id = R.id.btn_select_file;
        Button btnSelectFile = ViewBindings.findChildViewById(rootView, id);
        if (btnSelectFile != null) {
            id = R.id.btn_exit_debug;
            Button btnExitDebug = ViewBindings.findChildViewById(rootView, id);
            if (btnExitDebug != null) {
                id = R.id.btn_ink_board_test;
                Button btnInkBoardTest = ViewBindings.findChildViewById(rootView, id);
                if (btnInkBoardTest != null) {
                    id = R.id.btn_log;
                    Button btnLog = ViewBindings.findChildViewById(rootView, id);
                    if (btnLog != null) {
                        id = R.id.et_ip;
                        EditText etIp = ViewBindings.findChildViewById(rootView, id);
                        if (etIp != null) {
                            id = R.id.rb_custom;
                            RadioButton rbCustom = ViewBindings.findChildViewById(rootView, id);
                            if (rbCustom != null) {
                                id = R.id.rb_official;
                                RadioButton rbOfficial = ViewBindings.findChildViewById(rootView, id);
                                if (rbOfficial != null) {
                                    id = R.id.rb_test;
                                    RadioButton rbTest = ViewBindings.findChildViewById(rootView, id);
                                    if (rbTest != null) {
                                        id = R.id.tv_api;
                                        TextView tvApi = ViewBindings.findChildViewById(rootView, id);
                                        if (tvApi != null) {
                                            id = R.id.tv_mqtt_server;
                                            TextView tvMqttServer = ViewBindings.findChildViewById(rootView, id);
                                            if (tvMqttServer != null) {
                                                id = R.id.tv_device_info;
                                                TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
                                                if (tvDeviceInfo != null) {
                                                    id = R.id.tv_net_speed;
                                                    TextView tvNetSpeed = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvNetSpeed != null) {
                                                        return new ActivityDevToolsBinding((ConstraintLayout) rootView,
                                                                btnSelectFile, btnExitDebug, btnInkBoardTest, btnLog, etIp,
                                                                rbCustom, rbOfficial, rbTest, tvApi, tvMqttServer,
                                                                tvDeviceInfo, tvNetSpeed);
                                                    }
                                                }
                                            }
                                        }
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
