package com.syrivo.tsdk.ads;

public enum TaskStatus {
    QUEUED,      // 排队中
    RUNNING,     // 运行中
    PAUSED,      // 已暂停
    COMPLETED,   // 已完成
    CANCELLED,   // 已取消
    FAILED,      // 失败
    UNKNOWN      // 未知状态
}
