package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The titled confirm dialog of the storage-card screen. It is CommonDialog under another name: the
 * builder hands on to CommonDialog.Builder and adds the title and the button labels given as
 * string resources.
 */
public class CustomDialog {

	public static class Builder {
		private final Context context;
		private final CommonDialog.Builder builder;
		private String title;

		public Builder(Context context) {
			this.context = context;
			builder = new CommonDialog.Builder(context);
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public Builder setPositiveButton(int labelRes, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(context.getString(labelRes), listener);
			return this;
		}

		public Builder setNegativeButton(int labelRes, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(context.getString(labelRes), listener);
			return this;
		}

		public CommonDialog create() {
			CommonDialog dialog = builder.create();
			if (title != null) {
				dialog.setTitle(title);
			}
			return dialog;
		}
	}
}
