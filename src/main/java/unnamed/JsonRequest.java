package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link ApiRequest} whose reply reaches onSuccess as an org.json JSONObject (null when the
 * body is not a JSON object).
 */
public abstract class JsonRequest extends ApiRequest<Object> {

    public void start() {
        start(METHOD_GET, Object.class);
    }

    @Override
    Object parse(String body, Class<?> clazz) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
