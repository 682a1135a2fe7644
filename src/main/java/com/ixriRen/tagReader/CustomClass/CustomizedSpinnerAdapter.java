/*
 * Adapts an array or list of strings for a spinner and lets chosen positions be grayed out. The
 * grayed positions live in one list that both isEnabled and getDropDownView read. Adding or
 * removing a position therefore changes at once whether its row can be picked and whether it is
 * drawn gray with a strike-through. The array constructor starts with one grayed position; the
 * list constructor starts with none.
 */
package com.ixriRen.tagReader.CustomClass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixriRen.tagReader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomizedSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Kept apart from the base adapter so getDropDownView can read each row's text by position.
     */
    private List<String> objects;
    private ArrayList<Integer> grayItemIndex = new ArrayList<>();

    public CustomizedSpinnerAdapter(Context context, int resource, String[] objects, int itemToByGray) {
        super(context, resource, objects);
        this.objects = Arrays.asList(objects);
        grayItemIndex.add(itemToByGray);

    }

    public void addItemToByGray(int itemToByGray) {
        // Duplicates are skipped, so a single removal is enough to re-enable a position.
        if (grayItemIndex.indexOf(itemToByGray) == -1) {
            grayItemIndex.add(itemToByGray);
        }
    }

    public void removeItemToByGray(int itemToNotByGray) {
        if (grayItemIndex.indexOf(itemToNotByGray) != -1) {
            int index = grayItemIndex.indexOf(itemToNotByGray);
            // index is an int, so remove(int) drops the element at that slot of the list rather
            // than searching for a matching value.
            grayItemIndex.remove(index);
        }
    }

    public void resetGrayItemIndex() {
        grayItemIndex.clear();
    }

    public CustomizedSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.objects = objects;

    }

    @Override
    public boolean isEnabled(int position) {
        return grayItemIndex.indexOf(position) == -1;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.spinner_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(objects.get(position));
        // grayed items are shown struck through
        if (grayItemIndex.indexOf(position) != -1) {
            textView.setTextColor(Color.GRAY);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setTextColor(Color.BLACK);
            // Clearing the flag matters because a recycled convertView may come from a grayed row
            // and would otherwise stay struck through.
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return convertView;
    }
}
