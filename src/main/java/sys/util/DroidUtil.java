/*
 * Reads the device's Settings.Secure.ANDROID_ID string through the given context.
 */
package sys.util;

import android.content.Context;
import android.provider.Settings;

public class DroidUtil {

	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
