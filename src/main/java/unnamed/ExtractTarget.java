/*
 * Describes one extraction destination: its key, output directory, name filter and naming rule.
 * acceptFile counts matching files and getTargetName names each with the current count, so
 * acceptFile must come first.
 */
package unnamed;

import java.io.File;

public abstract class ExtractTarget {
	protected int	fileCount	= 0;

	public abstract String getKey();

	public abstract File getDirectory();

	public abstract boolean matches(String fileName);

	public abstract String buildName(String fileName, int count);

	public String getTargetName(String sourceFile) {
		return buildName(sourceFile, fileCount);
	}

	public int getCount() {
		return fileCount;
	}

	public boolean acceptFile(String sourceFile) {
		if (matches(sourceFile)) {
			fileCount++;
			return true;
		}
		return false;
	}
}
