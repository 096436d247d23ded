/*
 * Implements the fragment_connected binding, which shows content based on the model's
 * connectedOkinawa flag. When the flag is true, mboundView2 is visible and message shows
 * message_wifi_complete; when false, mboundView4 is visible and message shows message_wifi_fault.
 * It also puts model.getSSID() in mboundView3, sends homeButton clicks to the model's onClickMenu
 * and sets onClickRetry on mboundView4. Setters set a bit in mDirtyFlags and request a rebind, and
 * executeBindings takes and clears the flags and re-evaluates only the affected groups. The model
 * is not observed, so changes inside it reach the views only after setModel or invalidateAll runs
 * again.
 */
package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.solmerix.R;

public class FragmentConnectedBindingImpl extends FragmentConnectedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // header_title has no binding expression, so it is found by id into slot 6; slots 0 to 5
        // come from binding tags, giving the array size of 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_title, 6);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    /**
     * Reused across passes; setValue repoints it at the current model.
     */
    @Nullable
    private OnClickListenerImpl mModelOnClickMenuAndroidViewViewOnClickListener;

    public FragmentConnectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentConnectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so onFieldChange always returns false. Slot 6 is headerTitle, 5
        // homeButton and 1 message.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.homeButton.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        // The first full pass sets the visibilities, texts and both listeners before any setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and 0x6 masks, so every view is refreshed.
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
        // variable ids: 2 = model, 5 = onClickRetry
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else if (5 == variableId) {
            setOnClickRetry((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 marks the model; notifyPropertyChanged(2) matches the id setVariable uses for
            // it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setOnClickRetry(@Nullable android.view.View.OnClickListener OnClickRetry) {
        this.mOnClickRetry = OnClickRetry;
        synchronized(this) {
            // 0x2 marks only the retry listener, so changing it does not re-read the model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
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
        // These defaults apply when the model is null: connectedOkinawa false selects the fault
        // branch, and the SSID and home listener stay null.
        boolean modelConnectedOkinawa = false;
        int boxMessageShowAvailabilityOfParkingLot = 0;
        java.lang.String modelGetSSID = null;
        android.view.View.OnClickListener onClickRetry = mOnClickRetry;
        OnClickListenerImpl ModelOnClickMenuAndroidViewView = null;
        int boxMessageUnableToConnect = 0;
        java.lang.String messageAndroidStringMessageWifiCompleteMessageWifiFault = null;

        // Mask 0x5 is the model or a full refresh; a change limited to onClickRetry (0x2) skips
        // every model read.
        if ((dirtyFlags & 0x5L) != 0) {


            if (model != null) {
                // read model.connectedOkinawa
                modelConnectedOkinawa = model.connectedOkinawa;
                // read model.getSSID()
                modelGetSSID = model.getSSID();
                // read model::onClickMenu
                ModelOnClickMenuAndroidViewView = (((mModelOnClickMenuAndroidViewViewOnClickListener == null) ? (mModelOnClickMenuAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickMenuAndroidViewViewOnClickListener).setValue(model));
            }
            // These bits go only into the local copy and sit above the 0x5 and 0x6 masks checked
            // later, so they do not change which views are updated.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelConnectedOkinawa) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


            // Example: connectedOkinawa true gives VISIBLE for mboundView2, GONE for mboundView4
            // and the message_wifi_complete text; false swaps both visibilities and picks
            // message_wifi_fault.
            boxMessageShowAvailabilityOfParkingLot = ((modelConnectedOkinawa) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            boxMessageUnableToConnect = ((modelConnectedOkinawa) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            messageAndroidStringMessageWifiCompleteMessageWifiFault = ((modelConnectedOkinawa) ? (message.getResources().getString(R.string.message_wifi_complete)) : (message.getResources().getString(R.string.message_wifi_fault)));
        }
        // Mask 0x6 is onClickRetry or a full refresh, so the retry listener is set whichever
        // branch the model selects.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView4.setOnClickListener(onClickRetry);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model, setValue is never reached and homeButton gets a null listener.
            this.homeButton.setOnClickListener(ModelOnClickMenuAndroidViewView);
            this.mboundView2.setVisibility(boxMessageShowAvailabilityOfParkingLot);
            TextViewBindingAdapter.setText(this.mboundView3, modelGetSSID);
            this.mboundView4.setVisibility(boxMessageUnableToConnect);
            TextViewBindingAdapter.setText(this.message, messageAndroidStringMessageWifiCompleteMessageWifiFault);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.solmerix.viewmodel.MainViewModel value;
        public OnClickListenerImpl setValue(com.solmerix.viewmodel.MainViewModel value) {
            this.value = value;
            // A null model yields a null listener, so no listener that would call through null is
            // installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Delegates to the model stored by the most recent setValue.
            this.value.onClickMenu(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): onClickRetry
        flag 2 (0x4L): null
    flag mapping end*/
}
