// Stands in for the system's media session service where Robolectric has none: a controller's media button reaches its session's callback.
package stubs.android;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class MediaButtonRouting {
    private static final Map<MediaSession.Token, MediaSession> SESSIONS = new ConcurrentHashMap<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle info) {
            Shadow.invokeConstructor(MediaSession.class, session, ClassParameter.from(Context.class, context),
                    ClassParameter.from(String.class, tag), ClassParameter.from(Bundle.class, info));
            SESSIONS.put(session.getSessionToken(), session);
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject private MediaController controller;

        /**
         * Android rejects a null key and returns false for a key that is not a media key; this
         * stub passes any key on and returns true once the session is found.
         */
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) {
            MediaSession session = SESSIONS.get(controller.getSessionToken());
            if (session == null) return false;
            ReflectionHelpers.callInstanceMethod(session, "dispatchMediaButton",
                    ClassParameter.from(MediaSessionManager.RemoteUserInfo.class,
                            new MediaSessionManager.RemoteUserInfo(controller.getPackageName(), Process.myPid(), Process.myUid())),
                    ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key)));
            return true;
        }
    }
}
