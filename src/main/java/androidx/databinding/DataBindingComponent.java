package androidx.databinding;

/**
 * Stands in for the component interface the data binding processor generates; the app declares no instance binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
