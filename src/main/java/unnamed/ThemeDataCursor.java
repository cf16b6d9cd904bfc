/*
 * Position-holding view over a ThemeDataList: it reads the item at the stored position and
 * forwards lookups, inserts, removals and counts to that list, whose entries resolve through the
 * shared theme pool.
 */
package unnamed;

import org.json.JSONObject;

public abstract class ThemeDataCursor {
    private ThemeDataList dataSource;
    private int position;
    private String dataId;

    public ThemeDataCursor(ThemeDataList dataSource) {
        // Stays "0" unless the source is a PagedDataLoader, whose keyword then identifies this
        // data set.
        dataId = "0";
        this.dataSource = dataSource;
        this.position = 0;
        if (this.dataSource instanceof PagedDataLoader) {
            dataId = ((PagedDataLoader) this.dataSource).getKeyword();
        }
    }

    /**
     * Not range-checked; an out-of-range position makes getCurrentItem return null.
     */
    public void setPosition(int pos) {
        position = pos;
    }

    public JSONObject getCurrentItem() {
        return dataSource.getItemAt(position);
    }

    public JSONObject getItemByCode(String code) {
        return dataSource.getItemInfo(code);
    }

    public boolean insertItem(String code, int position) {
        return dataSource.insertItem(position, code);
    }

    public boolean removeItem(String code) {
        return dataSource.removeItem(code);
    }

    public JSONObject getItemAt(int index) {
        return dataSource.getItemAt(index);
    }

    public int getCount() {
        return dataSource.getItemCount();
    }

    public String getDataId() {
        return dataId;
    }

    public ThemeDataList getDataSource() {
        return dataSource;
    }
}
