// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the component the generated
// bindings pass around (the app declares no binding adapters, so it has no members).
package androidx.databinding;

public interface DataBindingComponent {
}
