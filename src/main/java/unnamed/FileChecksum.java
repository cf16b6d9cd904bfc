package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded file against the MD5 checksum (hex) the server gave for it.
 */
public class FileChecksum {

	/**
	 * An empty checksum means the server asks for no check. A missing or unreadable file fails.
	 */
	public static boolean verify(File file, String md5) {
		if (md5 == null || md5.length() == 0) {
			return true;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			return md5.equalsIgnoreCase(new String(CryptoUtils.toHex(digest.digest())));
		} catch (Exception e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
