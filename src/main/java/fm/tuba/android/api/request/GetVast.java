/*
 * Fetches an advertising VAST document and parses it as XML. The constructor derives server and
 * method from the ad URL and copies its query parameters as request parameters; call fetches the
 * raw body through baseCall and hands it to parseVast, which validates and then reads it with
 * Simple XML. Every parsing failure returns a Result with no VAST and an ErrorHolder whose result
 * is false instead of throwing, while I/O errors from baseCall still propagate.
 */
package fm.tuba.android.api.request;

import android.text.TextUtils;

import fm.tuba.android.api.request.calls.BasicCall;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.api.result.VAST.VAST;
import fm.tuba.android.js2p.Advertising;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.util.Logg;

import java.io.IOException;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

public class GetVast extends BaseRequest<GetVast, VAST> implements BasicCall<VAST> {

    private static final String TAG = "GetVast";

    /**
     * The ad URL is cut at its first '?' and split at the last '/' before it: for "a/b/c?x=1" the
     * server is "a/b" and the method is "c".
     */
    public GetVast(Advertising advertising) {
        // The URL needs a '/' before any '?', otherwise lastIndexOf gives -1 and substring throws.
        super(stripQuery(advertising.getUrl()).substring(0, stripQuery(advertising.getUrl()).lastIndexOf('/')),
                stripQuery(advertising.getUrl()).substring(stripQuery(advertising.getUrl()).lastIndexOf('/') + 1));

        HttpUrl httpUrl = HttpUrl.parse(advertising.getUrl());
        // Repeated keys collapse into one parameter with values joined by commas: '?a=1&a=2' gives
        // a=1,2.
        for (String name : httpUrl.queryParameterNames()) {
            this.withParam(name, StringUtils.join(httpUrl.queryParameterValues(name), ","));
        }
    }

    private static String stripQuery(String url) {
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    /**
     * Reflows the XML so each tag ends a line before logging: newlines already after '>' are
     * removed, then one is added after every '>'; '<a>\n<b>x</b>' logs as '<a>', '<b>', 'x</b>'.
     */
    private static void logVastXml(String xml) {
        String newXmlS = xml.replace(">\n", ">").replace(">", ">\n");
        String[] newXml = newXmlS.split("\n");
        for (String line : newXml) {
            Logg.i("VAST XML", line);
        }
    }

    /**
     * Shared failure value: null body plus an error holder marked unsuccessful.
     */
    private static Result<VAST> newErrorResult() {
        return new Result<>(null, new ErrorHolder().withResult(false));
    }

    @Override
    public Result<VAST> call() throws IOException {
        return parseVast(baseCall());
    }

    @Override
    protected Class<VAST> getResponseClass() {
        return VAST.class;
    }

    @Override
    public GetVast withType(String val) {
        return super.withType(val);
    }

    @Override
    public GetVast withTraceId(String val) {
        return super.withTraceId(val);
    }

    @Override
    public GetVast withRadioId(long val) {
        return super.withRadioId(val);
    }

    @Override
    public GetVast withTimestamp(long val) {
        return super.withTimestamp(val);
    }

    @Override
    public GetVast withRadioType(int val) {
        return super.withRadioType(val);
    }

    private Result<VAST> parseVast(String responseString) {

        // A null or empty body returns early, before the parser is built.
        if (TextUtils.isEmpty(responseString)) {
            Logg.w(TAG, "Null xml");
            return newErrorResult();
        }

        Persister persister = new Persister(new AnnotationStrategy());
        try {
            // Validation runs first so a document that does not fit the VAST classes yields an
            // error result without attempting a read.
            if (!persister.validate(getResponseClass(), responseString)) {
                return newErrorResult();
            }
        } catch (ClassNotFoundException e) {
            Logg.e(TAG, "Class not found while parsing XML: " + e);
            return newErrorResult();
        } catch (XmlPullParserException e) {
            Logg.e(TAG, "Error parsing XML: " + e);
            return newErrorResult();
        } catch (NodeException e) {
            logVastXml(responseString);
            Logg.e(TAG, "Malformed XML", e);
            return newErrorResult();
        } catch (Exception e) {
            logVastXml(responseString);
            Logg.e(TAG, "Error validating XML", e);
            return newErrorResult();
        }

        try {
            VAST response = persister.read(getResponseClass(), responseString);
            return new Result<>(response, null);
        } catch (Exception e) {
            logVastXml(responseString);
            Logg.e(TAG, "Error parsing XML", e);
            return newErrorResult();
        }
    }

    @Override
    protected GetVast getThis() {
        return this;
    }

}
