/*
 * Declares an empty annotation that is kept only in source and dropped by the compiler.
 */
package fm.tuba.android.ui.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProfileScreens {
}
