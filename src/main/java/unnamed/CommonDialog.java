package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * ConfirmDialog built the AlertDialog way: a message with a positive (right) and a negative
 * (left) button, each of which closes the dialog after its listener.
 */
public class CommonDialog extends ConfirmDialog {

	public CommonDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String message;
		private boolean cancelable = true;
		private String positiveLabel;
		private String negativeLabel;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String label, DialogInterface.OnClickListener listener) {
			this.positiveLabel = label;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String label, DialogInterface.OnClickListener listener) {
			this.negativeLabel = label;
			this.negativeListener = listener;
			return this;
		}

		public CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context);
			dialog.setMessage(message);
			dialog.setCancelable(cancelable);
			if (positiveLabel != null) {
				dialog.setRightButton(positiveLabel, buttonListener(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
			}
			if (negativeLabel != null) {
				dialog.setLeftButton(negativeLabel, buttonListener(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			}
			return dialog;
		}

		private static View.OnClickListener buttonListener(final CommonDialog dialog,
				final DialogInterface.OnClickListener listener, final int which) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			};
		}
	}
}
