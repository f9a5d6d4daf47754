package fm.tuba.android.api.result.VAST;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The TrackingEvents element of a VAST Linear creative: one Tracking URL per player event.
 */
@Root(name = "TrackingEvents", strict = false)
public class TrackingEventsType implements Serializable {

    @ElementList(entry = "Tracking", inline = true, required = false)
    private List<Tracking> tracking;

    public List<Tracking> getTracking() {
        return tracking;
    }

    @Override
    public String toString() {
        return "TrackingEvents" + tracking;
    }

    /**
     * A URL to ping when the named event (start, firstQuartile, midpoint, complete...) happens.
     */
    @Root(name = "Tracking", strict = false)
    public static class Tracking implements Serializable {

        @Attribute(name = "event", required = false)
        private String event;

        @Text(required = false)
        private String value;

        public String getEvent() {
            return event;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Tracking{event=" + event + ", value=" + value + '}';
        }
    }
}
