/*
 * Abstract ordered list of theme codes whose full records live in ThemeDataPool; subclasses supply
 * loading, refresh and reset. Adding or inserting a code already present is refused and returns
 * false, so each code appears at most once. After release sets the list to null, adds return
 * false, removals return true, the count is zero and every index lookup returns null.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * ThemeDataList中保存的数据是主题的代号，然后代号对应的主题信息是存放在另一个数据池中的。
 * 这样，所有同一个数据源的列表都不会拥有重复的数据，当主题有更新时只需更新数据池内相应的数据即可。
 */
public abstract class ThemeDataList {
    protected ArrayList items;
    private String dataName = "normal_theme_data";

    public ThemeDataList() {
        items = new ArrayList();
    }

    public boolean addItem(String code) {
        boolean result = false;
        if (items != null && items.indexOf(code) < 0) {
            items.add(code);
            result = true;
        }
        return result;
    }

    public boolean insertItem(int index, String code) {
        boolean result = false;
        if (items != null && items.indexOf(code) < 0) {
            // An index outside 0..size makes ArrayList throw IndexOutOfBoundsException; only the
            // duplicate case returns false.
            items.add(index, code);
            result = true;
        }
        return result;
    }

    /**
     * 删除items里指定code，items为空时默认为删除成功。
     */
    public boolean removeItem(String code) {
        return items != null ? items.remove(code) : true;
    }

    public void setDataName(String name) {
        this.dataName = name;
    }

    public String getDataName() {
        return dataName;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public JSONObject getItemAt(int index) {
        JSONObject item = null;
        if (items != null && index >= 0 && index < getItemCount()) {
            // Returns null when the pool holds no record for the code at this index, or when the
            // pool has no instance.
            item = ThemeDataPool.getItem((String) (items.get(index)));
        }
        return item;
    }

    public JSONObject getItemInfo(String code) {
        return ThemeDataPool.getItem(code);
    }

    public abstract boolean isReady();

    public abstract void loadData(DataChangeListener callback);

    public abstract void refresh();

    public abstract void reset();

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public void release() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }
}
