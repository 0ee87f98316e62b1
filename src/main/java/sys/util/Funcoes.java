/*
 * Gives the current system time as a java.sql.Timestamp in milliseconds.
 */
package sys.util;

import java.sql.Timestamp;

public class Funcoes {

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}
}
