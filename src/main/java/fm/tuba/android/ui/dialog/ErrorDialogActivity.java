/*
 * Shows a server error as a single-button dialog. openWith starts it in a new task, attaching the
 * serializable error as an extra only when the error is not null. onCreate builds the title from
 * the error code and the body from the error message, falling back to generic strings, renders the
 * body as HTML, and finishes on OK.
 */
package fm.tuba.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;

import fm.tuba.android.R;

public class ErrorDialogActivity extends DialogActivity {
    public static final String EXTRA_ERROR = "fm.tuba.android.EXTRA_ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        String title = getString(R.string.error_occurred_no_wildcard);
        String description = getString(R.string.unknown_error);
        // With no extra, or a null error, both generic strings stay. An error whose message is
        // null gets its code in the title but keeps the unknown-error text.
        if (bundle != null && bundle.containsKey(EXTRA_ERROR)) {
            fm.tuba.android.js2p.Error error = (fm.tuba.android.js2p.Error) bundle.getSerializable(EXTRA_ERROR);
            if (error != null) {
                title = getString(R.string.error_occurred, String.valueOf(error.getErrorcode()));
                if (error.getMessage() != null) {
                    description = error.getMessage();
                }
            }
        }

        setTitle(title);
        // The description is parsed as HTML, so markup in server messages renders instead of
        // showing as tags.
        setMessage(Html.fromHtml(description));
        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }


    public static void openWith(Context context, fm.tuba.android.js2p.Error error) {
        Intent intent = new Intent(context, ErrorDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(error != null) {
            intent.putExtra(EXTRA_ERROR, error);
        }
        context.startActivity(intent);
    }
}
