// Plain stand-in: a media-route session class whose library is not known; nothing calls its members.
package b1;

public class i_2 {
}
