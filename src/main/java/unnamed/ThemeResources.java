package unnamed;

import android.content.Context;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The unpacked files of the current lock theme: the whole .rtz is written to the lock directory
 * (current_lock/ beside the app's files directory).
 */
public class ThemeResources {

    /** Deletes what the previous theme left in the lock directory. */
    public static void clearThemeResources() {
        deleteTree(new File(LockPaths.getLockDir(RRLSApplication.getAppContext())));
    }

    /** Creates the empty lock directory the package is written to. */
    public static void prepareThemeResources() {
        new File(LockPaths.getLockDir(RRLSApplication.getAppContext())).mkdirs();
    }

    /** Unpacks every entry of the zip stream under lockDir. The stream is closed. */
    public static void writeThemeResources(InputStream ins, String lockDir) {
        if (ins == null) {
            return;
        }
        ZipInputStream zis = new ZipInputStream(ins);
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String root = new File(lockDir).getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(lockDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            deleteTree(new File(lockDir));
        } finally {
            try {
                zis.close();
            } catch (IOException e) {
            }
        }
    }

    /** The theme can only be used when its theme.xml was unpacked. */
    public static void applyThemeResources(Context context) throws ActionException {
        if (!new File(LockPaths.getThemeXmlPath(context)).exists()) {
            throw new ActionException("theme/theme.xml missing in " + LockPaths.getLockDir(context));
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
