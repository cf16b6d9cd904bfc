/*
 * Holds a Double property clamped to a range read from XML. load reads min and max, falling back
 * to negative and positive Double.MAX_VALUE when missing or unparsable, then takes the cached
 * value when persistent and nonempty, otherwise the tag's value attribute, stores it as
 * defaultValue and passes it to onStringValue.
 */
package unnamed;

import org.w3c.dom.Element;

public class DoubleRangeItem extends Property {

  private Double minValue;
  private Double maxValue;

  public Double getValue2() {
    return (Double) super.getValue();
  }

  @Override
  public Object getValue() {
    return (Double) getValue2();
  }

  @Override
  public void load(LockScreenState sc, Element tag) {
    super.load(sc, tag);

    String tmp = tag.getAttribute("min");
    if (StringUtils.isNotEmpty(tmp)) {
      try {
        minValue = Double.valueOf(tmp);
      } catch (Exception e) {
        minValue = -Double.MAX_VALUE;
      }
    }else{
      minValue = -Double.MAX_VALUE;
    }

    tmp = tag.getAttribute("max");
    if (StringUtils.isNotEmpty(tmp)) {
      try {
        maxValue = Double.valueOf(tmp);
      } catch (Exception e) {
        maxValue = Double.MAX_VALUE;
      }
    }else{
      maxValue = Double.MAX_VALUE;
    }
    tmp = null;
    if ( persistent ){
      tmp = ParameterStore.getCached(name);
    }
    if ( StringUtils.isEmpty(tmp) ){
      tmp = tag.getAttribute("value");
    }
    defaultValue = tmp;
    onStringValue(tmp);
  }

  @Override
  public void onStringValue(String value) {
    // Parse value and clamp it to the range.

    double current = 0.0;
    // Empty or unparsable input counts as 0.0 before clamping; e.g. with min 5 and max 10, "abc"
    // becomes 5.0 and "12" becomes 10.0.
    if (StringUtils.isNotEmpty(value)) {
      try {
        current = Double.parseDouble(value);
      } catch (Exception e) {
      }
    }

    if (current < minValue) {
      this.value = minValue;
    } else if (current > maxValue) {
      this.value = maxValue;
    } else {
      this.value = current;
    }

    // Observers are notified on every call, even when the stored value is unchanged.
    setChanged();
    notifyObservers(Integer.valueOf(0));
  }
}
