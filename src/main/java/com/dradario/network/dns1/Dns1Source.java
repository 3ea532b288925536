/*
 * Where a node list came from: the main domain, the backup domain, a bin URL or the local cache.
 */
package com.dradario.network.dns1;

/**
 * 节点清单的来源：主域名、备用域名、bin 地址、本地缓存
 */
public enum Dns1Source {
    MAIN_DNS, BACKUP_DNS, BIN, CACHE
}
