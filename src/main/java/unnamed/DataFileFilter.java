/*
 * Accepts only file names ending in ".data", the theme description files that syncInstalledThemes
 * scans.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class DataFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".data");
    }
}
