/*
 * One class implements many small callback interfaces, and the int given at construction is read
 * only by currentTime. It computes tab indicator bounds for a TabLayout and stores session configs
 * as JSON on file streams. It also pads numbers to two digits, reports lite message schema info,
 * and turns object-storage upload outcomes into events posted on EventHub, chosen by the request's
 * tangType callback parameter. Ready-made instances are kept in static fields, and several
 * interface methods do nothing or return fixed values.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.android.material.tabs.TabLayout;
import com.dratetia.studentmobilesim.basex.BaseApplication;
import com.dratetia.studentmobilesim.data.bean.MessageEvent;
import com.dratetia.studentmobilesim.utils.Constant;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.Executor;

public class TabIndicatorHelper implements ResultMapper, ByteSlicer, OverlayListener, ConfigSerializer, KeyFormatter, Resettable, IndexedEventListener, ComponentCreator, TaskContinuation, OSSCompletedCallback, MessageInfoSource, ValueFormatter, ScrollProgressListener {

    @Override
    public byte[] sliceBytes(int p0, int p1, byte[] p2) {
        // p0 is the start offset and p1 the length, so (2, 3, arr) copies indices 2 to 4.
        // Arrays.copyOfRange pads with zeros when the end runs past the array, and it throws when
        // the start lies beyond the array or the length is negative.
        return Arrays.copyOfRange(p2, p0, p1 + p0);
    }

    @Override
    public void onOverlayChanged(boolean z, int i, int i2, int i3) {
    }

    @Override
    public Object getEmptyConfig() {
        // Every call returns the same shared config object, whose five fields are all null.
        return emptySessionConfig;
    }

    @Override
    public String formatKey(String str, String str2) {
        return null;
    }

    @Override
    public void onEvent(int i, Object o) {
    }

    @Override
    public void reset() {

    }

    /**
     * The preset numbers only steer currentTime, and none of the presets is 27, so they all read
     * the wall clock.
     */
    public static final TabIndicatorHelper typeOne = new TabIndicatorHelper(1);
    public static final TabIndicatorHelper typeTwo = new TabIndicatorHelper(2);
    public static final TabIndicatorHelper typeThree = new TabIndicatorHelper(3);
    public static final TabIndicatorHelper typeFour = new TabIndicatorHelper(4);
    public static final TabIndicatorHelper typeFive = new TabIndicatorHelper(5);
    public static final TabIndicatorHelper typeSix = new TabIndicatorHelper(6);
    public static final TabIndicatorHelper typeSeven = new TabIndicatorHelper(7);


    @Override
    public Object createExecutorBridge(ComponentLookup container) {
        Executor executor;
        // The executor registered under the BackgroundQualifier-qualified Executor key is fetched
        // from the container and wrapped. The cast throws if something else is registered under
        // that key.
        Object element = container.get(new QualifiedKey(BackgroundQualifier.class, Executor.class));
        executor = (Executor) element;
        return new ExecutorWrapper(executor);
    }

    @Override
    public Object transform(Object obj) {
        // The input is returned unchanged after a cast, which throws ClassCastException if the
        // input is not a ResultValue.
        return (ResultValue) obj;
    }

    @Override
    public Object readSessionConfig(FileInputStream inputStream) throws ConfigReadException {
        try {
            JsonCodec json = JsonCodec.instance;
            // The whole stream is read into bytes, decoded with TextCharsets.charset and then
            // JSON-decoded. Any failure, whether in reading, decoding or parsing, is rethrown as
            // ConfigReadException with the cause attached.
            String str = new String(SharedUtils.readBytes(inputStream), TextCharsets.charset);
            return (SessionConfigData) json.decode((SerialStrategy) SessionConfigData.Companion.serializer(), str);
        } catch (Exception e) {
            throw new ConfigReadException("Cannot parse session configs", e);
        }
    }

    @Override
    public void writeSessionConfig(Object obj, StreamHolder holder) throws IOException {
        SessionConfigData config = (SessionConfigData) obj;
        JsonCodec json = JsonCodec.instance;
        // Encoding uses the same JsonCodec serializer and charset as readSessionConfig, so a
        // written config reads back the same way. The holder's stream must be a FileOutputStream,
        // and it is not closed here.
        String text = json.encode((SerialStrategy) SessionConfigData.Companion.serializer(), config);
        Charset charset = TextCharsets.charset;
        byte[] bytes = text.getBytes(charset);
        ((FileOutputStream) holder.stream).write(bytes);
    }


    public static final SessionConfigData emptySessionConfig = new SessionConfigData(null, null, null, null, null);
    public final int clockMode;
    public static final TabIndicatorHelper typeEight = new TabIndicatorHelper(8);
    public static final TabIndicatorHelper typeTwentyNine = new TabIndicatorHelper(29);

    public TabIndicatorHelper(int i) {
        this.clockMode = i;
    }

    /**
     * The clock source argument is not stored; this constructor only fixes the mode at 13, which
     * currentTime treats as wall-clock time.
     */
    public TabIndicatorHelper(ClockSource clockSource) {
        this.clockMode = 13;
    }

    /**
     * A null view gives an empty rectangle. Otherwise the rectangle either hugs the tab's content
     * or spans the view's full bounds.
     */
    public static RectF computeTabRect(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        // Only when tabLayout.E is false and the view is a TabItemView is the rectangle sized to
        // the content, with a width of at least 24dp and centred on the view. Note that right and
        // bottom hold centre coordinates. For bounds 100 to 300 by 0 to 48 and content of 40 by
        // 20, the centre is (200, 24) and the result is (180, 14, 220, 34).
        if (!tabLayout.E && (view instanceof TabItemView)) {
            TabItemView tabView = (TabItemView) view;
            int contentWidth = tabView.getContentWidth();
            int contentHeight = tabView.getContentHeight();
            int minWidth = (int) SharedUtils.dpToPx(tabView.getContext(), 24);
            if (contentWidth < minWidth) {
                contentWidth = minWidth;
            }
            int left = tabView.getLeft();
            int right = (tabView.getRight() + left) / 2;
            int top = tabView.getTop();
            int bottom = (tabView.getBottom() + top) / 2;
            int i = contentWidth / 2;
            int i2 = bottom - (contentHeight / 2);
            int i3 = bottom + (contentHeight / 2);
            return new RectF(right - i, i2, right + i, i3);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * The drawable's left and right edges are interpolated between the two tabs' rectangles by
     * AnimationMath.lerp with fraction f. Its current top and bottom are kept unchanged.
     */
    public void updateIndicator(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        RectF computeTabRect = computeTabRect(tabLayout, view);
        RectF computeTabRect2 = computeTabRect(tabLayout, view2);
        drawable.setBounds(AnimationMath.lerp(f, (int) computeTabRect.left, (int) computeTabRect2.left), drawable.getBounds().top, AnimationMath.lerp(f, (int) computeTabRect.right, (int) computeTabRect2.right), drawable.getBounds().bottom);
    }

    @Override
    public String formatTwoDigits(Object obj) {
        // A "0" prefix is chosen for values below 10 and an empty prefix otherwise, and both the
        // prefix and the value go to KeyGenerator2.prefixed. Negative values are also below 10, so
        // they too get the "0" prefix.
        return KeyGenerator2.prefixed(((Integer) obj).intValue(), ((Integer) obj).intValue() < 10 ? "0" : "");
    }

    @Override
    public PendingTask completeVoid(Object o) {
        // The argument is ignored, and the result is a task already completed with TRUE.
        return PaintUtils.completedTask(Boolean.TRUE);
    }

    @Override
    public MessageSchemaInfo getMessageInfo(Class cls) {
        // For LiteMessage subclasses the schema comes from the default instance's runMethod(3).
        // Any exception there is logged and turned into null. Other classes are logged as
        // unsupported and also give null.
        if (LiteMessage.class.isAssignableFrom(cls)) {
            try {
                return (MessageSchemaInfo) LiteMessage.defaultInstanceOf(cls.asSubclass(LiteMessage.class)).runMethod(3);
            } catch (Exception e) {
                BindingUtils.logError("Unable to get message info for ".concat(cls.getName()), e);
                return null;
            }
        }
        Logger2.log("Unsupported message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public boolean isMessageType(Class cls) {
        return LiteMessage.class.isAssignableFrom(cls);
    }

    public long currentTime() {
        // Mode 27 uses SystemClock.elapsedRealtime, which counts from boot including deep sleep
        // and is not moved by wall-clock changes. Every other mode uses System.currentTimeMillis.
        switch (this.clockMode) {
            case 27:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    @Override
    public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
        // An event is posted only when the request and its upload file path are both present. A
        // tangType of File, Audio or Avatar picks the matching failure event, which carries the
        // path. Any other tangType posts nothing.
        PutObjectRequest putObjectRequest = (PutObjectRequest) oSSRequest;
        if (putObjectRequest != null) {
            String uploadFilePath = putObjectRequest.getUploadFilePath();
            if (uploadFilePath != null) {
                if (ValueChecks.isEqual(putObjectRequest.getCallbackParam().get("tangType"), "File")) {
                    BaseApplication companion = BaseApplication.sCurrentInstance;
                    EventHub.getInstance().post(new MessageEvent(Constant.INSTANCE.getUPDATE_FILE_FAIL(), uploadFilePath));
                    return;
                }
                if (ValueChecks.isEqual(putObjectRequest.getCallbackParam().get("tangType"), "Audio")) {
                    BaseApplication companion2 = BaseApplication.sCurrentInstance;
                    EventHub.getInstance().post(new MessageEvent(Constant.INSTANCE.getUPDATE_AUDIO_FAIL(), uploadFilePath));
                } else if (ValueChecks.isEqual(putObjectRequest.getCallbackParam().get("tangType"), "Avatar")) {
                    BaseApplication companion3 = BaseApplication.sCurrentInstance;
                    EventHub.getInstance().post(new MessageEvent(Constant.INSTANCE.getUPDATE_AVATAR_FAIL(), uploadFilePath));
                }
            }
        }
    }

    @Override
    public void onScrollProgress(int i, int i2, int i3, int i4) {
    }

    @Override
    public void onSuccess(OSSRequest oSSRequest, OSSResult oSSResult) {
        // Unlike onFailure, the upload path is not checked here, and the success event carries the
        // whole request instead of the path. A tangType of File, Audio or Avatar picks the event,
        // and any other value posts nothing.
        PutObjectRequest putObjectRequest = (PutObjectRequest) oSSRequest;
        PutObjectResult putObjectResult = (PutObjectResult) oSSResult;
        if (putObjectRequest != null) {
            if (ValueChecks.isEqual(putObjectRequest.getCallbackParam().get("tangType"), "File")) {
                BaseApplication companion = BaseApplication.sCurrentInstance;
                EventHub.getInstance().post(new MessageEvent(Constant.INSTANCE.getUPDATE_FILE_SUCCESS(), putObjectRequest));
                return;
            }
            if (ValueChecks.isEqual(putObjectRequest.getCallbackParam().get("tangType"), "Audio")) {
                BaseApplication companion2 = BaseApplication.sCurrentInstance;
                EventHub.getInstance().post(new MessageEvent(Constant.INSTANCE.getUPDATE_AUDIO_SUCCESS(), putObjectRequest));
            } else if (ValueChecks.isEqual(putObjectRequest.getCallbackParam().get("tangType"), "Avatar")) {
                BaseApplication companion3 = BaseApplication.sCurrentInstance;
                EventHub.getInstance().post(new MessageEvent(Constant.INSTANCE.getUPDATE_AVATAR_SUCCESS(), putObjectRequest));
            }
        }
    }
}
