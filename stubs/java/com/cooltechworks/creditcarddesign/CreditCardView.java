// Stand-in for cooltechworks' creditcarddesign (com.cooltechworks.creditcarddesign.CreditCardView),
// not served: a card-shaped view built in code. Its front shows the number, the holder's name and
// the expiry it is given; its back shows the CVC. showFront/showBack switch between the two sides.
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditCardView extends LinearLayout {

    private static final int CARD_COLOR = 0xff37474f;

    private LinearLayout front;
    private LinearLayout back;
    private TextView numberText;
    private TextView holderText;
    private TextView expiryText;
    private TextView cvvText;

    public CreditCardView(Context context) {
        super(context);
        build(context);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(CARD_COLOR);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        numberText = cardText(context, 20);
        holderText = cardText(context, 14);
        expiryText = cardText(context, 14);
        front = new LinearLayout(context);
        front.setOrientation(VERTICAL);
        front.addView(numberText);
        front.addView(holderText);
        front.addView(expiryText);

        cvvText = cardText(context, 16);
        cvvText.setGravity(Gravity.END);
        back = new LinearLayout(context);
        back.setOrientation(VERTICAL);
        back.addView(cvvText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        back.setVisibility(View.GONE);

        addView(front, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(back, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView cardText(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(sizeSp);
        return text;
    }

    public void setCardNumber(String cardNumber) {
        numberText.setText(cardNumber);
    }

    public void setCardHolderName(String cardHolderName) {
        holderText.setText(cardHolderName);
    }

    public void setCardExpiry(String cardExpiry) {
        expiryText.setText(cardExpiry);
    }

    public void setCVV(String cvv) {
        cvvText.setText(cvv);
    }

    public void showFront() {
        back.setVisibility(View.GONE);
        front.setVisibility(View.VISIBLE);
    }

    /**
     * Switches sides at once, where the library's card turns over with a flip animation.
     */
    public void showBack() {
        front.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }
}
