/*
 * Lists the user's saved credit cards and membership contracts in one RecyclerView, each section
 * under an upper-case header, and lets the user add either kind or swipe a credit card away to
 * delete it. onCreate fetches shared controllers and the payment method manager from the app
 * container. onCreateView wires the header, the add dialog, the list layout and the
 * swipe-to-delete handler. Each onResume starts two independent loads, and whichever answers
 * rebuilds recyclerViewData from both cached lists and installs a new adapter. The delete path
 * reads and removes entries in that same list by adapter position, so the list and the adapter
 * must stay in step.
 */
package com.pridavik.pridavik.Fragment.Settings;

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
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewSettingsCreditCardMembershipAdapter;
import com.pridavik.pridavik_android_api_library.adapter.SwipeToDeleteHandler;
import com.pridavik.pridavik_android_api_library.controller.CreditCardsController;
import com.pridavik.pridavik_android_api_library.controller.MembershipContractsController;
import com.pridavik.pridavik_android_api_library.delegate.CreditCardsUserPaymentMethodsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.MembershipContractSelectionDelegate;
import com.pridavik.pridavik_android_api_library.delegate.MembershipContractsDelegate;
import com.pridavik.pridavik_android_api_library.delegate.RecyclerViewOnDeleteDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodSelectionDelegate;
import com.pridavik.pridavik_android_api_library.element.SimpleDividerItemDecoration;
import com.pridavik.pridavik_android_api_library.manager.UserPaymentMethodManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.CreditCardUserPaymentMethod;
import com.pridavik.pridavik_android_api_library.model.MembershipContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

import java.util.ArrayList;

/**
 * This fragment is responsible for handling user payment methods list
 */
public class PaymentMethodsFragment extends Fragment implements UserPaymentMethodSelectionDelegate, MembershipContractSelectionDelegate {

    //Controllers
    private CreditCardsController creditCardsController;
    /**
     * Used only in onResume to load the membership contracts section.
     */
    private MembershipContractsController membershipContractsController;
    //Managers
    private UserPaymentMethodManager userPaymentMethodManager;
    //Data collections
    private ArrayList<CreditCardUserPaymentMethod> creditCardUserPaymentMethods = new ArrayList<>();
    /**
     * Last known result of each load, kept so that either callback can rebuild both sections; each
     * starts empty, so a section shows only its header until its own load has answered.
     */
    private ArrayList<MembershipContract> membershipContracts = new ArrayList<>();
    /**
     * Mixed content: String section headers, CreditCardUserPaymentMethod items and
     * MembershipContract items, in that order; the adapter is built on this exact list, so an
     * index here equals an adapter position.
     */
    private ArrayList<Object> recyclerViewData = new ArrayList<>();
    //UI
    private RecyclerView recyclerView;
    //Adapter
    private RecyclerViewSettingsCreditCardMembershipAdapter adapter;

    //Lifecycle

    public PaymentMethodsFragment()
    {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Retreive shared objects
        userPaymentMethodManager = AppKernel.getInstance().container.getUserPaymentMethodManager();
        creditCardsController = AppKernel.getInstance().container.getCreditCardsController();
        membershipContractsController = AppKernel.getInstance().container.getMembershipContractsController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.settings_user_payment_methods_fragment, container, false);

        //Find views
        final Button doneBtn = rootView.findViewById(R.id.item_list_header_done_button);
        final Button previousBtn = rootView.findViewById(R.id.default_back_btn_transparent_btn);
        final TextView headerText = rootView.findViewById(R.id.item_list_header_title);
        final View addPaymentMethod = rootView.findViewById(R.id.user_payment_method_add_view);

