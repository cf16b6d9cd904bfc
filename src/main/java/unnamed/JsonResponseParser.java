/*
 * Parsing walks the org.json tree recursively: objects become JsonResponse, arrays become lists,
 * JSONObject.NULL becomes null, and other values pass through unchanged. Serializing walks a
 * JsonResponse back the same way. Reading the serialized form takes an exact byte count, may
 * un-gzip it, and then goes through the text parser, so a malformed entry yields null rather than
 * an exception.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Converts between JSON text and JsonResponse. The serialized (cache) form is the JSON text in
 * UTF-8, gzipped when compressed is true; raw bytes are stored as base64 strings.
 */
public class JsonResponseParser {

    /** Null for text that is not a JSON object. */
    public static Response parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            // A top-level array, string or number parses without error but still yields null.
            // Malformed text also yields null.
            return value instanceof JSONObject ? (JsonResponse) fromJson(value) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Reads length bytes of the serialized form. */
    public static Response parse(InputStream in, boolean compressed, int length) throws IOException {
        byte[] data = new byte[length];
        // readFully blocks until exactly length bytes arrive and throws EOFException if the stream
        // ends first. Any bytes after length are left in the stream.
        new DataInputStream(in).readFully(data);
        if (compressed) {
            data = FileUtils.readBytes(new GZIPInputStream(new ByteArrayInputStream(data)));
        }
        return parse(new String(data, "UTF-8"));
    }

    public static Response deserialize(InputStream in, boolean compressed, int length) throws IOException {
        return parse(in, compressed, length);
    }

    public static byte[] serialize(JsonResponse response, boolean compressed) throws IOException {
        byte[] data;
        try {
            // A JSONException, for example from a NaN or infinite double that JSONObject rejects,
            // is rethrown as IOException, so callers handle a single failure type.
            data = toJson(response).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e.toString());
        }
        if (compressed) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(data);
            // The gzip stream must be closed before toByteArray, because close writes the trailer;
            // reading the buffer earlier would give a truncated archive.
            gz.close();
            data = out.toByteArray();
        }
        return data;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            JsonResponse r = new JsonResponse();
            for (Iterator it = obj.keys(); it.hasNext();) {
                String key = (String) it.next();
                r.put(key, fromJson(obj.get(key)));
            }
            return r;
        }
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            List list = new ArrayList();
            for (int i = 0; i < arr.length(); i++) {
                list.add(fromJson(arr.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null. JsonResponse.get then returns null for that key, as
        // it does for a missing key, but the key still appears in keySet.
        return value == JSONObject.NULL ? null : value;
    }

    private static Object toJson(Object value) throws JSONException {
        if (value instanceof JsonResponse) {
            JsonResponse r = (JsonResponse) value;
            JSONObject obj = new JSONObject();
            for (String key : r.keySet()) {
                obj.put(key, toJson(r.get(key)));
            }
            return obj;
        }
        if (value instanceof List) {
            JSONArray arr = new JSONArray();
            for (Object o : (List) value) {
                arr.put(toJson(o));
            }
            return arr;
        }
        // After a round trip a byte array comes back as a String, and JsonResponse.getBytes
        // decodes it again. Java null becomes JSONObject.NULL below.
        if (value instanceof byte[]) {
            return Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        }
        return value == null ? JSONObject.NULL : value;
    }
}
