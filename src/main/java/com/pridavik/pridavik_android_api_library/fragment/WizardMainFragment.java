/*
 * Hosts the wizard's steps as child fragments. presentStep replaces the container's content with a
 * step and pushes that change on the back stack. A step asked for before the view exists is
 * buffered and shown on the first onResume with no animation. Three flags track whether the view
 * was created, whether the fragment is attached and whether the first step was shown, and
 * onDestroy clears all three.
 */
package com.pridavik.pridavik_android_api_library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.IWizard;

import java.io.Serializable;

public class WizardMainFragment extends Fragment implements IWizard, Serializable {
    /**
     * Holds only the most recent step requested before the view was created.
     */
    private Fragment fragmentBuffer;

    private boolean isViewCreated = false;
    private boolean isFragmentFirstShown = false;
    private boolean isAttached = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.wizard_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onViewCreated, so the buffered step passes the checks in presentStep,
        // and -1 for both animations means none. If nothing was buffered, the call returns at the
        // null check and the flag is still set.
        if(!isFragmentFirstShown){
            presentStep(fragmentBuffer, -1, -1);
            isFragmentFirstShown = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttached = true;
    }

    @Override
    public void presentStep(Fragment fragment, @AnimRes int animIn, @AnimRes int animOut) {
        // A null fragment is ignored.
        if(fragment == null) {
            return;
        }

        if(!isViewCreated) {
            fragmentBuffer = fragment;
            return;
        }

        // When the view exists but the fragment is not attached, the request is dropped rather
        // than buffered.
        if(!isAttached) {
            return;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Animations apply only when both ids are given; -1 in either one skips both, so a real
        // in-animation paired with -1 replaces the step with no animation.
        if(animIn != -1 && animOut != -1){
            ft.setCustomAnimations(animIn, animOut);
        }
        // addToBackStack(null) lets back navigation return to the step shown before.
        ft.replace(R.id.wizard_fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAttached = false;
        isViewCreated = false;
        isFragmentFirstShown = false;
    }
}
