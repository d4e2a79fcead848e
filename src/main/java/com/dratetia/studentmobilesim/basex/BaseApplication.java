package com.dratetia.studentmobilesim.basex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hjq.toast.Toaster;
import com.dratetia.studentmobilesim.data.bean.LoginBean;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.data.bean.TokenBean;
import com.dratetia.studentmobilesim.index.LogoutDialogActivity;
import com.dratetia.studentmobilesim.index.mine.account.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import unnamed.AppViewModel;
import unnamed.ContextHolder;
import unnamed.CrashReporter;
import unnamed.MessageTask;
import unnamed.MmkvStore;
import unnamed.ServiceLocator;
import unnamed.UserSession;

import org.xutils.x;

public final class BaseApplication extends Application {
    public static BaseApplication sAppInstance;
    public static BaseApplication sCurrentInstance;
    public static BaseApplication instance;
    public AppViewModel viewModel;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Must run first in onCreate, so sAppInstance is set before MMKV, Toaster and the view model
     * are initialised.
     */
    public final void onCreateBase() {
        super.onCreate();
        sAppInstance = this;
        instance = this;
    }

    public final void dispatchEvent(MessageEvent messageEvent) {
        // Posting to the main looper runs the event on the UI thread after the current message,
        // whatever thread called this.
        this.mainHandler.post(new MessageTask(this, messageEvent, 0));
    }

    @Override // android.app.Application
    public final void onCreate() {
        onCreateBase();
        sCurrentInstance = this;
        // MMKV has to be initialised before the MmkvStore reads below.
        MMKV.initialize(this);
        Toaster.init(this);
        // xUtils: the older answer screen's local answer cache (data.native_.DBUtils) opens its database through it.
        x.Ext.init(this);
        ContextHolder previousHolder = ServiceLocator.contextHolder;
        ServiceLocator.contextHolder = new ContextHolder(this);
        MMKV mmkv = MmkvStore.mmkv;
        // The stored API value is used only when DEBUG holds exactly "true". Any other value,
        // including a missing key, selects the fixed gateway address.
        ServiceLocator.baseUrl = MmkvStore.getString("DEBUG", "false").equals("true") ? MmkvStore.getString("API", "https://test.lessons.example/api/") : "https://gateway.lessons.example/";
        this.viewModel = (AppViewModel) new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(this)).get(AppViewModel.class);
        if ("true".equals(MmkvStore.getString("LoadingActivityAgree", ""))) {
        }
        // The handler already in place is captured and handed to CrashReporter before being
        // replaced.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(defaultUncaughtExceptionHandler));
    }

    /** The older screens' accessor of the application. */
    public static BaseApplication getInstance() {
        return instance;
    }

    /** The signed-in student as the older screens read it (stuId, schoolId): the session's token bean. */
    public final TokenBean getAccountBean() {
        return UserSession.getToken();
    }

    /** The older screens' login: tokenCode is the session's access token. */
    public final LoginBean getLoginBean() {
        TokenBean token = UserSession.getToken();
        return new LoginBean(token.getAccessToken(), "yes", null, 0,
                new LoginBean.Content(token.getStuId(), null, null, token.getStuCnname(), token.getMobileHeadImgUrl()));
    }

    /** The older screens' sign-out: the session ends and the login screen opens on a new task. */
    public final void logout() {
        UserSession.clearSession();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** An expired login on an older screen: the same notice as the newer screens show, then the login. */
    public final void tokenInvalid(Activity activity) {
        LogoutDialogActivity.show(activity, "1");
    }

    public final void postMessage(Object _data, String _mType) {
        // A null payload builds a type-only event. Either way the task runs on the main thread.
        MessageEvent messageEvent = _data == null ? new MessageEvent(_mType) : new MessageEvent(_mType, _data);
        Handler handler = this.mainHandler;
        handler.post(new MessageTask(this, messageEvent, 1));
    }
}
