package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of callbacks (or ids) that may be walked while callbacks add or remove entries.
 */
public class CallbackList<T> extends CopyOnWriteArrayList<T> {
}
