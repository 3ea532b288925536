/*
 * Maps integer business codes to user-facing text taken from Android string resources, and hands
 * that text to callers on demand. loadCodeMappings fills a shared SparseArray from a Context, and
 * refreshLanguage decides when that fill is needed: on first use, when the table is still empty,
 * or again after the saved language differs from the one recorded on the instance. getMessage
 * looks a code up and falls back to the text stored under 20000 when the code is absent.
 * getFormattedMessage layers per-code handling on top of getMessage, and getMessageOrDefault
 * prefers the caller's own message for codes the table does not know. For codes 40061 and 90018
 * both lookup methods also send the user to the login screen, so asking for a message can cause
 * navigation.
 */
package com.alneno.jimsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.owen.im.OIM;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.language.MultiLanguageUtil;

/**
 * Single shared instance reached through getInstance. The code table and the recorded language
 * live on that one object, so every caller sees the same texts and the same reload state.
 */
public class BusinessCodeManager {

    /**
     * Keyed by the raw int code. SparseArray keeps its keys sorted and finds them by binary
     * search, so the order of the put calls below does not matter. The table is empty until
     * loadCodeMappings runs, and refreshLanguage uses size() == 0 to mean "not loaded yet".
     */
    private SparseArray<String> mCodeMappingArray = new SparseArray<>(); // 状态码描述的映射数组
    /**
     * Captured once, when InstanceHolder initialises the singleton, by reading the saved language
     * at that moment. Afterwards it changes only in refreshLanguage, after a reload triggered by a
     * language change, and is compared there to decide whether the texts are stale.
     */
    private int mLanguageType = MultiLanguageUtil.getInstance().getSavedLanguage(); // 当前的语言类型

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private BusinessCodeManager() {
    }

    // 返回单例对象
    public static BusinessCodeManager getInstance() {
        // Holder idiom: INSTANCE is built when InstanceHolder is first initialised, on the first
        // call here or the first direct read of InstanceHolder.INSTANCE. JVM class initialisation
        // runs it exactly once, even under concurrent first access.
        return InstanceHolder.INSTANCE;
    }

