/*
 * Binds a number to a named animation value of the element registered under paramGroup, where
 * ParameterField goes through a numeric property index. The element is looked up lazily on the
 * first read or write. Reads throw ContentException if the element is still missing, while writes
 * only print that exception.
 */
package unnamed;

/**
 * 动态指定动画来源的控制器
 */
public class ParameterVariable extends ParameterField {

    public ParameterVariable(String paramGroup, String paramName) {
        super(paramGroup, paramName);
    }

    /**
     * Only the element is resolved here, because values are addressed by paramName rather than by
     * a property index.
     */
    @Override
    public void reset() {
        if (paramGroup != null && paramName != null) {
            this.paramContainer = ParameterContainer.getTimeline(paramGroup);
        }
    }

    @Override
    public double getValue() throws ContentException {
        if (this.paramContainer == null) {
            reset();
        }
        if (this.paramContainer != null) {
            return this.paramContainer.getAnimationValue(paramName);
        } else {
            throw new ContentException("ParameterContainer.getValue 变量为空");
        }
    }

    @Override
    public void setValue(double value) {
        if (this.paramContainer == null) {
            reset();
        }
        if (this.paramContainer != null) {
            this.paramContainer.setAnimationValue(paramName, (float) value, true);
        } else {
            try {
                throw new ContentException("ParameterContainer.getValue 变量为空");
            } catch (ContentException e) {
                e.printStackTrace();
            }
        }
    }

}
