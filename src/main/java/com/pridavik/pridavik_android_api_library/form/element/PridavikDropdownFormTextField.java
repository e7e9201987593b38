/*
 * Compound view that inflates a layout holding a label, a Spinner and a help text, then fills the
 * label and help text from XML attributes. It implements the string, int and double element
 * interfaces, so any of the three control types can hold it. A validation result is routed through
 * setFormValidation to setValid or setInvalid. Those methods record the state in a flag and ask
 * the view to redraw and re-measure.
 */
package com.pridavik.pridavik_android_api_library.form.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;

public class PridavikDropdownFormTextField extends ConstraintLayout implements StringFormElement, IntFormElement, DoubleFormElement {

    private TextView labelTextView;
    public Spinner dropdown;
    private TextView helpTextView;

    private boolean isValid = false;
    private boolean isInvalid = false;

    /**
     * No AttributeSet is available here, so setUpAttributes is skipped and the label and help text
     * keep whatever the layout provides.
     */
    public PridavikDropdownFormTextField(Context context) {
        super(context);
        initTheView();
    }

    public PridavikDropdownFormTextField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Views are looked up before setUpAttributes writes into them; reversing these two calls
        // would leave labelTextView null.
        initTheView();
        setUpAttributes(attrs);
    }

    public PridavikDropdownFormTextField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTheView();
        setUpAttributes(attrs);
    }

    private void initTheView() {
        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout, which is why findViewById on this view finds them below.
        inflate(getContext(), R.layout.pridavik_dropdown_form_text_field, this);

        this.dropdown = findViewById(R.id.pridavik_dropdown_form_text_field);
        this.labelTextView = findViewById(R.id.pridavik_dropdown_form_text_field_label);
        this.helpTextView = findViewById(R.id.pridavik_dropdown_form_text_field_help_text);
    }

    private void setUpAttributes(@Nullable AttributeSet attrs) {


        // Default style attribute and resource 0 mean only values from the XML tag or the theme
        // are read; an absent attribute makes getString return null, which leaves the TextView
        // empty.
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PridavikDropdownFormTextField,
                0, 0
        );

        try {

            String label = attributes.getString(R.styleable.PridavikDropdownFormTextField_dropdownLabel);
            this.labelTextView.setText(label);

            String help = attributes.getString(R.styleable.PridavikDropdownFormTextField_dropdownHelp);
            this.helpTextView.setText(help);


        } finally {
            // Recycling in finally returns the TypedArray even if setting a text throws.
            attributes.recycle();
        }
    }

    @Override
    public void setFormValidation(FormValidation formValidation) {

        // Any result that is not valid marks the field invalid; there is no third, neutral
        // outcome.
        if(! formValidation.isValid()) {
            this.setInvalid();
        } else {
            this.setValid();
        }
    }

    @Override
    public void setInvalid() {
        // Only the flag changes here; invalidate and requestLayout ask for a redraw and a new
        // measure pass.
        this.isInvalid = true;
        this.invalidate();
        this.requestLayout();
    }

    @Override
    public void setValid() {
        this.isValid = true;
        this.invalidate();
        this.requestLayout();
    }


    @Override
    public int getIntValue() {
        return(0);
    }

    @Override
    public void setValue(int value) {

    }

    @Override
    public double getDoubleValue() {
        return(0.0);
    }

    @Override
    public void setValue(double value) {

    }

    @Override
    public String getStringValue() {
        return(null);
    }

    @Override
    public void setValue(String value) {

    }
}
