package unnamed;

import java.io.Serializable;

/**
 * Base of the reply classes parsed from the backend's JSON (only @Expose fields are read).
 */
public class BaseContent implements Serializable {
}
