/*
 * Holds no state and no behaviour; its only member is an empty constructor.
 */
package com.pridavik.pridavik_android_api_library.manager;

public class WizardManager {

    public WizardManager(){

    }
}