        // The shared header's done button has no role on this screen, so it is disabled and
        // hidden.
        doneBtn.setEnabled(false);
        doneBtn.setVisibility(View.INVISIBLE);
        previousBtn.setText(AppUtil.getString(R.string.settings_payment_method_previous));
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the fragment is detached; the pop is skipped instead of throwing.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        headerText.setText(AppUtil.getString(R.string.settings_payment_method_title));
        addPaymentMethod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dialog rows map to wizard flows by index: row 0 starts ADD_CREDIT_CARD, row 1
                // starts ACTIVATE_MEMBERSHIP, and any other index does nothing. The order of the
                // string array must therefore match these branches.
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.choose_operation))
                         .setItems(R.array.operation_settings_payment_method_add, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if ( which == 0) {
                                    AppKernel.getInstance()
                                            .container.getWizardStateMachine().start("ADD_CREDIT_CARD", null);
                                }else if ( which == 1 ){
                                    AppKernel.getInstance()
                                        .container.getWizardStateMachine().start("ACTIVATE_MEMBERSHIP", null);
                                }


                            }
                        }).create().show();
            }
        });

        recyclerView = rootView.findViewById(R.id.user_payment_methods_content_list);

        // A vertical, non-reversed list, so the header of the cards section appears above the
        // memberships section.
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);


        //Set the layout of the recycler view
        recyclerView.setLayoutManager(mLayoutManager);



        //Set the divider
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));


        // Only the credit card view type is passed to the handler, which matches the cast to
        // CreditCardUserPaymentMethod in the delete callback below.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new SwipeToDeleteHandler(getContext(), new RecyclerViewOnDeleteDelegate() {
                    @Override
                    public void onDelete(final RecyclerView.ViewHolder viewHolder) {
                        // Returns early when the manager holds no cards, when no adapter exists
                        // yet because neither load has answered, or when there is no activity to
                        // host the dialog and the loading modal.
                        if (userPaymentMethodManager.creditCardUserPaymentMethods == null || userPaymentMethodManager.creditCardUserPaymentMethods.size() == 0 || adapter == null || getActivity() == null) {
                            return;
                        }
                        //When is here the user really want to delete this contract
                        new AlertDialog.Builder(getContext())
                                .setMessage(AppUtil.getString(R.string.modal_confirm_delete_payment_method))
                                .setPositiveButton(AppUtil.getString(R.string.modal_positive_btn), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The loading modal is shown through the hosting activity
                                        // cast to BaseActivity, so the host must be one; the modal
                                        // is dismissed in the response callback for both success
                                        // and failure.
                                        final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_deleting_payment_method));
                                        ((BaseActivity)getActivity()).presentModal(loadingModal);
                                        // The card is taken from recyclerViewData at the holder's
                                        // current adapter position, which is valid because the
                                        // adapter was built on this same list. For example, with
                                        // two cards the first card sits at position 1, just after
                                        // the header at 0.
                                        creditCardsController.delete(((CreditCardUserPaymentMethod)recyclerViewData.get(viewHolder.getAdapterPosition())).id, new EmptyResponseDelegate() {
                                                    @Override
                                                    public void onResponse(Object response, ResponseErrors errors) {
                                                        loadingModal.dismiss();
                                                        // On success the entry is removed and only that row
                                                        // is animated out; on an error the whole list is
                                                        // redrawn, which brings the swiped row back into
                                                        // place.
                                                        if ( errors == null ) {
                                                            recyclerViewData.remove(viewHolder.getAdapterPosition());
                                                            adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                                                        }else {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                    }
                                })
                                .setNegativeButton(AppUtil.getString(R.string.modal_negative_btn), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining redraws the list, which returns the swiped row
                                        // to its normal position.
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Back or an outside tap redraws it the same way.
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .create().show();


                    }
                }, new int[] {RecyclerViewSettingsCreditCardMembershipAdapter.CREDIT_CARD_TYPE} ));
        //Attach swipe listener
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Built once per resume and captured by both callbacks, so the two rebuilds always use
        // identical header strings.
        final String creditCardHeaderText = AppUtil.getString(R.string.credit_card).toUpperCase();
        final String membershipHeaderText = AppUtil.getString(R.string.memberships).toUpperCase();


        //LocalReferenze self
        //use for inner classes
        final PaymentMethodsFragment self = this;

        //Load data from the api
        userPaymentMethodManager.reloadUserPaymentMethods(new CreditCardsUserPaymentMethodsDelegate() {
            @Override
            public void onResponse(ArrayList<CreditCardUserPaymentMethod> creditCardUserPaymentMethods, ResponseErrors errors) {

                // A failed load (no list) leaves the list shown as it was, as in the callback below.
                if ( creditCardUserPaymentMethods == null ) return;
                self.creditCardUserPaymentMethods = creditCardUserPaymentMethods;

                // A new list rather than clearing the old one. For example, with 2 cached cards
                // and 1 membership the list becomes header, card, card, header, membership, which
                // is 5 entries.
                recyclerViewData = new ArrayList<>();

                //Credit card section
                recyclerViewData.add(creditCardHeaderText);
                if ( self.creditCardUserPaymentMethods.size() > 0 ) recyclerViewData.addAll(self.creditCardUserPaymentMethods);

                //Membership section
                recyclerViewData.add(membershipHeaderText);
                if ( self.membershipContracts.size() > 0 ) recyclerViewData.addAll(self.membershipContracts);


                // The fragment is passed twice, once as the card selection delegate and once as
                // the membership selection delegate.
                adapter =  new RecyclerViewSettingsCreditCardMembershipAdapter(recyclerViewData, self, self);

                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
            }
        });
        //Load data from the api

        membershipContractsController.list(new MembershipContractsDelegate() {
            @Override
            public void onResponse(ArrayList<MembershipContract> _membershipContracts, ResponseErrors errors) {

                // A null list from a failed request leaves the current list and adapter untouched,
                // the same as the card callback.
                if ( _membershipContracts == null ) return;
                self.membershipContracts = _membershipContracts;

                // Same rebuild as the card callback, now using the freshly stored memberships
                // together with the cards last cached.
                recyclerViewData = new ArrayList<>();

                //Credit card section
                recyclerViewData.add(creditCardHeaderText);
                if ( self.creditCardUserPaymentMethods.size() > 0 ) recyclerViewData.addAll(self.creditCardUserPaymentMethods);

                //Membership section
                recyclerViewData.add(membershipHeaderText);
                if ( self.membershipContracts.size() > 0 ) recyclerViewData.addAll(self.membershipContracts);

                adapter =  new RecyclerViewSettingsCreditCardMembershipAdapter(recyclerViewData, self, self);

                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
            }


        });

    }

    //UserPaymentMethodSelectionDelegate

    @Override
    public boolean isPaymentMethodSelected(CreditCardUserPaymentMethod creditCardUserPaymentMethod) {

        // A card counts as selected when its id equals the id of the manager's selected payment
        // method.
        return userPaymentMethodManager.selectedUserPaymentMethod.id.equals(creditCardUserPaymentMethod.id);
    }

    /**
     * Selecting a card changes nothing here; this screen only shows and deletes payment methods.
     */
    @Override
    public void userPaymentMethodSelected(CreditCardUserPaymentMethod selectedCreditCardUserPaymentMethod) {

    }

    //MembershipContractSelectionDelegate
    @Override
    public boolean isMembershipContractSelected(MembershipContract membershipContract) {

        // No membership is ever shown as selected, and selecting one below does nothing.
        return false;
    }

    @Override
    public void membershipContractSelected(MembershipContract membershipContract) {

    }
}
