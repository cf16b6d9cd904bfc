/*
 * Orders themes by getVersion, larger values first.
 */
package unnamed;

import java.util.Comparator;

final class VersionComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		return compareVersions((BaseTheme) first, (BaseTheme) second);
	}

	public final int compareVersions(BaseTheme theme1, BaseTheme theme2) {
		if (theme1.getVersion() == theme2.getVersion())
			return 0;
		// E.g. versions 5 and 9 give 1, placing 9 first.
		return theme1.getVersion() <= theme2.getVersion() ? 1 : -1;
	}

}
