package com.alneno.jimsdk.utils;

/**
 * 联系人排序（与通讯录列表同一规则：首字母 A–Z，其它符号在后，再按拼音）
 */
public class SortComparator extends com.alneno.imsdk.contact.util.SortComparator {
}
