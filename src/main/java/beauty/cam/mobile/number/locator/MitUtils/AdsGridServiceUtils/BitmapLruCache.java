/*
 * Memory cache for Volley's ImageLoader keyed by URL, with sizes counted in kilobytes and a limit
 * of one eighth of the maximum heap.
 */
package beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapLruCache extends LruCache implements ImageLoader.ImageCache {
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, costing 40000/1024 = 39 units.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    public BitmapLruCache() {
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final Bitmap getBitmap(String url) {
        return (Bitmap) this.get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        this.put(url, bitmap);
    }

}
