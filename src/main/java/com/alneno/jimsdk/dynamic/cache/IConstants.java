package com.alneno.jimsdk.dynamic.cache;

/**
 * 节点缓存数据库的常量
 */
public interface IConstants {
}
