package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK's JPushInterface: the push service can't be had here, so the alias
 * is kept in this class's own preferences ("jpush") and logged. The app sets the user's id at
 * login and a placeholder alias at logout.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    /**
     * Saves and logs the alias only, while the SDK registers it with its push server.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias)
                .putInt("sequence", sequence)
                .apply();
        Log.i(TAG, "setAlias sequence=" + sequence + " alias=" + alias);
    }
}
