package com.pridavik.pridavik_android_api_library.modal.presenter;

import android.support.v4.app.DialogFragment;

/**
 * ModalPresenter used to present new popup view to the user
 */
public interface ModalPresenter {
    /**
     * Present a view
     *
     * @param dialogFragment presented fragment modally
     */
    void presentModal(DialogFragment dialogFragment);

}
