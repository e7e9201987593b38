/*
 * Lets the user enter a payment card, shows it live on a card preview, and hands the completed
 * form model to a delegate. Card number, expiry and CVC are typed into the Stripe CardInputWidget,
 * which is not itself bound to the form. Text watchers copy each of those values both to the
 * CreditCardView preview and to hidden form elements created in onCreate, while the name and
 * cardholder name are ordinary bound text fields. A focus listener turns the preview to its back
 * while the CVC has focus and to its front when focus leaves it. Submitting calls delegate.add
 * only when the form is valid and the widget also yields a card; the previous button calls
 * delegate.cancel.
 */
package com.pridavik.pridavik.Fragment.Wizard;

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

import com.pridavik.pridavik.Delegate.AddCreditCardWizardStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.form.CreditCardUserPaymentMethodForm;
import com.pridavik.pridavik_android_api_library.form.element.PridavikFormTextField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikHiddenIntField;
import com.pridavik.pridavik_android_api_library.form.element.PridavikHiddenTextField;
import com.cooltechworks.creditcarddesign.CreditCardView;
import com.stripe.android.view.CardInputListener;
import com.stripe.android.view.CardInputWidget;

public class AddCreditCardWizardStateFragment extends Fragment {
    // ====================================================================================================
    //region Variables
    public AddCreditCardWizardStateDelegate delegate;
    public Button submitButton;

    private CreditCardUserPaymentMethodForm form;
    private CardInputWidget cardInputWidget;
    private CreditCardView creditCardView;
    private PridavikFormTextField cardNameField;
    private PridavikFormTextField cardHolderNameField;
    /**
     * These hidden elements never appear in the layout. The widget watchers below are their only
     * writers in this class, so the form sees card data only after the user types into the widget.
     */
    private PridavikHiddenTextField cardNumberField;
    private PridavikHiddenTextField CVCField;
    private PridavikHiddenIntField expirationMonth;
    private PridavikHiddenIntField expirationYear;
//endregion

    private String lastCardFieldFocus = "";

    //----------------------------------------------------------------------------------------------------
    //region Inherited
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.form = new CreditCardUserPaymentMethodForm();

        // Created once per fragment instance rather than per view, so their values stay in place
        // if onCreateView runs again and re-registers the same objects with the form.
        this.cardNumberField = new PridavikHiddenTextField();
        this.CVCField = new PridavikHiddenTextField();
        this.expirationMonth = new PridavikHiddenIntField();
        this.expirationYear = new PridavikHiddenIntField();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View layout = inflater.inflate(R.layout.add_credit_card_wizard_state_fragment, container, false);

        // Header
        final Button previousButton = layout.findViewById(R.id.add_credit_card_previous_btn);
        // The header button only shows the close label here; its click handler is attached further
        // down by looking the view up again.
        previousButton.setText(AppUtil.getString(R.string.close));


        // Form
        this.cardHolderNameField = layout.findViewById(R.id.add_credit_card_holder_name);
        this.cardNameField = layout.findViewById(R.id.add_credit_card_name);
        this.creditCardView = layout.findViewById(R.id.add_credit_card_view);
        this.cardInputWidget = layout.findViewById(R.id.add_credit_card_input_widget);

        this.form.setStringFormElement("name", this.cardNameField);
        this.form.setStringFormElement("cardholderName", this.cardHolderNameField);
        // Card number and CVC are registered as string elements and month and year as int
        // elements, matching the types of the hidden fields.
        this.form.setStringFormElement("cardNumber", this.cardNumberField);
        this.form.setStringFormElement("CVC", this.CVCField);
        this.form.setIntFormElement("expirationMonth", this.expirationMonth);
        this.form.setIntFormElement("expirationYear", this.expirationYear);

