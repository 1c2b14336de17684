// Stand-in for the data-binding runtime (androidx.databinding), which is not served as a package.
package androidx.databinding;

/**
 * Told when a bound view's value changes, so that the binding writes it back.
 */
public interface InverseBindingListener {
    void onChange();
}
