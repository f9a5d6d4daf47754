package fm.tuba.android.api.result.VAST;

import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An Impression element of a VAST InLine ad: the URL to ping when the ad is shown.
 */
@Root(name = "Impression", strict = false)
public class ImpressionType implements Serializable {

    @Text(required = false)
    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Impression{" + value + '}';
    }
}
