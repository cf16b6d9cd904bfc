/*
 * Drives the base trigger's 0-to-1 action from a compiled condition expression. parse compiles the
 * element's condition and listens to it, and each change of its value becomes an edge notification
 * on action.
 */
package unnamed;

import android.util.Log;

import org.w3c.dom.Element;

/**
 * 参数触发器
 */
public class ParameterTrigger
        extends BaseTrigger
        implements ParameterListener {
    private int lastState = 0;

    @Override
    public void parse(LockScreenState state, Element element)
            throws ActionException {

        super.parse(state, element);
        do {
            if (StringUtils.isEmpty(name)) {
                break;
            }
            // Without a condition the trigger keeps its registered action but never listens, so
            // nothing here changes that value.
            String s = element.getAttribute("condition");
            do {
                if (StringUtils.isEmpty(s)) {
                    Log.e("parameter_trigger", "ParameterTrigger condition attribute is null or empty!");
                    return;
                }
                ContentVariable contentvariable = new ContentVariable(s, 0.0D);
                contentvariable.compile();
                contentvariable.addListener(this);
            } while (false);
        } while (false);
    }

    /**
     * Only a change between zero and nonzero notifies; repeated values are written silently. For
     * the values 0, 3, 3, 0 the calls are setValue(0), setValueAndNotify(1), setValue(3),
     * setValueAndNotify(0).
     */
    @Override
    public void onValueChanged(Object obj, double d) {
        Log.v("parameter_trigger", "ParameterTrigger notify changes!" + d);
        do {
            if (d != 0.0D && lastState == 0) {
                Log.v("parameter_trigger", (new StringBuilder()).append("ParameterTrigger:").append(name).append(" condition is ok! notify changes~~~~").toString());
                action.setValueAndNotify(1);
            } else if (d == 0.0D && lastState == 1) {
                action.setValueAndNotify(0);
            } else {
                action.setValue((int) d);
            }
        } while (false);
        // The state is stored as 0 or 1, so any nonzero value counts as raised.
        lastState = d != 0.0D ? 1 : 0;
    }
}