        // Buttons
        this.submitButton = layout.findViewById(R.id.add_credit_card_submit_btn);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AddCreditCardWizardStateFragment.this.form.submit();
                // getCard() returns null while the widget's input is incomplete or invalid. The
                // hidden fields can still hold earlier values, because empty text never clears
                // them, so both checks must pass.
                if (AddCreditCardWizardStateFragment.this.form.isValid() && AddCreditCardWizardStateFragment.this.cardInputWidget.getCard() != null) {
                    AddCreditCardWizardStateFragment.this.delegate.add(AddCreditCardWizardStateFragment.this.form.getModel());
                }
            }
        });

        layout.findViewById(R.id.add_credit_card_previous_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AddCreditCardWizardStateFragment.this.delegate.cancel();
            }
        });

        // OTHERS

        this.cardInputWidget.setCardNumberTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // The preview is updated on every change, including to empty. The hidden field
                // changes only on non-empty text, so deleting the number leaves the last value in
                // the form.
                AddCreditCardWizardStateFragment.this.creditCardView.setCardNumber(s.toString());
                if (s.toString().length() > 0) {
                    AddCreditCardWizardStateFragment.this.cardNumberField.setValue(s.toString());
                }
            }
        });

        this.cardInputWidget.setExpiryDateTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                AddCreditCardWizardStateFragment.this.creditCardView.setCardExpiry(s.toString());
                if (s.toString().length() > 0) {
                    // For "12/25" the split gives ["12", "25"], storing month 12 and year 2025. A
                    // partial "12/" splits into one part because trailing empty strings are
                    // dropped, so nothing is stored until the year digits arrive.
                    final String[] mmyy = s.toString().split("/");
                    if (mmyy.length == 2) {
                        AddCreditCardWizardStateFragment.this.expirationMonth.setValue(Integer.parseInt(mmyy[0]));
                        // The two-digit year is mapped into 2000–2099 by adding 2000, so 31
                        // becomes 2031.
                        AddCreditCardWizardStateFragment.this.expirationYear.setValue(Integer.parseInt(mmyy[1]) + 2000);
                    }
                }
            }
        });

        this.cardInputWidget.setCvcNumberTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                AddCreditCardWizardStateFragment.this.creditCardView.setCVV(s.toString());
                if (s.toString().length() > 0) {
                    // The CVC is stored as typed, so "012" keeps its leading zero. Empty text
                    // leaves the previous value.
                    AddCreditCardWizardStateFragment.this.CVCField.setValue(s.toString());
                }
            }
        });

        this.cardHolderNameField.contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // This watcher only updates the preview, in upper case. The field itself is bound
                // to the form as "cardholderName" and keeps the text as typed.
                if (s.toString().length() > 0) {
                    AddCreditCardWizardStateFragment.this.creditCardView.setCardHolderName(s.toString().toUpperCase());
                }
            }
        });

        this.cardInputWidget.setCardInputListener(new CardInputListener() {
            @Override
            public void onFocusChange(final String focusField) {
                // STRING MISE EN DUR A CHANGER LORS D'UNE MAJ DE LA LIB CI-DESSOUS
                if (focusField.equals("focus_cvc")) {
                    // When focus is on the CVC the preview shows the card's back. The front
                    // returns only when focus moves away from the CVC, so moving between number
                    // and expiry leaves the preview untouched.
                    AddCreditCardWizardStateFragment.this.creditCardView.showBack();
                } else if (AddCreditCardWizardStateFragment.this.lastCardFieldFocus.equals("focus_cvc")) {
                    AddCreditCardWizardStateFragment.this.creditCardView.showFront();
                }
                // Stored after the comparison because the else branch needs the previous key. It
                // starts as an empty string, so the first focus event never turns the preview to
                // its front.
                AddCreditCardWizardStateFragment.this.lastCardFieldFocus = focusField;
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

        this.cardInputWidget.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                System.out.print("");
            }
        });

        return layout;
    }
    //endregion
    //----------------------------------------------------------------------------------------------------
}
