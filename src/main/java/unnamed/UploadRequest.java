package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link ApiRequestTask} whose POST is multipart: the form params of getPostParams() and the
 * files of getFileUploads() (part name to file). The reply body reaches onSuccess as a String.
 */
public abstract class UploadRequest extends ApiRequestTask {

    public Map<String, File> getFileUploads() {
        return new HashMap<String, File>();
    }

    public void startUpload(int method) {
        run(method, Object.class, method == METHOD_POST ? getFileUploads() : null);
    }
}
