// Stand-in for android.arch.lifecycle (Architecture Components 1.1.1, on Google's Maven, which is not
// reachable here): only what loading the support library's FragmentActivity needs, which Glide 3
// checks for in Glide.with(context). Nothing here is called.
package android.arch.lifecycle;

public class ViewModelStore {
}
