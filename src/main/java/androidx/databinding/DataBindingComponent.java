package androidx.databinding;

/**
 * The binding component the data-binding compiler writes for the app. Every binding adapter of
 * this app is static (no adapter instances to supply), so it declares no getters.
 */
public interface DataBindingComponent {
}
