package milarex.imageeditor.filter;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A handler which wraps an instance of the current activity in a weak reference.
 *
 */
public class ActivityRefHandler extends Handler {
    /**
     * The weak reference does not keep the activity alive, so it can be null once the activity is
     * gone.
     */
    protected WeakReference activityRef;

    public ActivityRefHandler(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }
}
