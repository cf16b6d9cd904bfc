/*
 * Fetches one page of a wallpaper category as JSON through ContentLoader and writes it into the
 * shared WallpaperListState. loadCategory hands the response to parseCategoryPage, which uses
 * parseJsonObject and then parseWallpaperItems. A first load (cache false) builds a list as long
 * as the category total, padded with placeholders; a later page (cache true) overwrites its slots
 * in that list and is also stored as cachedItems. Responses for a category other than the state's
 * current one are dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperListLoader {

    private static WallpaperListLoader instance;

    private WallpaperListLoader() {

    }

    public static synchronized WallpaperListLoader getInstance() {
        if (instance == null) {
            instance = new WallpaperListLoader();
        }
        return instance;
    }

    /**
     * Requests WallpaperApi.baseUrl + "wallpapers/cate/" + cate with page parameters from
     * buildPageParams, and returns parseCategoryPage's result: false for a category mismatch, an
     * empty or malformed response or any parse failure.
     */
    public boolean loadCategory(Context context, WallpaperListState wallpaperListState, int page,
            boolean cache, String cate) {
        boolean isSuccess = false;
        Map<String, String> params = WallpaperApi.getInstance().buildPageParams(context, page);
        String url = WallpaperApi.baseUrl + "wallpapers/cate/" + cate;
        String result = ContentLoader.loadString(context, url, params);
        isSuccess = parseCategoryPage(context, result, wallpaperListState, cache, cate);
        return isSuccess;
    }

    private boolean parseCategoryPage(Context context, String jsonStringResult,
            WallpaperListState wallpaperListState, boolean cache, final String cate) {
        boolean isSuccess = false;
        // The category check comes first so a response for a category the state has since left
        // changes nothing, not even the totals.
        if (cate == null || !cate.equals(wallpaperListState.getCategoryName())) {
            return false;
        }
        JSONObject jsonResult = parseJsonObject(context, jsonStringResult, wallpaperListState);
        if (jsonResult == null) {
            return false;
        }
        try {
            JSONArray results = jsonResult.getJSONArray("results");
            // A missing key throws JSONException, which the catch below turns into false; values
            // read before it stay set on the state.
            int total = jsonResult.getInt("total");
            wallpaperListState.setTotal(total);
            int psize = jsonResult.getInt("psize");
            wallpaperListState.setPageSize(psize);
            int totalPage = jsonResult.getInt("totalPage");
            wallpaperListState.setTotalPage(totalPage);
            int page = jsonResult.getInt("page");
            wallpaperListState.setPage(page);
            // Index of this page's first item in the full list: page 3 with psize 20 gives 40.
            int currentIndex = (page - 1) * psize;
            ArrayList<WallpaperInfo> wallpaperInfoList = null;
            if (cache == false) {
                wallpaperInfoList = parseWallpaperItems(results, wallpaperListState,
                        currentIndex);
                // An empty results array makes get(0) throw IndexOutOfBoundsException, which the
                // catch turns into false; the placeholders copy the first item's size.
                int mHeight = wallpaperInfoList.get(0).getHeight();
                int mWidth = wallpaperInfoList.get(0).getWidth();
                // With total 100 and 20 parsed items, positions 20 to 99 become placeholders, so
                // the list ends with exactly total entries.
                int position = wallpaperInfoList.size();
                // fill the remaining positions up to the total with placeholders
                while (wallpaperInfoList.size() < total) {
                    WallpaperInfo wallpaperInfo = new WallpaperInfo();
                    wallpaperInfo.setHeight(mHeight);
                    wallpaperInfo.setWidth(mWidth);
                    wallpaperInfo.setPosition(position);
                    wallpaperInfoList.add(wallpaperInfo);
                    position++;
                }
                if (wallpaperInfoList != null && wallpaperInfoList.size() > 0) {
                    // The state's items are replaced only while its category still equals cate.
                    if (cate != null && cate.equals(wallpaperListState.getCategoryName())) {
                        wallpaperListState.setItems(wallpaperInfoList);
                    }
                } else {
                    return false;
                }
            } else {
                // Page p fills slots from (p - 1) * psize on: page 2 with psize 20 writes slots 20
                // to 39 of the list built on the first load. set needs that list to exist and
                // reach those indexes; otherwise the exception ends in false.
                int start = (page - 1) * psize;
                int end = start + psize - 1;

                wallpaperInfoList = parseWallpaperItems(results, wallpaperListState,
                        currentIndex);

                ArrayList<WallpaperInfo> wallpaperInfos = wallpaperListState.getItems();
                for (int i = 0; i < wallpaperInfoList.size(); i++) {
                    wallpaperInfos.set((start + i), wallpaperInfoList.get(i));
                }
                if (wallpaperInfoList != null && wallpaperInfoList.size() > 0) {
                    if (cate != null && cate.equals(wallpaperListState.getCategoryName())) {
                        // cachedItems holds just this page's items, while items holds the whole
                        // list.
                        wallpaperListState.setCachedItems(wallpaperInfoList);
                    }
                } else {
                    // An empty page clears cachedItems but still counts as success.
                    wallpaperListState.setCachedItems(null);
                }

            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    /**
     * A null or empty response sets the state's categoryIndex to 500 and returns null; text that
     * is not a JSON object logs the error and returns null without touching the state.
     */
    public JSONObject parseJsonObject(Context context, boolean report, String result,WallpaperListState state) {
        JSONObject jsonResult = null;
        try {
            if(TextUtils.isEmpty(result)){
                if(state != null){
                    state.setCategoryIndex(500);
                }
            }else{
                jsonResult = new JSONObject(result);
            }
            
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }
    
    /**
     * Same as the four-argument form with report set to true.
     */
    public JSONObject parseJsonObject(Context context, String jsonStringResult,WallpaperListState state) {
        return parseJsonObject(context,true, jsonStringResult, state);
    }

    
    /**
     * Builds one WallpaperInfo per array element, in order, positioned from currentIndex. An
     * element that is not an object or lacks a required key is replaced by a placeholder with only
     * position and size, so the list length matches the array length and positions stay aligned.
     */
    private ArrayList<WallpaperInfo> parseWallpaperItems(JSONArray jsonArray,
            WallpaperListState wallpaperListState, int currentIndex) {
        ArrayList<WallpaperInfo> wallpaperItems = new ArrayList<WallpaperInfo>();
        ScreenMetrics metrics = DeviceInfo.getInstance().getGridMetrics();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WallpaperInfo wallpaper = new WallpaperInfo();
                wallpaper.setWallpaperId(jsonObject.getString("id"));
                wallpaper.setPreviews(jsonObject.getString("previews"));
                wallpaper.setAuthor(jsonObject.getString("author"));
                wallpaper.setCover(jsonObject.getString("cover"));
                String fileName = jsonObject.getString("file");
                wallpaper.setFileName(fileName);
                wallpaper.setName(jsonObject.getString("name"));
                wallpaper.setBrowses(jsonObject.getInt("browses"));
                wallpaper.setCode(jsonObject.getString("code"));
                wallpaper.setChecksum(jsonObject.getString("checksum"));
                wallpaper.setDownloads(jsonObject.getInt("downloads"));
                wallpaper.setSize(jsonObject.getString("size"));
                wallpaper.setLength(jsonObject.getInt("len"));
                wallpaper.setPosition(currentIndex + i);
                // Height keeps an 800:480 ratio to the grid width with integer division: width 360
                // gives 288000 / 480 = 600.
                int mHeight = metrics.getWidth() * 800 / 480;
                wallpaper.setWidth(metrics.getWidth());
                wallpaper.setHeight(mHeight);
                // The image path is under WallpaperUtil.getOriginalDir() and the thumbnail path
                // under getCacheDir(), both named by BitmapDecoder.toFileName(fileName).
                wallpaper.setLocalPath(WallpaperUtil.getOriginalDir()
                        + BitmapDecoder.toFileName(fileName));
                wallpaper.setLocalThumbnailPath(WallpaperUtil.getCacheDir()
                        + BitmapDecoder.toFileName(fileName));
                wallpaperItems.add(wallpaper);
            } catch (JSONException e) {
                e.printStackTrace();
                WallpaperInfo placeholder = new WallpaperInfo();
                placeholder.setPosition(currentIndex + i);
                placeholder.setWidth(metrics.getWidth());
                placeholder.setHeight(metrics.getWidth() * 800 / 480);
                wallpaperItems.add(placeholder);
            }
        }
        return wallpaperItems;
    }

}
