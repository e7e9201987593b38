package com.pridavik.pridavik_android_api_library.modal;

import android.support.v4.app.DialogFragment;

public abstract class BaseModal extends DialogFragment {

    private boolean isRemoving = false;
    @Override
    public void onResume() {
        super.onResume();
        if (isRemoving)
            dismiss();
    }

    @Override
    public void dismiss() {
        // After state is saved, or with no fragment manager (not added yet, or its screen is
        // gone), a dismiss would throw, so it is deferred to the next onResume.
        if (isStateSaved() || getFragmentManager() == null) {
            isRemoving = true;
        } else {
            super.dismiss();
        }
    }
}
