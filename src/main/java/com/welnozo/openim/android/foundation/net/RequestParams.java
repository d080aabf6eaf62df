/*
 * Collects request parameters in three insertion-ordered maps, holding plain values, stream parts
 * and file lists, and turns them into a query string for GET or an OkHttp body for POST. toBody
 * chooses multipart whenever any stream or file is present. Otherwise contentType selects JSON,
 * which is the default, base64-encoded JSON labeled text/html, or a urlencoded form. Number,
 * Boolean and String values reach form, multipart and query output, while toJson and the
 * JSON-based bodies pass the whole plain map to JSONObject.
 */
package com.welnozo.openim.android.foundation.net;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.welnozo.openim.android.foundation.util.FileUtils;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams implements Cloneable {

    public static final String ENCODING_UTF8 = "utf-8";
    public static final String CONTENT_TYPE_STREAM = "application/octet-stream";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_HTML = "text/html";

    /**
     * Read only by toBody when there are no files, and compared by exact string equality.
     */
    private String contentType = CONTENT_TYPE_JSON;
    /**
     * Plain values by key; putting a key again replaces its value but keeps its original position.
     */
    private LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    /**
     * One stream per key; putting the same key again replaces the earlier stream.
     */
    private LinkedHashMap<String, StreamPart> fileParams = new LinkedHashMap<>();
    /**
     * One list of files per key; each putFile call replaces the key's whole list instead of
     * appending to it.
     */
    private LinkedHashMap<String, List<FilePart>> fileListParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    /**
     * Collections and arrays expand into repeated fields, so {id:[1,2]} gives id=1&id=2. Nested
     * objects and null values are skipped without error.
     */
    private RequestBody buildFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof Number || object instanceof Boolean || object instanceof String) {
                builder.add(entry.getKey(), object.toString());
            } else if (object instanceof Collection) {
                for (Object item : (Collection<?>) object) {
                    if (item instanceof Number || item instanceof Boolean || item instanceof String) {
                        builder.add(entry.getKey(), item.toString());
                    }
                }
            } else if (object instanceof Object[]) {
                for (Object item : (Object[]) object) {
                    if (item instanceof Number || item instanceof Boolean || item instanceof String) {
                        builder.add(entry.getKey(), item.toString());
                    }
                }
            }
        }
        return builder.build();
    }

    private RequestBody buildJsonBody() {
        // The media type carries the charset, as in application/json; charset=utf-8.
        MediaType type = MediaType.parse(String.format("%s; charset=%s", CONTENT_TYPE_JSON, ENCODING_UTF8));
        return RequestBody.create(type, toJson().toString());
    }

    private RequestBody buildHtmlBody() {
        MediaType type = MediaType.parse(String.format("%s; charset=%s", CONTENT_TYPE_HTML, ENCODING_UTF8));
        JSONObject jsonObject = toJson();
        try {
            // The JSON text is sent base64-encoded with no padding and no line breaks.
            byte[] bytes = Base64.encode(jsonObject.toString().getBytes(ENCODING_UTF8), Base64.NO_PADDING | Base64.NO_WRAP);
            return RequestBody.create(type, bytes);
        } catch (Exception e) {
            e.printStackTrace();
            // When UTF-8 encoding throws, the bytes come from the platform default charset
            // instead.
            return RequestBody.create(type, Base64.encode(jsonObject.toString().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP));
        }

    }

    /**
     * Parts go in a fixed order: plain values, then streams, then files, each group in insertion
     * order. Unlike buildFormBody, collections and arrays among the plain values are left out.
     */
    private RequestBody buildMultipartBody() {
        // 文件参数的处理
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // 普通参数的处理
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof Number || object instanceof Boolean || object instanceof String) {
                builder.addFormDataPart(entry.getKey(), object.toString());
            }
        }

        // 流文件参数处理
        for (Map.Entry<String, StreamPart> entry : fileParams.entrySet()) {
            // Stream parts also get a binary transfer-encoding header. Their stream is read only
            // when OkHttp writes the body.
            builder.addPart(Headers.of("Content-Disposition",
                    String.format("form-data;name=\"%s\";filename=\"%s\"", entry.getKey(), entry.getValue().fileName),
                    "Content-Transfer-Encoding", "binary"),
                    wrapStream(entry.getValue().contentType, entry.getValue().stream));
        }

        // 文件列表参数处理
        for (Map.Entry<String, List<FilePart>> entry : fileListParams.entrySet()) {
            for (FilePart filePart : entry.getValue()) {
                // The part's filename is the custom one when given, else the file's own name.
                builder.addPart(Headers.of("Content-Disposition",
                        String.format("form-data;name=\"%s\";filename=\"%s\"", entry.getKey(), TextUtils.isEmpty(filePart.fileName) ? filePart.file.getName() : filePart.fileName)),
                        // 添加文件标识以及文件类型标识
                        RequestBody.create(MediaType.parse(filePart.contentType), filePart.file)
                );
            }
        }
        return builder.build();
    }

    /**
     * opt returns null only for an absent key, so JSONObject.NULL entries are copied like any
     * other value. An existing key is overwritten.
     */
    public void putJson(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() != 0) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.opt(key);
                if (value == null) {
                    continue;
                }
                put(key, value);
            }
        }
    }

    public boolean hasKey(String key) {
        // True if the key is in any of the three maps, since plain values and files can share a
        // key.
        return this.params.containsKey(key) || this.fileParams.containsKey(key) || this.fileListParams.containsKey(key);
    }

    public void remove(String key) {
        params.remove(key);
        fileParams.remove(key);
        fileListParams.remove(key);
    }

    public void clear() {
        this.params.clear();
        this.fileListParams.clear();
        this.fileParams.clear();
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isEmpty() {
        return this.params.isEmpty() && this.fileListParams.isEmpty() && this.fileParams.isEmpty();
    }

    public boolean hasFiles() {
        // HttpRequest checks this to switch a request to POST.
        return !fileParams.isEmpty() || !fileListParams.isEmpty();
    }

    public RequestBody toBody() {
        // Any stream or file forces multipart regardless of contentType. Otherwise the match is
        // exact, so "application/json; charset=utf-8" is not treated as JSON and produces a form
        // body.
        if (fileParams.isEmpty() && fileListParams.isEmpty()) {
            if (TextUtils.equals(contentType, CONTENT_TYPE_JSON)) {
                // json格式
                return buildJsonBody();
            } else if (TextUtils.equals(contentType, CONTENT_TYPE_HTML)) {
                // html格式
                return buildHtmlBody();
            } else {
                return buildFormBody();
            }
        } else {
            return buildMultipartBody();
        }
    }

    public Map<String, Object> getParams() {
        // Returns the live map, so changes made through it affect this object.
        return this.params;
    }

    public JSONObject toJson() {
        return new JSONObject(this.params);
    }

    /**
     * Entries from the argument overwrite same-keyed ones here, and a key's file list is replaced,
     * not joined. Lists and streams are shared by reference, not copied.
     */
    public void merge(RequestParams params) {
        if (params == null) {
            return;
        }
        this.params.putAll(params.params);
        this.fileParams.putAll(params.fileParams);
        this.fileListParams.putAll(params.fileListParams);
    }

    private RequestBody wrapStream(@NonNull String contentType, @NonNull InputStream stream) {
        return new StreamRequestBody(this, contentType, stream);
    }


    /**
     * Adds all entries of the given map to the parameters.
     *
     * @param source the key/value string map to be added.
     */
    public void putAll(Map<String, Object> source) {
        if (source != null) {
            params.putAll(source);
        }
    }

    public void put(String key, Object value) {
        this.params.put(key, value);
    }

    public void putStream(String key, InputStream stream) {
        putStream(key, stream, null);
    }

    public void putStream(String key, InputStream stream, String fileName) {
        putStream(key, stream, fileName, null);
    }

    /**
     * An empty key or a null stream is ignored without error. The file name and type may be null,
     * and StreamPart turns an empty type into application/octet-stream.
     */
    public void putStream(String key, InputStream stream, String fileName, String contentType) {
        if (!TextUtils.isEmpty(key) && stream != null) {
            fileParams.put(key, new StreamPart(stream, fileName, contentType));
        }
    }

    public void putFile(String key, File file) {
        putFile(key, file, null);
    }

    /**
     * A null or missing file, or an empty key, is skipped without error. Otherwise the key's list
     * becomes just this file, so two calls with one key keep only the second.
     */
    public void putFile(String key, File file, String customFileName) {
        if (file != null && file.exists()) {
            if (!TextUtils.isEmpty(key)) {
                List<FilePart> list = new ArrayList<>();
                list.add(new FilePart(file, null, customFileName));
                fileListParams.put(key, list);
            }
        }

    }

    /**
     * Unlike the single-file form, this checks neither the key nor whether each file exists. A
     * null array throws NullPointerException.
     */
    public void putFile(String key, File[] files) {
        List<FilePart> list = new ArrayList<>();
        for (File item : files) {
            list.add(new FilePart(item, null, null));
        }
        fileListParams.put(key, list);
    }

    /**
     * 将参数转换成可拼接的字符串
     */
    public String toQueryString(@NonNull String url) {
        // Keys and values are percent-encoded, and the url must be non-null. The
        // separator depends on url: "/a" with {x:1,y:"b"} gives "?x=1&y=b", while "/a?k=v" gives
        // "&x=1&y=b". Removing the last character drops the trailing "&". If no value is scalar,
        // it drops the lone separator instead and "" results.
        StringBuilder builder = new StringBuilder();
        if (!this.params.isEmpty()) {
            if (!url.contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object object = entry.getValue();
                if (object instanceof Number || object instanceof Boolean || object instanceof String) {
                    builder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(object.toString())).append("&");
                }
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public void noop() {
    }

    /**
     * One file for a multipart part, with an optional custom name and a content type.
     */
    public static class FilePart {

        public final File file;
        public final String contentType;
        public final String fileName;

        public FilePart(File file, String contentType, String fileName) {
            this.file = file;
            this.fileName = fileName;
            // 文件后缀模式匹配
            if (TextUtils.isEmpty(contentType)) {
                // Matching ignores case, so Photo.PNG gives image/png and a.JPEG gives image/jpeg.
                // Any other extension gets application/octet-stream.
                String ext = FileUtils.getExtension(file.getName());
                if (ext.equalsIgnoreCase("jpg")
                        || ext.equalsIgnoreCase("jpge")
                        || ext.equalsIgnoreCase("jpeg")) {
                    contentType = "image/jpeg";
                } else if (ext.equalsIgnoreCase("png")) {
                    contentType = "image/png";
                } else if (ext.equalsIgnoreCase("gif")) {
                    contentType = "image/gif";
                } else {
                    contentType = CONTENT_TYPE_STREAM;
                }
            }
            this.contentType = contentType;
        }
    }

    /**
     * One stream for a multipart part, with an optional file name.
     */
    public static class StreamPart {

        public final InputStream stream;
        public final String contentType;
        public final String fileName;

        public StreamPart(InputStream stream, String fileName, String contentType) {
            this.stream = stream;
            this.fileName = fileName;
            this.contentType = TextUtils.isEmpty(contentType) ? CONTENT_TYPE_STREAM : contentType;
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ParamsMarker {

    }
}
