// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends a request on a background thread with java.net.HttpURLConnection and calls back on the main
 * thread: onSuccess with the body for a 2xx answer, else onFailure.
 */
public class HttpUtils {

    public static final HttpCache sHttpCache = new HttpCache();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int timeout;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Only onSuccess or onFailure is called here, each on the main thread, and nothing is
     * returned; xUtils also calls onStart and onLoading and returns a handler that can cancel the
     * request.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        new Thread(new Runnable() {
            public void run() {
                int code = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(encodeNonAscii(url)).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method.name());
                    // params is read only for POST, and only its body parameters, sent
                    // URL-encoded; xUtils also sends its query-string parameters and headers.
                    if (method == HttpRequest.HttpMethod.POST) {
                        byte[] body = formBody(params).getBytes(StandardCharsets.UTF_8);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                    conn.disconnect();
                    if (code >= 200 && code < 300) {
                        final int status = code;
                        MAIN.post(new Runnable() {
                            @SuppressWarnings("unchecked")
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<T>((T) body, status));
                            }
                        });
                        return;
                    }
                    fail(callBack, new HttpException(code, "HTTP " + code, null));
                } catch (Exception e) {
                    fail(callBack, new HttpException(code, e.toString(), e));
                }
            }
        }).start();
    }

    private static <T> void fail(final RequestCallBack<T> callBack, final HttpException e) {
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private static String formBody(RequestParams params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String[] p : params.getBodyParams()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** Percent-encodes, as UTF-8, the characters of the URL outside ASCII (and spaces). */
    static String encodeNonAscii(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x7e || c <= 0x20) {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
