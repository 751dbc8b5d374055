/*
 * Task failure callback for the owning activity: whatever the exception, it shows the
 * internet-required message as a long toast.
 */
package app.station.data;

import android.app.Activity;
import android.widget.Toast;

import com.caldetec.countrymusic.virgiapper.R;
import com.google.android.gms.tasks.OnFailureListener;

public final class ConnectionFailureListener implements OnFailureListener {
    public final Activity activity;

    public ConnectionFailureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        // The exception is ignored, so every cause of failure produces the same message.
        Toast.makeText(this.activity, this.activity.getString(R.string.internet_required), Toast.LENGTH_LONG).show();
    }
}
