package unnamed;

/**
 * Jobs of a start after the first one.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the feedback reply count (and, once a day, the feedback presets). */
    public void runTasks() {
        new FeedbackInfoFetcher().start();
    }
}
