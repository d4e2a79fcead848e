package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

/**
 * A {@link RedirectTask} that starts the given intent for a result, if there is one.
 */
public final class StartActivityForResultTask extends RedirectTask
{
    public final Intent intent;

    public final GoogleApiActivity activity;

    public StartActivityForResultTask(Intent intent, GoogleApiActivity activity)
    {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Intent intent = this.intent;
        if (intent != null) {
            // A null intent starts nothing; the result is delivered to the activity with request
            // code 2.
            activity.startActivityForResult(intent, 2);
        }
    }

}
