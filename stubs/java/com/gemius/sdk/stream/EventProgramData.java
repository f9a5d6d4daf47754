// Stand-in for the Gemius audience measurement SDK (com.gemius.sdk), not served by any registry:
// the data of one player event, kept as name/value pairs (getValues) for the recorded events.
package com.gemius.sdk.stream;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventProgramData {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> getValues() {
        return values;
    }

    public void setAutoPlay(Boolean autoPlay) {
        values.put("autoPlay", autoPlay);
    }

    public void setResolution(String resolution) {
        values.put("resolution", resolution);
    }

    public void setVolume(Integer volume) {
        values.put("volume", volume);
    }
}
