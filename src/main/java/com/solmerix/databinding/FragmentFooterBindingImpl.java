package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.solmerix.R;

public class FragmentFooterBindingImpl extends FragmentFooterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The colour bars have no binding expression, so they are found by id and land after the
        // tagged views, in slots 7 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.homeLineTextView, 7);
        sViewsWithIds.put(R.id.notificationsLineTextView, 8);
        sViewsWithIds.put(R.id.wifiLineTextView, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One listener instance is reused across passes and shared by the four home and notification
     * views; each pass only swaps the model it calls.
     */
    @Nullable
    private OnClickListenerImpl mModelOnClickMenuAndroidViewViewOnClickListener;

    public FragmentFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: 0 to 6 for the tagged views and 7 to 9 for the colour bars.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots: FooterFragment recolours the items itself when the menu changes.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        this.homeButton.setTag(null);
        this.homeTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notificationTextView.setTag(null);
        this.notificationsButton.setTag(null);
        this.termsButton.setTag(null);
        this.termsTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks, so the first pass binds all six listeners.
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

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 falls only in the 0x5 mask: the home and notification listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setOnClickWifi(@Nullable android.view.View.OnClickListener OnClickWifi) {
        this.mOnClickWifi = OnClickWifi;
        synchronized(this) {
            // 0x2 falls only in the 0x6 mask: the Wi-Fi button and label.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
        android.view.View.OnClickListener onClickWifi = mOnClickWifi;
        OnClickListenerImpl ModelOnClickMenuAndroidViewView = null;

        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model::onClickMenu
                    ModelOnClickMenuAndroidViewView = (((mModelOnClickMenuAndroidViewViewOnClickListener == null) ? (mModelOnClickMenuAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickMenuAndroidViewViewOnClickListener).setValue(model));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // onClickMenu switches on the clicked view's id, so one listener serves all four.
            this.homeButton.setOnClickListener(ModelOnClickMenuAndroidViewView);
            this.homeTextView.setOnClickListener(ModelOnClickMenuAndroidViewView);
            this.notificationTextView.setOnClickListener(ModelOnClickMenuAndroidViewView);
            this.notificationsButton.setOnClickListener(ModelOnClickMenuAndroidViewView);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.termsButton.setOnClickListener(onClickWifi);
            this.termsTextView.setOnClickListener(onClickWifi);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.solmerix.viewmodel.MainViewModel value;
        /**
         * Returns null for a null model, so the views get a listener only while value is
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
        flag 1 (0x2L): onClickWifi
        flag 2 (0x4L): null
    flag mapping end*/
}
