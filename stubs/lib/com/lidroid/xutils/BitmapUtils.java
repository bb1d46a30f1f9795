// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image from a URL in a view: downloads it on a background thread into a disk cache folder
 * (once per URL), decodes it and sets it on the main thread.
 */
public class BitmapUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File cacheDir;

    /** The URL each view is to show last, so that a late download does not replace a newer one. */
    private final Map<View, String> shown = Collections.synchronizedMap(new WeakHashMap<View, String>());

    public BitmapUtils(Context context) {
        this(context, new File(context.getCacheDir(), "xBitmapCache").getPath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        cacheDir = new File(diskCachePath);
        cacheDir.mkdirs();
    }

    public <T extends View> void display(final T container, final String uri) {
        if (uri == null || uri.length() == 0) {
            return;
        }
        shown.put(container, uri);
        new Thread(new Runnable() {
            public void run() {
                try {
                    File file = new File(cacheDir, Integer.toHexString(uri.hashCode()));
                    if (!file.exists()) {
                        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.encodeNonAscii(uri)).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        if (conn.getResponseCode() != 200) {
                            return;
                        }
                        byte[] data = HttpUtils.readAll(conn.getInputStream());
                        File tmp = new File(cacheDir, file.getName() + ".tmp");
                        FileOutputStream out = new FileOutputStream(tmp);
                        out.write(data);
                        out.close();
                        tmp.renameTo(file);
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap == null) {
                        return;
                    }
                    MAIN.post(new Runnable() {
                        public void run() {
                            if (uri.equals(shown.get(container)) && container instanceof ImageView) {
                                ((ImageView) container).setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // the view keeps what it showed
                }
            }
        }).start();
    }

    /** Empties the disk cache. */
    public void clearCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
