/*
 * Base of all API requests. Subclasses add query parameters through fluent with* methods, which
 * return the concrete subclass via getThis(), and then run callResult or callArray. Both use
 * baseCall, which builds the request from the server URL, the method path segment and the
 * parameters, executes it on the injected OkHttpClient and returns the body text. They then check
 * that text with verifyJson and parse it with Gson into the class from getResponseClass(). A
 * non-success HTTP status throws RequestNotCompleted, and a body of literally false comes back as
 * null, which verifyJson reports as a false result.
 */
package fm.tuba.android.api.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import fm.tuba.android.api.exception.RequestNotCompleted;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.request.common.Country;
import fm.tuba.android.api.request.common.RequestParameters;
import fm.tuba.android.api.request.common.ViewType;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.util.GsonUtil;
import fm.tuba.android.util.Logg;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * T is the concrete subclass itself, so builder calls chain without casts; K is the Pojo type the
 * response is parsed into.
 */
public abstract class BaseRequest<T extends BaseRequest<T, K>, K extends Pojo> {
   private static final String TAG = "n7.BaseRequest";
   private OkHttpClient mOkHttpClient;
   protected final String mMethod;
   /**
    * Holds one value per key in a HashMap, so setting a key again overwrites it, and the query
    * order follows the map's iteration rather than insertion.
    */
   protected final Map<String, String> mParams;
   protected final String mServer;
   protected boolean mDefaultFallbackStrategyEnabled = false;
   protected boolean mIsPost = false;
   public BaseRequest(ApiMethods method) {
      mServer = method.getServer().getUrl();
      mMethod = method.getMethod();
      mParams = new HashMap<>();
   }

   public BaseRequest(String server, String method) {
      mServer = server;
      mMethod = method;
      mParams = new HashMap<>();
   }

   /**
    * mServer must be an http or https URL, since HttpUrl.parse returns null for anything else and
    * newBuilder() would then fail. The method becomes one path segment after the server path, and
    * each parameter becomes a percent-encoded query pair.
    */
   public HttpUrl toHttpUrl() {
      HttpUrl.Builder builder = HttpUrl.parse(mServer)
              .newBuilder();
      builder.addPathSegment(mMethod);
      for (Map.Entry<String, String> param : mParams.entrySet())
         builder.addQueryParameter(param.getKey(), param.getValue());
      return builder.build();
   }

   protected T withLanguage(String language) {
      return withParam(RequestParameters.LANGUAGE, language);
   }

   protected final T withParam(RequestParameters key, Object value) {
      withParam(key.toString(), value);
      return getThis();
   }

   /**
    * Returns an ErrorHolder marked result=false for a null, empty or literal false body (baseCall
    * maps false to null). A body starting with {"error is parsed into an ErrorHolder; otherwise
    * null is returned, including when that error JSON fails to parse.
    */
   private ErrorHolder verifyJson(String jsonLine) {
      if (TextUtils.isEmpty(jsonLine) || jsonLine.equals("false")) {
         return new ErrorHolder().withResult(false);
      }

      if (jsonLine.startsWith("{\"error")) {
         Gson gson = new Gson();
         try {
            ErrorHolder error = gson.fromJson(jsonLine, ErrorHolder.class);
            return error;
         } catch (Exception e) {
            return null;
         }
      }
      return null;
   }

   /**
    * The error check and the parse are independent: an error body is still handed to Gson, and a
    * parse failure is only logged, leaving a null result beside whatever error was found. A null
    * body parses to null with Gson.
    */
   protected Result<K> callResult() throws IOException {
      String jsonLine = baseCall();

      ErrorHolder error = verifyJson(jsonLine);

      Gson gson = GsonUtil.buildGson();
      K result = null;
      try {
         result = gson.fromJson(jsonLine, getResponseClass());
      } catch (Exception ex) {
         Logg.e(TAG, "json parse exception " + ex, ex);
      }
      return new Result<>(result, error);
   }

   protected abstract Class<K> getResponseClass();

   /**
    * Unlike callResult, a parse failure here is not swallowed: it is rethrown as an unchecked
    * RuntimeException whose message is the raw body, so callers catching only IOException will not
    * see it.
    */
   protected final ListResult<K> callArray() throws IOException {
      String jsonLine = baseCall();

      ErrorHolder error =
              verifyJson(jsonLine);

      List<K> results;
      try {
         results = GsonUtil.fromJsonList(jsonLine, getResponseClass());
      } catch (Exception ex) {
         Logg.e(TAG, "error parsing json " + jsonLine, ex);
         throw new RuntimeException(jsonLine, ex);
      }
      return new ListResult<>(results, error);
   }


