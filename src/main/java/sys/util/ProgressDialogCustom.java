/*
 * A plain ProgressDialog subclass that adds no behaviour of its own.
 */
package sys.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogCustom extends ProgressDialog {

	public ProgressDialogCustom(Context context) {
		super(context);
	}
}
