package unnamed;

/**
 * Outcome of a request passed on by a helper: the status code and the raw reply (null on failure).
 */
public abstract class ResultCallback {

    public abstract void onResult(int statusCode, String content);
}
