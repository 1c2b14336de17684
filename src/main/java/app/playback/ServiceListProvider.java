/*
 * Supplies service descriptors as a mutable ArrayList rather than List.
 */
package app.playback;

import java.util.ArrayList;

public interface ServiceListProvider {
    ArrayList<ServiceDescriptor> getServices();
}