   protected T withCoversPack(int value) {
      return withParam(RequestParameters.COVERS_PACK, value);
   }

   protected T withType(int value) {
      return withParam(RequestParameters.TYPE, value);
   }

   protected T withType(String value) {
      return withParam(RequestParameters.TYPE, value);
   }

   /**
    * Joins the ints with commas and trims the trailing one, e.g. {1, 5, 7} gives "1,5,7"; an empty
    * array sets the type parameter to an empty string.
    */
   protected T withTypes(int[] types) {
      StringBuilder builder = new StringBuilder();
      for (int type : types)
         builder.append(type).append(",");
      if (builder.length() > 0)
         builder.setLength(builder.length() - 1);
      return withParam(RequestParameters.TYPE, builder.toString());
   }

   protected abstract T getThis();

   protected T withTraceId(String value) {
      return withParam(RequestParameters.TRACE_ID, value);
   }

   protected T withLetter(String value) {
      return withParam(RequestParameters.LETTER, value);
   }

   protected T withLimit(int value) {
      return withParam(RequestParameters.LIMIT, value);
   }

   protected T withOffset(int value) {
      return withParam(RequestParameters.OFFSET, value);
   }

   protected T withQuery(String value) {
      return withParam(RequestParameters.QUERY, value);
   }

   protected T withTagId(int value) {
      return withParam(RequestParameters.TAG_ID, value);
   }

   protected T withId(int value) {
      return withParam(RequestParameters.ID, value);
   }

   protected T withSessionId(String value) {
      return withParam(RequestParameters.SESSION_ID, value);
   }

   protected T withFilename(String value) {
      return withParam(RequestParameters.FILENAME, value);
   }

   protected T withUserLogin(String value) {
      return withParam(RequestParameters.USER_LOGIN, value);
   }

   protected T withJsonFormat() {
      return withParam(RequestParameters.FORMAT, "json");
   }

   protected T withFacebookId(String value) {
      return withParam(RequestParameters.FACEBOOK_ID, value);
   }

   protected T withToken(String value) {
      return withParam(RequestParameters.TOKEN, value);
   }

   protected T withAccessToken(String value) {
      return withParam(RequestParameters.ACCESS_TOKEN, value);
   }

   protected T withUserMail(String value) {
      return withParam(RequestParameters.USER_MAIL, value);
   }

   protected T withUserSex(String value) {
      return withParam(RequestParameters.USER_SEX, value);
   }

   protected T withUserPassword(String value) {
      return withParam(RequestParameters.USER_PASSWORD, value);
   }

   protected T withRadioImg(String value) {
      return withParam(RequestParameters.RADIO_IMG, value);
   }

   protected T withUserCity(String value) {
      return withParam(RequestParameters.USER_CITY, value);
   }

   protected T withUserFilm(String value) {
      return withParam(RequestParameters.USER_FILM, value);
   }

   protected T withUserMusic(String value) {
      return withParam(RequestParameters.USER_MUSIC, value);
   }

   protected T withUserData(String value) {
      return withParam(RequestParameters.USER_DATA, value);
   }

   protected T withAbout(String value) {
      return withParam(RequestParameters.USER_ABOUT, value);
   }

   protected T withRadioName(String value) {
      return withParam(RequestParameters.RADIO_NAME, value);
   }

   protected T withRadioDescription(String value) {
      return withParam(RequestParameters.RADIO_DESCRIPTION, value);
   }

   protected T withRadioId(long value) {
      return withParam(RequestParameters.RADIO_ID, value);
   }

   protected T withArtistId(long value) {
      return withParam(RequestParameters.ARTIST_ID, value);
   }

   protected T withLogin(String value) {
      return withParam(RequestParameters.LOGIN, value);
   }

   protected T withPassword(String value) {
      return withParam(RequestParameters.PASSWORD, value);
   }

   protected T withUserImg(String value) {
      return withParam(RequestParameters.USER_IMG, value);
   }

