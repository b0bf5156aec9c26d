/*
 * Application subclass holding a process-wide Volley request queue and image loader, both created
 * lazily on first use. getInstance returns the object stored in onCreate, which is null before
 * that runs.
 */
package beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application
{

    public static final String TAG = AppController.class.getSimpleName();
    private static AppController instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public static synchronized AppController getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }

    private RequestQueue getRequestQueue()
    {
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), null, -1);
        }
        return requestQueue;
    }

    public final ImageLoader getImageLoader()
    {
        // Ensures requestQueue exists before the ImageLoader is built on it.
        getRequestQueue();

        if (imageLoader == null)
        {
            imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache());
        }
        return this.imageLoader;
    }

    public final <T> void addToRequestQueue(Request<T> req)
    {
        // Every queued request carries the class-name tag, so they can be cancelled as a group.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
