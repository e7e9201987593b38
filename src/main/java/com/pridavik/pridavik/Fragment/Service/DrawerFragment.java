/*
 * Hosts one child fragment in the drawer container and swaps it in with slide animations.
 * updateDrawerView commits the replacement at once when the view exists and state is not saved;
 * otherwise it parks the fragment in a one-slot buffer, and onResume replays it. Each call clears
 * the buffer first, so only the latest request survives.
 */
package com.pridavik.pridavik.Fragment.Service;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavik.pridavik.R;
import com.pridavik.pridavik.StateMachine.ServicesStateMachine;

/*
 * Description: This fragment is in charge of showing and hiding drawer contents such as text inputs and buttons.
 * */

public class DrawerFragment extends Fragment {

    /**
     * Holds at most one pending fragment; a newer request overwrites an older one.
     */
    private Fragment updateDrawerViewFragmentBuffer;
    /**
     * Becomes true in onViewCreated; until then every request is buffered instead of committed.
     */
    private boolean isViewCreated = false;
    public ServicesStateMachine servicesStateMachine;

/************************************************ Life cycle **************************************************/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate
        View view = inflater.inflate(R.layout.drawer_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Mark view as created
        this.isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if( this.updateDrawerViewFragmentBuffer != null ){
            // The replay always uses the right-in, left-out slides, whatever animations the
            // buffered call asked for; because updateDrawerView clears the buffer before deciding,
            // a replay that still cannot commit buffers the fragment again.
            this.updateDrawerView(this.updateDrawerViewFragmentBuffer, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
/************************************************* Functions **************************************************/
    // Update drawer view
    public void updateDrawerView(Fragment fragment, @AnimRes int enter, @AnimRes int exit){

            // Remove buffer
            this.updateDrawerViewFragmentBuffer = null;

            // Validate fragment
            if (fragment == null) {
                // A null fragment clears any pending fragment and does nothing else.
                return;
            }

            // Validate view was created
            if( !this.isViewCreated ){

                // Buffer view, and apply when view is created
                this.updateDrawerViewFragmentBuffer = fragment;
                // The container view does not exist yet, so the fragment waits for onResume.
                return;
            }

            // Validate state is saved
            if( this.isStateSaved() ){

                // Buffer
                this.updateDrawerViewFragmentBuffer = fragment;
                // A transaction committed after state is saved throws IllegalStateException, so
                // the fragment waits for the next onResume.
                return;
            }

            // Apply
            this.getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(enter, exit)
                    .replace(R.id.drawer_content_fragment_container, fragment)
                    .commit();

    }

}

// END OF FILE
