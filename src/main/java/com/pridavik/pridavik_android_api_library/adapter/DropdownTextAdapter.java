package com.pridavik.pridavik_android_api_library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of texts in a Spinner, in the order of the list. The context comes from the parent
 * view.
 */
public class DropdownTextAdapter extends BaseAdapter {

    /**
     * Kept as passed, so the positions match the caller's list.
     */
    private List<String> texts;

    public DropdownTextAdapter(List<String> texts) {
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTextView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getTextView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View getTextView(int position, View convertView, ViewGroup parent, int layout) {
        // Both Android layouts are a single TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        textView.setText(texts.get(position));
        return textView;
    }
}