    // 加载业务码对应的文本内容
    public final void loadCodeMappings(Context context) {
        // Resolves every text through context.getString, so each entry is in whatever language the
        // given context's resources use at call time. put replaces the value for an existing key
        // rather than adding a second one. Calling this again without clearing therefore
        // overwrites each listed code in place and keeps the table size the same. Nothing here
        // checks the language; refreshLanguage is the caller that decides when a reload is needed.
        mCodeMappingArray.put(2034, context.getString(R.string.contact_verification_fail));
        mCodeMappingArray.put(2035, context.getString(R.string.business_code_2035));
        mCodeMappingArray.put(2037, context.getString(R.string.business_code_2037));
        mCodeMappingArray.put(2038, context.getString(R.string.business_code_2038));
        mCodeMappingArray.put(10000, context.getString(R.string.business_code_10000));
        mCodeMappingArray.put(10001, context.getString(R.string.business_code_10001));
        mCodeMappingArray.put(10002, context.getString(R.string.business_code_10004));
        mCodeMappingArray.put(10003, context.getString(R.string.business_code_10003));
        mCodeMappingArray.put(10004, context.getString(R.string.business_code_10004));
        mCodeMappingArray.put(10005, context.getString(R.string.business_code_10005));
        mCodeMappingArray.put(10006, context.getString(R.string.business_code_10006));
        mCodeMappingArray.put(10007, context.getString(R.string.business_code_10007));
        mCodeMappingArray.put(10008, context.getString(R.string.business_code_10008));
        mCodeMappingArray.put(10010, context.getString(R.string.business_code_10010));
        // The text under 20000 is the fallback that getMessage returns for any code missing from
        // this table. With the table still empty, that fallback is null as well.
        mCodeMappingArray.put(20000, context.getString(R.string.business_code_20000));
        mCodeMappingArray.put(20001, context.getString(R.string.business_code_20001));
        mCodeMappingArray.put(20002, context.getString(R.string.business_code_20002));
        mCodeMappingArray.put(20003, context.getString(R.string.business_code_20003));
        mCodeMappingArray.put(20004, context.getString(R.string.business_code_20004));
        mCodeMappingArray.put(20005, context.getString(R.string.business_code_20005));
        mCodeMappingArray.put(20006, context.getString(R.string.business_code_20006));
        mCodeMappingArray.put(20007, context.getString(R.string.business_code_20007));
        mCodeMappingArray.put(20008, context.getString(R.string.business_code_20008));
        mCodeMappingArray.put(20009, context.getString(R.string.business_code_20009));
        mCodeMappingArray.put(20010, context.getString(R.string.business_code_20010));
        mCodeMappingArray.put(20011, context.getString(R.string.business_code_20011));
        mCodeMappingArray.put(20012, context.getString(R.string.business_code_20012));
        mCodeMappingArray.put(20013, context.getString(R.string.business_code_20013));
        mCodeMappingArray.put(20014, context.getString(R.string.business_code_20014));
        mCodeMappingArray.put(20016, context.getString(R.string.business_code_20016));
        mCodeMappingArray.put(20017, context.getString(R.string.business_code_20017));
        mCodeMappingArray.put(20018, context.getString(R.string.business_code_20018));
        mCodeMappingArray.put(20019, context.getString(R.string.business_code_20019));
        mCodeMappingArray.put(20020, context.getString(R.string.business_code_20020));
        mCodeMappingArray.put(30001, context.getString(R.string.business_code_30001));
        mCodeMappingArray.put(30002, context.getString(R.string.business_code_30002));
        mCodeMappingArray.put(30003, context.getString(R.string.business_code_30003));
        mCodeMappingArray.put(30004, context.getString(R.string.business_code_30004));
        mCodeMappingArray.put(30005, context.getString(R.string.business_code_30005));
        mCodeMappingArray.put(30006, context.getString(R.string.business_code_30006));
        mCodeMappingArray.put(30007, context.getString(R.string.business_code_30007));
        mCodeMappingArray.put(30008, context.getString(R.string.business_code_30008));
        mCodeMappingArray.put(30009, context.getString(R.string.business_code_30009));
        mCodeMappingArray.put(30010, context.getString(R.string.business_code_30010));
        mCodeMappingArray.put(30011, context.getString(R.string.business_code_30011));
        mCodeMappingArray.put(40001, context.getString(R.string.business_code_40001));
        mCodeMappingArray.put(40002, context.getString(R.string.business_code_40002));
        mCodeMappingArray.put(40003, context.getString(R.string.business_code_40003));
        mCodeMappingArray.put(40004, context.getString(R.string.business_code_40004));
        mCodeMappingArray.put(40005, context.getString(R.string.business_code_40005));
        mCodeMappingArray.put(40006, context.getString(R.string.business_code_40006));
        mCodeMappingArray.put(40007, context.getString(R.string.business_code_40007));
        mCodeMappingArray.put(40008, context.getString(R.string.business_code_40008));
        mCodeMappingArray.put(40009, context.getString(R.string.business_code_40009));
        mCodeMappingArray.put(40010, context.getString(R.string.business_code_40010));
        mCodeMappingArray.put(40011, context.getString(R.string.business_code_40011));
        mCodeMappingArray.put(40012, context.getString(R.string.business_code_40012));
        mCodeMappingArray.put(40013, context.getString(R.string.business_code_40013));
        mCodeMappingArray.put(40014, context.getString(R.string.business_code_40014));
        mCodeMappingArray.put(40015, context.getString(R.string.business_code_40015));
        mCodeMappingArray.put(40016, context.getString(R.string.business_code_40016));
        mCodeMappingArray.put(40017, context.getString(R.string.business_code_40017));
        mCodeMappingArray.put(40018, context.getString(R.string.business_code_40018));
        mCodeMappingArray.put(40019, context.getString(R.string.business_code_40019));
        mCodeMappingArray.put(40020, context.getString(R.string.business_code_40020));
        mCodeMappingArray.put(40021, context.getString(R.string.business_code_40021));
        mCodeMappingArray.put(40022, context.getString(R.string.business_code_40022));
        mCodeMappingArray.put(40023, context.getString(R.string.business_code_40023));
        mCodeMappingArray.put(40024, context.getString(R.string.business_code_40024));
        mCodeMappingArray.put(40025, context.getString(R.string.business_code_40025));
        mCodeMappingArray.put(40026, context.getString(R.string.business_code_40026));
        mCodeMappingArray.put(40027, context.getString(R.string.business_code_40027));
        mCodeMappingArray.put(40028, context.getString(R.string.business_code_40028));
        mCodeMappingArray.put(40029, context.getString(R.string.business_code_40029));
        mCodeMappingArray.put(40030, context.getString(R.string.business_code_40030));
        mCodeMappingArray.put(40031, context.getString(R.string.business_code_40031));
        mCodeMappingArray.put(40032, context.getString(R.string.business_code_40032));
        mCodeMappingArray.put(40033, context.getString(R.string.business_code_40033));
        mCodeMappingArray.put(40034, context.getString(R.string.business_code_40034));
        mCodeMappingArray.put(40035, context.getString(R.string.business_code_40035));
        mCodeMappingArray.put(40036, context.getString(R.string.business_code_40036));
        mCodeMappingArray.put(40037, context.getString(R.string.business_code_40037));
        // getMessage checks 40038 in its switch before it ever consults this table.
        mCodeMappingArray.put(40038, context.getString(R.string.business_code_40038));
        mCodeMappingArray.put(40039, context.getString(R.string.business_code_40039));
        mCodeMappingArray.put(40040, context.getString(R.string.business_code_40040));
        mCodeMappingArray.put(40041, context.getString(R.string.business_code_40041));
        mCodeMappingArray.put(40042, context.getString(R.string.business_code_40042));
        mCodeMappingArray.put(40043, context.getString(R.string.business_code_40043));
        mCodeMappingArray.put(40044, context.getString(R.string.business_code_40044));
        // Inserted out of numeric order. SparseArray sorts on insert, so lookups for 40066 and its
        // neighbours still work.
        mCodeMappingArray.put(40066, context.getString(R.string.business_code_40066));
        mCodeMappingArray.put(40045, context.getString(R.string.business_code_40045));
        mCodeMappingArray.put(40046, context.getString(R.string.business_code_40046));
        mCodeMappingArray.put(40047, context.getString(R.string.business_code_40047));
        mCodeMappingArray.put(40048, context.getString(R.string.business_code_40048));
        mCodeMappingArray.put(40049, context.getString(R.string.business_code_40049));
        mCodeMappingArray.put(40050, context.getString(R.string.business_code_40050));
        mCodeMappingArray.put(40051, context.getString(R.string.business_code_40051));
        mCodeMappingArray.put(40052, context.getString(R.string.business_code_40052));
        mCodeMappingArray.put(40053, context.getString(R.string.business_code_40053));
        mCodeMappingArray.put(40054, context.getString(R.string.business_code_40054));
        mCodeMappingArray.put(40055, context.getString(R.string.business_code_40055));
        mCodeMappingArray.put(40056, context.getString(R.string.business_code_40056));
        mCodeMappingArray.put(40057, context.getString(R.string.business_code_40057));
        mCodeMappingArray.put(40058, context.getString(R.string.business_code_40058));
        mCodeMappingArray.put(40059, context.getString(R.string.business_code_40059));
        // Looking up 40061 through getMessage or getFormattedMessage also calls the login handler
        // before the text is returned.
        mCodeMappingArray.put(40061, context.getString(R.string.business_code_40061));
        mCodeMappingArray.put(40062, context.getString(R.string.business_code_40062));
        mCodeMappingArray.put(40063, context.getString(R.string.business_code_40063));
        mCodeMappingArray.put(40064, context.getString(R.string.business_code_40064));
        // 40422 and 40080 are distinct keys placed after 40064. Their position in this list has no
        // effect on lookup.
        mCodeMappingArray.put(40422, context.getString(R.string.business_code_40422));
        mCodeMappingArray.put(40080, context.getString(R.string.business_code_40080));
        mCodeMappingArray.put(41001, context.getString(R.string.business_code_41001));
        mCodeMappingArray.put(41002, context.getString(R.string.business_code_41002));
        mCodeMappingArray.put(41003, context.getString(R.string.business_code_41003));
        mCodeMappingArray.put(41004, context.getString(R.string.business_code_41004));
        mCodeMappingArray.put(41005, context.getString(R.string.business_code_41005));
        mCodeMappingArray.put(41006, context.getString(R.string.business_code_41006));
        mCodeMappingArray.put(41007, context.getString(R.string.business_code_41007));
        mCodeMappingArray.put(41008, context.getString(R.string.business_code_41008));
        mCodeMappingArray.put(41009, context.getString(R.string.business_code_41009));
        mCodeMappingArray.put(41010, context.getString(R.string.business_code_41010));
        mCodeMappingArray.put(41011, context.getString(R.string.business_code_41011));
        mCodeMappingArray.put(41012, context.getString(R.string.business_code_41012));
        mCodeMappingArray.put(41013, context.getString(R.string.business_code_41013));
        mCodeMappingArray.put(41014, context.getString(R.string.business_code_41014));
        mCodeMappingArray.put(41015, context.getString(R.string.business_code_41015));
        mCodeMappingArray.put(41016, context.getString(R.string.business_code_41016));
        mCodeMappingArray.put(41017, context.getString(R.string.business_code_41017));
        mCodeMappingArray.put(41018, context.getString(R.string.business_code_41018));
        mCodeMappingArray.put(41019, context.getString(R.string.business_code_41019));
        mCodeMappingArray.put(41020, context.getString(R.string.business_code_41020));
        mCodeMappingArray.put(41021, context.getString(R.string.business_code_41021));
        mCodeMappingArray.put(41022, context.getString(R.string.business_code_41022));
        mCodeMappingArray.put(41023, context.getString(R.string.business_code_41023));
        mCodeMappingArray.put(41024, context.getString(R.string.business_code_41024));
        mCodeMappingArray.put(41025, context.getString(R.string.business_code_41025));
        mCodeMappingArray.put(41026, context.getString(R.string.business_code_41026));
        mCodeMappingArray.put(41027, context.getString(R.string.business_code_41027));
        mCodeMappingArray.put(41028, context.getString(R.string.business_code_41028));
        mCodeMappingArray.put(41029, context.getString(R.string.business_code_41029));
        mCodeMappingArray.put(41030, context.getString(R.string.business_code_41030));
        mCodeMappingArray.put(41031, context.getString(R.string.business_code_41031));
        mCodeMappingArray.put(41032, context.getString(R.string.business_code_41032));
        mCodeMappingArray.put(41033, context.getString(R.string.business_code_41033));
        mCodeMappingArray.put(41034, context.getString(R.string.business_code_41034));
        mCodeMappingArray.put(41035, context.getString(R.string.business_code_41035));
        mCodeMappingArray.put(41036, context.getString(R.string.business_code_41036));
        mCodeMappingArray.put(41037, context.getString(R.string.business_code_41037));
        mCodeMappingArray.put(41038, context.getString(R.string.business_code_41038));
        mCodeMappingArray.put(41039, context.getString(R.string.business_code_41039));
        mCodeMappingArray.put(41040, context.getString(R.string.business_code_41040));
        mCodeMappingArray.put(41041, context.getString(R.string.business_code_41041));
        mCodeMappingArray.put(41042, context.getString(R.string.business_code_41042));
        mCodeMappingArray.put(41043, context.getString(R.string.business_code_41043));
        mCodeMappingArray.put(41044, context.getString(R.string.business_code_41044));
        mCodeMappingArray.put(41045, context.getString(R.string.business_code_41045));
        mCodeMappingArray.put(41046, context.getString(R.string.business_code_41046));
        mCodeMappingArray.put(41047, context.getString(R.string.business_code_41047));
        mCodeMappingArray.put(41048, context.getString(R.string.business_code_41048));
        mCodeMappingArray.put(41049, context.getString(R.string.business_code_41049));
        mCodeMappingArray.put(41050, context.getString(R.string.business_code_41050));
        mCodeMappingArray.put(41055, context.getString(R.string.business_code_41055));
        mCodeMappingArray.put(42005, context.getString(R.string.business_code_42005));
        mCodeMappingArray.put(42008, context.getString(R.string.business_code_42008));
        mCodeMappingArray.put(42009, context.getString(R.string.business_code_42009));
        mCodeMappingArray.put(42010, context.getString(R.string.business_code_42010));
        mCodeMappingArray.put(42011, context.getString(R.string.business_code_42011));
        mCodeMappingArray.put(42012, context.getString(R.string.business_code_42012));
        mCodeMappingArray.put(42013, context.getString(R.string.business_code_42013));
        mCodeMappingArray.put(42014, context.getString(R.string.business_code_42014));
        mCodeMappingArray.put(42016, context.getString(R.string.business_code_42016));
        mCodeMappingArray.put(42017, context.getString(R.string.business_code_42017));
        mCodeMappingArray.put(43003, context.getString(R.string.business_code_43003));
        mCodeMappingArray.put(44001, context.getString(R.string.business_code_44001));
        mCodeMappingArray.put(44002, context.getString(R.string.business_code_44002));
        mCodeMappingArray.put(44003, context.getString(R.string.business_code_44003));
        mCodeMappingArray.put(44004, context.getString(R.string.business_code_44004));
        mCodeMappingArray.put(44005, context.getString(R.string.business_code_44005));
        mCodeMappingArray.put(44006, context.getString(R.string.business_code_44006));
        mCodeMappingArray.put(44007, context.getString(R.string.business_code_44007));
        mCodeMappingArray.put(44008, context.getString(R.string.business_code_44008));
        mCodeMappingArray.put(44009, context.getString(R.string.business_code_44009));
        mCodeMappingArray.put(44010, context.getString(R.string.business_code_44010));
        mCodeMappingArray.put(44011, context.getString(R.string.business_code_44011));
        mCodeMappingArray.put(44012, context.getString(R.string.business_code_44012));
        mCodeMappingArray.put(44013, context.getString(R.string.business_code_44013));
        mCodeMappingArray.put(44014, context.getString(R.string.business_code_44014));
        mCodeMappingArray.put(44015, context.getString(R.string.business_code_44015));
        mCodeMappingArray.put(44016, context.getString(R.string.business_code_44016));
        mCodeMappingArray.put(44017, context.getString(R.string.business_code_44017));
        mCodeMappingArray.put(45001, context.getString(R.string.business_code_45001));
        mCodeMappingArray.put(45002, context.getString(R.string.business_code_45002));
        mCodeMappingArray.put(45003, context.getString(R.string.business_code_45003));
        mCodeMappingArray.put(45004, context.getString(R.string.business_code_45004));
        mCodeMappingArray.put(45005, context.getString(R.string.business_code_45005));
        mCodeMappingArray.put(45006, context.getString(R.string.business_code_45006));
        mCodeMappingArray.put(45007, context.getString(R.string.business_code_45007));
        mCodeMappingArray.put(45008, context.getString(R.string.business_code_45008));
        mCodeMappingArray.put(45009, context.getString(R.string.business_code_45009));
        // Six-digit keys such as 450010 are separate entries from five-digit ones such as 45001.
        // Lookup compares whole int values only, so no prefix relationship applies.
        mCodeMappingArray.put(450010, context.getString(R.string.business_code_450010));
        mCodeMappingArray.put(450011, context.getString(R.string.business_code_450011));
        mCodeMappingArray.put(450012, context.getString(R.string.business_code_450012));
        mCodeMappingArray.put(450013, context.getString(R.string.business_code_450013));
        mCodeMappingArray.put(450014, context.getString(R.string.business_code_450014));
        mCodeMappingArray.put(450015, context.getString(R.string.business_code_450015));
        mCodeMappingArray.put(450016, context.getString(R.string.business_code_450016));
        mCodeMappingArray.put(450017, context.getString(R.string.business_code_450017));
        mCodeMappingArray.put(450018, context.getString(R.string.business_code_450018));
        mCodeMappingArray.put(450020, context.getString(R.string.business_code_450020));
        mCodeMappingArray.put(46001, context.getString(R.string.business_code_46001));
        mCodeMappingArray.put(46002, context.getString(R.string.business_code_46002));
        mCodeMappingArray.put(46003, context.getString(R.string.business_code_46003));
        mCodeMappingArray.put(46005, context.getString(R.string.business_code_46005));
        mCodeMappingArray.put(46006, context.getString(R.string.business_code_46006));
        mCodeMappingArray.put(47000, context.getString(R.string.business_code_47000));
        mCodeMappingArray.put(47001, context.getString(R.string.business_code_47001));
        mCodeMappingArray.put(48000, context.getString(R.string.business_code_48000));
        mCodeMappingArray.put(48001, context.getString(R.string.business_code_48001));
        mCodeMappingArray.put(48002, context.getString(R.string.business_code_48002));
        mCodeMappingArray.put(50001, context.getString(R.string.business_code_50001));
        mCodeMappingArray.put(50002, context.getString(R.string.business_code_50002));
        mCodeMappingArray.put(50003, context.getString(R.string.business_code_50003));
        mCodeMappingArray.put(50004, context.getString(R.string.business_code_50004));
        mCodeMappingArray.put(50005, context.getString(R.string.business_code_50005));
        mCodeMappingArray.put(50006, context.getString(R.string.business_code_50006));
        mCodeMappingArray.put(50007, context.getString(R.string.business_code_50007));
        mCodeMappingArray.put(50008, context.getString(R.string.business_code_50008));
        mCodeMappingArray.put(50009, context.getString(R.string.business_code_50009));
        mCodeMappingArray.put(50010, context.getString(R.string.business_code_50010));
        mCodeMappingArray.put(50011, context.getString(R.string.business_code_50011));
        mCodeMappingArray.put(50012, context.getString(R.string.business_code_50012));
        mCodeMappingArray.put(50013, context.getString(R.string.business_code_50013));
        mCodeMappingArray.put(50014, context.getString(R.string.business_code_50014));
        mCodeMappingArray.put(50015, context.getString(R.string.business_code_50015));
        mCodeMappingArray.put(50016, context.getString(R.string.business_code_50016));
        mCodeMappingArray.put(50017, context.getString(R.string.business_code_50017));
        mCodeMappingArray.put(50018, context.getString(R.string.business_code_50018));
        mCodeMappingArray.put(50019, context.getString(R.string.business_code_50019));
        mCodeMappingArray.put(50020, context.getString(R.string.business_code_50020));
        mCodeMappingArray.put(50021, context.getString(R.string.business_code_50021));
        mCodeMappingArray.put(50022, context.getString(R.string.business_code_50022));
        mCodeMappingArray.put(50023, context.getString(R.string.business_code_50023));
        mCodeMappingArray.put(50024, context.getString(R.string.business_code_50024));
        mCodeMappingArray.put(50025, context.getString(R.string.business_code_50025));
        mCodeMappingArray.put(50031, context.getString(R.string.business_code_50031));
        mCodeMappingArray.put(50032, context.getString(R.string.business_code_50032));
        mCodeMappingArray.put(50033, context.getString(R.string.business_code_50033));
        mCodeMappingArray.put(50034, context.getString(R.string.business_code_50034));
        mCodeMappingArray.put(50035, context.getString(R.string.business_code_50035));
        mCodeMappingArray.put(50036, context.getString(R.string.business_code_50036));
        mCodeMappingArray.put(50037, context.getString(R.string.business_code_50037));
        mCodeMappingArray.put(50038, context.getString(R.string.business_code_50038));
        mCodeMappingArray.put(50041, context.getString(R.string.business_code_50041));
        mCodeMappingArray.put(50042, context.getString(R.string.business_code_50042));
        // These three entries, like 2034, use resource names outside the business_code_ pattern.
        // Only the int key given to put matters for lookup.
        mCodeMappingArray.put(51003, context.getString(R.string.code_verification_51003));
        mCodeMappingArray.put(51004, context.getString(R.string.code_verification_51004));
        mCodeMappingArray.put(51005, context.getString(R.string.code_verification_51005));
        mCodeMappingArray.put(52001, context.getString(R.string.business_code_52001));
        mCodeMappingArray.put(73001, context.getString(R.string.business_code_73001));
        mCodeMappingArray.put(80001, context.getString(R.string.business_code_80001));
        mCodeMappingArray.put(90001, context.getString(R.string.business_code_90001));
        mCodeMappingArray.put(90002, context.getString(R.string.business_code_90002));
        mCodeMappingArray.put(90003, context.getString(R.string.business_code_90003));
        mCodeMappingArray.put(90004, context.getString(R.string.business_code_90004));
        mCodeMappingArray.put(90005, context.getString(R.string.business_code_90005));
        mCodeMappingArray.put(90006, context.getString(R.string.business_code_90006));
        mCodeMappingArray.put(90007, context.getString(R.string.business_code_90007));
        mCodeMappingArray.put(90008, context.getString(R.string.business_code_90008));
        mCodeMappingArray.put(90009, context.getString(R.string.business_code_90009));
        mCodeMappingArray.put(90010, context.getString(R.string.business_code_90010));
        mCodeMappingArray.put(90011, context.getString(R.string.business_code_90011));
        mCodeMappingArray.put(90012, context.getString(R.string.business_code_90012));
        mCodeMappingArray.put(90013, context.getString(R.string.business_code_90013));
        mCodeMappingArray.put(90014, context.getString(R.string.business_code_90014));
        mCodeMappingArray.put(90015, context.getString(R.string.business_code_90015));
        mCodeMappingArray.put(90016, context.getString(R.string.business_code_90016));
        mCodeMappingArray.put(90017, context.getString(R.string.business_code_90017));
        // The 90018 text is used as a java.util.Formatter format string by getMessage and
        // getFormattedMessage, which fill its placeholder with an empty string or the caller's
        // string respectively.
        mCodeMappingArray.put(90018, context.getString(R.string.business_code_90018));
        mCodeMappingArray.put(90019, context.getString(R.string.business_code_90019));
        mCodeMappingArray.put(90020, context.getString(R.string.business_code_90020));
        mCodeMappingArray.put(90021, context.getString(R.string.business_code_90021));
        mCodeMappingArray.put(90023, context.getString(R.string.business_code_90023));
        mCodeMappingArray.put(90024, context.getString(R.string.business_code_90024));
        mCodeMappingArray.put(90026, context.getString(R.string.business_code_99999));
        mCodeMappingArray.put(95301, context.getString(R.string.business_code_95301));
        mCodeMappingArray.put(95302, context.getString(R.string.business_code_95302));
        // The 99999 text is also the prefix that getFormattedMessage builds for codes 1401 and
        // 1402 when the caller supplies no string.
        mCodeMappingArray.put(99999, context.getString(R.string.business_code_99999));
        // Keys above 900000 still fit comfortably in an int, so SparseArray stores them like any
        // other code.
        mCodeMappingArray.put(900001, context.getString(R.string.business_code_900001));
        mCodeMappingArray.put(900002, context.getString(R.string.business_code_900002));
        mCodeMappingArray.put(900003, context.getString(R.string.business_code_900003));
        mCodeMappingArray.put(900004, context.getString(R.string.business_code_900004));
        mCodeMappingArray.put(900005, context.getString(R.string.business_code_900005));
        mCodeMappingArray.put(900006, context.getString(R.string.business_code_900006));
        mCodeMappingArray.put(900007, context.getString(R.string.business_code_900007));
        mCodeMappingArray.put(900008, context.getString(R.string.business_code_900008));
        mCodeMappingArray.put(900009, context.getString(R.string.business_code_900009));
        mCodeMappingArray.put(900010, context.getString(R.string.business_code_900010));
        mCodeMappingArray.put(900011, context.getString(R.string.business_code_900011));
        mCodeMappingArray.put(900012, context.getString(R.string.business_code_900012));
        mCodeMappingArray.put(900013, context.getString(R.string.business_code_900013));
        mCodeMappingArray.put(900014, context.getString(R.string.business_code_900014));
        mCodeMappingArray.put(900015, context.getString(R.string.business_code_900015));
        mCodeMappingArray.put(900016, context.getString(R.string.business_code_900016));
        mCodeMappingArray.put(900017, context.getString(R.string.business_code_900017));
        mCodeMappingArray.put(900018, context.getString(R.string.business_code_900018));
        mCodeMappingArray.put(900019, context.getString(R.string.business_code_900019));
        mCodeMappingArray.put(910001, context.getString(R.string.business_code_910001));
        mCodeMappingArray.put(910002, context.getString(R.string.business_code_910002));
        mCodeMappingArray.put(910003, context.getString(R.string.business_code_910003));
        mCodeMappingArray.put(910004, context.getString(R.string.business_code_910004));
        mCodeMappingArray.put(910005, context.getString(R.string.business_code_910005));
        mCodeMappingArray.put(910006, context.getString(R.string.business_code_910006));
        mCodeMappingArray.put(910007, context.getString(R.string.business_code_910007));
        mCodeMappingArray.put(910008, context.getString(R.string.business_code_910008));
        mCodeMappingArray.put(920001, context.getString(R.string.business_code_920001));
        mCodeMappingArray.put(920002, context.getString(R.string.business_code_920002));
        mCodeMappingArray.put(920003, context.getString(R.string.business_code_920003));
        mCodeMappingArray.put(920004, context.getString(R.string.business_code_920004));
        mCodeMappingArray.put(920005, context.getString(R.string.business_code_920005));
        mCodeMappingArray.put(920006, context.getString(R.string.business_code_920006));
        mCodeMappingArray.put(930001, context.getString(R.string.business_code_930001));
        mCodeMappingArray.put(930002, context.getString(R.string.business_code_930002));
        mCodeMappingArray.put(930003, context.getString(R.string.business_code_930003));
        mCodeMappingArray.put(940001, context.getString(R.string.business_code_940001));
        mCodeMappingArray.put(940002, context.getString(R.string.business_code_940002));
        mCodeMappingArray.put(940003, context.getString(R.string.business_code_940003));
        mCodeMappingArray.put(940004, context.getString(R.string.business_code_940004));
        mCodeMappingArray.put(940005, context.getString(R.string.business_code_940005));
        mCodeMappingArray.put(950001, context.getString(R.string.business_code_950001));
        mCodeMappingArray.put(950002, context.getString(R.string.business_code_950002));
        mCodeMappingArray.put(950003, context.getString(R.string.business_code_950003));
        mCodeMappingArray.put(950004, context.getString(R.string.business_code_950004));
        mCodeMappingArray.put(950005, context.getString(R.string.business_code_950005));
        mCodeMappingArray.put(952000, context.getString(R.string.business_code_952000));
        mCodeMappingArray.put(952001, context.getString(R.string.business_code_952001));
        mCodeMappingArray.put(952002, context.getString(R.string.business_code_952002));
        mCodeMappingArray.put(952003, context.getString(R.string.business_code_952003));
        mCodeMappingArray.put(952100, context.getString(R.string.business_code_952100));
        mCodeMappingArray.put(952101, context.getString(R.string.business_code_952101));
        mCodeMappingArray.put(952102, context.getString(R.string.business_code_952102));
        // These entries follow the 95xxxx block but land in numeric position among the 400xx codes
        // once SparseArray sorts them.
        mCodeMappingArray.put(40068, context.getString(R.string.business_code_40068));
        mCodeMappingArray.put(40069, context.getString(R.string.business_code_40069));
        mCodeMappingArray.put(40074, context.getString(R.string.business_code_40074));
        mCodeMappingArray.put(40078, context.getString(R.string.business_code_40078));
        mCodeMappingArray.put(40079, context.getString(R.string.business_code_40079));
    }

