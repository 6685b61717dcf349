package app.task.chain;

/** Where one chain of a task stands. */
public enum TaskState {
    IDLE,
    RUNNING,
    COMPLETED
}
