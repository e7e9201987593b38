package com.pridavik.pridavik.Fragment.Wizard.Registration;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.pridavik.pridavik.Delegate.AddCreditCardWizardStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.form.CreditCardUserPaymentMethodForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikHiddenIntField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikHiddenTextField;
import com.stripe.android.view.CardInputListener;
import com.stripe.android.view.CardInputWidget;

/**
 * Last registration step: adds a credit card. Uses the same layout as
 * AddCreditCardWizardStateFragment. Card number, expiry and CVC are typed into the Stripe widget,
 * and text watchers copy them into hidden form elements.
 */
public class RegistrationAddCreditCardWizardStateFragment extends Fragment {

    public AddCreditCardWizardStateDelegate delegate;
    public Button submitButton;

    private CreditCardUserPaymentMethodForm form;
    private CardInputWidget cardInputWidget;
    private CreditCardView creditCardView;
    private PridavikHiddenTextField cardNumberField;
    private PridavikHiddenIntField CVCField;
    private PridavikHiddenIntField expirationMonth;
    private PridavikHiddenIntField expirationYear;

    private String lastCardFieldFocus = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new CreditCardUserPaymentMethodForm();

        cardNumberField = new PridavikHiddenTextField();
        CVCField = new PridavikHiddenIntField();
        expirationMonth = new PridavikHiddenIntField();
        expirationYear = new PridavikHiddenIntField();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.add_credit_card_wizard_state_fragment, container, false);

        Button previousButton = (Button) rootView.findViewById(R.id.add_credit_card_previous_btn);
        previousButton.setText(AppUtil.getString(R.string.close));
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.cancel();
            }
        });

        PridavikFormTextField cardHolderNameField = (PridavikFormTextField) rootView.findViewById(R.id.add_credit_card_holder_name);
        PridavikFormTextField cardNameField = (PridavikFormTextField) rootView.findViewById(R.id.add_credit_card_name);
        creditCardView = (CreditCardView) rootView.findViewById(R.id.add_credit_card_view);
        cardInputWidget = (CardInputWidget) rootView.findViewById(R.id.add_credit_card_input_widget);

        form.setStringFormElement("name", cardNameField);
        form.setStringFormElement("cardholderName", cardHolderNameField);
        form.setStringFormElement("cardNumber", cardNumberField);
        form.setIntFormElement("CVC", CVCField);
        form.setIntFormElement("expirationMonth", expirationMonth);
        form.setIntFormElement("expirationYear", expirationYear);

        submitButton = (Button) rootView.findViewById(R.id.add_credit_card_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                form.submit();
                // The form must validate and the widget must return a card.
                if (form.isValid() && cardInputWidget.getCard() != null) {
                    delegate.add(form.getModel());
                }
            }
        });

        cardInputWidget.setCardNumberTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                creditCardView.setCardNumber(s.toString());
                if (s.toString().length() > 0) {
                    cardNumberField.setValue(s.toString());
                }
            }
        });

        cardInputWidget.setExpiryDateTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                creditCardView.setCardExpiry(s.toString());
                if (s.toString().length() > 0) {
                    // "MM/YY": both values are set only once the text splits into two parts.
                    String[] mmyy = s.toString().split("/");
                    if (mmyy.length == 2) {
                        expirationMonth.setValue(Integer.parseInt(mmyy[0]));
                        expirationYear.setValue(Integer.parseInt(mmyy[1]) + 2000);
                    }
                }
            }
        });

        cardInputWidget.setCvcNumberTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                creditCardView.setCVV(s.toString());
                if (s.toString().length() > 0) {
                    CVCField.setValue(Integer.parseInt(s.toString()));
                }
            }
        });

        cardHolderNameField.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    creditCardView.setCardHolderName(s.toString().toUpperCase());
                }
            }
        });

        // The card preview shows its back while the CVC field has focus.
        cardInputWidget.setCardInputListener(new CardInputListener() {
            @Override
            public void onFocusChange(String focusField) {
                if (focusField.equals("focus_cvc")) {
                    creditCardView.showBack();
                } else if (lastCardFieldFocus.equals("focus_cvc")) {
                    creditCardView.showFront();
                }
                lastCardFieldFocus = focusField;
            }

            @Override
            public void onCardComplete() {

            }

            @Override
            public void onExpirationComplete() {

            }

            @Override
            public void onCvcComplete() {

            }

            @Override
            public void onPostalCodeComplete() {

            }
        });

        return rootView;
    }
}
