/*
 * Keeps a list of filter words synced from the server into a local database and uses it to mask
 * matching text, while letting words from a built-in list pass through unchanged.
 * loadSensitiveWords starts a sync: it resets page to 1, rebuilds filterWords from the words
 * stored for the saved country, then calls fetchSensitiveWords. Each successful page is saved to
 * the database, filterWords is rebuilt from everything stored, and a full page leads to a request
 * for the next one. The static fields page, loading and filterWords are shared by all callers and
 * carry the sync state between these asynchronous callbacks. filterText and
 * replaceWithPlaceholders both rely on sensitiveWords to decide which pattern matches to keep.
 */
package com.alneno.base.helper;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.doo.lat.LatM;
import com.alneno.base.http.api.SensitiveApi;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.SensitiveWordEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 敏感词静态工具类
 */
public class TextFilter {
    /**
     * 内置词表，匹配到的词原样保留，不参与遮盖
     */
    public static List<String> sensitiveWords = new ArrayList<>();

    static {
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
        sensitiveWords.add(StringScrambler.scramble("").intern());
    }

    /**
     * 1-based page number sent with the next request. nextPage moves it forward and
     * loadSensitiveWords resets it to 1.
     */
    public static int page = 1;

    /**
     * A response with at least this many records counts as a full page and triggers another
     * request. With 500, a reply of 500 records asks for the next page, while a reply of 320 ends
     * the sync.
     */
    public static int pageSize = 500;
    /**
     * Guards against overlapping syncs. It is set by loadSensitiveWords and cleared when the sync
     * ends, whether on the last page, an empty or null result, a failed request, or an exception.
     */
    public static boolean loading = false;
    /**
     * 缓存过滤词，按长度从长到短排列，用于后续的遮盖替换
     */
    public static List<String> filterWords = new ArrayList<>();

    /**
     * Replaces the whole contents of filterWords with the converted, sorted words from the given
     * list.
     */
    public static void updateFilterWords(List<? extends SensitiveWordEntity> filterWords) {
        buildFilterWords(filterWords);
    }

    public static int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the value just assigned, so callers can use it inline.
     */
    public static boolean setLoading(boolean b) {
        return loading = b;
    }

    /**
     * Post-increment returns the old value. If page is 1, this returns 1 and leaves page at 2, so
     * the next fetch asks for page 2.
     */
    public static int nextPage() {
        return page++;
    }

    /**
     * Requests whatever page currently holds, so nextPage must run first, as onSucceed does.
     */
    public static void fetchNextPage(String country) {
        fetchSensitiveWords(country);
    }

    /**
     * Builds a cover string by appending the same scrambled unit once per character of word. A
     * 4-character word gets four units, and null or empty input gives an empty string.
     */
    public static String mask(String word) {

        if (TextUtils.isEmpty(word)) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            stringBuilder.append(StringScrambler.scramble("").intern());
        }

