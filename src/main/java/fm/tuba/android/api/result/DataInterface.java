/*
 * Contract for a serializable response object that exposes its items as a typed list.
 */
package fm.tuba.android.api.result;

import java.io.Serializable;
import java.util.List;

public interface DataInterface<T extends Pojo> extends Pojo, Serializable {
    List<T> getData();
}
