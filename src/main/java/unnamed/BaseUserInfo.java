package unnamed;

import java.io.Serializable;

/**
 * Base of the user model (UserInfo); makes users Serializable, so they can go into Bundles and
 * Intents.
 */
public class BaseUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
