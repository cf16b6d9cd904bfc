package unnamed;

import java.util.Observable;

import org.w3c.dom.Element;

public class Property extends Observable
{
	protected String name;
	protected String defaultValue;
	protected boolean persistent;

	protected Object value;

	/**
	 * The type attribute picks the subclass: int, string, float or double. A missing, empty or
	 * unrecognised type gives FloatRangeItem.
	 */
	public static Property parse(LockScreenState parser, Element node)
	{
		Property rig = null;

		String type = node.getAttribute("type");
		if (StringUtils.isNotEmpty(type)) 
		{
			if (type.equals("int"))
			{
				rig = new IntRangeElement();
			} 
			else if (type.equals("string"))
			{
				rig = new StringSetting();
			} 
			else if (type.equals("float"))
			{
				rig = new FloatRangeItem();
			}
			else if (type.equals("double"))
			{
				rig = new DoubleRangeItem();
			}
			else
			{
				rig = new FloatRangeItem();
			}
		}
		else
		{
			rig = new FloatRangeItem();
		}
		rig.load(parser, node);
		return rig;
	}

	public void load(LockScreenState parser, Element node)
	{
		name = node.getAttribute("name");
		String p = node.getAttribute("persistent");
		
		// Persistent only when the attribute is exactly "true".
		if(StringUtils.isNotEmpty(p) && p.equals("true")) {
			persistent = true;
		} else {
			persistent = false;
		}
	}

	/**
	 * Gets the name of the property
	 * 
	 * @return The name of the property
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the property
	 * 
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	public void onStringValue(String value){
		
	}
	public Object getValue(){
		return this.value;
	}
	/**
	 * Persistent properties keep their value. Others pass defaultValue to onStringValue, which
	 * does nothing unless a subclass overrides it.
	 */
	public void applyDefault() {
		if(!persistent) {
			onStringValue(defaultValue);
		}
	}
	/**
	 * Turning persistence on immediately loads the cached value stored under name.
	 */
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
		if(this.persistent) {
			onStringValue(ParameterStore.getCached(name));
		}
	}
	
	public boolean isPersistent() {
		return persistent;
	}
}
