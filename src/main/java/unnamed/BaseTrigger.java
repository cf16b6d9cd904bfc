/*
 * Turns a trigger element's name into a shared 0-to-1 integer value that ParameterContainer
 * publishes both as an observable and as a named parameter source. Subclasses call parse first and
 * then use name and action.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * 基础触发器
 */
public class BaseTrigger {
    protected String name;
    protected IntRangeElement action;

    public BaseTrigger() {
    }

    public void parse(LockScreenState lockscreenstate, Element element)
            throws ActionException {
        do {
            if (element == null) {
                throw new ActionException("trigger element is null!");
            }
            name = element.getAttribute("name");
            do {
                // With an empty or absent name nothing is registered and action stays null.
                if (!StringUtils.isNotEmpty(name)) {
                    break;
                }
                IntRangeElement intrangeelement;
                action = intrangeelement = new IntRangeElement();
                intrangeelement.setName(name);
                action.setValue(0);
                action.setMaxValue(1);
                action.setMinValue(0);
                ParameterContainer.addObservable(name, action);
                ParameterContainer.addParameter(name, new PropertyNumberSource(name));
            } while (false);
        } while (false);
    }
}
