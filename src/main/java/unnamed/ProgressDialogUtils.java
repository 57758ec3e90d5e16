/*
 * Thin wrappers over ProgressDialog.show that accept either text or string resource ids and return
 * the shown dialog, plus a dismiss that tolerates null. The fourth argument is the indeterminate
 * flag, and these overloads leave the dialog non-cancelable.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

    public static ProgressDialog showProgress(Context context, String message) {
        return ProgressDialog.show(context, null, message, false);
    }

    public static ProgressDialog showProgressWithTitle(Context context, String title, String message) {
        return ProgressDialog.show(context, title, message, false);
    }

    public static ProgressDialog showProgressRes(Context context, int message) {
        return ProgressDialog.show(context, null, context.getString(message), false);
    }

    public static ProgressDialog showProgressWithTitleRes(Context context, int title, int message) {
        return ProgressDialog.show(context, context.getString(title), context.getString(message), false);
    }

    /**
     * A null dialog is ignored, and any exception thrown by dismiss is logged instead of
     * propagated.
     */
    public static void dismissProgress(ProgressDialog progress) {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }
}
