/*
 * Holds a user's gender, age and address answers, each as display text plus a stored value, and
 * persists the values with a uuid and a sent flag in SharedPreferences. Age and address are chosen
 * by index into parallel arrays that setAccountResource must supply first, and gender comes from
 * onClickGender. Validity means all three values are non-empty, and canSendUuid adds that a uuid
 * exists and has not been sent. Only checked notifies data binding.
 */
package com.solmerix.model;

import android.content.SharedPreferences;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.solmerix.BR;

public class AccountInfo extends BaseObservable {

    private String uuid;

    public String getGenderValue() {
        return gender_value;
    }

    private String gender_value;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    private String gender;

    public String getAgeValue() {
        return age_value;
    }

    private String age_value;
    private int selectedAge = 0;
    /**
     * Holds display labels, and age_values holds the stored value at the same index, so both
     * arrays must have equal length.
     */
    private String[] ages;
    private String[] age_values;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    private String age;

    public String getAddressValue() {
        return address_value;
    }

    private String address_value;
    private int selectedAddress = 0;
    private String[] addresses;
    private String[] address_values;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean getSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    private boolean sent;

    public int getSelectedAge() {
        return selectedAge;
    }

    /**
     * Negative indexes clamp to 0, and an index past the arrays throws. Example: i = -1 stores 0,
     * so age = ages[0] and age_value = age_values[0].
     */
    public void setSelectedAge(int i) {
        this.selectedAge = (i < 0) ? 0 :i;
        this.setAge(ages[this.selectedAge]);
        this.age_value = age_values[this.selectedAge];
    }

    public int getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(int i) {
        this.selectedAddress = (i < 0) ? 0 :i;
        this.setAddress(addresses[this.selectedAddress]);
        this.address_value = address_values[this.selectedAddress];
    }

    /**
     * Bindable, but setChecked is the only setter that calls notifyPropertyChanged, so views bound
     * to other fields do not refresh when those fields change.
     */
    @Bindable
    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean value) {
        this.checked = value;
        notifyPropertyChanged(BR.checked); // checkedだけnotify
    }

    private boolean checked;

    public AccountInfo(){
    }

    public void setAccountResource(String[] ages, String age_values[], String[] addresses, String[] address_values) {
        this.ages = ages;
        this.age_values = age_values;
        this.addresses = addresses;
        this.address_values = address_values;
    }

    /**
     * Checks the stored value, not the display text, so an account filled only by loadAccount can
     * be valid while its text fields are null.
     */
    public boolean isValidGender() {
        return !TextUtils.isEmpty(this.gender_value);
    }

    public boolean isValidAge() {
        return !TextUtils.isEmpty(this.age_value);
    }

    public boolean isValidAddress() {
        return !TextUtils.isEmpty(this.address_value);
    }

    public boolean isValid() {

        // Runs before the checks, so checked becomes true even when validation then fails.
        this.setChecked(true);

        // 必須項目チェック
        if (!this.isValidGender()) {
            return false;
        }
        if (!this.isValidAge()) {
            return false;
        }
        if (!this.isValidAddress()) {
            return false;
        }
        return true;
    }

    /**
     * text is kept as the display text, and value as the value checked by isValidGender and saved.
     */
    public void onClickGender(String text, String value) {
        this.gender = text;
        this.gender_value = value;
    }

    /**
     * Restores only the values, uuid and sent, while display text and selected indexes keep their
     * current values. Missing keys give null, which makes the matching isValid check fail.
     */
    public void loadAccount(SharedPreferences setting) {

        this.gender_value = setting.getString("KEY_GENDER", null);
        this.age_value = setting.getString("KEY_AGE", null);
        this.address_value = setting.getString("KEY_ADDRESS", null);
        this.uuid = setting.getString("KEY_UUID", null);
        this.sent = setting.getBoolean("KEY_SENT", false);

    }

    /**
     * Writes only the three values, since uuid and sent go through their own save methods. commit
     * writes synchronously.
     */
    public void saveAccount(SharedPreferences setting) {

        SharedPreferences.Editor editor = setting.edit();
        editor.putString("KEY_GENDER", this.getGenderValue());
        editor.putString("KEY_AGE", this.getAgeValue());
        editor.putString("KEY_ADDRESS", this.getAddressValue());
        editor.commit();

    }

    public void saveUuid(SharedPreferences setting, String uuid) {
        this.setUuid(uuid);

        SharedPreferences.Editor editor = setting.edit();
        editor.putString("KEY_UUID", this.getUuid());
        editor.commit();

    }

    public void saveSent(SharedPreferences setting, boolean sent) {
        this.setSent(sent);

        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("KEY_SENT", this.getSent());
        editor.commit();

    }

    /**
     * Order matters: isValid also sets checked, so it runs only when a uuid exists. Example: a
     * uuid is set, all values are present and sent is true, so the result is false.
     */
    public boolean canSendUuid() {

        // UUID無し
        if (TextUtils.isEmpty(this.uuid)) return false;
        // accountが無効
        if (!this.isValid()) return false;
        // 既に送信済み
        if (this.sent) return false;

        // 送信可能
        return true;
    }
}