    /**
     * 通过业务码获取相应的文本内容
     */
    public String getMessage(final int code) {
        // Handles a few codes before the table lookup. Some return early, and some only add a side
        // effect before falling through to the normal lookup after the switch.
        switch (code) {
            // 40038 yields an empty string whatever the table holds, even before anything has been
            // loaded, so callers that display the result show blank text.
            case 40038:
                return "";
            case 40061:
                // The login handler is invoked with the current top activity on every request for
                // 40061. break then falls through to the table lookup, so the caller still
                // receives the mapped text.
                LoginUtils.getInstance().getLoginHandler().goToLogin(ActivityUtils.getTopActivity());
                break;
            // 90018 redirects to login only while OIM reports a non-empty server address. Either
            // way it returns the formatted text and skips the lookup below.
            case 90018:
                // 返回带参数的文案
                if (!TextUtils.isEmpty(OIM.getInstance().getServerAddress())) {
                    LoginUtils.getInstance().getLoginHandler().goToLogin(ActivityUtils.getTopActivity());
                }
                // The table must already be loaded here: with no 90018 entry, get returns null,
                // and String.format throws NullPointerException for a null format. The
                // empty-string argument fills the text's placeholder, so a text with a single %s
                // simply loses that placeholder.
                return String.format(mCodeMappingArray.get(code), "");
            default:
                break;
        }
        // indexOfKey separates "code present" from "code absent", because get returns null for a
        // missing key. Example: for 12345, which is not in the table, indexOfKey is negative and
        // the method returns the text for 20000. If the table has never been loaded, that fallback
        // is also absent and the result is null.
        if (mCodeMappingArray.indexOfKey(code) >= 0) {
            return mCodeMappingArray.get(code);
        } else {
            return mCodeMappingArray.get(20000);
        }
    }

