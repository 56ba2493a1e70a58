/*
 * Stand-in for android.arch.lifecycle:viewmodel (served at no version here); only what the
 * support library calls.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
