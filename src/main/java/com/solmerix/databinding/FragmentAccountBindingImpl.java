package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.AdapterViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.solmerix.BR;
import com.solmerix.R;

public class FragmentAccountBindingImpl extends FragmentAccountBinding implements com.solmerix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view with an id also has a binding expression, so all are found by tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * The gender lambdas, one per radio button. Source ids 1 to 3 tell them apart in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * One listener instance is reused across passes; each pass only swaps the model it calls.
     */
    @Nullable
    private OnClickListenerImpl mModelOnClickAccountAndroidViewViewOnClickListener;

    public FragmentAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 is the root ScrollView and 1 to 10 are the bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for model.account.
        super(bindingComponent, root, 1
            , (android.widget.Spinner) bindings[8]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.Button) bindings[10]
            );
        this.addressSpinner.setTag(null);
        this.ageSpinner.setTag(null);
        this.confirmButton.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.radioFemale.setTag(null);
        this.radioMale.setTag(null);
        this.radioOther.setTag(null);
        this.termsButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.solmerix.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.solmerix.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.solmerix.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every mask, so the first pass binds everything, including the
                // one-time radio and spinner listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 2 = model, 8 = onClickWifi
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else if (8 == variableId) {
            setOnClickWifi((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x2, which falls in the account, check-mark and confirm masks but not in the 0x14
     * terms-button mask.
     */
    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setOnClickWifi(@Nullable android.view.View.OnClickListener OnClickWifi) {
        this.mOnClickWifi = OnClickWifi;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelAccount((com.solmerix.model.AccountInfo) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all marks the whole account dirty (0x1): spinner positions and check marks. BR.checked,
     * sent by AccountInfo.setChecked, marks only the check marks (0x8).
     */
    private boolean onChangeModelAccount(com.solmerix.model.AccountInfo ModelAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelAccountChecked = false;
        boolean modelAccountIsValidGender = false;
        boolean modelAccountIsValidAge = false;
        boolean modelAccountIsValidAddress = false;
        int modelAccountCheckedModelAccountIsValidGenderViewVISIBLEViewGONE = 0;
        int modelAccountCheckedModelAccountIsValidAgeViewVISIBLEViewGONE = 0;
        int modelAccountCheckedModelAccountIsValidAddressViewVISIBLEViewGONE = 0;
        int modelAccountSelectedAge = 0;
        int modelAccountSelectedAddress = 0;
        com.solmerix.model.AccountInfo modelAccount = null;
        com.solmerix.viewmodel.MainViewModel model = mModel;
        android.view.View.OnClickListener onClickWifi = mOnClickWifi;
        OnClickListenerImpl ModelOnClickAccountAndroidViewView = null;

        if ((dirtyFlags & 0x1bL) != 0) {


            if (model != null) {
                // read model.account
                modelAccount = model.account;
            }
            // Moves observation slot 0 to the current account and drops the previous one. A null
            // account stops observing.
            updateRegistration(0, modelAccount);

            // Example: setChecked sets only 0x8, and 0x8 & 0x13 = 0, so the spinner positions
            // are left alone while the check marks are recomputed.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (modelAccount != null) {
                        // read model.account.selectedAge
                        modelAccountSelectedAge = modelAccount.getSelectedAge();
                        // read model.account.selectedAddress
                        modelAccountSelectedAddress = modelAccount.getSelectedAddress();
                    }
            }

            if (modelAccount != null) {
                // read model.account.checked
                modelAccountChecked = modelAccount.isChecked();
            }
            // The validity reads are made only when checked is true, as && short-circuits.
            if (modelAccountChecked) {
                    // read model.account.isValidGender()
                    modelAccountIsValidGender = modelAccount.isValidGender();
                    // read model.account.isValidAge()
                    modelAccountIsValidAge = modelAccount.isValidAge();
                    // read model.account.isValidAddress()
                    modelAccountIsValidAddress = modelAccount.isValidAddress();
            }


            // Example: checked true with no gender chosen gives the gender mark VISIBLE; before
            // the first confirm (checked false) all three stay GONE.
            modelAccountCheckedModelAccountIsValidGenderViewVISIBLEViewGONE = ((modelAccountChecked && !modelAccountIsValidGender) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            modelAccountCheckedModelAccountIsValidAgeViewVISIBLEViewGONE = ((modelAccountChecked && !modelAccountIsValidAge) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            modelAccountCheckedModelAccountIsValidAddressViewVISIBLEViewGONE = ((modelAccountChecked && !modelAccountIsValidAddress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if ((dirtyFlags & 0x12L) != 0) {

                    if (model != null) {
                        // read model::onClickAccount
                        ModelOnClickAccountAndroidViewView = (((mModelOnClickAccountAndroidViewViewOnClickListener == null) ? (mModelOnClickAccountAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAccountAndroidViewViewOnClickListener).setValue(model));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {
            // Two-way: setSelection only moves a spinner whose position differs, so the value the
            // inverse listener just wrote back does not loop.
            AdapterViewBindingAdapter.setSelection(this.addressSpinner, modelAccountSelectedAddress);
            AdapterViewBindingAdapter.setSelection(this.ageSpinner, modelAccountSelectedAge);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Set once: the spinners report back through the inverse listeners, and the radios
            // call the gender lambdas, which read the current model when clicked.
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.addressSpinner, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, addressSpinnerandroidSelectedItemPositionAttrChanged);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.ageSpinner, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, ageSpinnerandroidSelectedItemPositionAttrChanged);
            this.radioFemale.setOnClickListener(mCallback2);
            this.radioMale.setOnClickListener(mCallback1);
            this.radioOther.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.confirmButton.setOnClickListener(ModelOnClickAccountAndroidViewView);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.mboundView1.setVisibility(modelAccountCheckedModelAccountIsValidGenderViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(modelAccountCheckedModelAccountIsValidAgeViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(modelAccountCheckedModelAccountIsValidAddressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.termsButton.setOnClickListener(onClickWifi);
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener addressSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.account.selectedAddress
            //         is model.account.setSelectedAddress((int) callbackArg_0)
            int callbackArg_0 = addressSpinner.getSelectedItemPosition();
            // localize variables for thread safety
            // model
            com.solmerix.viewmodel.MainViewModel model = mModel;
            // model.account
            com.solmerix.model.AccountInfo modelAccount = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.account != null
            boolean modelAccountJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelAccount = model.account;

                modelAccountJavaLangObjectNull = (modelAccount) != (null);
                if (modelAccountJavaLangObjectNull) {




                    modelAccount.setSelectedAddress(((int) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener ageSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.account.selectedAge
            //         is model.account.setSelectedAge((int) callbackArg_0)
            int callbackArg_0 = ageSpinner.getSelectedItemPosition();
            // localize variables for thread safety
            // model
            com.solmerix.viewmodel.MainViewModel model = mModel;
            // model.account
            com.solmerix.model.AccountInfo modelAccount = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.account != null
            boolean modelAccountJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelAccount = model.account;

                modelAccountJavaLangObjectNull = (modelAccount) != (null);
                if (modelAccountJavaLangObjectNull) {




                    modelAccount.setSelectedAge(((int) (callbackArg_0)));
                }
            }
        }
    };
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.solmerix.viewmodel.MainViewModel value;
        /**
         * Returns null for a null model, so the confirm button gets a listener only while value
         * is non-null.
         */
        public OnClickListenerImpl setValue(com.solmerix.viewmodel.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // onClickAccount validates first, which also sets checked and shows the marks.
            this.value.onClickAccount(view); 
        }
    }
    // callback impls
    /**
     * Runs the gender lambda for sourceId: 1 male ("1"), 2 female ("2"), 3 other ("3"). The label
     * text is read from the clicked radio's resources; a null model or account does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // model
                com.solmerix.viewmodel.MainViewModel model = mModel;
                // model.account
                com.solmerix.model.AccountInfo modelAccount = null;
                // model.account != null
                boolean modelAccountJavaLangObjectNull = false;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelAccount = model.account;

                    modelAccountJavaLangObjectNull = (modelAccount) != (null);
                    if (modelAccountJavaLangObjectNull) {



                        modelAccount.onClickGender(radioFemale.getResources().getString(R.string.gender_female), "2");
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                com.solmerix.viewmodel.MainViewModel model = mModel;
                // model.account
                com.solmerix.model.AccountInfo modelAccount = null;
                // model.account != null
                boolean modelAccountJavaLangObjectNull = false;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelAccount = model.account;

                    modelAccountJavaLangObjectNull = (modelAccount) != (null);
                    if (modelAccountJavaLangObjectNull) {



                        modelAccount.onClickGender(radioOther.getResources().getString(R.string.gender_other), "3");
                    }
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // model
                com.solmerix.viewmodel.MainViewModel model = mModel;
                // model.account
                com.solmerix.model.AccountInfo modelAccount = null;
                // model.account != null
                boolean modelAccountJavaLangObjectNull = false;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelAccount = model.account;

                    modelAccountJavaLangObjectNull = (modelAccount) != (null);
                    if (modelAccountJavaLangObjectNull) {



                        modelAccount.onClickGender(radioMale.getResources().getString(R.string.gender_male), "1");
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.account
        flag 1 (0x2L): model
        flag 2 (0x4L): onClickWifi
        flag 3 (0x8L): model.account.checked
        flag 4 (0x10L): null
    flag mapping end*/
}
