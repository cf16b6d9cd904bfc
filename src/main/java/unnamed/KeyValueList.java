/*
 * Parses "name=expression;..." text into named expressions. On apply, it writes their current
 * values into ParameterContainer in parse order.
 */
package unnamed;

import java.util.ArrayList;

public class KeyValueList {

    private ArrayList names = new ArrayList();
    private ArrayList values = new ArrayList();

    public void parse(String input) {
        String[] entries = input.trim().split(";");
        int length = entries.length;
        for (int i = 0; i < length; i++) {
            // Only the name is trimmed. "a=b=c" keeps "b", and "a=" or "=1" is skipped.
            String[] pair = entries[i].split("=");
            if ((pair.length < 2)
                    || (!StringUtils.isNotEmpty(pair[0]))
                    || (!StringUtils.isNotEmpty(pair[1])))
                continue;
            String name = pair[0].trim();
            ParameterContainer.registerParameter(name);
            names.add(name);
            values.add(new ContentVariable(pair[1]));
        }
    }

    public void apply() {
        int size = names.size();
        // A later duplicate name overwrites the value an earlier one wrote.
        for (int i = 0; i < size; i++) {
            ContentVariable contentVariable = (ContentVariable) values.get(i);
            if (contentVariable != null)
                ParameterContainer.setValue((String) names.get(i),
                        contentVariable.getValue());
        }
    }
}
