package sys.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class UtilIP {

	/** Primeiro endereço fora do loopback (IPv4 ou IPv6), ou null quando não há. */
	public static String getLocalIpAddress(boolean ipv4) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == ipv4)
						return addr.getHostAddress();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
