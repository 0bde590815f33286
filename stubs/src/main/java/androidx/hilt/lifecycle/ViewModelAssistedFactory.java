// Plain stand-in for androidx.hilt 1.0.0-alpha (hilt-lifecycle-viewmodel), which no registry
// serves: the factory that each *_AssistedFactory implements and each *_HiltModule binds.
package androidx.hilt.lifecycle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public interface ViewModelAssistedFactory<T extends ViewModel> {
    T create(SavedStateHandle handle);
}
