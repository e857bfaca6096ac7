// Stand-in for Adjust (com.adjust.sdk): the SDK's log levels (SUPRESS spelt as in the SDK).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
