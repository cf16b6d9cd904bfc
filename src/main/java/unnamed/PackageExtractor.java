/*
 * Unpacks a zip-format theme package into extraction targets: extractPackage opens the file and
 * passes the stream to extractZipStream, which routes each file entry by its parent path to the
 * ExtractTarget registered under that key. Unknown paths and rejected names are skipped, and
 * images in a previews directory also get a scaled thumbnail. Both methods return false when an
 * exception occurs, true otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackageExtractor {

	public static boolean extractPackage(File rtzFile,
			Map<String, ExtractTarget> targets) {

		boolean needContinueDoNext = true;
		InputStream is = null;
		try {

			is = new FileInputStream(rtzFile);
			// An empty file is only logged, not rejected.
			if (rtzFile.length() == 0) {
				Log.e("PackageExtract", "rtz file size is 0");
			}
			needContinueDoNext = PackageExtractor.extractZipStream(is, targets);
		} catch (Exception ex) {
			ex.printStackTrace();
			needContinueDoNext = false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return needContinueDoNext;
	}

	public static boolean extractZipStream(InputStream is,
			Map<String, ExtractTarget> targets) {

		ZipInputStream zis = null;
		try {

			zis = new ZipInputStream(is);

			byte[] buf = new byte[8192];
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					zis.closeEntry();
					continue;
				}
				File file = new File(ze.getName());
				// The key is the entry's parent path, so previews/a.png looks up "previews";
				// acceptFile runs before getTargetName, so the first accepted file is named with
				// count 1.
				ExtractTarget t = targets.get(file.getParent());
				if (t != null && t.acceptFile(file.getName())) {
					File outFile = new File(t.getDirectory(),
							t.getTargetName(file.getName()));
					// Skips any entry whose built name resolves outside the target directory.
					if (!isInsideDirectory(t.getDirectory(), outFile)) {
						Log.e("PackageExtract", "skip entry " + ze.getName());
						zis.closeEntry();
						continue;
					}
					FileOutputStream fos = new FileOutputStream(outFile);
					try {
						int n;
						while ((n = zis.read(buf)) != -1) {
							fos.write(buf, 0, n);
						}
					} finally {
						fos.close();
					}
					// Gives the same name as outFile, since the count does not change between the
					// two getTargetName calls.
					String fileName = t.getDirectory().getAbsolutePath() + "/"
							+ t.getTargetName(file.getName());

					if (t.getDirectory().getName().equals("previews")) {
						Bitmap bmp = BitmapFactory.decodeFile(fileName);

						if (bmp != null) {
							// The thumbnail is scaled to 216 by 360 whatever the source aspect
							// ratio and saved as JPEG at quality 100 beside the image, with a
							// _thumbnail suffix.
							Bitmap b = Bitmap.createScaledBitmap(bmp, 216, 360,
									true);
							File f = new File(t.getDirectory(),
									t.getTargetName(file.getName()) + "_thumbnail");
							fos = new FileOutputStream(f);
							try {
								if (b != null) {

									b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								}
								fos.flush();
							} finally {
								bmp.recycle();
								if (b != null) {
									b.recycle();
								}
								fos.close();
							}
						}

					}

				}

				zis.closeEntry();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	private static boolean isInsideDirectory(File dir, File file)
			throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator makes a sibling path such as /a/previews2/x fail against the base
		// /a/previews/.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Registering a target whose key is already present replaces the earlier target.
	 */
	public static void registerTarget(Map<String, ExtractTarget> targetMap,
			ExtractTarget target) {
		targetMap.put(target.getKey(), target);
	}
}
