/*
 * Loads named values from a JSON URL, either by downloading or from the cached file. parse adds
 * one persistent JsonVariable per variable child and, in AUTO mode, a countdown trigger that calls
 * refresh when it fires. doUpdate queues the download, and JsonDownloadCallback writes the cache
 * and calls updateValues, which sends every variable's value to the handler as a list of bundles.
 * The downloading and lastUrl fields stop duplicate downloads of the same URL.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Observable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JsonContent extends ContentItem implements ParameterListener {
    private String lastUrl;
    /**
     * Set by doUpdate and cleared by JsonDownloadCallback after every response.
     */
    boolean downloading = false;
    Runnable cacheLoader = new JsonCacheLoader(this);
    public JsonContent(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void parse(LockScreenState action, Element e)
            throws ActionException {
        super.parse(action, e);
        NodeList list = e.getElementsByTagName("variable");
        if (list != null) {
            int total = list.getLength();
            for (int i = 0; i < total; i++) {
                Element command = (Element) list.item(i);
                // Passing true makes each variable's holder persistent.
                JsonVariable var = new JsonVariable(true);
                var.parse(action, command);
                this.variables.add(var);
            }
        }
        // Countdown = intervalSeconds * 60. When the trigger fires, onValueChanged receives the
        // trigger and forces a refresh.
        if(updateMode == UpdateMode.AUTO && intervalSeconds > 0){
            trigger = new TimeTrigger();
            trigger.setCountDown(this.intervalSeconds*60);
            trigger.setPersistent(false);
            trigger.setListener(this);
            trigger.setName(this.name+"_trigger_tmp");
            TriggerManager.getInstance().addTrigger(trigger);
        }
    }

    void updateValues(JsonResponse response){
        if(response != null){
            // The payload is the html field of the response, which is parsed again as JSON before
            // the variables read from it.
            String doc = response.getString("html");
            Response info = JsonResponseParser.parse(doc);
            ArrayList list = new ArrayList();
            // Message code 2 carries a list of bundles with key, type and value. The item's own
            // name is added last, with type 0 and value 1, to signal that data arrived.
            Message msg = this.handler.obtainMessage(2);

            for(BaseContentVariable variable : this.variables){
                String va = variable.getValue(info);
                Bundle b = new Bundle();
                b.putString("key", variable.getName());
                b.putInt("type",variable.getType());
                b.putString("value", va);
                list.add(b);
            }
            if(StringUtils.isNotEmpty(name)){
                Bundle b = new Bundle();
                b.putString("key", this.name);
                b.putInt("type",0);
                b.putString("value", "1");
                list.add(b);
            }
            msg.obj = list;
            this.handler.sendMessage(msg);

        }
    }

    @Override
    protected boolean doUpdate() {
        if(uri != null){
            // Skips only when a download is in progress for the same URL; a new URL starts another
            // download.
            if(!this.downloading || !uri.toString().equals(this.lastUrl)){
                Log.v(ContentItem.logTag, "update json content!" + uri);
                ResponseCallback cb = new JsonDownloadCallback(this);
                Log.v(ContentItem.logTag, "download json url:" + uri.toString());
                TaskSubmitter.enqueueUrgent(uri.toString(), cb, 0);
                downloading = true;
                this.lastUrl = uri.toString();
                this.lastUpdateTime = System.currentTimeMillis();
                ContentLauncher.putLong(this.name,this.lastUpdateTime);
                // Clearing cacheLoaded means update() keeps refreshing until a download succeeds.
                cacheLoaded = false;
                ContentLauncher.putBoolean(this.name,this.cacheLoaded);
                if(updateMode == UpdateMode.AUTO &&  trigger != null){
                    //restart count down
                    trigger.startCountDown();
                }

            }else{
                Log.v(ContentItem.logTag, "update json: already in update progress!" + uri);
            }

        }

        // Always false, because the result arrives later through the callback.
        return false;
    }

    @Override
    public void update(Observable observable, Object o) {
        if(this.updateMode == UpdateMode.AUTO){
            // For example, with intervalSeconds 5 and cached data, a refresh runs only once
            // 300,000 ms have passed since lastUpdateTime. Without cached data it always
            // refreshes, and SELF mode ignores these calls.
            if(!this.cacheLoaded){
                this.refresh();
            }else{
                long current = System.currentTimeMillis();
                if (intervalSeconds <= 0
                        || current - this.lastUpdateTime >= intervalSeconds*60000) {
                    this.refresh();
                }
            }
        }
    }

    @Override
    public void onValueChanged(Object name, double oldValue) {
        super.onValueChanged(name, oldValue);
        // The trigger fires after its countdown and forces a download regardless of elapsed time.
        if(name.equals(trigger)){
            this.refresh();
        }
    }
    public void loadFromCache() {
    	new Thread(this.cacheLoader).start();
    }
    
    @Override
    public void query() {
        // With no cache file the data is downloaded. Otherwise the file is read on a new thread,
        // and no download happens.
        if (!this.hasCache()) {
            Log.v(ContentItem.logTag, this.name+" cache content is null! Update now!");
            this.refresh();
        }else{
        	this.loadFromCache();
        }
        
    }

	@Override
	public void release() {
	}
}
