/*
 * Contract with a single callback that takes a log priority, tag, message and throwable.
 */
package com.xuexiang.xormlite.logs;

/**
 * 日志
 *
 */
public interface ILogger {
    void log(int priority, String tag, String message, Throwable t);
}
