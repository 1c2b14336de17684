/*
 * Describes a service entry by icon resource, name and action string.
 */
package app.playback;

public interface ServiceDescriptor {
    int getIconRes();

    String getName();

    String getAction();
}
