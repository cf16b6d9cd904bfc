/*
 * Reads one column of one row from a provider cursor, stores it in ParameterContainer according to
 * its type, and returns it as text.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import java.util.Date;

public class ProviderVariable extends BaseContentVariable {

    @Override
    protected String extractValue(Object o) {
        Cursor cur = (Cursor)o;
        Object result = null;
        // The row is read from rowInterval on every call. A negative row, a null cursor, a missing
        // column or a row past the end leaves the result null.
        this.row = (int)this.rowInterval.getValue();
        if(cur != null && this.row >= 0){
            try {
                int index = cur.getColumnIndex(this.column);
                Log.v(ContentItem.logTag,this.name+" get value:"+this.column);
                if(index > -1){
                    if(cur.moveToPosition(this.row)){
                        switch(this.type){
                            case 0: // int
                                result = cur.getInt(index);
                                ParameterContainer.setValue(this.name,(int)result);
                                break;
                            case 1: // float
                                result = cur.getFloat(index);
                                ParameterContainer.setValue(this.name, (Float)result);
                                break;
                            // The column text is parsed as epoch milliseconds; for example, 0
                            // becomes the locale string of the epoch. A non-numeric value throws,
                            // the exception is swallowed, and the result is null.
                            case 3: // date
                                String value = cur.getString(index);
                                Date d = new Date(Long.parseLong(value));
                                result = d;
                                ParameterContainer.setString(this.name, d.toLocaleString());
                                break;
                            // Types 2, 4 and 5 all read plain strings here.
                            default:
                                result = cur.getString(index);
                                ParameterContainer.setString(this.name, (String)result);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        Log.v(ContentItem.logTag,this.name+": "+this.column+"="+result);
        return result != null ? result.toString():null;
    }
}
