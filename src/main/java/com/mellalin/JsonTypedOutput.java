/*
 * Wraps an already encoded JSON byte array as a Retrofit request body, labelled application/json
 * with the given charset and with a length equal to the byte count. It reports no file name, and
 * writeTo writes the whole array each time it is called.
 */
package com.mellalin;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

class JsonTypedOutput implements TypedOutput {

    private final byte[] jsonBytes;
    private final String mimeType;

    /**
     * The charset only labels the bytes and encodes nothing, so it has to match how jsonBytes were
     * produced.
     */
    JsonTypedOutput(byte[] jsonBytes, String charset) {
        this.jsonBytes = jsonBytes;
        this.mimeType = "application/json; charset=" + charset;
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return jsonBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(jsonBytes);
    }
}
