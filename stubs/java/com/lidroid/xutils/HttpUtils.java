// Stand-in for xUtils 2 HttpUtils (xUtils 2 is not served by any registry here): plain HttpURLConnection GETs.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    public HttpUtils() {}

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        int code = c.getResponseCode();
        if (code < 200 || code > 299) { c.disconnect(); throw new IOException("HTTP " + code); }
        return c;
    }

    static <T> void fail(RequestCallBack<T> cb, Exception e) {
        post(() -> cb.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
    }

    /**
     * The method argument is ignored and every request is a plain GET whose body is read as UTF-8,
     * unlike xUtils, which sends the given method; this send also returns nothing, where xUtils
     * returns a handler that can cancel the request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection c = open(url);
                String body;
                try (InputStream in = c.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } finally { c.disconnect(); }
                post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
            } catch (Exception e) { fail(callBack, e); }
        }).start();
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection c = open(url);
                File f = new File(target);
                long total = c.getContentLengthLong(), cur = 0;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        cur += n;
                        long t = total, k = cur;
                        post(() -> callBack.onLoading(t, k, false));
                    }
                } finally { c.disconnect(); }
                long t = total < 0 ? cur : total, k = cur;
                post(() -> callBack.onLoading(t, k, false));
                post(() -> callBack.onSuccess(new ResponseInfo<>(f)));
            } catch (Exception e) { fail(callBack, e); }
        }).start();
    }
}
