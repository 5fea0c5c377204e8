package com.valnetec.entertainment.fatalrace;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

/**
 * List rows that show text i of a string array with icon i beside it.
 */
public class IconAdapter extends ArrayAdapter<CharSequence>
{
    private int[] mIconResIds;

    private IconAdapter(Context context, CharSequence[] texts, int[] iconResIds)
    {
        // getView relies on text1 of this layout being a TextView.
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, texts);
        mIconResIds = iconResIds;
    }

    public static IconAdapter createFromResource(Context context, int textArrayResId, int[] iconResIds)
    {
        // iconResIds needs at least one entry per text, or getView throws
        // ArrayIndexOutOfBoundsException.
        return new IconAdapter(context, context.getResources().getTextArray(textArrayResId), iconResIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // The icon is set on every call because rows are recycled. An id of 0 would leave the row
        // without an icon.
        text.setCompoundDrawablesWithIntrinsicBounds(mIconResIds[position], 0, 0, 0);
        // The padding is 16 pixels, not dp.
        text.setCompoundDrawablePadding(16);
        return view;
    }
}
