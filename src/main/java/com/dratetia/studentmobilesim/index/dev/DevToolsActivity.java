/*
 * A developer screen that shows the stored MQTT server, the current API base address, device
 * details and live MQTT and API latency. It lets the user pick an API environment, open a log
 * screen or an ink board test, leave debug mode, or pick an audio file to play. The picked file's
 * path is resolved from the content provider and handed to the MP3 player screen. Choosing an API
 * only stores it. The restart check at the end of onClick applies it by restarting the app
 * whenever the stored address differs from the running base address.
 */
package com.dratetia.studentmobilesim.index.dev;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.index.player.MP3Activity;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.Constant;
import com.dratetia.studentmobilesim.utils.DeviceInfoUtils;
import com.dratetia.studentmobilesim.utils.NetWorkListenerUtils;
import com.dratetia.studentmobilesim.utils.SelectFileContract;

import java.net.URI;
import java.net.URISyntaxException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.ActivityDevToolsBinding;
import unnamed.BaseActivity;
import unnamed.MmkvStore;
import unnamed.ServiceLocator;
import unnamed.ToolbarBinding;

public final class DevToolsActivity extends BaseActivity<ActivityDevToolsBinding> {


    /**
     * Registered in fastUI. The getter throws until then, so the file button depends on fastUI
     * having run.
     */
    public ActivityResultLauncher selectFileActivity;


    /**
     * Does nothing for a null result, such as when the picker is cancelled. The path comes from
     * the provider's "_data" column. It falls back to the URI's own path when the query returns no
     * cursor, the cursor has no rows, the value is null, or any exception is thrown.
     */
    private static final void handlePickedUri(DevToolsActivity activity, Uri uri) {
        if (uri != null) {
            String earlyPath;
            try {
                String[] projection = new String[]{"_data"};
                Cursor earlyCursor = activity.getContentResolver().query(uri, projection, null, null, null);
                if (earlyCursor != null) {
                    try {
                        if (earlyCursor.moveToFirst()) {
                            earlyPath = earlyCursor.getString(earlyCursor.getColumnIndexOrThrow(projection[0]));
                        } else {
                            earlyPath = uri.getPath();
                        }
                    } catch (Throwable localThrowable) {
                        CloseableKt.closeFinally(earlyCursor, localThrowable);
                        throw localThrowable;
                    }
                    earlyCursor.close();
                    if (earlyPath == null) {
                        earlyPath = uri.getPath();
                    }
                } else {
                    earlyPath = uri.getPath();
                }
            } catch (Exception localException) {
                earlyPath = uri.getPath();
            }

            // The player receives the resolved path, which may be a file path or a content URI's
            // path component.
            Intent intent = new Intent(activity, MP3Activity.class);
            intent.putExtra("name", "测试音频");
            intent.putExtra("path", earlyPath);


            activity.startActivity(intent);

        }
    }

    /**
     * Fills the info fields from stored and current values. It also registers the file picker,
     * whose result goes to handlePickedUri.
     */
    @Override
    public void fastUI() {
        String serverUri = MmkvStore.getString("mqtt_serverUri", "");
        getBinding().tvMqttServer.setText(serverUri);
        // Shown as a hint, not as text, so the edit field stays empty for the user's own input.
        getBinding().tvApi.setHint(ServiceLocator.baseUrl);
        getBinding().tvDeviceInfo.setText(DeviceInfoUtils.INSTANCE.getAllDeviceInfo(this));

        setSelectFileActivity(registerForActivityResult(new SelectFileContract(), uri -> handlePickedUri(this, uri)));
    }

