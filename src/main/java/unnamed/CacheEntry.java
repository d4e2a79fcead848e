/*
 * Tracks one key's files in a disk cache: two clean files, two matching temporary files, their
 * lengths, and flags for readability, removal and an active editor. snapshot opens a source over
 * each clean file and bundles them with the key, the sequence number and a copy of the lengths. If
 * a file is missing, it closes what it opened, removes the entry and returns null.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

public final class CacheEntry {
	public final DiskCacheStore cache;
	public final String key;
	public final long[] lengths;
	public final ArrayList cleanFiles;
	public final ArrayList dirtyFiles;
	public boolean readable;
	public boolean zombie;
	public Editor currentEditor;
	public int successCount;
	public long sequenceNumber;

	public CacheEntry(DiskCacheStore diskCacheStore, String str) {
		// Throws NullPointerException at once for a null key.
		str.getClass();
		StringBuilder sb = new StringBuilder();
		int i = 2;
		this.cache = diskCacheStore;
		this.key = str;
		diskCacheStore.getClass();
		this.lengths = new long[2];
		this.cleanFiles = new ArrayList();
		this.dirtyFiles = new ArrayList();
		sb.append(str);
		sb.append('.');
		int length = sb.length();
		// For key "abc" this builds "abc.0", "abc.0.tmp", "abc.1" and "abc.1.tmp". setLength trims
		// the builder back to "abc." before each index.
		for (int i2 = 0; i2 < i; i2++) {
			sb.append(i2);
			this.cleanFiles.add(this.cache.directory.resolve(sb.toString()));
			sb.append(".tmp");
			this.dirtyFiles.add(this.cache.directory.resolve(sb.toString()));
			sb.setLength(length);
		}
	}

	public final Snapshot snapshot() throws CloneNotSupportedException {
		TimeZone timeZone = Util.UTC;
		if (this.readable) {
			DiskCacheStore diskCacheStore = this.cache;
			// The entry must be readable, and either concurrent reads are allowed or the entry has
			// no editor and is not removed.
			if (diskCacheStore.concurrentReadsAllowed || this.currentEditor == null && !this.zombie) {
				ArrayList arrayList = new ArrayList();
				// Copied so that later length updates cannot change a snapshot already handed out.
				long[] jArr = (long[]) this.lengths.clone();
				try {
					// the called methods throw this without declaring it
					if (false) {
						throw (FileNotFoundException) null;
					}
					for (int i = 0; i < 2; i++) {
						Source t = this.cache.fileSystem.source((FileRef) this.cleanFiles.get(i));
						DiskCacheStore diskCacheStore2 = this.cache;
						if (!diskCacheStore2.concurrentReadsAllowed) {
							// Rises by one for each wrapped source, so by two per snapshot when
							// concurrent reads are off.
							this.successCount++;
							t = new FaultHidingSource(t, diskCacheStore2, this);
						}
						arrayList.add(t);
					}
					return new Snapshot(this.cache, this.key, this.sequenceNumber, arrayList, jArr);
				} catch (FileNotFoundException unused) {
					// Closes the sources opened before the missing file, so none leak.
					Iterator it = arrayList.iterator();
					while (it.hasNext()) {
						Closer.closeQuietly((Source) it.next());
					}
					try {
						if (false) {
							throw (IOException) null;
						}
						// Drops the entry whose files are gone; an IOException here still yields
						// null.
						this.cache.removeEntry(this);
						return null;
					} catch (IOException unused2) {
						return null;
					}
				}
			}
		}
		// Null means the entry is unreadable or currently blocked for reads.
		return null;
	}
}
