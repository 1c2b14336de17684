// Plain stand-in: a media-route class whose library is not known; nothing calls its members.
package androidx.mediarouter.app;

public class a_2 {
}
