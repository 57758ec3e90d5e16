package unnamed;

/**
 * Why a request failed: the HTTP status (-1 when the server could not be reached) and the reply
 * body or the failure.
 */
public class ApiError {

    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
