/*
 * Turns an activity into an alert-style dialog by inflating the AppCompat alert layout and binding
 * its panels. onCreate hides the title panel, the custom panel and all three buttons. Subclasses
 * then call the protected setters to show a message, buttons or a custom view, and every setter
 * keeps the text spacer consistent. Button presses and list item clicks are routed to
 * DialogInterface listeners through a small DialogInterface implementation whose cancel and
 * dismiss both finish the activity.
 */
package fm.tuba.android.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import fm.tuba.android.R;

public class DialogActivity extends AppCompatActivity {
    private static final String TAG = "DialogActivity";

    protected ViewGroup mTopPanel;
    protected ViewGroup mContentPanel;
    protected ViewGroup mCustomPanel;
    protected ViewGroup mCustomViewContainer;
    protected View mTextSpacer;
    protected TextView mMessage;

    protected Button mPositiveButton;
    protected Button mNegativeButton;
    protected Button mNeutralButton;

    private View mCustomView;

    public View getView() {
        return mCustomView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_alert_dialog_material);
        // Binding must follow setContentView, because the fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Every optional part starts hidden and the setters reveal only what a subclass asks for.
        // A dialog given only a message shows just the content panel.
        mTopPanel.setVisibility(View.GONE);
        mCustomPanel.setVisibility(View.GONE);
        mPositiveButton.setVisibility(View.GONE);
        mNegativeButton.setVisibility(View.GONE);
        mNeutralButton.setVisibility(View.GONE);
    }

    protected void setMessage(int resId) {
        mMessage.setText(resId);
        // The spacer depends on both the message text and the button visibility, so each setter
        // re-evaluates it.
        updateTextSpacer();
    }

    protected void setMessage(CharSequence sequence) {
        mMessage.setText(sequence);
        updateTextSpacer();
    }

    protected void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(resId);
        // The wrapper finishes the activity after each press, even when the listener is null.
        mPositiveButton.setOnClickListener(new OnClickListenerAdapter(listener, DialogInterface.BUTTON_POSITIVE));
        updateTextSpacer();
    }

    protected void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(new OnClickListenerAdapter(listener, DialogInterface.BUTTON_POSITIVE));
        updateTextSpacer();
    }

    protected void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(resId);
        mNegativeButton.setOnClickListener(new OnClickListenerAdapter(listener, DialogInterface.BUTTON_NEGATIVE));
        updateTextSpacer();
    }

    protected void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(new OnClickListenerAdapter(listener, DialogInterface.BUTTON_NEGATIVE));
        updateTextSpacer();
    }

    protected void setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
        mNeutralButton.setVisibility(View.VISIBLE);
        mNeutralButton.setText(resId);
        mNeutralButton.setOnClickListener(new OnClickListenerAdapter(listener, DialogInterface.BUTTON_NEUTRAL));
        updateTextSpacer();
    }

    protected void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNeutralButton.setVisibility(View.VISIBLE);
        mNeutralButton.setText(text);
        mNeutralButton.setOnClickListener(new OnClickListenerAdapter(listener, DialogInterface.BUTTON_NEUTRAL));
        updateTextSpacer();
    }

    /**
     * The custom panel and the message panel are exclusive. A non-null view hides contentPanel,
     * and null restores it. mCustomView is kept for getView.
     */
    protected void setView(View view) {
        mCustomView = view;
        mCustomViewContainer.removeAllViews();
        if (view != null) {
            mCustomViewContainer.addView(mCustomView);
            mCustomPanel.setVisibility(View.VISIBLE);
            mContentPanel.setVisibility(View.GONE);
        } else {
            mCustomPanel.setVisibility(View.GONE);
            mContentPanel.setVisibility(View.VISIBLE);
        }
    }

    protected void setView(int resId) {
        // The container is passed as parent without attaching, so its layout params apply. setView
        // then does the attaching.
        setView(getLayoutInflater().inflate(resId, mCustomViewContainer, false));
    }

    protected void setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The clicked row position is passed as which. Unlike the buttons, a list click
                // does not finish the activity by itself; the listener must call dismiss or cancel
                // on the interface it receives.
                listener.onClick(new DialogActivityInterface(), which);
            }
        });
        setView(listView);
    }

    private void updateTextSpacer() {
        // The spacer shows only when there is message text and no visible button. For example, a
        // message plus a positive button hides it, and an empty message hides it too.
        if (mNeutralButton.getVisibility() == View.GONE &&
                mNegativeButton.getVisibility() == View.GONE &&
                mPositiveButton.getVisibility() == View.GONE &&
                !mMessage.getText().toString().isEmpty()) {
            mTextSpacer.setVisibility(View.VISIBLE);
        } else {
            mTextSpacer.setVisibility(View.GONE);
        }
    }

    private class OnClickListenerAdapter implements View.OnClickListener {
        private final DialogInterface.OnClickListener mDialogOnClickListener;
        private final int mWhich;

        public OnClickListenerAdapter(DialogInterface.OnClickListener listener, int which) {
            mDialogOnClickListener = listener;
            mWhich = which;
        }

        @Override
        public void onClick(View v) {
            if (mDialogOnClickListener != null) {
                // A fresh interface is passed on each click. It holds no state and only finishes
                // this activity.
                mDialogOnClickListener.onClick(new DialogActivityInterface(), mWhich);
            }
            finish();
        }
    }

    /**
     * Both cancel and dismiss simply finish the activity, so callers written against
     * DialogInterface close it either way.
     */
    private class DialogActivityInterface implements DialogInterface {
        @Override
        public void cancel() {
            finish();
        }

        @Override
        public void dismiss() {
            finish();
        }
    }
}
