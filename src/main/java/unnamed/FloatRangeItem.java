/*
 * Holds a Float property clamped to a min and max read from XML, where a missing or unparsable
 * bound becomes 0. load picks the cached value when persistent and nonempty, else the tag's value
 * attribute, stores it as defaultValue and feeds it to onStringValue. The setters change bounds or
 * value directly, with no clamping and no observer notification.
 */
package unnamed;

import org.w3c.dom.Element;

public class FloatRangeItem extends Property {

  private Float minValue;
  private Float maxValue;

  public Float getValue3() {
    return (Float) super.getValue();
  }

  @Override
  public Object getValue() {
    return (Float) getValue3();
  }

  @Override
  public void load(LockScreenState sc, Element tag) {
    super.load(sc, tag);

    String tmp = tag.getAttribute("min");
    if (StringUtils.isNotEmpty(tmp)) {
      try {
        minValue = Float.valueOf(tmp);
      } catch (Exception e) {
        minValue = 0f;
      }
    }else{
      // With both bounds left at 0, every parsed value clamps to 0 unless the tag sets min or max;
      // e.g. "7" with only min given stays capped at 0.
      minValue = 0f;
    }

    tmp = tag.getAttribute("max");
    if (StringUtils.isNotEmpty(tmp)) {
      try {
        maxValue = Float.valueOf(tmp);
      } catch (Exception e) {
        maxValue = 0f;
      }
    }else{
      maxValue = 0f;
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

  public void setMaxValue(float maxVal) {
    this.maxValue = maxVal;
  }
  
  public void setMinValue(float minVal) {
    this.minValue = minVal;
  }

  public void setCurrent(float current) {
    this.value = current;
  }
  
  @Override
  public void onStringValue(String value) {
    // Parse value and clamp it to the range.

    float current = 0;
    if (StringUtils.isNotEmpty(value)) {
      try {
        // Parsed as double and then narrowed to float; empty or invalid text leaves 0 before
        // clamping.
        current = (float) Double.parseDouble(value);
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

    setChanged();
    notifyObservers(Integer.valueOf(0));
  }
}
