/*
 * Retrofit converter that uses Gson to turn JSON responses into objects and request objects into
 * UTF-8 JSON. fromBody reads the whole body, checks the top-level keys to choose a field-naming
 * policy, then parses the same text with Gson. toBody always writes snake_case names and wraps the
 * bytes in JsonBody.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class VpnConverter implements Converter {
    /**
     * Lines are joined without separators. An IOException goes to the caller.
     */
    private String readStream(InputStream is) throws IOException {
        String line;
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            String json = readStream(body.in());
            JSONTokener tokener = new JSONTokener(json);
            boolean underscore = false;
            JSONObject jsonObject = (JSONObject) tokener.nextValue();
            for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                if (((String) iter.next()).contains("_")) {
                    underscore = true;
                    break;
                }
            }
            GsonBuilder gson = new GsonBuilder();
            return underscore
                    ? gson.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(json, type)
                    : gson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(json, type);
        } catch (IOException | JSONException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            // Java guarantees UTF-8 support, so the catch leaves null only in theory.
            return new JsonBody(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(object).getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return null;
    }

    private static class JsonBody implements TypedOutput {
        private final byte[] bytes;
        private final String contentType;

        JsonBody(byte[] bytes, String charset) {
            this.bytes = bytes;
            // Builds a header such as "application/json; charset=UTF-8".
            contentType = "application/json; charset=" + charset;
        }

        @Override
        public String fileName() {
            return null;
        }

        @Override
        public long length() {
            return bytes.length;
        }

        @Override
        public String mimeType() {
            return contentType;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(bytes);
        }
    }
}
