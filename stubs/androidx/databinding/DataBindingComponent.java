// Stand-in for the data-binding runtime (androidx.databinding), which is not served as a package.
package androidx.databinding;

/**
 * Supplies binding adapters to a binding; the bindings of this app use only static adapters, so
 * it declares none.
 */
public interface DataBindingComponent {
}
