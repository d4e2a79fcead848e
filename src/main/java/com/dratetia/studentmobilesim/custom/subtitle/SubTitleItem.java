/*
 * Holds one subtitle cue: its count, its start and end times, and its text lines, which
 * getSubTitle joins into one string.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

import java.util.ArrayList;

public final class SubTitleItem {
    private int count;
    private long end;
    private long start;
    private ArrayList<String> subLists = new ArrayList<>();

    public final int getCount() {
        return count;
    }

    public final long getEnd() {
        return end;
    }

    public final long getStart() {
        return start;
    }

    /**
     * Returns the live list, so any change the caller makes alters this item.
     */
    public final ArrayList<String> getSubLists() {
        return subLists;
    }

    /**
     * Puts a newline between lines but none after the last, so ["a","b"] gives "a\nb" and an empty
     * list yields nothing.
     */
    public final String getSubTitle() {
        StringBuilder sb = new StringBuilder();
        int size = this.subLists.size();
        for (int i = 0; i < size; i++) {
            sb.append(this.subLists.get(i));
            if (i < this.subLists.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public final void setSubLists(ArrayList<String> subLists) {
        this.subLists = subLists;
    }
}
