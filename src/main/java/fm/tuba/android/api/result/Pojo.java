package fm.tuba.android.api.result;

/**
 * This is just a marker interface for the responses
 */
public interface Pojo {

}
