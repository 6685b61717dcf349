/*
 * Two non-static inner classes, each pairing an error message with a status, one as a string and
 * one as an int.
 */
package com.torravio.app.task.jtrw.utils;

//错误处理统一类
public class ExceptionCheck{

    public class ExceptionObj {
        public String status;
        public String error;
    }

    public class ExceptionInfo {
        public int status;
        public String error;
    }
}
