/*
 * Compound text-input view that inflates a label, an EditText and a help text, and reads the
 * label, hint and help from XML attributes. It can act as a string, int or double element by
 * formatting values into the text and parsing the text back out. Two flags remember the last
 * validation result. The focus listener uses them to choose the background when focus leaves, and
 * any text change clears both flags, so edited text returns to the plain style on blur.
 */
package com.pridavik.pridavik_android_api_library.form.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;

import java.util.Locale;

public class PridavikFormTextField extends ConstraintLayout implements StringFormElement, IntFormElement, DoubleFormElement {

    public TextView labelTextView;
    public EditText contentEditText;
    public TextView helpTextView;

    private boolean isValid = false;
    private boolean isInvalid = false;

    /**
     * No attributes are read on this path, so the label, hint and help stay at the empty strings
     * set in initTheView.
     */
    public PridavikFormTextField(Context context) {
        super(context);
        initTheView();
    }

    public PridavikFormTextField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initTheView must run first, because setUpAttributes writes into the views it looks up.
        initTheView();
        setUpAttributes(attrs);

    }

    public PridavikFormTextField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTheView();
        setUpAttributes(attrs);
    }

    private void initTheView() {

        inflate(getContext(), R.layout.pridavik_form_text_field, this);

        this.labelTextView = findViewById(R.id.pridavik_form_text_field_label);
        this.contentEditText = findViewById(R.id.pridavik_text_field_text);
        // The text colour is set in code here, which overrides any colour given in the layout.
        this.contentEditText.setTextColor(getResources().getColor(R.color.pridavikTextBlack));

        this.helpTextView = findViewById(R.id.pridavik_text_field_help_text);


        // These empty defaults matter for code-created fields; setUpAttributes then replaces each
        // one, with null when its attribute is absent.
        this.labelTextView.setText("");
        this.contentEditText.setHint("");
        this.helpTextView.setText("");

        this.contentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Focus styling takes priority. On blur, the last result is re-applied: after
                // setInvalid, blur shows the invalid border, but after setInvalid followed by
                // typing, both flags are false and blur shows the plain border.
                if(hasFocus) {
                    /** set border color  */
                    setFocusStyle();
                } else if(isValid) {
                    setValid();
                } else if(isInvalid) {
                    setInvalid();
                } else {
                    setBlurStyle();
                }


            }
        });

        this.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher also fires for setText, so every setValue call clears both flags as
                // well; the background is not changed until the next focus change.
                isValid = isInvalid = false;

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void setUpAttributes(@Nullable AttributeSet attrs) {

        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PridavikFormTextField,
                0, 0
        );

        try {

            String label = attributes.getString(R.styleable.PridavikFormTextField_label);
            this.labelTextView.setText(label);

            String hint = attributes.getString(R.styleable.PridavikFormTextField_hint);
            this.contentEditText.setHint(hint);

            String help = attributes.getString(R.styleable.PridavikFormTextField_help);
            this.helpTextView.setText(help);

        } finally {
            attributes.recycle();
        }
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE. GONE releases the view's space, which is
     * why a new layout pass is requested.
     */
    public void setHelpLabelVisibility(int visibility) {
        this.helpTextView.setVisibility(visibility);
        this.invalidate();
        this.requestLayout();
    }

    public void setLabelVisibility(int visibility) {
        this.labelTextView.setVisibility(visibility);
        this.invalidate();
        this.requestLayout();
    }

    public void setHelpMessage(String message) {
        this.helpTextView.setText(message);
        this.invalidate();
        this.requestLayout();
    }

    public String getHelpMessage() {
        // TextView keeps null text as an empty string, so a null passed to setHelpMessage reads
        // back as "".
        return(this.helpTextView.getText().toString());
    }

    public void setLabel(String label) {
        this.labelTextView.setText(label);
        this.invalidate();
        this.requestLayout();
    }

    public String getLabel() {
        return(this.labelTextView.getText().toString());
    }

    public void setHint(String hint) {
        this.contentEditText.setHint(hint);
        this.invalidate();
        this.requestLayout();
    }

    public String getHint() {
        // A field declared without a hint has none, and gives null.
        return(this.contentEditText.getHint() == null ? null : this.contentEditText.getHint().toString());
    }

    @Override
    public int getIntValue() {
        // parseInt rejects empty text and decimals: "" and "3.5" both throw NumberFormatException,
        // while "-7" gives -7.
        String string = this.contentEditText.getText().toString();
        return(Integer.parseInt(string));
    }

    @Override
    public String getStringValue() {
        return(this.contentEditText.getText().toString());
    }

    @Override
    public double getDoubleValue() {
        // parseDouble accepts "2", "3.14" and surrounding whitespace, but throws
        // NumberFormatException on empty text.
        String string = this.contentEditText.getText().toString();
        return(Double.parseDouble(string));
    }

    @Override
    public void setValue(double value) {
        // Always writes two decimals with a point, whatever the device's locale, so that
        // getDoubleValue reads it back: 3.14159 becomes "3.14" and 2 becomes "2.00".
        this.contentEditText.setText(String.format(Locale.ROOT, "%.2f", value));
    }

    @Override
    public void setValue(int value) {
        // Like every setter here, setText triggers the text watcher and so clears isValid and
        // isInvalid.
        this.contentEditText.setText(String.format("%d", value));
    }

    @Override
    public void setValue(String value) {
        this.contentEditText.setText(value);
    }

    @Override
    public void setFormValidation(FormValidation formValidation) {
        // Any result that is not valid selects the invalid style; there is no neutral outcome from
        // a validation.
        if(! formValidation.isValid()) {
            this.setInvalid();
        } else {
            this.setValid();
        }
    }

    @Override
    public void setInvalid() {
        // Both flags are written, so after this call exactly one is true; the focus listener
        // relies on this when it re-applies the style on blur.
        this.isValid = false;
        this.isInvalid = true;
        // The background is swapped even while the field has focus, so a field validated during
        // editing shows this style until focus changes again.
        this.contentEditText.setBackground(getResources().getDrawable(R.drawable.bg_pridavik_field_invalid));
        this.invalidate();
        this.requestLayout();
    }

    @Override
    public void setValid() {

        this.isInvalid = false;
        this.isValid = true;
        this.contentEditText.setBackground(getResources().getDrawable(R.drawable.bg_pridavik_field_valid));
        this.invalidate();
        this.requestLayout();
    }

    /**
     * This is the neutral style used on blur when no result is recorded. It leaves the flags
     * alone, so a later blur can still bring back the valid or invalid style.
     */
    public void setBlurStyle() {
        this.contentEditText.setBackground(getResources().getDrawable(R.drawable.bg_pridavik_field));
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Applied by the focus listener each time the EditText gains focus.
     */
    public void setFocusStyle() {
        this.contentEditText.setBackground(getResources().getDrawable(R.drawable.bg_pridavik_field_focus));
        this.invalidate();
        this.requestLayout();
    }
}