    /**
     * 通过业务码获取相应的文本内容，支持拼接变量到文本当中
     */
    public String getFormattedMessage(final int code, String errCodeStr) {
        // Like getMessage, but it lets the caller supply the variable part. Only 90018 uses
        // errCodeStr as a format argument, and only 1401 and 1402 return it directly. For every
        // other code errCodeStr is ignored.
        switch (code) {
            case 40061:
                // Sends the user to login from the top activity, then takes the text for 40061
                // from getMessage.
                LoginUtils.getInstance().getLoginHandler().goToLogin(ActivityUtils.getTopActivity());
                return getMessage(code);
            case 90018:
                // Formatting happens before the redirect, so the text is built even when
                // navigation starts. A null errCodeStr is rendered as "null" by %s, and an
                // argument of "42" replaces the placeholder with 42. As in getMessage, a missing
                // 90018 entry makes String.format throw.
                String formatStr = String.format(mCodeMappingArray.get(code), errCodeStr);
                // Same condition as in getMessage: the redirect happens only when OIM has a
                // non-empty server address.
                if (!TextUtils.isEmpty(OIM.getInstance().getServerAddress())) {
                    LoginUtils.getInstance().getLoginHandler().goToLogin(ActivityUtils.getTopActivity());
                }
                return formatStr;
            // 1401 and 1402 have no table entry, so the caller's string is passed back unchanged
            // whenever it is non-null, even if it is empty.
            case 1401:
            case 1402:
                if (errCodeStr == null) {
                    // Used only when the caller gives null. It joins the 99999 text, the output of
                    // StringScrambler.scramble for this literal and the numeric code, so for 1402
                    // the result ends in "1402". intern() returns the pooled copy of the middle
                    // piece and does not change its characters.
                    errCodeStr = getMessage(99999) + StringScrambler.scramble("").intern() + code;
                }
                return errCodeStr;
            default:
                break;
        }
        // Every other code ignores errCodeStr and gets getMessage's result, including the 40038
        // empty string and the 20000 fallback.
        return getMessage(code);
    }

