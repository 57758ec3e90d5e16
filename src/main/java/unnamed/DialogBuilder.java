package unnamed;

import android.content.Context;

/**
 * The play screen's name for CommonDialog.Builder (message with two buttons); it hands on to it.
 */
public class DialogBuilder {

    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