   /**
    * Sends the ids as indexed keys, e.g. {10, 20} adds <key>[0]=10 and <key>[1]=20. The builder is
    * cleared after each key so indices don't pile up, and an empty array adds nothing.
    */
   protected T withArtistIds(long[] ids) {
      String keyBase = RequestParameters.ARTIST_IDS.toString();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < ids.length; ++i) {
         sb.append(keyBase).append('[').append(i).append(']');
         String key = sb.toString();
         withParam(key, ids[i]);
         sb.setLength(0);
      }
      return getThis();
   }

   protected T withSongId(long songId) {
      return withParam(RequestParameters.SONG_ID, songId);
   }

   /**
    * Uses the same indexed-key scheme as withArtistIds, with the song ids key.
    */
   protected T withSongIds(long[] ids) {
      String keyBase = RequestParameters.SONG_IDS.toString();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < ids.length; ++i) {
         sb.append(keyBase).append('[').append(i).append(']');
         String key = sb.toString();
         withParam(key, ids[i]);
         sb.setLength(0);
      }
      return getThis();
   }

   protected T withSmsCode(String smsCode) {
      return withParam(RequestParameters.SMS_CODE, smsCode);
   }

   protected T withPlatformId(String value) {
      return withParam(RequestParameters.PLATFORM_ID, value);
   }

   protected T withDeviceId(String value) {
      return withParam(RequestParameters.DEVICE_ID, value);
   }

   protected T withDevicePlatform(String value) {
      return withParam(RequestParameters.DEVICE_PLATFORM, value);
   }

   protected T withDeviceType(String value) {
      return withParam(RequestParameters.DEVICE_TYPE, value);
   }

   protected T withDeviceOperator(String value) {
      return withParam(RequestParameters.DEVICE_OPERATOR, value);
   }

   protected T withResize(int value) {
      return withParam(RequestParameters.RESIZE, value);
   }

   protected T withViewType(int value) {
      return withParam(RequestParameters.VIEW_TYPE, value);
   }

   protected T withCountry(Country value) {
      return withParam(RequestParameters.COUNTRY, value.toString());
   }

   protected T withViewType(ViewType value) {
      return withParam(RequestParameters.VIEW_TYPE, value.getValue());
   }

   /**
    * Values go through String.valueOf, so a null value is sent as the text "null" rather than
    * being dropped.
    */
   final protected T withParam(final String key, final Object value) {
      mParams.put(key, String.valueOf(value));
      return getThis();
   }

   protected T withSoundFormat(String value) {
      withParam(RequestParameters.SOUND_FORMAT, value);
      return getThis();
   }

   protected T withTimestamp(long value){
      withParam(RequestParameters.TIMESTAMP, value);
      return getThis();
   }

   /**
    * Uses the client set by setOkHttpClient when present, else a new default client that shares no
    * cookies or connection pool with the others.
    */
   protected String baseCall() throws IOException {
      Request request = buildRequest(mIsPost);
      OkHttpClient client = mOkHttpClient != null ? mOkHttpClient :
              new OkHttpClient();

      // query parameters may carry passwords and tokens, so they are left out of the log
      HttpUrl loggedUrl = request.url().newBuilder().query(null).build();
      Log.d(TAG, ">>> " + loggedUrl);

      Call call = client.newCall(request);
      Response response = call.execute();
      // On a non-success status the body is closed and RequestNotCompleted carries the HTTP code
      // and message; ApiCaller catches it to refresh the config and retry config calls.
      if (!response.isSuccessful()) {
         response.body().close();

         throw new RequestNotCompleted(response.code(), response.message());
      }

      String str = response.body().string();
      response.body().close();

      /* debug log */
      Logg.d(TAG, "<<< " + response.code() + " " + response.message() + " " + loggedUrl);
      // A body that is exactly the text false becomes null, which callResult parses to a null
      // result and verifyJson reports as result=false.
      if (str.equals("false")) {
         Logg.e(TAG, "Json returned = false");
         return null;
      }
      return str;
   }

   /**
    * Targets toHttpUrl() with OkHttp's default GET method; this implementation does not read the
    * post argument, so only an override can change the method.
    */
   protected Request buildRequest(boolean post) {
      Request.Builder builder = new Request.Builder();
      builder.url(toHttpUrl());
      return builder.build();
   }

   T withRadioType(int radioType) {
      return withParam(RequestParameters.RADIO_TYPE, radioType);
   }

   /**
    * Package-private so ApiCaller can inject its shared client before each call.
    */
   void setOkHttpClient(OkHttpClient client) {
      mOkHttpClient = client;
   }

}
