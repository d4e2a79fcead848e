/*
 * One class serves many small callbacks. It holds a kind number and two captured objects, and each
 * interface method casts them to the types it needs before calling into media, analytics,
 * event-store, fragment or component code. Several methods switch on kind to choose a branch,
 * while apply, onEvent, onAction and the two-argument invoke ignore it. Each kind must be paired
 * with the method that reads it and with matching target and argument types, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.util.Log;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.firebase.FirebaseCommonRegistrar;
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean;
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.CourseAskFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class MultiTask implements ComponentCreator, CancelListener, ListenerSet.Event, ListenerSet.IterationFinishedEvent, ActionCallback, Consumer, EventSink, DatabaseFunction, SynchronizedBlock {
    /**
     * Read only by accept, execute, create, invoke(Object) and onCancel. Any value a switch does
     * not list falls to that method's default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public MultiTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public void accept(Object obj) {
        // Kind 17 notifies an HLS interstitials listener with the ad source and playback state.
        // Every other kind dispatches media load data to a source event listener.
        switch (this.kind) {
            case 17:
                HlsInterstitialsAdsLoader.b((AdsMediaSource) this.target, (AdPlaybackState) this.argument, (HlsInterstitialsAdsLoader.Listener) obj);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) this.target, (MediaLoadData) this.argument, (MediaSourceEventListener) obj);
                return;
        }
    }

    /* Loads events for the context, tops the batch up from the other priorities, then attaches their metadata. */
    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.target;
        EventContext query = (EventContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        StoreConfig config = store.config;
        // First loads up to the batch size at the query's own priority.
        ArrayList events = store.loadEvents(database, query, config.loadBatchSize);
        for (EventPriority priority : EventPriority.values()) {
            if (priority != query.priority) {
                // The remaining room limits each later load: with a batch size of 100 and 70
                // events loaded, the next priority is asked for 30. Once the batch is full the
                // loop stops. The query's own priority is skipped because it was loaded above.
                int size = config.loadBatchSize - events.size();
                if (size <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(database, query.withPriority(priority), size));
            }
        }
        HashMap map = new HashMap();
        // Builds one IN clause over all loaded ids, such as event_id IN (4,7). With no events the
        // clause is event_id IN ().
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups metadata rows into a set per event id. Ids are autoboxed to Long for both
                // put and get, so the lookups match.
                Set entries = (Set) map.get(eventId);
                if (entries == null) {
                    entries = new HashSet();
                    map.put(eventId, entries);
                }
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            StoredEvent event = (StoredEvent) listIterator.next();
            long id = event.id;
            // Events with metadata are replaced in place by a rebuilt record with the same id and
            // context, so list order is kept. Events without metadata stay as loaded.
            if (map.containsKey(id)) {
                EventRecordBuilder builder = event.record.toBuilder();
                for (MetadataEntry entry : (Set<MetadataEntry>) map.get(id)) {
                    builder.addMetadata(entry.name, entry.value);
                }
                listIterator.set(new StoredEvent(id, event.context, builder.build()));
            }
        }
        return events;
    }

    @Override
    public void onEvent(EventData event) {
        EventSink first = (EventSink) this.target;
        EventSink second = (EventSink) this.argument;
        // The first sink runs before the second, and an exception from the first stops the second
        // from being called.
        first.onEvent(event);
        second.onEvent(event);
    }

    @Override
    public void onAction() {
        CourseAskFragment.handleCourseItem((CourseAskFragment) this.target, (CourseSystemListBean) this.argument);
    }

    @Override
    public Object execute() {
        int i = this.kind;
        Object obj = this.argument;
        UploadWorker worker = (UploadWorker) this.target;
        // Kind 22 deletes the given event ids. Every other kind treats the argument as a map from
        // name to dropped count.
        switch (i) {
            case 22:
                Iterable iterable = (Iterable) obj;
                EventStore store = (EventStore) worker.eventStore;
                store.getClass();
                // An empty id collection skips the statement instead of issuing a DELETE with an
                // empty list.
                if (iterable.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(iterable));
                    store.getDatabase().compileStatement(statement).execute();
                }
                return null;
            default:
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) obj).entrySet()) {
                    EventStore healthStore = (EventStore) worker.metricsStore;
                    // Each Integer count is widened to long and recorded under the entry's key
                    // with the INVALID_PAYLOD reason.
                    long count = ((Integer) entry.getValue()).intValue();
                    String name = (String) entry.getKey();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    healthStore.recordDropped(count, reason, name);
                }
                return null;
        }
    }

    @Override
    public Object create(ComponentRegistry registry) {
        int i = this.kind;
        Object obj = this.argument;
        // In create, target is always the name: the trace section label for kind 0 and the entry
        // name for every other kind.
        String name = (String) this.target;
        switch (i) {
            case 0:
                ComponentSpec component = (ComponentSpec) obj;
                try {
                    // endSection runs on both the normal path and the exception path, so this
                    // trace section is closed before the factory result or error leaves.
                    Trace.beginSection(name);
                    Object created = component.factory.create(registry);
                    Trace.endSection();
                    return created;
                } catch (Throwable th) {
                    Trace.endSection();
                    throw th;
                }
            default:
                Logger3 provider = (Logger3) obj;

                Context cont = (Context) registry.get(Context.class);

                // Stays empty when the lookup finds nothing, such as a missing ApplicationInfo, no
                // matching feature or no recorded installer.
                String value = "";
                // Type 25 reports the target SDK, 26 the minimum SDK, 27 the device form factor,
                // and any other type the installer package.
                switch (provider.type) {
                    case 25:
                        ApplicationInfo applicationInfo = cont.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    case 26:
                        ApplicationInfo applicationInfo2 = cont.getApplicationInfo();
                        if (applicationInfo2 != null) {
                            value = String.valueOf(applicationInfo2.minSdkVersion);
                        }
                        break;
                    case 27:
                        // Features are checked in a fixed order and the first one present wins, so
                        // a device reporting both television and watch becomes tv.
                        if (cont.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else if (cont.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        } else if (cont.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        } else if (cont.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    default:
                    String installerPackageName = cont.getPackageManager().getInstallerPackageName(cont.getPackageName());
                    if (installerPackageName != null) {
                        value = FirebaseCommonRegistrar.a(installerPackageName);
                    }
                        break;
                }
                return new VersionEntry(name, value);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Each kind forwards the event time and one payload to a different
        // DefaultAnalyticsCollector helper, together with the listener. Kinds not listed, such as
        // 5 or 13, reach the default, which casts the argument to CueGroup.
        switch (this.kind) {
            case 2:
                DefaultAnalyticsCollector.H((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.argument, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.argument, (AnalyticsListener) obj);
                return;
            case 4:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.target, (Player.Commands) this.argument, (AnalyticsListener) obj);
                return;
            case 6:
                DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.argument, (AnalyticsListener) obj);
                return;
            case 7:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.target, (Metadata) this.argument, (AnalyticsListener) obj);
                return;
            case 8:
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) this.target, (Tracks) this.argument, (AnalyticsListener) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) this.target, (KeyRequestInfo) this.argument, (AnalyticsListener) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.target, (List) this.argument, (AnalyticsListener) obj);
                return;
            case 11:
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.target, (DeviceInfo) this.argument, (AnalyticsListener) obj);
                return;
            case 12:
                DefaultAnalyticsCollector.p((AnalyticsListener.EventTime) this.target, (VideoSize) this.argument, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) this.target, (CueGroup) this.argument, (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public void onCancel() {
        // Kind 14 ends the animator and logs the cancellation only when FragmentManager logging is
        // enabled at level 2. Every other kind cancels the task before running the pending action.
        switch (this.kind) {
            case 14:
                Animator animator = (Animator) this.target;
                androidx.fragment.app.a0 operation = (androidx.fragment.app.a0) this.argument;
                animator.end();
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
                }
                return;
            default:
                CancellableTask task = (CancellableTask) this.target;
                PendingAction action = (PendingAction) this.argument;
                task.cancel();
                action.run();
                return;
        }
    }

    @Override
    public void invoke(Object obj, FlagSet flags) {
        // Ignores kind and passes the player, the listener and the event flag set to the collector
        // helper.
        DefaultAnalyticsCollector.A((DefaultAnalyticsCollector) this.target, (Player) this.argument, (AnalyticsListener) obj, flags);
    }
}
