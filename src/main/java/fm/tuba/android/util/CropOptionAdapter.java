/*
 * Shows each CropOption in the given list as one row, with its title in a text view and its icon
 * drawn to the left of the text.
 */
package fm.tuba.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fm.tuba.android.R;

import java.util.ArrayList;

public class CropOptionAdapter extends ArrayAdapter<CropOption>
{
    private final ArrayList<CropOption> mOptions;
    private final LayoutInflater mInflater;
    private final Context mContext;

    public CropOptionAdapter(Context context, ArrayList<CropOption> options)
    {
        super(context, R.layout.crop_selector, options);

        mOptions = options;
        mContext = context;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses a recycled row when the list supplies one and inflates a new row otherwise.
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.dialog_list_item, parent, false);
        }

        CropOption item = mOptions.get(position);

        if(item != null)
        {
            // The row layout must contain a TextView with the platform id text1, or this lookup
            // yields null.
            TextView textView = convertView.findViewById(
                    android.R.id.text1);
            textView.setText(item.title);
            // A null icon leaves no drawable; a non-null icon is drawn at its intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);

            return convertView;
        }

        return null;
    }
}
