/*
 * Lists the user's vehicles in a vertical RecyclerView, deletes one after a swipe and a confirm
 * dialog, and starts the ADD_VEHICLE wizard from the add row. The vehicle manager is also given
 * the RecyclerView. reloadView runs on each resume and installs a new adapter over the freshly
 * loaded list. userVehicles and recyclerViewSettingsVehicleAdapter are shared by reloadView and
 * the swipe handler: both stay null until the first non-empty load, and the handler does nothing
 * before then. As the adapter's delegate, the fragment hands each selected vehicle to the manager.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewSettingsVehicleAdapter;
import com.pridavik.pridavik_android_api_library.adapter.SwipeToDeleteHandler;
import com.pridavik.pridavik_android_api_library.controller.UserVehiclesController;
import com.pridavik.pridavik_android_api_library.delegate.RecyclerViewOnDeleteDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.delegate.UserVehiclesDelegate;
import com.pridavik.pridavik_android_api_library.manager.UserVehicleManager;
import com.pridavik.pridavik_android_api_library.modal.LoadingModal;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import java.util.ArrayList;

public class VehiclesFragment extends Fragment implements UserVehicleRecyclerViewDelegate {

    private RecyclerView vehiclesRecyclerView;
    private UserVehicleManager userVehicleManager;
    /**
     * The list the adapter displays; the delete flow reads and removes entries by adapter
     * position, so its indices must match the rows.
     */
    private ArrayList<UserVehicle> userVehicles;
    private RecyclerViewSettingsVehicleAdapter recyclerViewSettingsVehicleAdapter;
    private UserVehiclesController userVehiclesController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.userVehicleManager = AppKernel.getInstance().container.getUserVehicleManager();
        this.userVehiclesController = AppKernel.getInstance().container.getUserVehiclesController();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.settings_vehicles_fragment, container, false);

        // Header views come from a shared layout; Done is disabled and hidden because this screen
        // has nothing to confirm.
        Button doneButton = rootView.findViewById(R.id.item_list_header_done_button);
        Button backButton = rootView.findViewById(R.id.default_back_btn_transparent_btn);
        TextView vehiclesTitle = rootView.findViewById(R.id.item_list_header_title);
        View addVehicleView = rootView.findViewById(R.id.settings_vehicles_add);

        backButton.setText(AppUtil.getString(R.string.settings_vehicles_previous));
        vehiclesTitle.setText(AppUtil.getString(R.string.settings_vehicles_title));

        doneButton.setEnabled(false);
        doneButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        addVehicleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the wizard named "ADD_VEHICLE" with a null second argument; the new
                // vehicle appears only after the next reloadView, which runs when this fragment
                // resumes.
                AppKernel.getInstance().container.getWizardStateMachine().start("ADD_VEHICLE", null);
            }
        });

        TextView addText = rootView.findViewById(R.id.list_item_add_text);
        ImageView addIcon = rootView.findViewById(R.id.list_item_add_ic_add);

        addIcon.setImageDrawable(getResources().getDrawable(R.drawable.vehicle_add));
        addText.setText(AppUtil.getString(R.string.settings_vehicles_add));

        this.vehiclesRecyclerView = rootView.findViewById(R.id.vehicle_bank_vehicle_recycler_view);

        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        this.vehiclesRecyclerView.setLayoutManager(layoutManager);
        // Set after the layout manager, so the manager receives a RecyclerView that is already set
        // up for vertical scrolling.
        this.userVehicleManager.vehiclesRecyclerView = this.vehiclesRecyclerView;

        SwipeToDeleteHandler swipeToDeleteHandler = new SwipeToDeleteHandler(getContext(), new RecyclerViewOnDeleteDelegate() {
            @Override
            public void onDelete(final RecyclerView.ViewHolder viewHolder) {

                // Before the first non-empty load, or once the fragment is detached, a swipe shows
                // no dialog and sends no request.
                if (userVehicles == null || userVehicles.size() == 0 || recyclerViewSettingsVehicleAdapter == null || getActivity() == null) return;

                new AlertDialog.Builder(getContext()).setMessage(AppUtil.getString(R.string.modal_confirm_delete_vehicle))
                        .setPositiveButton(AppUtil.getString(R.string.modal_positive_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                final LoadingModal loadingModal = LoadingModal.newInstance(AppUtil.getString(R.string.modal_loading_deleting_vehicle));
                                ((BaseActivity) getActivity()).presentModal(loadingModal);

                                // The vehicle id is read from the row's current adapter position
                                // when Yes is pressed, not when the swipe happened.
                                userVehiclesController.remove(userVehicles.get(viewHolder.getAdapterPosition()).id, new UserVehicleDelegate() {
                                    @Override
                                    public void onResponse(UserVehicle userVehicle, ResponseErrors errors) {

                                        // Dismissed on every reply, success or failure, before the
                                        // list is updated.
                                        loadingModal.dismiss();

                                        // Success is judged only by errors being null; the
                                        // returned vehicle is not used. The entry is removed from
                                        // the backing list before notifyItemRemoved, so the
                                        // adapter's count already matches when it animates. On
                                        // failure, every row is redrawn, so the swiped row is
                                        // bound and shown again.
                                        if (errors == null) {
                                            userVehicles.remove(viewHolder.getAdapterPosition());
                                            recyclerViewSettingsVehicleAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                                        } else {
                                            recyclerViewSettingsVehicleAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton(AppUtil.getString(R.string.modal_negative_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No redraws all rows so the swiped row comes back without a request being
                        // sent.
                        recyclerViewSettingsVehicleAdapter.notifyDataSetChanged();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or an outside tap redraws the rows as the button does.
                        recyclerViewSettingsVehicleAdapter.notifyDataSetChanged();
                    }
                }).create().show();
            }
        });

        // The handler acts as the touch-helper callback; attaching it to the list enables
        // swipe-to-delete.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteHandler);
        itemTouchHelper.attachToRecyclerView(this.vehiclesRecyclerView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up vehicles added through the wizard started from
        // the add row.
        this.reloadView();
    }

    private void reloadView() {
        // Inside the anonymous delegate, this would mean the delegate, and the parameter
        // userVehicles hides the field; self.userVehicles reaches the fragment's field.
        final VehiclesFragment self = this;

        this.userVehicleManager.reload(new UserVehiclesDelegate() {
            @Override
            public void onResponse(ArrayList<UserVehicle> userVehicles, ResponseErrors errors) {
                // A null or empty result changes nothing. For example, if the last vehicle was
                // deleted elsewhere and the reload returns 0 items, the previous adapter and its
                // rows stay in place.
                if (userVehicles != null && userVehicles.size() > 0) {
                    self.userVehicles = userVehicles;
                    // A new adapter is built on each load over the returned list, with this
                    // fragment as its delegate, and replaces the previous one.
                    recyclerViewSettingsVehicleAdapter = new RecyclerViewSettingsVehicleAdapter(userVehicles, self);
                    vehiclesRecyclerView.setAdapter(recyclerViewSettingsVehicleAdapter);
                    recyclerViewSettingsVehicleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void addVehicle() {
    }

    @Override
    public void onVehicleSelected(UserVehicle vehicle) {
        // Records the vehicle chosen in the adapter as the manager's selected vehicle.
        this.userVehicleManager.setSelectedVehicle(vehicle);
    }

    @Override
    public boolean isSelectedVehicle(UserVehicle vehicle) {
        // Returns false for every vehicle passed in, so the adapter is told that no row is
        // selected.
        return false;
    }
}