        return stringBuilder.toString();
    }

    /**
     * Sends one page request for the current page and member account; the callback chains further
     * pages. It never sets loading itself and relies on the caller to have done so. An exception
     * while building or sending the request clears loading.
     */
    public static void fetchSensitiveWords(String country) {
        try {

            String memberAccount = SpManager.getInstance().getMemberAccount();

            SensitiveApi api = new SensitiveApi();
            api.setPage(page).setPageSize(pageSize).setMemberAccount(memberAccount);

            HttpEngine.request(api, new SimpleHttpCallback<HttpData<SensitiveApi.SensitiveResult>>(new HttpListener<>()) {
                @Override
                public void onSucceed(HttpData<SensitiveApi.SensitiveResult> response) {
                    SensitiveApi.SensitiveResult sensitiveResult = response.getData();
                    // A missing data, page or record list ends the sync without saving a new
                    // version, so the stored version only advances after a complete run.
                    if (sensitiveResult == null || sensitiveResult.getPageData() == null || sensitiveResult.getPageData().getRecords() == null) {
                        setLoading(false);
                        return;
                    }

                    List<SensitiveWordEntity> words = sensitiveResult.getPageData().getRecords();
                    // 保存或更新本地词库
                    DbManager.getInstance().getSensitiveWordDao().saveWords(country, words);
                    updateFilterWords(DbManager.getInstance().getSensitiveWordDao().getWords(country));

                    // Pagination stops on an empty or short page. For example, pages of 500, 500
                    // and 12 records produce three requests and then save the version.
                    if (!words.isEmpty() && words.size() >= getPageSize()) {
                        nextPage();
                        fetchNextPage(country);
                    } else {
                        // 词库同步完成
                        SpManager.getInstance().setSensitiveVersion(sensitiveResult.getVersion());
                        setLoading(false);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // A failed request only clears loading. page keeps its value, but the next
                    // loadSensitiveWords resets it to 1 anyway.
                    setLoading(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
        }
    }

    /**
     * Works in three passes over a working copy of text. First, pattern matches found in
     * sensitiveWords are set aside with their start offsets. Next, each filter word present in the
     * original is masked. Finally, the set-aside words are reinserted at their recorded offsets.
     */
    public static String filterText(String text) {

        long startTime = System.currentTimeMillis();

        // Maps each kept word's start offset in the original text to the word itself. SparseArray
        // keeps keys sorted, so the reinsertion loop runs from left to right.
        SparseArray<String> sparseIndexed = new SparseArray<>();

        Pattern pattern = Pattern.compile(StringScrambler.scramble("").intern());
        Matcher matcher = pattern.matcher(text);
        String filtered = text;

        // 先取出需保留的词并记下原位置，遮盖完成后再插回
        while (matcher.find()) {
            String matched = matcher.group();
            Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + matched);

            // Only matches listed in sensitiveWords are set aside. Any other match stays in the
            // working copy and can be masked below.
            if (sensitiveWords.contains(matched)) {
                int start = matcher.start();
                matcher.end();
                sparseIndexed.put(start, matched);

                // String.replace removes every occurrence of the matched word from the working
                // copy, not just the one at this match's offset.
                filtered = filtered.replace(matched, "");
            }
        }

        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + filtered);

        // 对原文中出现的每个过滤词执行遮盖替换
        for (String word : filterWords) {
            // The presence check is done case-insensitively against the original text, so regex
            // replacement runs only for words that appear. Empty entries are skipped. filterWords
            // is sorted longest first, so longer words are handled before shorter ones.
            if (!TextUtils.isEmpty(word) && text.toLowerCase().contains(word.toLowerCase())) {
                // The word is formatted into a pattern string, and every match in the working copy
                // is replaced with the mask built from the word's length.
                filtered = filtered.replaceAll(String.format(StringScrambler.scramble("").intern(), word), mask(word));
            }
        }

        StringBuilder stringBuilder = new StringBuilder(filtered);
        // Insertions follow ascending original offsets, with each kept word placed at the position
        // it had in the unfiltered text.
        for (int i = 0; i < sparseIndexed.size(); i++) {
            stringBuilder.insert(sparseIndexed.keyAt(i), sparseIndexed.valueAt(i));
        }

        // Debug log of the input, the result and the elapsed milliseconds since startTime.
        Log.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), text, stringBuilder, String.valueOf(System.currentTimeMillis() - startTime)));

        // 返回过滤后的结果
        return stringBuilder.toString();
    }

    /**
     * Comparator used to sort longest first: a negative result puts a before b. lengthDiff("abc",
     * "ab") is 2 - 3 = -1, so "abc" sorts ahead of "ab".
     */
    public static int lengthDiff(String a, String b) {
        return b.length() - a.length();
    }

    /**
     * Clears filterWords and refills it with each entity's word text passed through LatM's dsw
     * call using the application context. An entry whose conversion throws is logged and skipped,
     * so the list can end up shorter than words. Because it clears first, callers reading
     * filterWords during a rebuild may see a partial list.
     */
    public static void buildFilterWords(List<? extends SensitiveWordEntity> words) {

        filterWords.clear();
        for (SensitiveWordEntity word : words) {
            try {
                String dest = LatM.getInstance().dsw(Utils.getApp(), word.getWordText());
                filterWords.add(dest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Longest first, matching the order filterText applies the masks in.
        filterWords.sort((String a, String b) -> lengthDiff(a, b));

    }

    /**
     * Result of replaceWithPlaceholders: the rewritten text plus a map from each placeholder back
     * to the word it replaced, so callers can restore the words later.
     */
    public static class ReplaceResult {
        public String text;
        public ArrayMap<String, String> placeholders = new ArrayMap<>(); // key: 占位符, value: 原词
    }

    /**
     * Copies text segment by segment, putting a numbered placeholder in place of each pattern
     * match found in sensitiveWords. Unlike filterText, it never edits the string in place, so
     * unmatched text keeps its order. A null or empty text is returned unchanged with an empty
     * map. An empty prefix is replaced by a default.
     */
    public static ReplaceResult replaceWithPlaceholders(String text, String placeholderPrefix) {
        ReplaceResult result = new ReplaceResult();
        if (TextUtils.isEmpty(text)) {
            result.text = text;
            return result;
        }
        if (TextUtils.isEmpty(placeholderPrefix)) {
            placeholderPrefix = StringScrambler.scramble("").intern();
        }

        Pattern pattern = Pattern.compile(StringScrambler.scramble("").intern());
        Matcher matcher = pattern.matcher(text);
        StringBuilder sb = new StringBuilder(text.length());
        int lastEnd = 0;
        int idx = 0;
        while (matcher.find()) {
            String word = matcher.group();
            // A skipped match does not move lastEnd, so its characters are copied with the next
            // segment and stay in the output unchanged.
            if (!sensitiveWords.contains(word)) continue; // 再次确认
            sb.append(text, lastEnd, matcher.start());
            // The index counts only replaced words, so placeholders are numbered 0, 1, 2 and so
            // on. With prefix "P", the first two kept words become "P0" and "P1", each followed by
            // the same suffix.
            String placeholder = placeholderPrefix + idx + StringScrambler.scramble("").intern();
            sb.append(placeholder);
            result.placeholders.put(placeholder, word);
            lastEnd = matcher.end();
            idx++;
        }
        // Appends the tail after the last replaced word. If nothing was replaced, this is the
        // whole text.
        sb.append(text, lastEnd, text.length());
        result.text = sb.toString();
        return result;
    }

    // 线程安全的加载入口
    public static synchronized void loadSensitiveWords() {
        if (loading) return;
        loading = true;
        try {
            // Every load restarts pagination from the first page, even after a failed or partial
            // run.
            page = 1;
            String country = SpManager.getInstance().getCountry();
            // Without a database or DAO no sync can run, so loading is cleared here to allow a
            // later retry.
            if (DbManager.getInstance() == null || DbManager.getInstance().getSensitiveWordDao() == null) {
                loading = false;
                return;
            }
            List<SensitiveWordEntity> words = DbManager.getInstance().getSensitiveWordDao().getWords(country);
            // Stored words are loaded first so filtering works with the last synced list before
            // the network responds.
            buildFilterWords(words);
            fetchSensitiveWords(country); // 内部会在完成后置 loading=false
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
        }
    }

    /**
     * Same result as filterText, under a shorter name.
     */
    public static String filter(String text) {
        return filterText(text);
    }
}