    /**
     * Inflates the layout and checks every required child in order. labelVar is updated before
     * each lookup, so the exception names the first missing view. The toolbar, the four
     * LinearLayouts and the RadioGroup must exist, but only the buttons, edit text, radio buttons
     * and text views are passed to the binding.
     */
    @Override
    public ActivityDevToolsBinding getLayoutView() {
        View VIEW = getLayoutInflater().inflate(R.layout.activity_dev_tools, null, false);
        int labelVar = R.id.btn_select_file;
        Button btnSelectFile = (Button) ViewBindings.findChildViewById(VIEW, R.id.btn_select_file);
        if (btnSelectFile != null) {
            labelVar = R.id.btn_exit_debug;
            Button btnExitDebug = (Button) ViewBindings.findChildViewById(VIEW, R.id.btn_exit_debug);
            if (btnExitDebug != null) {
                labelVar = R.id.btn_ink_board_test;
                Button btnInkBoardTest = (Button) ViewBindings.findChildViewById(VIEW, R.id.btn_ink_board_test);
                if (btnInkBoardTest != null) {
                    labelVar = R.id.btn_log;
                    Button btnLog = (Button) ViewBindings.findChildViewById(VIEW, R.id.btn_log);
                    if (btnLog != null) {
                        labelVar = R.id.et_ip;
                        EditText ett = (EditText) ViewBindings.findChildViewById(VIEW, R.id.et_ip);
                        if (ett != null) {
                            labelVar = R.id.toolbar;
                            View that4 = ViewBindings.findChildViewById(VIEW, R.id.toolbar);
                            if (that4 != null) {
                                ToolbarBinding.bind(that4);
                                labelVar = R.id.ll_dev_file;
                                if ((LinearLayout) ViewBindings.findChildViewById(VIEW, R.id.ll_dev_file) != null) {
                                    labelVar = R.id.ll_dev_api;
                                    if ((LinearLayout) ViewBindings.findChildViewById(VIEW, R.id.ll_dev_api) != null) {
                                        labelVar = R.id.ll_dev_mqtt;
                                        if ((LinearLayout) ViewBindings.findChildViewById(VIEW, R.id.ll_dev_mqtt) != null) {
                                            labelVar = R.id.ll_dev_device;
                                            if ((LinearLayout) ViewBindings.findChildViewById(VIEW, R.id.ll_dev_device) != null) {
                                                labelVar = R.id.ll_dev_tools;
                                                if ((LinearLayout) ViewBindings.findChildViewById(VIEW, R.id.ll_dev_tools) != null) {
                                                    labelVar = R.id.rg_dev_api;
                                                    if ((RadioGroup) ViewBindings.findChildViewById(VIEW, R.id.rg_dev_api) != null) {
                                                        labelVar = R.id.rb_custom;
                                                        RadioButton rbCustom = (RadioButton) ViewBindings.findChildViewById(VIEW, R.id.rb_custom);
                                                        if (rbCustom != null) {
                                                            labelVar = R.id.rb_official;
                                                            RadioButton rbOfficial = (RadioButton) ViewBindings.findChildViewById(VIEW, R.id.rb_official);
                                                            if (rbOfficial != null) {
                                                                labelVar = R.id.rb_test;
                                                                RadioButton rbTest = (RadioButton) ViewBindings.findChildViewById(VIEW, R.id.rb_test);
                                                                if (rbTest != null) {
                                                                    labelVar = R.id.tv_api;
                                                                    TextView tvApi = (TextView) ViewBindings.findChildViewById(VIEW, R.id.tv_api);
                                                                    if (tvApi != null) {
                                                                        labelVar = R.id.tv_mqtt_server;
                                                                        TextView tvMqttServer = (TextView) ViewBindings.findChildViewById(VIEW, R.id.tv_mqtt_server);
                                                                        if (tvMqttServer != null) {
                                                                            labelVar = R.id.tv_device_info;
                                                                            TextView tvDeviceInfo = (TextView) ViewBindings.findChildViewById(VIEW, R.id.tv_device_info);
                                                                            if (tvDeviceInfo != null) {
                                                                                labelVar = R.id.tv_net_speed;
                                                                                TextView tvNetSpeed = (TextView) ViewBindings.findChildViewById(VIEW, R.id.tv_net_speed);
                                                                                if (tvNetSpeed != null) {
                                                                                    return new ActivityDevToolsBinding((ConstraintLayout) VIEW, btnSelectFile,
                                                                                            btnExitDebug, btnInkBoardTest, btnLog, ett,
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
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(VIEW.getResources().getResourceName(labelVar)));
    }

    /**
     * Throws an uninitialized-property exception if fastUI has not registered the launcher yet.
     */
    public final ActivityResultLauncher getSelectFileActivity() {
        ActivityResultLauncher launcher = selectFileActivity;
        if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectFileActivity");
            throw null;
        }
        return launcher;
    }

    /**
     * Each radio button stores a new API address in MMKV and shows it as the hint. Every click,
     * including ones passed to super, ends with the restart check below.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_file:
                // 文件
                getSelectFileActivity().launch(null);
                break;

            case R.id.btn_exit_debug:
                // 重启
                // Stored before restartApp so the restarted app reads the new value.
                MmkvStore.putString("DEBUG", "false");
                AppUtils.INSTANCE.restartApp(this);
                break;

            case R.id.btn_ink_board_test:
                startActivity(new Intent(this, InkBoardTestActivity.class));
                break;

            case R.id.btn_log:
                startActivity(new Intent(this, LogActivity.class));
                break;

            case R.id.rb_custom:
                // The text in etIp replaces the *&* placeholder, so it should be a host with an
                // optional port. Text that gives no valid host is not stored.
                if (!hasValidHost(StringsKt.replace("http://*&*/api_service/", "*&*", getBinding().etIp.getText().toString(), false))) {
                    break;
                }
                MmkvStore.putString("API", StringsKt.replace("http://*&*/api_service/", "*&*", getBinding().etIp.getText().toString(), false));
                getBinding().tvApi.setHint(StringsKt.replace("http://*&*/api_service/", "*&*", getBinding().etIp.getText().toString(), false));
                break;

            case R.id.rb_official:
                MmkvStore.putString("API", "https://gateway.example/");
                getBinding().tvApi.setHint("https://gateway.example/");
                break;

            case R.id.rb_test:
                MmkvStore.putString("API", "https://staging.example/api_service/");
                getBinding().tvApi.setHint("https://staging.example/api_service/");
                break;
            default:
                super.onClick(view);
                break;
        }

        // The running base address is compared with the stored one, and it defaults to itself when
        // nothing is stored. The app restarts only when they differ, so the new address takes
        // effect only after that restart.
        String currentApi = ServiceLocator.baseUrl;
        if (!Intrinsics.areEqual(currentApi, MmkvStore.getString("API", ServiceLocator.baseUrl))) {
            AppUtils.INSTANCE.restartApp(this);
        }
    }

    /**
     * Checks the radio button that matches the running base address. Any address other than the
     * two fixed ones counts as custom.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar("开发者模式");
        getBinding().btnExitDebug.setOnClickListener(this);
        getBinding().btnSelectFile.setOnClickListener(this);
        getBinding().btnLog.setOnClickListener(this);
        getBinding().btnInkBoardTest.setOnClickListener(this);
        getBinding().rbCustom.setOnClickListener(this);
        getBinding().rbOfficial.setOnClickListener(this);
        getBinding().rbTest.setOnClickListener(this);
        String earlyApi = ServiceLocator.baseUrl;
        if (Intrinsics.areEqual(earlyApi, "https://staging.example/api_service/")) {
            getBinding().rbTest.setChecked(true);
        } else if (Intrinsics.areEqual(earlyApi, "https://gateway.example/")) {
            getBinding().rbOfficial.setChecked(true);
        } else {
            getBinding().rbCustom.setChecked(true);
        }
        // Starts latency reporting tied to this activity's lifecycle scope. The results arrive
        // through subscribeEventBut, and onDestroy unbinds it.
        NetWorkListenerUtils.INSTANCE.bindShowNetSpeed(LifecycleOwnerKt.getLifecycleScope(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkListenerUtils.INSTANCE.unbindShowNetSpeed();
    }

    /**
     * Returns false for unparsable text and for URIs with no or empty host. For example, text
     * containing a space throws URISyntaxException and returns false.
     */
    private static boolean hasValidHost(String url) {
        try {
            String host = new URI(url).getHost();
            return host != null && !host.isEmpty();
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public final void setSelectFileActivity(ActivityResultLauncher selectFileActivity) {
        this.selectFileActivity = selectFileActivity;
    }

    /**
     * Only latency events are handled, and their data must be a NetworkLatencyInfo. For example,
     * 35 and 120 are shown as "MQTT: 35ms | API: 120ms".
     */
    @Override
    public void subscribeEventBut(MessageEvent msg) {
        if (Intrinsics.areEqual(msg.getType(), Constant.INSTANCE.getINTERNT_SPEED_INFO())) {
            NetWorkListenerUtils.NetworkLatencyInfo info = (NetWorkListenerUtils.NetworkLatencyInfo) msg.getData();
            long mqttLatency = info.getMqttLatency();
            long apiLatency = info.getApiLatency();
            String speedText = "MQTT: " + mqttLatency + "ms | API: " + apiLatency + "ms";
            getBinding().tvNetSpeed.setText(speedText);
        }
    }



}
