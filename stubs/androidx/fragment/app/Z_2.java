// Stand-in for Z_2, the R8 name of fragment's FragmentManagerViewModel as the app calls it (the
// served fragment library has no such name): a ViewModel keeping whether state is retained.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

public final class Z_2 extends ViewModel {
    public final boolean stateRetained;

    public Z_2(boolean stateRetained) {
        this.stateRetained = stateRetained;
    }
}
