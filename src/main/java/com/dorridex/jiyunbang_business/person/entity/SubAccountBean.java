/*
 * Holds one sub-account row. It is built from a server JSON object, and is also Parcelable so it
 * can travel in an intent.
 */
package com.dorridex.jiyunbang_business.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A sub-account of the company. Parcelable so the list can hand a row to the editor under
 * "subAccount".
 */
public class SubAccountBean implements Parcelable {
    public String id;          //子账户ID (company_user_id)
    public String user_name;   //姓名
    public String phone;       //手机号

    public SubAccountBean(JSONObject json) {
        // optString yields "" for a missing key, so no field is null after this constructor.
        this.id = json.optString("company_user_id");
        this.user_name = json.optString("user_name");
        this.phone = json.optString("phone");
    }

    protected SubAccountBean(Parcel in) {
        // Must read in the same order writeToParcel writes: id, user_name, phone.
        id = in.readString();
        user_name = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_name);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the bean when the editor reads it with getParcelable.
     */
    public static final Creator<SubAccountBean> CREATOR = new Creator<SubAccountBean>() {
        @Override
        public SubAccountBean createFromParcel(Parcel in) {
            return new SubAccountBean(in);
        }

        @Override
        public SubAccountBean[] newArray(int size) {
            return new SubAccountBean[size];
        }
    };
}
