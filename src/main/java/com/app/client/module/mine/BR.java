package com.app.client.module.mine;

/**
 * br相关字段的记录者
 */
public class BR {
}
