/*
 * Turns a JSON array of string arrays into a Playlist for Gson. The context decodes the whole
 * element as a list of string lists, and each inner list becomes one Playlist.Entry, appended in
 * array order.
 */
package fm.tuba.android.api.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import fm.tuba.android.api.result.Playlist;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Builds a Playlist from a JSON array of string arrays, one per entry.
 */
public class PlaylistDeserializer implements JsonDeserializer<Playlist> {

   /**
    * Captured once through an anonymous TypeToken subclass, because erasure would otherwise hide
    * the nested List<String> element type from Gson.
    */
   private static final Type STRING_LIST_LIST_TYPE =
           new TypeToken<List<List<String>>>() {}.getType();

   @Override
   public Playlist deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context)
           throws JsonParseException {
      List<List<String>> entries = context.deserialize(json,
              STRING_LIST_LIST_TYPE);
      Playlist playlist = new Playlist();
      for (List<String> rawEntry : entries) {
         playlist.getEntries().add(new Playlist.Entry(rawEntry));
      }
      return playlist;
   }

}
