/*
 * Holds one network request's URL, callback and numeric type, and derives its body bytes and
 * compression flag from an optional JsonResponse of parameters.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class BasicRequest implements NetRequest {

    /**
     * Source of both the body and the compression flag; while it is null, getBody returns null and
     * isCompressed returns false.
     */
    private JsonResponse params = null;
    private String url = null;
    private ResponseCallback callback = null;
    /**
     * The type picks how the body is built here and, in DefaultRequestDispatcher, which queue the
     * request joins and how its reply is parsed.
     */
    private int type = 0;
    private int priority = 1;
    private String bodyText = "";

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ResponseCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public String getBodyText() {
        return null;
    }

    @Override
    public byte[] getBody() {
        byte[] bodyData = null;
        if (params != null) {
            // Types 2 and 8 send the raw "data" bytes, others send the body text
            if (2 == getType() || 8 == getType()) {
                bodyData = params.getBinary("data");
            } else {
                try {
                    bodyData = getBodyText().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return bodyData;
    }

    @Override
    public boolean isCompressed() {
        if (params != null) {
            String val = params.getString("gz");
            // Compression is on only when "gz" equals "compression" exactly; a missing key or any
            // other value, including a different case, gives false.
            if (val != null && val.equals("compression")) {
                return true;
            }
        }
        return false;
    }

}
