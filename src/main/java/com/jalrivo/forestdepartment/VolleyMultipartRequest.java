/*
 * Builds a multipart/form-data body by hand and passes the raw server response to the listener.
 * The boundary is fixed when the request is created, and getBodyContentType and getBody share it.
 * getBody writes the text parts from getParams first, then the file parts from getByteData, then
 * the closing boundary, all into memory. Callers subclass it to supply those two maps. Failures go
 * to the error listener given to Request.
 */
package com.jalrivo.forestdepartment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: every getParams() entry goes as a text part
 * and every getByteData() entry as a file part. The raw NetworkResponse is delivered to the
 * listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Every boundary line starts with "--" and the last one also ends with it; lines end in CRLF.
     */
    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";

    /**
     * Made once from the clock, for example apiclient-1700000000000. The header and the body
     * delimiters therefore match even when Volley calls getBodyContentType and getBody at
     * different times.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        // Request keeps the error listener and reports failures to it; only successful responses
        // reach mListener.
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * The file parts to send, by form field name. Subclasses override this; the default sends none.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // A null map makes getBody skip the file loop, so the body then holds only text parts and
        // the closing boundary.
        return null;
    }

    @Override
    public String getBodyContentType() {
        // The value after "boundary=" must equal the delimiters that getBody writes, or the server
        // cannot split the parts.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, including every file's bytes, is built in memory before it is sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default params encoding is UTF-8. It is used for headers and text values,
            // while file bytes are written raw.
            String encoding = getParamsEncoding();

            // text parts; an entry with a null name or value is left out
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    // For params {"user_id":"12"} a part reads: --apiclient-1700000000000, CRLF,
                    // Content-Disposition: form-data; name="user_id", CRLF, blank line, 12, CRLF.
                    writeString(bos, TWO_HYPHENS + boundary + LINE_END, encoding);
                    writeString(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END, encoding);
                    writeString(bos, LINE_END, encoding);
                    writeString(bos, entry.getValue(), encoding);
                    writeString(bos, LINE_END, encoding);
                }
            }

            // file parts
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart dataFile = entry.getValue();
                    if (entry.getKey() == null || dataFile == null) {
                        continue;
                    }
                    writeString(bos, TWO_HYPHENS + boundary + LINE_END, encoding);
                    writeString(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + dataFile.getFileName() + "\"" + LINE_END, encoding);
                    // A Content-Type line is written only for a non-blank type; otherwise the part
                    // goes without one.
                    if (dataFile.getType() != null && !dataFile.getType().trim().isEmpty()) {
                        writeString(bos, "Content-Type: " + dataFile.getType() + LINE_END, encoding);
                    }
                    writeString(bos, LINE_END, encoding);
                    // Null content still writes the part's headers, giving an empty file part
                    // rather than an error.
                    if (dataFile.getContent() != null) {
                        bos.write(dataFile.getContent());
                    }
                    // The CRLF after the bytes separates them from the next delimiter and is not
                    // part of the file.
                    writeString(bos, LINE_END, encoding);
                }
            }

            // closing boundary
            writeString(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END, encoding);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes text with the request's encoding and falls back to UTF-8 when that encoding name is
     * not supported.
     */
    private void writeString(ByteArrayOutputStream bos, String text, String encoding) throws IOException {
        try {
            bos.write(text.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            bos.write(text.getBytes("UTF-8"));
        }
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the response through unparsed, with a cache entry built from its headers. The
        // listener gets the status, headers and bytes as received.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // A null listener means a successful response is simply dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * One file part: its file name, its bytes and its MIME type.
     */
    public static class DataPart {
        /**
         * The constructor keeps the byte array it is given, so changes to that array before
         * getBody runs show up in the upload.
         */
        private String fileName;
        private byte[] content;
        private String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
