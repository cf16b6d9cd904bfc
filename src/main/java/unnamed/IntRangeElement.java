/*
 * Integer property kept inside a min/max range read from its XML element. The starting value comes
 * from the persisted cache when the property is persistent, else from the element's value
 * attribute. load parses both bounds first and then passes the chosen string to onStringValue,
 * which clamps it, stores it and notifies observers with 0. The plain setters store without
 * clamping, and only setValueAndNotify notifies.
 */
package unnamed;

import org.w3c.dom.Element;

public class IntRangeElement extends Property{

	
	private int minValue;
	
	private int maxValue;
	
	@Override
	public Object getValue() {
		return getIntValue();
	}
	
	@Override
	public void load(LockScreenState state, Element node){
		super.load(state, node);
		
		String minStr = node.getAttribute("min");
		// A missing or unparsable min falls back to 0, and max does the same below. With neither
		// attribute the range is 0..0, so every value clamps to 0.
		if (StringUtils.isNotEmpty(minStr)) {
			try {
				this.minValue = Integer.valueOf(minStr);
			} catch (Exception e) {
				minValue = 0;
			}
		}else{
			minValue = 0;
		}
		
		String maxStr = node.getAttribute("max");
		if (StringUtils.isNotEmpty(maxStr)) {
			try {
				maxValue = Integer.valueOf(maxStr);
			} catch (Exception e) {
				maxValue = 0;
			}
		}else{
			maxValue = 0;
		}
		
        String valueStr = null;
        if (persistent) {
            valueStr = ParameterStore.getCached(name);
        }
        if (StringUtils.isEmpty(valueStr)) {
            valueStr = node.getAttribute("value");
        }
        
        this.defaultValue = valueStr;
        
        // This runs after both bounds are read because the clamp uses them; e.g. min 0, max 10 and
        // value "12.7" gives 12, which is clamped to 10.
        onStringValue(defaultValue);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	
	public void setValue(int value){
		this.value = value;
	}
	
	public void setValueAndNotify(int value){
		this.setValue(value);
		this.setChanged();
		this.notifyObservers(0);
	}

	@Override
	public void onStringValue(String valueString) {
		int v = 0;
		if (StringUtils.isNotEmpty(valueString)) {
			try {
				// The string is parsed as a double and truncated, so "3.9" gives 3; an empty or
				// unparsable string leaves v at 0 before clamping.
				v = (int) (Double.parseDouble(valueString));
			} catch (Exception e) {
			}
		}
        
        if(v<minValue){
        	v = minValue;
        }
        else if(v>maxValue){
        	v = maxValue;
        }
        value = v;
        this.setChanged();
        this.notifyObservers(0);
	}
	
	public Integer getIntValue() {
		return (Integer) super.getValue();
	}
}
