/*
 * Turns broadcast intents into ParameterContainer value updates. parse reads an element's intent
 * action and the parallel semicolon-separated extra_key and extra_type lists, and registers an
 * observable and a parameter entry per key. It then records the trigger in a static map keyed by
 * action. register builds one receiver whose filter covers every action in that map, so it must
 * follow all parse calls. applyExtras copies matching Bundle extras into the registered
 * observables and pulses the inherited action value; unregister empties the map and drops the
 * receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

public class BroadcastTrigger extends BaseTrigger
{

    public BroadcastTrigger()
    {
    }

    /**
     * Returns early, leaving the trigger out of the static map, when the base parse yields no name
     * or the element has no intent attribute; such a trigger never hears a broadcast.
     */
    public void parse(LockScreenState lockscreenstate, Element element)
        throws ActionException
    {
        super.parse(lockscreenstate, element);
        if(StringUtils.isEmpty(name))
        {
            Log.v("broadcast_trigger", "broadcase parse: name is empty or null!");
            return;
        }
        intentAction = element.getAttribute("intent");
        if(StringUtils.isEmpty(intentAction))
        {
            Log.v("broadcast_trigger", "broadcase parse: action is empty or null!");
            return;
        }
        broadcastName = element.getAttribute("broadcast");
        String keyList = element.getAttribute("extra_key");
        if(StringUtils.isNotEmpty(keyList))
        {
            // split keeps empty entries in the middle, so "a;;b" yields three keys and types stay
            // aligned with keys by index.
            extraKeys = keyList.split(";");
        }
        String typeList = element.getAttribute("extra_type");
        if(StringUtils.isNotEmpty(typeList))
        {
            extraTypes = typeList.split(";");
        }
        if(extraKeys != null && extraKeys.length > 0)
        {
            for(int i = 0; i < extraKeys.length; i++)
            {
                String key = extraKeys[i];
                if(StringUtils.isNotEmpty(key))
                {
                    String type = "string";
                    // With extra_key="level;on;msg" and extra_type="int;bool", index 2 overruns
                    // extraTypes, the exception is swallowed, and msg keeps the default "string"
                    // type.
                    try
                    {
                        if(extraTypes != null)
                        {
                            type = extraTypes[i];
                        }
                    }
                    catch(Exception exception) { }
                    // Each kind gets an observable under the key for applyExtras to update later,
                    // plus a parameter entry bound to the same key.
                    if(type.equals("int"))
                    {
                        IntRangeElement intrangeelement = new IntRangeElement();
                        // Any int extra is in range. The value starts at MIN_VALUE until a broadcast
                        // sets it.
                        intrangeelement.setMinValue(Integer.MIN_VALUE);
                        intrangeelement.setMaxValue(Integer.MAX_VALUE);
                        intrangeelement.setValue(Integer.MIN_VALUE);
                        intrangeelement.setName(key);
                        ParameterContainer.addObservable(key, intrangeelement);
                        ParameterContainer.addParameter(key, new PropertyNumberSource(key));
                    } else
                    if(type.equals("bool"))
                    {
                        // A bool extra is held as an int from 0 to 1, starting at 0.
                        IntRangeElement intrangeelement1 = new IntRangeElement();
                        intrangeelement1.setMinValue(0);
                        intrangeelement1.setMaxValue(1);
                        intrangeelement1.setValue(0);
                        intrangeelement1.setName(key);
                        ParameterContainer.addObservable(key, intrangeelement1);
                        ParameterContainer.addParameter(key, new PropertyNumberSource(key));
                    } else
                    {
                        // Any other type name, including a misspelt one, is treated as a string
                        // that starts out null.
                        StringSetting stringsetting = new StringSetting();
                        stringsetting.onStringValue(null);
                        stringsetting.setName(key);
                        ParameterContainer.addObservable(key, stringsetting);
                        ParameterContainer.addStringParameter(key, new KeyObserver(key));
                    }
                }
            }

        }
        logConfig();
        // The map is static and shared by all instances, so a later trigger with the same intent
        // action replaces the earlier one.
        if(triggers == null)
        {
            triggers = new HashMap();
        }
        triggers.put(intentAction, this);
    }

    /**
     * Each list is logged with a comma before every entry, so keys "a;b" appear as ",a,b".
     */
    public void logConfig()
    {
        Log.v("broadcast_trigger", (new StringBuilder("===================BroadcastTrigger ")).append(name).append("================").toString());
        Log.v("broadcast_trigger", (new StringBuilder("  action is ")).append(intentAction).toString());
        String keys = "";
        if(extraKeys != null)
        {
            String as[] = extraKeys;
            int j = as.length;
            for(int k = 0; k < j; k++)
            {
                String key = as[k];
                keys = (new StringBuilder(String.valueOf(keys))).append(",").append(key).toString();
            }

        }
        Log.v("broadcast_trigger", (new StringBuilder("  keys is ")).append(keys).toString());
        String types = "";
        if(extraTypes != null)
        {
            String as1[] = extraTypes;
            int i1 = as1.length;
            for(int j1 = 0; j1 < i1; j1++)
            {
                String type = as1[j1];
                types = (new StringBuilder(String.valueOf(types))).append(",").append(type).toString();
            }

        }
        Log.v("broadcast_trigger", (new StringBuilder("  keys is ")).append(types).toString());
    }

    /**
     * Only keys present in the bundle are updated, and the others keep their last value. Here the
     * type lookup is bounds-checked, so a key past the end of extra_type is read as a string. A
     * null bundle or an empty key list still pulses action below.
     */
    public void applyExtras(Bundle bundle)
    {
        if(bundle != null && extraKeys != null)
        {
            for(int i = 0; i < extraKeys.length; i++)
            {
                String key = extraKeys[i];
                String type = "string";
                if(extraTypes != null && i < extraTypes.length && i >= 0)
                {
                    type = extraTypes[i];
                }
                if(bundle.containsKey(key))
                {
                    if(type.equals("int"))
                    {
                        // Bundle.getInt returns 0 when the extra holds another type, so a
                        // mismatched sender sets the value to 0.
                        int intValue = bundle.getInt(key);
                        IntRangeElement intrangeelement = (IntRangeElement)ParameterContainer.getObservable(key);
                        if(intrangeelement != null)
                        {
                            Log.v("broadcast_trigger", (new StringBuilder(String.valueOf(key))).append(": value is ").append(intValue).toString());
                            intrangeelement.setValueAndNotify(intValue);
                        }
                    } else
                    if(type.equals("bool"))
                    {
                        boolean boolValue = bundle.getBoolean(key);
                        IntRangeElement intrangeelement1 = (IntRangeElement)ParameterContainer.getObservable(key);
                        if(intrangeelement1 != null)
                        {
                            Log.v("broadcast_trigger", (new StringBuilder(String.valueOf(key))).append(": value is ").append(boolValue).toString());
                            // true becomes 1 and false 0, inside the 0..1 range set up in parse.
                            intrangeelement1.setValueAndNotify(boolValue ? 1 : 0);
                        }
                    } else
                    {
                        String stringValue = bundle.getString(key);
                        StringSetting stringsetting = (StringSetting)ParameterContainer.getObservable(key);
                        if(stringsetting != null)
                        {
                            Log.v("broadcast_trigger", (new StringBuilder(String.valueOf(key))).append(": value is ").append(stringValue).toString());
                            stringsetting.onStringValue(stringValue);
                        }
                    }
                }
            }

        }
        // Notifies with 1, then with 0, so each broadcast produces a fresh rising edge.
        action.setValueAndNotify(1);
        action.setValueAndNotify(0);
    }

    /**
     * The filter holds only the actions in the map at this moment, so triggers parsed later are
     * not heard. With no parsed trigger, nothing is registered and appContext stays unset.
     */
    public static void register(Context context)
    {
        if(triggers != null)
        {
            receiver = new TriggerReceiver();
            IntentFilter intentfilter = new IntentFilter();
            Iterator iterator = triggers.keySet().iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                String s = (String)iterator.next();
                intentfilter.addAction(s);
            } while(true);
            appContext = context;
            appContext.registerReceiver(receiver, intentfilter);
        }
    }

    /**
     * Clears the map first, so the next round of parse calls starts empty. A failure from
     * unregisterReceiver is ignored, for example a receiver that was never registered or a null
     * context.
     */
    public static void unregister()
    {
        if(triggers != null)
        {
            triggers.clear();
            try
            {
                appContext.unregisterReceiver(receiver);
            }
            catch(Exception exception) { }
            appContext = null;
        }
    }

    /**
     * Static map from intent action to its trigger; null until the first successful parse.
     */
    static HashMap triggers;
    private String intentAction;
    private String broadcastName;
    private String extraKeys[];
    private String extraTypes[];
    private static Context appContext;
    private static BroadcastReceiver receiver;
}
