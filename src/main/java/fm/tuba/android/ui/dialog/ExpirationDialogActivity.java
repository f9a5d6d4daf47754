/*
 * Warns that something has expired, in a one-button dialog started through openWith in a new task.
 * onCreate finishes at once when the expiration extra is missing or null. Otherwise the expiration
 * message is the body, unless the session's remote messages hold a popup with a non-null www body,
 * which replaces it. The text is rendered as HTML, and OK finishes the activity.
 */
package fm.tuba.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;

import fm.tuba.android.R;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.js2p.Expiration;
import fm.tuba.android.js2p.RemoteMessages;
import fm.tuba.android.js2p.RemotePopup;
import fm.tuba.android.util.RemoteMessagesUtils;

public class ExpirationDialogActivity extends DialogActivity {
    public static final String EXTRA_EXPIRATION = "fm.tuba.android.EXTRA_EXPIRATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without an expiration there is nothing to show, so the activity closes before any dialog
        // content is set.
        if (bundle == null || !bundle.containsKey(EXTRA_EXPIRATION)) {
            finish();
            return;
        }

        Expiration expiration = (Expiration) bundle.getSerializable(EXTRA_EXPIRATION);
        if (expiration == null) {
            finish();
            return;
        }
        String title = getString(R.string.warning);
        String description = expiration.getMessage();

        RemoteMessages messages = TubaSession.getSession().getRemoteMessages();
        if (messages != null) {
            RemotePopup popup = messages.getPopup();
            // updatePopup runs with the PREMIUM state before the body is read, and only a non-null
            // body overrides the expiration message.
            if (popup != null && popup.getWww() != null) {
                RemoteMessagesUtils.updatePopup(popup, PremiumState.PREMIUM);

                String message = popup.getWww().getBody();
                if (message != null) {
                    description = message;
                }
            }
        }

        setTitle(title);
        setMessage(Html.fromHtml(description));
        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }


    public static void openWith(Context context, Expiration expiration) {
        Intent intent = new Intent(context, ExpirationDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is put even when expiration is null. The activity then starts and finishes
        // immediately.
        intent.putExtra(EXTRA_EXPIRATION, expiration);
        context.startActivity(intent);
    }
}
