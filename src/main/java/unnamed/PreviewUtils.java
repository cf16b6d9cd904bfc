package unnamed;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewUtils {
	/**
	 * get the key prefix of the preview urls
	 * @param type 0 for lockscreen previews, otherwise normal previews
	 */
    private static String getPreviewPrefix(int type) {
    	// Any type other than 0 maps to the normal "previews" prefix.
    	String previewPre = "";
    	switch(type) {
    		case 0:
    			previewPre = "preview_lockscreen_";
    			break;
    		default:
    			previewPre = "previews";
    			break;
    	}
    	return previewPre;
    }
    
	/**
	 * get preview url list
	 * @param dataItem the item
	 * @param type the preview type
	 */
    public static ArrayList getPreviewList(Object dataItem, int type) {
    	JSONObject item = (JSONObject)dataItem;
    	ArrayList result = new ArrayList();
    	String previewPre = getPreviewPrefix(type);
        // A JSON array under the bare prefix takes precedence. Otherwise numbered keys
        // prefix1..prefix7 are read, stopping at the first empty or missing one. For example, type
        // 1 with only "previews1" and "previews3" set yields just the first URL.
        JSONArray previews = item.optJSONArray(previewPre);
        if (previews == null) {
            for (int i = 1; i <= 7; i++) {
                String previewUrl = item.optString(previewPre + i);
                if (previewUrl != null && !"".equals(previewUrl)) {
                    result.add(previewUrl);
                } else {
                    break;
                }
            }
        } else {
            // Elements that cannot be read as strings are skipped.
            for (int i = 0; i < previews.length(); i++) {
                try {
					result.add(previews.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }
        return result;
    }
    
    /**
     * to count the preview count of the specific item
     * @param dataItem the item
     * @param type the preview type
     */
    public static Integer countPreviews(Object dataItem, int type) {
    	JSONObject item = (JSONObject)dataItem;
    	Integer result = 0;
    	String previewPre = getPreviewPrefix(type);
        // Counts only numbered keys and ignores the array form, so the result can differ from
        // getPreviewList's size. The result is capped at 7.
        for (int i = 1; i <= 7; i++) {
            String previewUrl = item.optString(previewPre + i);
            if (previewUrl != null && !"".equals(previewUrl)) {
                result++;
            } else {
                break;
            }
        }
        return result;
    }
    
    /**
     * Put the local preview names of the theme into the item.
     * @param dataItem the item
     * @param name the theme code
     * @param count the preview count
     * @return the count, or the failing index if an entry could not be put
     */
    public static int savePreviewUrls(Object dataItem, String name, int count) {
    	JSONObject item = (JSONObject)dataItem;
        // Always writes lockscreen keys, whatever preview type the item uses. A count of 0 or less
        // writes nothing.
        for (int i = 1; i <= count; i++) {
            String localUrlStr = LockerFiles.getLockPreviewName(name,i);
            try {
				item.put("preview_lockscreen_" + i, localUrlStr);
			} catch (JSONException e) {
				e.printStackTrace();
				// Returns the 1-based index that failed, which is one more than the number of
				// entries written.
				count = i;
				break;
			}
        }
        return count;
    }
    
    public static int savePreviewFiles(Object dataItem, String name, int count) {
    	JSONObject item = (JSONObject)dataItem;
    	ArrayList nodownloadpreviewlist = new ArrayList();
        String localUrlStr = null;
        File localFile = null;
        // Keys are written even for previews whose file is missing; the missing 1-based indexes
        // are collected and passed on.
        for (int i = 1; i <= count; i++) {
        	localUrlStr = LockerFiles.getLockPreviewName(name,i);
        	// The default theme reads previews from internal storage and its asset file; other
        	// themes read from download files.
        	if(UpgradeConfig.defaultThemeId.equals(name)){
        		localFile = LockerFiles.getInternalPreviewsFile(localUrlStr);
        	}else{
        		localFile = LockerFiles.getDownloadFile(localUrlStr);
        	}
            if (!localFile.exists()) {
            	nodownloadpreviewlist.add(i);
            }
            try {
				item.put("preview_lockscreen_" + i, localUrlStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        if(UpgradeConfig.defaultThemeId.equals(name)){
        	ImageFileUtils.getListPositionInAsset(name, UpgradeConfig.defaultThemeFile , nodownloadpreviewlist);
        }else{
        	int res = ImageFileUtils.getListPosition(name, nodownloadpreviewlist);
            // -1 reports failure from getListPosition. The default theme path never changes count.
            if(res == -1) count = -1;
        }
        return count;
    }
    
    /**
     * Get the first preview item url of the given type.
     */
    public static String getFirstPreview(Object dataItem, int type) {
        JSONObject data = (JSONObject)dataItem;
    	String previewPre = getPreviewPrefix(type);
    	return data.optString(previewPre + "1");
    }
    
    public static String getFirstPreviewItem(Object dataItem) {
    	JSONObject item = (JSONObject)dataItem;
        String previewUrl = "";
        JSONArray previews = item.optJSONArray("previews");
        if (previews != null) {
            try {
                // Only the array form is read; returns "" when it is absent or empty.
                previewUrl = previews.getString(0);
            } catch (JSONException e) {
            }
        }
        return previewUrl;
    }

    /**
     * Get cover url
     */
    public static String getCoverUrl(Object dataItem) {
    	JSONObject item = (JSONObject)dataItem;
    	return item.optString("cover");
    }

    /**
     * Convert escaped "\n" sequences to real newlines, so the view can show them.
     */
    public static String unescapeNewlines(String originStr) {
    	String newlineStr = null;
    	if (originStr == null) {
    		newlineStr = "";
    	} else {
    		// Replaces the two-character sequence backslash-n. A null input gives "".
    		newlineStr = originStr.replace("\\n", "\n");
    	}
        return newlineStr;
    }
    
}
