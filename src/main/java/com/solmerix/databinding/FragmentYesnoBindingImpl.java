package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentYesnoBindingImpl extends FragmentYesnoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map, so every view is located by its binding tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.Button mboundView3;
    /**
     * One listener instance is reused across passes; each pass only swaps the model it calls.
     */
    @Nullable
    private OnClickListenerImpl mModelOnClickMenuAndroidViewViewOnClickListener;

    public FragmentYesnoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: 0 is the root ScrollView and 1 to 4 are the bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentYesnoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots: MessageInfo is a plain object, so its texts reach the views only
        // after setModel or invalidateAll.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.headerTitle.setTag(null);
        this.homeButton.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // variable ids: 2 = model, 9 = onClickYes
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else if (9 == variableId) {
            setOnClickYes((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 falls only in the 0x5 mask: the texts and the No listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setOnClickYes(@Nullable android.view.View.OnClickListener OnClickYes) {
        this.mOnClickYes = OnClickYes;
        synchronized(this) {
            // 0x2 falls only in the 0x6 mask, so replacing the Yes listener touches nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.solmerix.viewmodel.MainViewModel model = mModel;
        com.solmerix.model.MessageInfo modelMessage = null;
        java.lang.String modelMessageTitle = null;
        java.lang.String modelMessageMessage = null;
        android.view.View.OnClickListener onClickYes = mOnClickYes;
        OnClickListenerImpl ModelOnClickMenuAndroidViewView = null;

        // A null model or message clears both texts and leaves the No button without a listener.
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.message
                    modelMessage = model.message;
                    // read model::onClickMenu
                    ModelOnClickMenuAndroidViewView = (((mModelOnClickMenuAndroidViewViewOnClickListener == null) ? (mModelOnClickMenuAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickMenuAndroidViewViewOnClickListener).setValue(model));
                }


                if (modelMessage != null) {
                    // read model.message.title
                    modelMessageTitle = modelMessage.getTitle();
                    // read model.message.message
                    modelMessageMessage = modelMessage.getMessage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.headerTitle, modelMessageTitle);
            // homeButton's id makes onClickMenu switch to Home.
            this.homeButton.setOnClickListener(ModelOnClickMenuAndroidViewView);
            TextViewBindingAdapter.setText(this.message, modelMessageMessage);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView3.setOnClickListener(onClickYes);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.solmerix.viewmodel.MainViewModel value;
        /**
         * Returns null for a null model, so the No button gets a listener only while value is
         * non-null.
         */
        public OnClickListenerImpl setValue(com.solmerix.viewmodel.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickMenu(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): onClickYes
        flag 2 (0x4L): null
    flag mapping end*/
}
