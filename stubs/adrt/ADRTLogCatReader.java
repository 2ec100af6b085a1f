// Stand-in for the AIDE IDE's runtime hook, which hands the app's log to that IDE while it
// debugs the app. No IDE is here, so there is nothing to hand on and the call only returns.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String ideName) {
    }
}
