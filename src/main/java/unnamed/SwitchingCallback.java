/*
 * One class implements many unrelated callback interfaces. The kind number chosen at construction
 * and a target object decide which static handler each callback forwards to. Switching methods
 * route listed kind values to specific handlers and send every other kind to a default branch.
 * Such a default branch then casts target to its own type, so an unexpected kind fails with
 * ClassCastException. The remaining methods ignore kind and cast target to one fixed type. An
 * instance therefore works only through the interface method that matches its target.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.ts.SeiReader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.GlideSuppliers;
import com.dratetia.studentmobilesim.index.home.HomeFragment;
import com.dratetia.studentmobilesim.index.message.MessageFragment;
import com.dratetia.studentmobilesim.index.message.fragment.InboxFragment;
import com.dratetia.studentmobilesim.index.message.fragment.OutboxFragment;
import com.dratetia.studentmobilesim.index.mine.myclass.MyClassActivity;
import com.dratetia.studentmobilesim.index.mine.myclass.MyClassFragment;
import com.dratetia.studentmobilesim.index.news.NewsChildNewsFragment;
import com.dratetia.studentmobilesim.index.news.NewsChildNoticeFragment;
import com.dratetia.studentmobilesim.index.news.NewsFragment;
import com.dratetia.studentmobilesim.index.news.NewsSearchActivity;
import com.dratetia.studentmobilesim.index.paper.PagerFragment;
import com.dratetia.studentmobilesim.index.paper.PaperActivity;
import com.dratetia.studentmobilesim.index.question.QuestionAnswerActivity;
import com.dratetia.studentmobilesim.index.question.QuestionAnswerNewReplyActivity;
import com.dratetia.studentmobilesim.index.question.QuestionInteractFragment;
import com.dratetia.studentmobilesim.index.question.QuestionInteractSearchActivity;
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity;
import com.dratetia.studentmobilesim.index.tangclass.MeetingPrepareActivity;

import java.util.List;
import java.util.Map;

public final class SwitchingCallback implements RequirementsWatcher.Listener, BinarySearchSeeker.SeekTimestampConverter, ReorderingBufferQueue.OutputConsumer, GlideSuppliers.GlideSupplier, Combiner, ResultCallback, TabConfigurer, RefreshListener, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory {

	/**
	 * Chooses the branch in each switching method; values not listed there fall to that method's
	 * default branch.
	 */
	public final int kind;
	/**
	 * Passed to the chosen handler and cast to that handler's type.
	 */
	public final Object target;

	public SwitchingCallback(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	/**
	 * Kind 8 shows a permission tip in MeetingMainActivity, and every other kind applies the
	 * result in MeetingPrepareActivity. The result is cast unchecked to a map from name to granted
	 * flag.
	 */
	@Override
	public void onResult(Object obj) {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 8:
				MeetingMainActivity.showPermissionTip((MeetingMainActivity) target, (Map<String, Boolean>) obj);
				return;
			default:
				MeetingPrepareActivity.applyPermissionResult((MeetingPrepareActivity) target, (Map<String, Boolean>) obj);
				return;
		}
	}

	/**
	 * Kind 10 goes to MessageFragment, 12 to MyClassActivity and 16 to NewsFragment. Any other
	 * kind goes to PaperActivity, so kind 16 with position 0 calls
	 * NewsFragment.configureTab(target, tab, 0).
	 */
	@Override
	public void onItemSelected(TabHolder tab, int position) {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 10:
				MessageFragment.configureTab((MessageFragment) target, tab, position);
				return;
			case 12:
				MyClassActivity.configureTab((MyClassActivity) target, tab, position);
				return;
			case 16:
				NewsFragment.configureTab((NewsFragment) target, tab, position);
				return;
			default:
				PaperActivity.configureTab((PaperActivity) target, tab, position);
				return;
		}
	}

	/**
	 * Ignores kind. The target must be a CacheHolder and the second argument a List. The list is
	 * passed to transformList with a CacheLookup built from the holder's cache and the first
	 * argument.
	 */
	@Override
	public Object transform(Object o, Object o1) {
		CacheHolder holder = (CacheHolder) target;
		List c = (List) o1;
		return CollectionHelpers.transformList(c, new CacheLookup(holder.cache, o));
	}

	/**
	 * Kind 2 hands the timed sample to the fragmented MP4 extractor; any other kind hands it to
	 * the SEI reader.
	 */
	@Override
	public void consume(long timeUs, ParsableByteArray data) {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 2:
				FragmentedMp4Extractor.c((FragmentedMp4Extractor) target, timeUs, data);
				return;
			default:
				SeiReader.a((SeiReader) target, timeUs, data);
				return;
		}
	}

	/**
	 * Ignores kind, and the target must be a RandomTrackSelection.Factory.
	 */
	@Override
	public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
		return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, definition);
	}

	/**
	 * Ignores kind, and the target must be an ExtractorsFactory.
	 */
	@Override
	public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
		return ProgressiveMediaSource.Factory.a((ExtractorsFactory) target, playerId);
	}

	/**
	 * Maps kinds to refresh handlers: 4 home, 5 inbox, 13 class list, 14 news list, 15 notices, 17
	 * news search, 19 outbox, 20 papers, 24 answers, 25 new replies, 26 question list. Any other
	 * kind, such as 6, reloads QuestionInteractSearchActivity, so kind 19 calls
	 * OutboxFragment.reloadFirstPage(target).
	 */
	@Override
	public void onFinished() {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 4:
				HomeFragment.refreshContent((HomeFragment) target);
				return;
			case 5:
				InboxFragment.reloadFirstPage((InboxFragment) target);
				return;
			case 13:
				MyClassFragment.onRefresh((MyClassFragment) target);
				return;
			case 14:
				NewsChildNewsFragment.resetAndReload((NewsChildNewsFragment) target);
				return;
			case 15:
				NewsChildNoticeFragment.reloadFirstPage((NewsChildNoticeFragment) target);
				return;
			case 17:
				NewsSearchActivity.onRefreshRequested((NewsSearchActivity) target);
				return;
			case 19:
				OutboxFragment.reloadFirstPage((OutboxFragment) target);
				return;
			case 20:
				PagerFragment.reloadFirstPage((PagerFragment) target);
				return;
			case 24:
				QuestionAnswerActivity.reloadFirstPage((QuestionAnswerActivity) target);
				return;
			case 25:
				QuestionAnswerNewReplyActivity.reloadFirstPage((QuestionAnswerNewReplyActivity) target);
				return;
			case 26:
				QuestionInteractFragment.reloadFirstPage((QuestionInteractFragment) target);
				return;
			default:
				QuestionInteractSearchActivity.reloadFirstPage((QuestionInteractSearchActivity) target);
				return;
		}
	}

	/**
	 * Ignores kind, and the target must be a Glide instance.
	 */
	@Override
	public Object get() {
		return Glide.a((Glide) target);
	}

	/**
	 * The three byte counts are forwarded unchanged to the ProgressiveDownloader target.
	 */
	@Override
	public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
		ProgressiveDownloader.a((ProgressiveDownloader) target, requestLength, bytesCached, newBytesCached);
	}

	/**
	 * The watcher and requirement flags are forwarded to the DownloadManager target.
	 */
	@Override
	public void onRequirementsStateChanged(RequirementsWatcher watcher, int requirements) {
		DownloadManager.a((DownloadManager) target, watcher, requirements);
	}

	/**
	 * Converts a time in microseconds into a FLAC sample number, which the binary-search seeker
	 * uses as its target value.
	 */
	@Override
	public long timeUsToTargetTime(long timeUs) {
		return ((FlacStreamMetadata) target).getSampleNumber(timeUs);
	}
}
