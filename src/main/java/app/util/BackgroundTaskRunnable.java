package app.util;

/**
 * What BackgroundTask hands to the executor: records the running thread on the task, then runs
 * its execute().
 */
final class BackgroundTaskRunnable implements Runnable {

    private final BackgroundTask task;

    BackgroundTaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Recorded before execute() starts, so the thread is known throughout the run.
        BackgroundTask.setThread(task, Thread.currentThread());
        task.execute();
    }
}
