/*
 * Stores and reads cached image bytes through a content provider keyed by the hash code of the
 * image URL, and reads installed-theme details from a second provider. saveImage2 inserts a row
 * naming a file path, then writes the bytes through the URI the insert returns; loadImage finds
 * the row by the same hash and reads the bytes back through the row's id URI. The theme lookups
 * select rows by the installed flag or by theme code and return plain strings or a JSONObject.
 * Lookups use the application context unless a Context is passed in.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentCacheHelper {

    /**
     * Deletes each pic row whose url column matches the URL's hash code; errors are printed and
     * swallowed, so the caller cannot tell whether anything was removed.
     */
    public static void deleteImage(String url) {
        try {
            RRLSApplication.getAppContext().getContentResolver().delete(
                    PicColumns.CONTENT_URI, "url" + " = " + url.hashCode(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static byte[] loadImage(String url) throws FileNotFoundException {
        String[] projection = new String[] {"url", "_data" , "_id"};
        // Rows are keyed by the decimal string of url.hashCode(), for example "97" for the URL
        // "a", so distinct URLs with equal hash codes share an entry.
        String selection = "url" + " = " + "'" + url.hashCode() +"'";
        byte[] bytes = null;

        Cursor cursor = RRLSApplication.getAppContext().getContentResolver().query(
                PicColumns.CONTENT_URI, projection, selection, null, "_id" + " ASC");
        try {
            // No cursor or no matching row gives null; if several rows match, the one with the
            // smallest _id is read because of the ascending sort.
            if (cursor == null || !cursor.moveToFirst()) return null;
            int columnId = cursor.getColumnIndex("_id");
            int imgId = cursor.getInt(columnId);
            // The bytes are read by opening the row's id URI through the resolver rather than the
            // stored _data path.
            Uri uri = Uri.withAppendedPath(PicColumns.CONTENT_URI, String.valueOf(imgId));
            InputStream is = RRLSApplication.getAppContext().getContentResolver().openInputStream(uri);
            try{
                bytes = CommonUtils.readAll(is);
            }catch(Exception e){
                e.printStackTrace();
            }
            return bytes;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Saves the bytes as the cache entry for the URL and reports whether the write finished;
     * returns false when there is no application context.
     */
    public static boolean saveImage2(byte[] bmpBytes, String url) {
      String hash = String.valueOf(url.hashCode());
      Context context = RRLSApplication.getAppContext();
      if (context == null) return false;
      // With external storage mounted the file goes in a PicStore folder on it, otherwise in the
      // app's private files directory; for the URL "a" the path ends in PicStore/97 or /97.
      boolean useExt = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
      String dirPath ;
      String realPath;
      
    if (useExt) {
        dirPath = Environment.getExternalStorageDirectory() + "/PicStore/";
        realPath = dirPath + hash;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(realPath);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    } else {
        dirPath = context.getFilesDir().getAbsolutePath();
        realPath = dirPath + "/" + hash;
      }
  
      ContentValues values = new ContentValues();
      values.put("url", hash);
      values.put("_data", realPath);
      values.put("size", bmpBytes.length);
      int priority = 0;
      try {
          // String.valueOf of an int always parses back, so this recovers the hash as an int to
          // look up request flags; priority stays 0 only if parsing throws.
          priority = BitmapCache2.getRequestFlags(Integer.parseInt(hash));
      } catch (NumberFormatException e) {
          e.printStackTrace();
      }
      Log.d("Data", "saveImage() to pic table, urlHash = " + hash + ", priority = " + priority);
      values.put("priority", priority);
      // The lock serializes the insert and the write, so concurrent saves do not interleave their
      // provider calls.
      synchronized(lock) {
      Uri uri = context.getContentResolver().insert(PicColumns.CONTENT_URI, values);
      try {
        // Mode "rwt" opens for writing and truncates, so the stream starts from an empty file
        // rather than appending to older bytes.
        OutputStream fileOut = context.getContentResolver().openOutputStream(uri, "rwt");
        try {
            fileOut.write(bmpBytes);
        } finally {
            fileOut.close();
        }
        return true;
      } catch (FileNotFoundException e) {
        // If the new row's file cannot be opened, the row is deleted so no entry points at missing
        // data; other I/O errors return false and leave the row in place.
        context.getContentResolver().delete(uri, null, null);
        return false;
    } catch (IOException e) {
      return false;
    }
    }
    }
    private static char placeholderChar = 'c';
    private static long maxCacheSize = 1048576L;
    private static Object lock = new Object();
    
    
    /**
     * Returns the code of an installed theme (theme_installed = 1), taking the first row if
     * several match, or an empty string when none match or the query throws.
     */
    public static String getCurrentThemeId() {
        DebugLog.error("DATA", "***getCurrentThemeId");
        String code = "";
        try{
            Cursor cursor = RRLSApplication.getAppContext().getContentResolver().query(
                    LocalThemesColumns.CONTENT_URI,
                    new String[] {"code", "theme_installed"},
                    "theme_installed" + "=?",
                    new String[] {String.valueOf(1)},
                    null);
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() != 0) {
                code = cursor
                        .getString(cursor.getColumnIndex("code"));
            }else{
                code = "";
            }
            cursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return code;
    }
    
    /**
     * Same lookup as getCurrentThemeId but through the given context and returning the name
     * column.
     */
    public static String getCurrentThemeName(Context context) {
        DebugLog.debug("DATA", "***getCurrentThemeName");
        String code = "";
        try{
            Cursor cursor = context.getContentResolver().query(
                    LocalThemesColumns.CONTENT_URI,
                    new String[] {"name", "theme_installed"},
                    "theme_installed" + "=?",
                    new String[] {String.valueOf(1)},
                    null);
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() != 0) {
                code = cursor
                        .getString(cursor.getColumnIndex("name"));
            }else{
                code = "";
            }
            cursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        return code;
    }
    
    /**
     * Builds a JSONObject from the theme row whose code equals themeId, or returns null when no
     * row matches or a JSON error occurs.
     */
    public static JSONObject getThemeInfo(String themeId) {
        JSONObject json = null;
        Cursor cursor = RRLSApplication.getAppContext().getContentResolver().query(
                LocalThemesColumns.CONTENT_URI,
                null,
                "code" + "=?", 
                new String[] {themeId}, 
                null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() != 0) {
            try{
                JSONObject info = new JSONObject();
                info.put("code", cursor
                        .getString(cursor.getColumnIndex("code")));
                info.put("name", cursor
                        .getString(cursor.getColumnIndex("name")));
                info.put("versionName", cursor
                        .getString(cursor.getColumnIndex("versionName")));
                info.put("updateTime", cursor
                        .getString(cursor.getColumnIndex("updateTime")));
                info.put("rank", cursor
                        .getString(cursor.getColumnIndex("rank")));
                info.put("size", cursor
                        .getString(cursor.getColumnIndex("size")));
                info.put("downloads", cursor
                        .getString(cursor.getColumnIndex("downloads")));
                info.put("app_lowest_version", cursor
                        .getString(cursor.getColumnIndex("app_lowest_version")));
                info.put("resolution", cursor
                        .getString(cursor.getColumnIndex("resolution")));
                info.put("author", cursor
                        .getString(cursor.getColumnIndex("author")));
                info.put("summary", cursor
                        .getString(cursor.getColumnIndex("summary")));
                int previewCount = cursor.getInt(cursor.getColumnIndex("preview_count"));
                info.put("preview_count", previewCount);
                // Preview names are derived from the id, not read from the table; with themeId "t"
                // and preview_count 3 the array holds t_preview_lockscreen_1 to
                // t_preview_lockscreen_3.
                info.put("preview_lockscreen_1", themeId + "_preview_lockscreen_1");
                info.put("debug", cursor.getInt(cursor.getColumnIndex("theme_debug"))); 
                JSONArray jsonArray = new JSONArray();
                for(int i = 1; i <= previewCount; i++) {
                    jsonArray.put(themeId + "_preview_lockscreen_" + i);
                }
                // With a preview count of zero or less the array key is left out, while
                // preview_lockscreen_1 is set regardless.
                if (jsonArray.length() > 0) info.put("preview_lockscreen_", jsonArray);
                cursor.close();
                json = info;
    
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) cursor.close();
        return json;
    }
    /**
     * Returns the versionName of the theme whose code is UpgradeConfig.defaultThemeId, or an empty
     * string if it is absent or the query throws.
     */
    public static String getDefaultThemeVersion(Context context) {
        DebugLog.debug("DATA", "***getDefaultThemeVersion");
        String versionName = "";
        try{
            Cursor cursor = context.getContentResolver().query(
                    LocalThemesColumns.CONTENT_URI,
                    new String[] {"versionName"},
                    "code" + "=?",
                    new String[] {UpgradeConfig.defaultThemeId},
                    null);
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() != 0) {
                versionName = cursor
                        .getString(cursor.getColumnIndex("versionName"));
            }else{
                versionName = "";
            }
            cursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        return versionName;
    }
}
