package fm.tuba.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import fm.tuba.android.api.deserializers.PlaylistDeserializer;
import fm.tuba.android.api.result.Playlist;

import java.util.List;

/**
 * The Gson used to read API responses. Only @Expose fields are mapped (every js2p field carries
 * it), and a Playlist is read by PlaylistDeserializer from its array-of-arrays form.
 */
public class GsonUtil {

    public static Gson buildGson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Playlist.class, new PlaylistDeserializer())
                .create();
    }

    /**
     * Reads a JSON array into a list of the given element type. A body that is not an array
     * throws a JsonSyntaxException; a null body gives null.
     */
    public static <K> List<K> fromJsonList(String json, Class<K> clazz) {
        return buildGson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
