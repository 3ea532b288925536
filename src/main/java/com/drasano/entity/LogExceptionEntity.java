package com.drasano.entity;

/**
 * Exception 类日志
 */
public class LogExceptionEntity extends LogBaseEntity {
}
