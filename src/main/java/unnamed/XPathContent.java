/*
 * Produces a variable's value by compiling its column as an XPath expression and evaluating it as
 * a string against a DOM document. The result is the empty string when the document is null, when
 * the column has no text, or when compiling or evaluating fails, which is logged.
 * XmlContentUpdater builds one of these, with the true flag, for each variable element and passes
 * the parsed response document in.
 */
package unnamed;

import android.util.Log;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Variable whose column is an XPath evaluated against a DOM Document.
 */
public class XPathContent extends BaseContentVariable {

    public XPathContent() {
        super();
    }

    public XPathContent(boolean isXpath) {
        super(isXpath);
    }

    @Override
    protected String extractValue(Object obj) {
        // The cast throws for any non-null argument that is not a Document.
        Document doc = (Document) obj;
        String strValue = "";
        if (doc != null && StringUtils.hasText(column)) {
            XPathFactory xPathFactory = XPathFactory.newInstance();
            XPath xpath = xPathFactory.newXPath();
            try {
                XPathExpression xe = xpath.compile(column);
                strValue = (String) xe.evaluate(doc, XPathConstants.STRING);
                Log.v("content", column + ":" + strValue);
            } catch (XPathExpressionException exc) {
                Log.v("content", column + ":" + exc.toString());
            }
        }
        return strValue;
    }

}
