// Stands in for the DataBindingComponent interface that the data-binding compiler generates for an
// app (no served artifact holds it). It gets getters only for instance binding adapters; the app's
// binding adapters are all static, so it has none.
package androidx.databinding;

public interface DataBindingComponent {
}
