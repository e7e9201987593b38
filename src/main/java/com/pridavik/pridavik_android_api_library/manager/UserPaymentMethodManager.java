package com.pridavik.pridavik_android_api_library.manager;

import android.widget.ListView;

import com.pridavik.pridavik_android_api_library.controller.UserPaymentMethodController;
import com.pridavik.pridavik_android_api_library.delegate.CreditCardsUserPaymentMethodsDelegate;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance holds the card list and the current selection, so every screen sees the same
 * selected card.
 */
@Singleton
public class UserPaymentMethodManager {
    public CreditCardUserPaymentMethod selectedUserPaymentMethod;
    public ListView userPaymentMethodsListView;
    public ArrayList<CreditCardUserPaymentMethod> creditCardUserPaymentMethods = new ArrayList<>();

    private UserPaymentMethodController userPaymentMethodController;

    @Inject
    public UserPaymentMethodManager(UserPaymentMethodController userPaymentMethodController) {
        this.userPaymentMethodController = userPaymentMethodController;
    }


    public void getUserPaymentMethodSelectionViewController() {

    }

    /**
     * Replaces the cached card list with the server result but keeps an existing selection that is
     * still listed. Only when nothing is selected does it pick the default card, or else the
     * first. A null list leaves the cache and the selection untouched and is passed on as null
     * with the errors.
     */
    public void reloadUserPaymentMethods(final CreditCardsUserPaymentMethodsDelegate userPaymentMethodsDelegate) {
        final UserPaymentMethodManager self = this;
        this.userPaymentMethodController.listCreditCards(new CreditCardsUserPaymentMethodsDelegate() {
            @Override
            public void onResponse(ArrayList<CreditCardUserPaymentMethod> userPaymentMethods, ResponseErrors errors) {
                if(userPaymentMethods != null) {
                    self.creditCardUserPaymentMethods = userPaymentMethods;

                    // A selection missing from the new list (a deleted card) is dropped.
                    boolean listed = false;
                    for(CreditCardUserPaymentMethod method : self.creditCardUserPaymentMethods) {
                        listed |= self.selectedUserPaymentMethod != null && method.id.equals(self.selectedUserPaymentMethod.id);
                    }
                    if(!listed) self.selectedUserPaymentMethod = null;

                    //pick the default user payment method
                    for(CreditCardUserPaymentMethod method : self.creditCardUserPaymentMethods) {
                        // The null check keeps an earlier selection that is still listed.
                        if(self.selectedUserPaymentMethod == null && method.isDefault) {
                            self.selectedUserPaymentMethod = method;
                            break;
                        }
                    }

                    // Fallback when no card is flagged default. With an empty list the selection
                    // stays null.
                    if(self.selectedUserPaymentMethod == null && self.creditCardUserPaymentMethods.size() > 0) {
                        self.selectedUserPaymentMethod = self.creditCardUserPaymentMethods.get(0);
                    }

                    userPaymentMethodsDelegate.onResponse(self.creditCardUserPaymentMethods, errors);
                } else {
                    userPaymentMethodsDelegate.onResponse(null, errors);
                }
            }
        });
    }


    /**
     * Unlike reload, this drops the current selection: the first default card wins, otherwise the
     * first card. An empty list returns early and keeps the old selection.
     */
    public void resetToDefault() {
        if(this.creditCardUserPaymentMethods.size() == 0) return;
        this.selectedUserPaymentMethod = this.creditCardUserPaymentMethods.get(0);
        for(CreditCardUserPaymentMethod userPaymentMethod : this.creditCardUserPaymentMethods) {
            if(userPaymentMethod.isDefault) {
                this.selectedUserPaymentMethod = userPaymentMethod;
                break;
            }
        }
    }

    public void setSelectedUserPaymentMethod(CreditCardUserPaymentMethod selectedUserPaymentMethod) {
        this.selectedUserPaymentMethod = selectedUserPaymentMethod;
    }
}
