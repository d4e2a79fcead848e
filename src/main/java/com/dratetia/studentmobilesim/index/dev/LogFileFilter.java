/*
 * Picks one of two log-file name tests by a fixed mode, so a single FilenameFilter class serves
 * both the clear-logs listing and the load-logs listing.
 */
package com.dratetia.studentmobilesim.index.dev;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter {

    // 0 selects the clear-logs filter, any other value the load-logs filter
    public final int mode;
    public LogFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(final File dir, final String name) {
        // The mode is final, so each instance keeps the same test for its whole lifetime.
        switch (this.mode) {
            case 0:
                return LogActivity$clearLogs$1.isLogFile(dir, name);
            default:
                return LogActivity$loadLogs$1.isLogFile(dir, name);
        }
    }
}
