package android.databinding;

/**
 * The component data binding generates in every app; this app has no binding adapters of its own,
 * so it declares nothing.
 */
public interface DataBindingComponent {
}
