/*
 * Implements the fragment_account_confirm binding: it shows the age, gender and address of
 * model.account in three TextViews and sends clicks on accountButton and completeButton to the
 * model's onClickMenu. Two sources mark it dirty: setModel sets bit 0x2, and the AccountInfo
 * registered as local field 0 sets bit 0x1 through onFieldChange. executeBindings snapshots and
 * clears mDirtyFlags, then re-reads the account. It re-registers the account so a replaced account
 * is the one observed, and updates only the views whose mask matches.
 */
package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.solmerix.BR;

public class FragmentAccountConfirmBindingImpl extends FragmentAccountConfirmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No lookup by id: all six views, slots 0 to 5, are found through their binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @Nullable
    private OnClickListenerImpl mModelOnClickMenuAndroidViewViewOnClickListener;

    public FragmentAccountConfirmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAccountConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed account. Slot 5 is accountButton, 4
        // completeButton, 2 confirmAge, 1 confirmGender and 3 confirmPlace.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.accountButton.setTag(null);
        this.completeButton.setTag(null);
        this.confirmAge.setTag(null);
        this.confirmGender.setTag(null);
        this.confirmPlace.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so the texts and listeners reflect the model, or nulls,
        // from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both the 0x7 and 0x6 masks in executeBindings, so every view is
                // refreshed.
                mDirtyFlags = 0x4L;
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
        // variable id 2 = model
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x2 marks the model itself, which both the listener and the texts depend on.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the AccountInfo registered in executeBindings; a true result tells
        // ViewDataBinding to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelAccount((com.solmerix.model.AccountInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelAccount(com.solmerix.model.AccountInfo ModelAccount, int fieldId) {
        // Only a whole-object notification (BR._all) marks the account dirty; any other field id
        // returns false and leaves the texts unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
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
        java.lang.String modelAccountAge = null;
        java.lang.String modelAccountAddress = null;
        com.solmerix.model.AccountInfo modelAccount = null;
        com.solmerix.viewmodel.MainViewModel model = mModel;
        java.lang.String modelAccountGender = null;
        OnClickListenerImpl ModelOnClickMenuAndroidViewView = null;

        // Mask 0x7 covers account, model and full refresh, so a change in any of them re-reads all
        // three strings.
        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // read model.account
                modelAccount = model.account;
            }

            // Registers the current account, or null, in slot 0 and drops observation of any
            // account registered before, so only the account now held by the model is watched.
            updateRegistration(0, modelAccount);


            // With a null model or null account the three strings stay null, and the TextViews are
            // set to null text.
            if (modelAccount != null) {
                // read model.account.gender
                modelAccountGender = modelAccount.getGender();
                // read model.account.address
                modelAccountAddress = modelAccount.getAddress();
                // read model.account.age
                modelAccountAge = modelAccount.getAge();
            }
            // The listener is rebuilt only when the model or a full refresh is dirty. For an
            // account-only change (flags 0x1) it stays null here, and the 0x6 check below is also
            // false, so the buttons keep their current listener.
            if ((dirtyFlags & 0x6L) != 0 && model != null) {
                // read model::onClickMenu
                ModelOnClickMenuAndroidViewView = (((mModelOnClickMenuAndroidViewViewOnClickListener == null) ? (mModelOnClickMenuAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickMenuAndroidViewViewOnClickListener).setValue(model));
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // When the model is null, setValue is never called and both buttons get a null
            // listener.
            this.accountButton.setOnClickListener(ModelOnClickMenuAndroidViewView);
            this.completeButton.setOnClickListener(ModelOnClickMenuAndroidViewView);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs under the same 0x7 mask as the reads above, so the texts always match the
            // values just read.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmAge, modelAccountAge);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmGender, modelAccountGender);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPlace, modelAccountAddress);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.solmerix.viewmodel.MainViewModel value;
        /**
         * Returns null for a null model, so callers install no listener rather than one whose
         * onClick would dereference null.
         */
        public OnClickListenerImpl setValue(com.solmerix.viewmodel.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the model stored by the most recent setValue.
            this.value.onClickMenu(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.account
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
