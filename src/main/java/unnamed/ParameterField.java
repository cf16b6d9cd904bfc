package unnamed;

/**
 * Binds a number to property paramName of element paramGroup, and the source is named
 * "group.name". An element registered later is looked up at the first read or write.
 */
public class ParameterField extends NumberSource {

    public String paramGroup;
    public String paramName;

    public int paramIndex;
    public BaseElement paramContainer;

    public ParameterField(String paramGroup, String paramName) {
        super(paramGroup + "." + paramName);
        this.paramGroup = paramGroup;
        this.paramName = paramName;
    }

    @Override
    public void reset() {
        // If either name is null, the cached element and index are left unchanged.
        if (paramGroup != null && paramName != null) {
            // caching the value
            this.paramContainer = ParameterContainer.getTimeline(paramGroup);
            // Unboxing throws NullPointerException if paramName is missing from
            // ViewProperties.indexByName.
            this.paramIndex = (Integer) ViewProperties.indexByName.get(paramName);
        }
    }

    @Override
    public double getValue() throws ContentException {
        if (this.paramContainer == null) {
            reset();
        }
        if (this.paramContainer != null) {
            return this.paramContainer.getScaledValue(paramIndex);
        } else {
            throw new ContentException("ParameterContainer.getValue 变量为空");
        }
    }

    @Override
    public void setValue(double value) {
        // With no element, the value is dropped and only a stack trace is printed.
        if (this.paramContainer == null) {
            reset();
        }
        if (this.paramContainer != null) {
            this.paramContainer.setValue(this.paramIndex, (float) value);
        } else {
            try {
                throw new ContentException("ParameterContainer.getValue 变量为空");
            } catch (ContentException e) {
                e.printStackTrace();
            }
        }
    }

}
