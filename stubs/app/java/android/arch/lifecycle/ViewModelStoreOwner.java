/* Stand-in for android.arch.lifecycle:viewmodel; only what the support library calls. */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
