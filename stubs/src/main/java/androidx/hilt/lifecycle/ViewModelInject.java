// Plain stand-in for androidx.hilt 1.0.0-alpha (hilt-lifecycle-viewmodel), which no registry
// serves: marks the constructor that a *_AssistedFactory calls.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
