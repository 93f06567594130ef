/*
 * Stand-in for Fast Android Networking's request (see com.androidnetworking.AndroidNetworking): builds an
 * OkHttp call from the builder, runs it off the main thread and answers its listener on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener progressListener;

    private ANRequest(Request request, String dirPath, String fileName) {
        this.request = request;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (!response.isSuccessful()) {
                        MAIN.post(() -> listener.onError(new ANError(response.code(), text)));
                        return;
                    }
                    JSONObject json = new JSONObject(text);
                    MAIN.post(() -> listener.onResponse(json));
                } catch (JSONException e) {
                    // A body that is not valid JSON reaches onError with code 0, so getErrorDetail
                    // reports connectionError, where the library reports parseError.
                    MAIN.post(() -> listener.onError(new ANError(e)));
                }
            }
        });
    }

    public void startDownload(DownloadListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        MAIN.post(() -> listener.onError(new ANError(code, null)));
                        return;
                    }
                    long total = body.contentLength();
                    new File(dirPath).mkdirs();
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            long soFar = done;
                            if (progressListener != null) {
                                MAIN.post(() -> progressListener.onProgress(soFar, total));
                            }
                        }
                    }
                    MAIN.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    MAIN.post(() -> listener.onError(new ANError(e)));
                }
            }
        });
    }

    public static class GetRequestBuilder {
        final String url;
        final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        /**
         * Priority is ignored in this stub, while the library uses it to order its request queue.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        /**
         * The tag is dropped, so requests cannot be cancelled by tag as they can in the library.
         */
        public GetRequestBuilder setTag(Object tag) {
            return this;
        }

        HttpUrl httpUrl() {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                builder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            return builder.build();
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(httpUrl()).get().build(), null, null);
        }
    }

    public static class PostRequestBuilder extends GetRequestBuilder {
        public PostRequestBuilder(String url) {
            super(url);
        }

        @Override
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        @Override
        public ANRequest build() {
            // The POST always carries an empty body, so only the query parameters reach the
            // server.
            return new ANRequest(new Request.Builder().url(httpUrl()).post(RequestBody.create(null, new byte[0])).build(), null, null);
        }
    }

    public static class DownloadBuilder {
        final String url;
        final String dirPath;
        final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).get().build(), dirPath, fileName);
        }
    }
}
