/*
 * Shows the signed-in user's saved credit cards in a vertical list. A tap picks the card used for
 * payment, a swipe deletes a card after a confirmation, and a header row starts the add-card
 * wizard. The selection is held in the shared UserPaymentMethodManager, not in this fragment, so
 * other screens read the same value. The adapter calls back into userPaymentMethodSelected to
 * change the selection and into isPaymentMethodSelected to draw it. Each onResume reloads the
 * cards, rebuilds the adapter and records the selection at that moment; Cancel writes that value
 * back before closing, while Done keeps whatever was picked.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewCreditCardAdapter;
import com.pridavik.pridavik_android_api_library.adapter.SwipeToDeleteHandler;
import com.pridavik.pridavik_android_api_library.controller.CreditCardsController;
import com.pridavik.pridavik_android_api_library.delegate.CreditCardsUserPaymentMethodsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.RecyclerViewOnDeleteDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodSelectionDelegate;
import com.pridavik.pridavik_android_api_library.element.SimpleDividerItemDecoration;
import com.pridavik.pridavik_android_api_library.manager.SignInManager;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

public class SelectPaymentMethodFragment extends Fragment implements UserPaymentMethodSelectionDelegate {

    private UserPaymentMethodManager userPaymentMethodManager;
    private RecyclerViewCreditCardAdapter recyclerViewCreditCardAdapter;
    private RecyclerView userPaymentMethodRecyclerView;
    private SignInManager signInManager;
    private CreditCardsController creditCardsController;
    /**
     * Selection recorded at the end of each reload. Cancel puts it back into the manager, so cards
     * picked while this screen was open are discarded.
     */
    private CreditCardUserPaymentMethod firstSelectedUserPaymentMethod;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The managers and controller come from the app-wide container, so the card list and
        // selected card used here are the same objects other screens use.
        userPaymentMethodManager = AppKernel.getInstance().container.getUserPaymentMethodManager();
        signInManager = AppKernel.getInstance().container.getSignInManager();
        creditCardsController = AppKernel.getInstance().container.getCreditCardsController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.user_payment_methods_fragment, container, false);

        userPaymentMethodRecyclerView = v.findViewById(R.id.user_payment_method_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        userPaymentMethodRecyclerView.setLayoutManager(linearLayoutManager);
        userPaymentMethodRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // The adapter is built over the manager's own list field. Until the first reload replaces
        // it, the rows show whatever the manager already held.
        recyclerViewCreditCardAdapter = new RecyclerViewCreditCardAdapter(userPaymentMethodManager.creditCardUserPaymentMethods, this);
        userPaymentMethodRecyclerView.setAdapter(recyclerViewCreditCardAdapter);

        View addPaymentMethodView = v.findViewById(R.id.user_payment_method_add_view);

        addPaymentMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the add-card flow by its key. When this fragment resumes afterwards,
                // onResume reloads the list, so a newly added card appears.
                AppKernel.getInstance().container.getWizardStateMachine().start("ADD_CREDIT_CARD", null);
            }
        });

        //title
        TextView titleTextView = v.findViewById(R.id.item_list_header_title);
        titleTextView.setText(AppUtil.getString(R.string.select_payment_method_title));


        Button cancelButton = v.findViewById(R.id.default_back_btn_transparent_btn);
        cancelButton.setText(AppUtil.getString(R.string.select_payment_method_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // restore the selection that was active when the list was loaded
                SelectPaymentMethodFragment.this.userPaymentMethodManager.selectedUserPaymentMethod = SelectPaymentMethodFragment.this.firstSelectedUserPaymentMethod;
                // getActivity returns null once the fragment is detached, so finish is only called
                // while it is attached.
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        });


        Button doneButton = v.findViewById(R.id.item_list_header_done_button);
        doneButton.setText(AppUtil.getString(R.string.select_payment_method_done));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done closes without touching the manager, so the card last tapped stays selected
                // for the rest of the app.
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        });



        // A swipe only asks for confirmation. The shared list changes only after the server
        // reports a successful delete, and every other outcome redraws the list so the swiped row
        // comes back.
        ItemTouchHelper swipeToDeleteHandler = new ItemTouchHelper(new SwipeToDeleteHandler(getContext(), new RecyclerViewOnDeleteDelegate() {

            @Override
            public void onDelete(final RecyclerView.ViewHolder viewHolder) {

                // The confirmation appears only when there is a non-empty card list, an adapter
                // and an attached activity. Otherwise the swipe is left without a response.
                if ((userPaymentMethodManager.creditCardUserPaymentMethods != null) && (userPaymentMethodManager.creditCardUserPaymentMethods.size() != 0)){

                    if (recyclerViewCreditCardAdapter != null) {
                        if (getActivity() != null) {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(AppUtil.getString(R.string.modal_confirm_delete_payment_method))
                                    .setPositiveButton(AppUtil.getString(R.string.modal_positive_btn), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                            final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_deleting_payment_method));
                                            ((BaseActivity) getActivity()).presentModal(loadingModal);
                                            // The card id is read from the row's adapter position
                                            // at the moment OK is tapped. The loading modal stays
                                            // up until the delete response arrives.
                                            creditCardsController.delete(userPaymentMethodManager.creditCardUserPaymentMethods.get(viewHolder.getAdapterPosition()).id, new EmptyResponseDelegate() {
                                                @Override
                                                public void onResponse(Object object, ResponseErrors error) {

                                                    // The modal is dismissed on both success and error
                                                    // before the list is updated.
                                                    loadingModal.dismiss();
                                                    if (error == null) {
                                                        // On success the card is removed from the shared
                                                        // list at that position and the adapter animates the
                                                        // removal. On error the full redraw restores the
                                                        // swiped row.
                                                        userPaymentMethodManager.creditCardUserPaymentMethods.remove(viewHolder.getAdapterPosition());
                                                        recyclerViewCreditCardAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                                                    } else {
                                                        recyclerViewCreditCardAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    })
                                    .setNegativeButton(AppUtil.getString(R.string.modal_negative_btn), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Nothing was removed, so a full redraw is enough to
                                            // bring back the row the swipe moved aside.
                                            recyclerViewCreditCardAdapter.notifyDataSetChanged();
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // Back or an outside tap brings it back the same way.
                                            recyclerViewCreditCardAdapter.notifyDataSetChanged();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                }
            }
        }));
        swipeToDeleteHandler.attachToRecyclerView(userPaymentMethodRecyclerView);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up cards added through the wizard or elsewhere since the
        // last visit.
        reload();
    }

    private void reload() {

        // When signed out, no request is made and the list keeps whatever the manager already
        // holds.
        if (signInManager.isLoggedIn()) {
            final SelectPaymentMethodFragment self = this;
            userPaymentMethodManager.reloadUserPaymentMethods(new CreditCardsUserPaymentMethodsDelegate() {
                @Override
                public void onResponse(ArrayList<CreditCardUserPaymentMethod> object, ResponseErrors error) {


                    // When nothing is selected, the manager falls back to its default card. This
                    // runs whether or not the reload reported an error.
                    if (SelectPaymentMethodFragment.this.userPaymentMethodManager.selectedUserPaymentMethod == null) {

                        userPaymentMethodManager.resetToDefault();
                    }

                    // The selection is recorded after the default fallback. If nothing was
                    // selected at first, Cancel restores the default rather than leaving no
                    // selection.
                    SelectPaymentMethodFragment.this.firstSelectedUserPaymentMethod = SelectPaymentMethodFragment.this.userPaymentMethodManager.selectedUserPaymentMethod;

                    // A fresh adapter is built after every reload, and the field is replaced as
                    // well, so the delete and selection callbacks notify the adapter that is
                    // currently attached.
                    SelectPaymentMethodFragment.this.recyclerViewCreditCardAdapter = new RecyclerViewCreditCardAdapter(userPaymentMethodManager.creditCardUserPaymentMethods, self);
                    SelectPaymentMethodFragment.this.userPaymentMethodRecyclerView.setAdapter(SelectPaymentMethodFragment.this.recyclerViewCreditCardAdapter);
                    SelectPaymentMethodFragment.this.recyclerViewCreditCardAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void userPaymentMethodSelected(CreditCardUserPaymentMethod object) {

        // Writing into the manager makes the choice visible to other screens immediately. The full
        // redraw moves the selection mark from the old row to the new one.
        userPaymentMethodManager.selectedUserPaymentMethod = object;
        recyclerViewCreditCardAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isPaymentMethodSelected(CreditCardUserPaymentMethod method) {

        // Matches by id rather than by reference, so the mark still shows after a reload that
        // creates new card objects. With nothing selected yet no row is marked.
        return userPaymentMethodManager.selectedUserPaymentMethod != null && userPaymentMethodManager.selectedUserPaymentMethod.id.equals(method.id);
    }
}
