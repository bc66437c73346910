/*
 * DisplayImage first looks the URL up in an in-memory map and sets a hit at once. On a miss it
 * queues a download on a pool of three threads, stores the decoded bitmap under its URL, and posts
 * setImageBitmap to the main looper, because views may only be changed on the UI thread.
 */
package com.md.dev.rawiapp.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the UI thread and sets them on their ImageView on the UI thread, keeping
 * the decoded images in memory by URL. A failed download leaves the view as it is.
 */
public class ImageLoader {
    /**
     * A ConcurrentHashMap is used because the download threads write to it while the UI thread
     * reads from it.
     */
    private final Map<String, Bitmap> MemoryCache = new ConcurrentHashMap<>();
    private final ExecutorService Downloads = Executors.newFixedThreadPool(3);
    private final Handler UiHandler;

    public ImageLoader(Context context) {
        UiHandler = new Handler(context.getMainLooper());
    }

    /**
     * The cache is filled only after a download finishes. Two calls for the same uncached URL
     * therefore both download it, and the later put replaces the earlier bitmap.
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        Bitmap cached = MemoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        Downloads.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = Download(url);
                if (bitmap == null) {
                    return;
                }
                MemoryCache.put(url, bitmap);
                // Setting the bitmap is posted back to the UI thread because this code runs on a
                // pool thread.
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Returns null for any exception, including a connect taking over 15 s or a read stalling over
     * 30 s, and also when BitmapFactory cannot decode the body. The connection is disconnected in
     * either case.
     */
    private Bitmap Download(String url) {
        try {
            HttpURLConnection urlc = (HttpURLConnection) new URL(url).openConnection();
            urlc.setConnectTimeout(15000);
            urlc.setReadTimeout(30000);
            try (InputStream in = urlc.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                urlc.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
