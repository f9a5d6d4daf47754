package fm.tuba.android.api.result.VAST;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The VideoClicks element of a VAST Linear creative. Only ClickThrough, the page opened when the
 * ad is clicked, is mapped.
 */
@Root(name = "VideoClicks", strict = false)
public class VideoClicksType implements Serializable {

    @Element(name = "ClickThrough", required = false)
    private ClickThrough clickThrough;

    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    @Override
    public String toString() {
        return "VideoClicks{clickThrough=" + clickThrough + '}';
    }

    @Root(name = "ClickThrough", strict = false)
    public static class ClickThrough implements Serializable {

        @Text(required = false)
        private String value;

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "ClickThrough{" + value + '}';
        }
    }
}
