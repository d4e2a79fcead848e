/*
 * Keeps subtitle items in a TreeMap ordered by start and then end time. For a time in
 * milliseconds, getByMinsOptimized uses a floor lookup to find the active item and a ceiling
 * lookup to find the next one. It then reports the text to show and when that text next changes.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

public final class TangSubTitleInfoTreeMap {
    private final TreeMap<KeyEntry, SubTitleItem> mSubMap = new TreeMap<>();

    /**
     * Keys with equal starts sort by end, and a key equal in both fields replaces the older entry.
     */
    public final class KeyEntry implements Comparable<KeyEntry> {
        private final long end;
        private final long start;

        public KeyEntry(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override // java.lang.Comparable
        public int compareTo(KeyEntry keyEntry) {
            int result = Intrinsics.compare(this.start, keyEntry.start);
            return result != 0 ? result : Intrinsics.compare(this.end, keyEntry.end);
        }

        public final long getEnd() {
            return this.end;
        }

        public final long getStart() {
            return this.start;
        }
    }

    private final long findNextChangeTime(long currentTimeMillis, long minsEnd) {
        long nextStart;
        KeyEntry nextKey;
        // Looks up the first key at or after (current+1, current+1), which skips every item that
        // starts at or before the current time.
        Map.Entry<KeyEntry, SubTitleItem> entryCeilingEntry = this.mSubMap.ceilingEntry(new KeyEntry(currentTimeMillis + 1, currentTimeMillis + 1));
        if (entryCeilingEntry == null || (nextKey = entryCeilingEntry.getKey()) == null) {
            nextStart = Long.MAX_VALUE;
        } else {
            nextStart = nextKey.getStart();
        }
        // Returns end+1 when the active item ends no later than the next start, otherwise that
        // start. At 1500 within [1000, 2000], a next start of 3000 gives 2001 and a next start of
        // 1800 gives 1800.
        return minsEnd <= nextStart ? minsEnd + 1 : nextStart;
    }

    private final SubTitleItem genData(int count, long start, long end, ArrayList<String> sub) {
        SubTitleItem subTitleItem = new SubTitleItem();
        subTitleItem.setCount(count);
        subTitleItem.setSubLists(sub);
        subTitleItem.setStart(start);
        subTitleItem.setEnd(end);
        return subTitleItem;
    }

    public final void clear() {
        this.mSubMap.clear();
    }

    public final SubtitleResult getByMinsOptimized(long currentTimeMillis) {
        long nextStart;
        KeyEntry nextKey;
        if (this.mSubMap.isEmpty()) {
            // An empty map gives empty text and -1 as the change time.
            return new SubtitleResult("", -1L);
        }
        // the largest end makes entries starting exactly at currentTimeMillis count as floor candidates
        Map.Entry<KeyEntry, SubTitleItem> entryFloorEntry = this.mSubMap.floorEntry(new KeyEntry(currentTimeMillis, Long.MAX_VALUE));
        if (entryFloorEntry != null) {
            KeyEntry key = entryFloorEntry.getKey();
            SubTitleItem value = entryFloorEntry.getValue();
            // The floor item is active when the time lies within its bounds, both inclusive, so
            // 2000 still shows an item that ends at 2000.
            if (currentTimeMillis >= key.getStart()
                    && currentTimeMillis <= key.getEnd()) {
                long nextChangeTime = findNextChangeTime(currentTimeMillis, key.getEnd());
                return new SubtitleResult(value.getSubTitle(), nextChangeTime);
            }
        }
        // Between items, returns empty text with the next start, or -1 when no item starts later.
        Map.Entry<KeyEntry, SubTitleItem> entryCeilingEntry = this.mSubMap.ceilingEntry(new KeyEntry(currentTimeMillis + 1, currentTimeMillis + 1));
        if (entryCeilingEntry == null || (nextKey = entryCeilingEntry.getKey()) == null) {
            nextStart = -1L;
        } else {
            nextStart = nextKey.getStart();
        }
        return new SubtitleResult("", nextStart);
    }

    public final void insert(int count, long start, long end, ArrayList<String> sub) {
        // Inserting the same start and end again overwrites the earlier item.
        this.mSubMap.put(new KeyEntry(start, end), genData(count, start, end, sub));
    }

    public final int size() {
        return this.mSubMap.size();
    }
}
