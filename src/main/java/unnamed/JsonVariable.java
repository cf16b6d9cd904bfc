/*
 * Reads a value from a JSON response by following the dotted column path.
 */
package unnamed;

import android.util.Log;

public class JsonVariable extends BaseContentVariable {

    public JsonVariable() {

    }

    public JsonVariable(boolean c) {
        super(c);
    }

    @Override
    protected String extractValue(Object o) {
        String ans = null;
        if(StringUtils.isNotEmpty(this.column)){
            // For example, column data.items with type 4 and index 2 walks into object data, then
            // returns element 2 of array items as text. A missing object along the path, or any
            // exception, gives null.
            String[] ss = this.column.split("\\.");
            JsonResponse info = (JsonResponse)o;
            for(int i=0; i<ss.length-1; i++){
                info = info.getObject(ss[i]);
                if(info == null){
                    break;
                }
            }
            if(info != null){
                try{
                    // 4: string array, 5: int array
                    if(this.type == 4 || this.type == 5){
                        // The index is read from indexInterval on each call.
                        int index = (int)this.indexInterval.getValue();
                        ans = info.getArray(ss[ss.length - 1]).get(index).toString();
                        Log.v(ContentItem.logTag, "json array "+this.name+"["+index+"]="+ans);
                    }else{
                        ans = info.getString(ss[ss.length - 1]);
                        Log.v(ContentItem.logTag, "update json value:"+this.name+" = "+ans);
                    }
                }catch (Exception e){

                }
            }
        }
        return ans;
    }

}
