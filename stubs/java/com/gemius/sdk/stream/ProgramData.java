// Stand-in for the Gemius audience measurement SDK (com.gemius.sdk), not served by any registry:
// a program's data, kept as name/value pairs (getValues) for the recorded events.
package com.gemius.sdk.stream;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProgramData {

    public enum ProgramType {
        AUDIO,
        VIDEO
    }

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> getValues() {
        return values;
    }

    public void setName(String name) {
        values.put("name", name);
    }

    public void setDuration(Integer duration) {
        values.put("duration", duration);
    }

    public void setVolume(Integer volume) {
        values.put("volume", volume);
    }

    public void setProgramType(ProgramType programType) {
        values.put("programType", programType);
    }

    public void setTransmissionType(Integer transmissionType) {
        values.put("transmissionType", transmissionType);
    }

    public void setTransmissionChannel(String transmissionChannel) {
        values.put("transmissionChannel", transmissionChannel);
    }

    public void setTransmissionStartTime(String transmissionStartTime) {
        values.put("transmissionStartTime", transmissionStartTime);
    }
}
