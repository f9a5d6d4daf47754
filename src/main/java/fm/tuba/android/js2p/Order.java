/*
 * Declares no fields; toString reflects over an empty set, and equals stays identity-based.
 */
package fm.tuba.android.js2p;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Order implements Serializable, Pojo {

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
