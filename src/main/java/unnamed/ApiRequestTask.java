package unnamed;

/**
 * An {@link ApiRequest} that hands the reply body on unparsed. Subclasses take it either as
 * onSuccess(Object) or as onSuccess(String): the first passes it on to the second.
 */
public abstract class ApiRequestTask extends ApiRequest<Object> {

    public void start() {
        start(METHOD_GET);
    }

    public void start(int method) {
        start(method, Object.class);
    }

    @Override
    Object parse(String body, Class<?> clazz) {
        return body;
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((String) result);
    }

    protected void onSuccess(String result) {
    }
}
