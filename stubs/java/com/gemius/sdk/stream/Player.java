// Stand-in for the Gemius audience measurement SDK (com.gemius.sdk), not served by any registry:
// a stream player's audience events are recorded in memory, for every Player in the process, and
// never sent. Player.getEvents() returns them in order: a new program is an Event with a null
// type; a program event carries its type, offset and data.
package com.gemius.sdk.stream;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Player {

    public enum EventType {
        PLAY,
        PAUSE,
        STOP,
        CLOSE,
        CHANGE_VOL
    }

    public static final class Event {
        public final String programId;
        /** null for a new program. */
        public final EventType type;
        public final Integer offset;
        /** The ProgramData or EventProgramData values; empty when no data was given. */
        public final Map<String, Object> data;

        Event(String programId, EventType type, Integer offset, Map<String, Object> data) {
            this.programId = programId;
            this.type = type;
            this.offset = offset;
            this.data = data;
        }

        @Override
        public String toString() {
            return (type == null ? "NEW_PROGRAM" : type) + " " + programId + " " + offset + " " + data;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private final String playerId;
    private Context context;

    public Player(String playerId, String hitCollectorHost, String scriptIdentifier, PlayerData playerData) {
        this.playerId = playerId;
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void newProgram(String programId, ProgramData data) {
        EVENTS.add(new Event(programId, null, null, new LinkedHashMap<>(data.getValues())));
    }

    public void programEvent(String programId, Integer offset, EventType type, EventProgramData data) {
        EVENTS.add(new Event(programId, type, offset, data == null ? new LinkedHashMap<String, Object>()
                : new LinkedHashMap<>(data.getValues())));
    }
}
