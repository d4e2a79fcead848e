package unnamed;

import com.dratetia.studentmobilesim.basex.BaseApplication;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/** Delivers one MessageEvent on the EventBus; run on the main looper by BaseApplication. */
public final class MessageTask implements Runnable {
    private final BaseApplication app;
    private final MessageEvent event;
    private final int kind;

    public MessageTask(BaseApplication app, MessageEvent event, int kind) {
        this.app = app;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(event);
        app.viewModel.getMessageEvent().setValue(event);
    }
}
