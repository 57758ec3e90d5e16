/*
 * Static helpers that build and show simple dialogs, skipping the work when the context is an
 * Activity that is already finishing. showConfirmDialog wraps CommonDialog with a message and two
 * buttons. createTextDialog puts a possibly long message in a scrollable text view inside a
 * platform AlertDialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DialogUtils {

    /**
     * Returns null without showing anything when the context is a finishing Activity. Any other
     * context, including one that is not an Activity, gets a cancelable dialog that is shown
     * immediately.
     */
    public static CommonDialog showConfirmDialog(Context context, String message, String positiveLabel, String negativeLabel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CommonDialog dialog = null;
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(positiveLabel, positiveListener);
            builder.setNegativeButton(negativeLabel, negativeListener);
            dialog = builder.create();
            dialog.show();
        }
        return dialog;
    }

    public static AlertDialog createTextDialog(Context context, String title, CharSequence message, String positiveLabel,
                                               DialogInterface.OnClickListener positiveListener, String negativeLabel, DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = null;

        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);

            // The message goes into a ScrollView inside a vertical LinearLayout, which is set as
            // the custom view, so long text scrolls inside the dialog body.
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);

            ScrollView scrollView = new ScrollView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(lp);

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Padding values are raw pixels, not dp, so their visual size varies with screen
            // density.
            textView.setPadding(30, 30, 20, 20);
            textView.setText(message);
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);

            scrollView.addView(textView);
            ll.addView(scrollView);
            builder.setView(ll);
            builder.setTitle(title);

            // A null or empty label leaves that button out entirely, so passing no labels yields a
            // dialog with no buttons.
            if (StringUtils.isNotEmpty(positiveLabel)) {
                builder.setPositiveButton(positiveLabel, positiveListener);
            }
            if (StringUtils.isNotEmpty(negativeLabel)) {
                builder.setNegativeButton(negativeLabel, negativeListener);
            }
            dialog = builder.create();
            // Only an Activity context is shown here. For any other context the dialog is returned
            // unshown, and the caller must show it.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }
}
