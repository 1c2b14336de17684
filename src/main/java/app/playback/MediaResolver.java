/*
 * Declares how a media request becomes a playlist result, given cache flags, url, language, extras
 * and a coroutine scope. The Continuation parameter and Object return follow Kotlin's
 * suspending-function convention, so the PlaylistResult may arrive through the continuation.
 */
package app.playback;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

/**
 * Resolves a media request into a {@link PlaylistResult}.
 */
public interface MediaResolver {

    Object resolve(boolean shouldUseCache,
                   String url,
                   String language,
                   boolean shouldBypassCache,
                   HashMap<String, Serializable> extras,
                   CoroutineScope scope,
                   Continuation<? super PlaylistResult> continuation);
}
