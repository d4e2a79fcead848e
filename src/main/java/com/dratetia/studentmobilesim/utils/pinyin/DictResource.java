/*
 * Loads UTF-8 text dictionaries from the classpath root and parses them into either a key-to-value
 * map or a set of lines. Each public getter opens its own resource through newClassPathReader and
 * hands the reader to one of two parsers. Both parsers trim every line of characters at or below a
 * space. The map parser then splits the line on "=" and stores the first piece as the key and the
 * second as the value. Nothing is cached, so every getter call reads and parses its file again. An
 * IOException while reading makes the getter return null instead of a collection.
 */
package com.dratetia.studentmobilesim.utils.pinyin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.Collections;

import kotlin.collections.CollectionsKt;

public final class DictResource {

    public static final DictResource INSTANCE = new DictResource();

    private DictResource() {
    }

    /**
     * Builds a fresh ConcurrentHashMap from the reader, one entry per line; a later line with the
     * same key overwrites the earlier one.
     */
    private Map<String, String> getResourceToMap(Reader reader) {
        Map<String, String> resultMap = new ConcurrentHashMap<>();
        String str;
        try {
            BufferedReader br = new BufferedReader(Objects.requireNonNull(reader));
            str = br.readLine();
            while (str != null) {
                // trim leading and trailing chars <= ' '
                int len = str.length() - 1;
                int st = 0;
                boolean hasStarted = false;
                // Hand-written trim: st walks forward past leading characters <= 32, then len
                // walks back past trailing ones. For "  a=b \t", st stops at 2 and len at the
                // index of 'b'.
                while (st <= len) {
                    int index = (!hasStarted) ? st : len;
                    boolean isEmpty = str.charAt(index) <= 32;
                    if (!hasStarted) {
                        if (!isEmpty) {
                            hasStarted = true;
                        } else {
                            st++;
                        }
                    } else {
                        if (!isEmpty) {
                            break;
                        }
                        len--;
                    }
                }
                // An all-blank line leaves st past len, so the row becomes the empty string.
                String row = str.subSequence(st, len + 1).toString();
                String s = row;
                Pattern compile = Pattern.compile("=");
                String input = s;
                List arrList;
                Matcher nextMatcher = compile.matcher(input);
                // With no "=" in the row, the whole row becomes a one-element list.
                if (!nextMatcher.find()) {
                    List singleton = Collections.singletonList(input.toString());;
                    arrList = singleton;
                } else {
                    // Splits on every "=" and keeps empty pieces between separators, so "a==b"
                    // gives ["a", "", "b"].
                    ArrayList arrayList = new ArrayList(10);
                    int start = 0;
                    do {
                        arrayList.add(input.subSequence(start, nextMatcher.start()).toString());
                        start = nextMatcher.end();
                    } while (nextMatcher.find());
                    arrayList.add(input.subSequence(start, input.length()).toString());
                    arrList = arrayList;
                }
                // Trailing empty pieces are dropped before indexing, so "a=b=" yields ["a", "b"].
                // Pieces after the second are ignored, so "a=b=c" stores key "a" with value "b".
                Object[] listArr = splitRowList(arrList).toArray(new String[0]);
                String[] list = (String[])listArr;
                resultMap.put(list[0], list[1]);
                str = br.readLine();
            }
            br.close();
            return resultMap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // drops trailing empty entries
    private Collection splitRowList(List rowList) {
        // Walks backward from the end; after previous() returns the last non-empty element,
        // nextIndex() is that element's index, so take keeps it and everything before it. For
        // ["a", "b", "", ""] it stops at index 1 and keeps 2 elements; an all-empty list becomes
        // an empty list.
        Collection collect = rowList;
        if (!collect.isEmpty()) {
            ListIterator listIterator = rowList.listIterator(rowList.size());
            while (listIterator.hasPrevious()) {
                String next = (String)listIterator.previous();
                if (next.length() != 0) {
                    Collection trimmed = CollectionsKt.take(rowList, listIterator.nextIndex() + 1);
                    return trimmed;
                }
            }
        }
        collect = Collections.emptyList();
        return collect;
    }

        /**
         * Same trimming as the map parser, but each trimmed line is stored whole; duplicates
         * collapse, and a blank line adds the empty string.
         */
        private Set<String> getResourceToSet(Reader reader) {
            Set<String> resultSet = new HashSet<>();
            String str;
            try {
                BufferedReader br = new BufferedReader(Objects.requireNonNull(reader));
                for (str = br.readLine(); str != null; str = br.readLine()) {
                    // trim leading and trailing chars <= ' '
                    int len = str.length() - 1;
                    int st = 0;
                    boolean started = false;
                    while (st <= len) {
                        boolean isEmpty = str.charAt(!started ? st : len) <= 32;
                        if (!started) {
                            if (!isEmpty) {
                                started = true;
                            } else {
                                st++;
                            }
                        } else {
                            if (!isEmpty) {
                                break;
                            }
                            len--;
                        }
                    }
                    String row = str.subSequence(st, len + 1).toString();
                    resultSet.add(row);
                }
                br.close();
                return resultSet;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        /**
         * The leading "/" in each path makes getResourceAsStream resolve from the classpath root
         * rather than from this class's package.
         */
        private Reader newClassPathReader(String path) {
            InputStream is = DictResource.class.getResourceAsStream(path);
            try {
                return new InputStreamReader(is, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        /**
         * Each call re-reads the whole file into a new map, so callers that need it often should
         * keep the result.
         */
        public Map<String, String> getChineseResource() {
            return getResourceToMap(newClassPathReader("/chinese.dict"));
        }

        public Map<String, String> getChineseResource2() {
            return getResourceToMap(newClassPathReader("/chinese2.dict"));
        }

        /**
         * Each HSK getter reads its own file into a new set of trimmed lines on every call.
         */
        public Set<String> getHsk1Resource() {
            return getResourceToSet(newClassPathReader("/hsk1.dict"));
        }

        public Set<String> getHsk2Resource() {
            return getResourceToSet(newClassPathReader("/hsk2.dict"));
        }

        public Set<String> getHsk3Resource() {
            return getResourceToSet(newClassPathReader("/hsk3.dict"));
        }

        public Set<String> getHsk4Resource() {
            return getResourceToSet(newClassPathReader("/hsk4.dict"));
        }

        public Set<String> getHsk5Resource() {
            return getResourceToSet(newClassPathReader("/hsk5.dict"));
        }

        public Set<String> getHsk6Resource() {
            return getResourceToSet(newClassPathReader("/hsk6.dict"));
        }

        public Set<String> getHsk7Resource() {
            return getResourceToSet(newClassPathReader("/hsk7.dict"));
        }

        /**
         * PinyinHelper calls this once and keeps the map for its lifetime.
         */
        public Map<String, String> getPinyinResource() {
            return getResourceToMap(newClassPathReader("/pinyin.dict"));
        }
}
