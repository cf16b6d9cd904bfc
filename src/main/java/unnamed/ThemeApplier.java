package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ThemeApplier {

    public static boolean conflict = false;

    public static boolean canApply = true;

    private static ArrayList<String> recentCodes = new ArrayList<String>();

    public static final int[] rotationIntervals = new int[] {-1, 30, 60, 120, 180, 360, 720, 24 * 24};

    public static boolean checkConflicts(Context context) {

        conflict = false;
        if (!SystemInfoMonitor.isSdCardMounted()) {
            return conflict;
        }

        File file = new File(LockerFiles.downloadDir);

        if (!file.exists()) {
            return conflict;
        }

        Cursor c = null;
        String code = null;
        try {
            c = context
                    .getContentResolver()
                    .query(LocalThemesColumns.CONTENT_URI,
                            new String[] {"code", "name", "theme_debug"},
                            "versionName!=0.1 and theme_installed is not ? and code!=138 and code!=139",
                            new String[] {"1"}, null);
            if (c != null) {
                int count = c.getCount();
                if (count > 1) {
                    conflict = true;
                } else if (count == 1) {
                    c.moveToNext();
                    code = c.getString(c.getColumnIndex("code"));
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            conflict = false;
        }

        if (code != null) {
            String currentTheme = ContentCacheHelper.getCurrentThemeId();
            if (UpgradeConfig.defaultThemeId.equals(currentTheme)) {
                conflict = true;
            } else if (UpgradeConfig.defaultThemeId.equals(code) && !currentTheme.equals("138") && !currentTheme.equals("139")) {
                conflict = true;
            }
        }

        if (conflict) {
            canApply = false;
        } else {
            conflict = true;
            canApply = true;
        }

        return conflict;
    }

    public static synchronized void applyRandomTheme(Context context) {
        if (!SystemInfoMonitor.isSdCardMounted()) {
            return;
        }

        if (AppSettings.getInstance().isPassLockMode()) {
            return;
        }

        ArrayList<ThemeEntry> array = new ArrayList<ThemeEntry>();
        Cursor c = null;
        try {
            c = context
                    .getContentResolver()
                    .query(LocalThemesColumns.CONTENT_URI,
                            new String[] {"code", "name", "theme_debug"},
                            "versionName!=0.1 and theme_installed is not ? and code!=138 and code!=139",
                            new String[] {"1"}, null);
            if (c != null) {
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        ThemeEntry item = new ThemeEntry(c.getString(c
                                .getColumnIndex("code")), c.getString(c
                                .getColumnIndex("name")), c.getInt(c
                                .getColumnIndex("theme_debug")));
                        array.add(item);
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemeEntry item = null;
        int size = array.size();
        int index = -1;
        if (size == 0) {
            // as if no theme had been installed
        } else if (size == 1) {
            item = array.get(0);
        } else if (size > 1) {
            // 建立缓存，防止轮换重复
            index = (int) (Math.random() * size);
            ThemeEntry tmpItem = array.get(index);
            if (addRecentTheme(tmpItem.getCode(), size)) {
                item = tmpItem;
            } else {
                // 如果缓存有重复的，改用相邻的主题
                if (index == 0) {
                    index = 1;
                } else if (index < size) {
                    index--;
                }
                item = array.get(index);
            }
        }

        if (item != null && !applyTheme(context, item)) {
            if (index > -1) {
                if (index == 0) {
                    index = 1;
                } else if (index < size) {
                    index--;
                }
                ThemeEntry tmpItem = array.get(index);
                if (tmpItem != null && !applyTheme(context, tmpItem)) {
                    ThemeInstaller.installFromStream(
                            context.getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile),
                            context, UpgradeConfig.defaultThemeId);
                }
            }
        }
    }

    private static boolean applyTheme(Context context, ThemeEntry entry) {
        String code = entry.getCode();
        if (UpgradeConfig.defaultThemeId.equals(code)) {
            return ThemeInstaller.installFromStream(context.getClass().getResourceAsStream(
                    UpgradeConfig.defaultThemeFile), context, UpgradeConfig.defaultThemeId);
        }

        File file;
        if (entry.getType() == 1) {
            file = LockerFiles.getDebugRtzFile(entry.getName());
        } else {
            file = LockerFiles.getRtzFile(code);
        }

        if (file != null && file.exists()) {
            ZipFile zip = null;
            try {
                zip = new ZipFile(file);

                if (zip == null) {
                    return false;
                }

                String lockMode = null;
                DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder();

                // 加锁方式判断
                ZipEntry zipEntry = zip.getEntry("theme/theme.xml");
                if (zipEntry != null) {
                    Document dom = builder.parse(zip.getInputStream(
                            zipEntry));
                    Element root = dom.getDocumentElement();
                    lockMode = root.getAttribute("lock_mode");

                    if ("pattern".equalsIgnoreCase(lockMode)
                            || "password".equalsIgnoreCase(lockMode)) {
                        return false;
                    }

                    boolean ret = ThemeInstaller.installFromStream(new FileInputStream(file), context, code);
                    return ret;
                }
                return false;
            } catch (ZipException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                return false;
            } catch (SAXException e) {
                e.printStackTrace();
                return false;
            } finally {
                StreamUtils.closeQuietly(zip);
            }
        }
        return false;
    }

    private static boolean addRecentTheme(String code, int size) {
        if (StringUtils.isEmpty(code)) {

            return false;
        }
        if (size >= 3) {
            if (!recentCodes.contains(code)) {
                recentCodes.add(0, code);
            } else {
                return false;
            }

            if (recentCodes.size() == 4) {
                recentCodes.remove(3);
            }
        }
        return true;
    }
}
