package com.drasano.entity;

/**
 * Custom 类日志
 */
public class LogCustomEntity extends LogBaseEntity {
}