    /**
     * 有对应文案的业务码返回文案，否则返回服务器给出的消息
     */
    public String getMessageOrDefault(final int code, String defaultMsg) {
        // A code present in the table goes through getFormattedMessage with defaultMsg as its
        // argument. That argument is used only for 90018; other mapped codes return their own text
        // and drop defaultMsg. Codes 1401 and 1402 are never in the table, so they always take the
        // path below instead of getFormattedMessage's special branch.
        if (mCodeMappingArray.indexOfKey(code) >= 0) {
            return getFormattedMessage(code, defaultMsg);
        }
        // For an unmapped code, a non-empty server message wins. Otherwise getMessage supplies the
        // 20000 fallback. Example: code 77777 with "timeout" returns "timeout", while 77777 with
        // null or "" returns the 20000 text, or null if nothing is loaded.
        return TextUtils.isEmpty(defaultMsg) ? getMessage(code) : defaultMsg;
    }

    /**
     * 刷新国际化语言
     */
    public void refreshLanguage(Context context) {
        // Read fresh on every call, so a language saved since the last refresh is seen here.
        int languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        // An empty table means nothing has been loaded yet, or it was cleared. This branch fills
        // it but leaves mLanguageType at the value captured when the instance was created.
        if (mCodeMappingArray.size() <= 0) { // 刚初始化，需要加载国际化的文本信息
            loadCodeMappings(context);
        } else if (mLanguageType != languageType) { // 语言类型发生了变化，需要重新加载国际化的文本信息
            // Empties the table before refilling, so the new contents come only from this context.
            // The texts change only if the context's resources already reflect the newly saved
            // language.
            mCodeMappingArray.clear();
            loadCodeMappings(context);
            // Recorded only after loadCodeMappings returns. If loading throws, the old value
            // stays, the language still looks changed, and the next call tries the reload again.
            mLanguageType = languageType;
        }
    }

    /**
     * Static nested holder whose initialisation creates the singleton. Because it is public,
     * INSTANCE can also be read directly, which triggers the same one-time creation as
     * getInstance.
     */
    public static class InstanceHolder {
        /**
         * Field initialisers run here, so mLanguageType takes the language saved at this moment
         * and the code table starts empty.
         */
        public static final BusinessCodeManager INSTANCE = new BusinessCodeManager();
    }
}
