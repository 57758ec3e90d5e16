package unnamed;

/**
 * An {@link ApiRequest} whose sender does not wait for the outcome: the callbacks do nothing unless
 * overridden.
 */
public abstract class TypedApiRequest<T> extends ApiRequest<T> {

    @Override
    protected void onSuccess(T result) {
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
