/*
 * Wraps PendingIntent creation so callers on Android 12 and later always pass a mutability flag,
 * without setting one themselves.
 */
package com.zenvira.library;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentUtils {
    /**
     * PendingIntent.getActivity, with FLAG_IMMUTABLE added from Android 12 on when the flags name
     * neither mutability flag, since the platform then requires one.
     */
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        // An explicit FLAG_MUTABLE or FLAG_IMMUTABLE from the caller is kept; e.g.
        // FLAG_UPDATE_CURRENT alone gains FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
