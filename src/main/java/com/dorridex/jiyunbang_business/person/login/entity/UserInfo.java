/*
 * Holds the logged-in user's profile, built from the login JSON and passed between components as a
 * Parcelable. The JSON constructor fills the user fields, and the company fields only when a
 * company object is present. The raw text is kept in json so it survives parceling, and getBalance
 * turns the stored balance string into a number.
 */
package com.dorridex.jiyunbang_business.person.login.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable {
    public String nickname;
    public String imgUrl;
    public String userId;
    public String userToken;
    public String company;
    public String company_id;
    public String company_name;
    public String phone;
    public int status;
    public boolean isFirst;
    public int registerType;
    public String registerFailMsg;

    public String balance;

    /**
     * Android uses this to rebuild instances from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public UserInfo() {

    }

    public UserInfo(String json) {
        // Stored before parsing, so the raw text is kept even when the JSON is invalid and every
        // parsed field stays at its default.
        this.json = json;
        try {
            JSONObject jo = new JSONObject(json);
            // The server's user_id value goes into userToken; this constructor leaves userId
            // unset.
            userToken = jo.optString("user_id");
            phone = jo.optString("phone");
            imgUrl = jo.optString("head_img");
            nickname = jo.optString("user_name");
            status = jo.optInt("status");
            // A company_info that is null, missing or not an object means the company profile has
            // not been filled in yet
            isFirst = jo.optJSONObject("company_info") == null;
            if (!isFirst) {
                // Unlike the other company fields, company_id is read from the top-level object,
                // not from company_info.
                company_id = jo.optString("company_id");
                JSONObject companyInfo = jo.optJSONObject("company_info");
                company_name = companyInfo.optString("company_name");
                registerType = companyInfo.optInt("company_status");
                registerFailMsg = companyInfo.optString("refund_desc");

                balance = companyInfo.optString("total_amount");
            }
        } catch (JSONException e) {
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(imgUrl);
        dest.writeString(userId);
        dest.writeString(userToken);
        dest.writeString(company);
        dest.writeString(company_id);
        dest.writeString(company_name);
        dest.writeString(phone);
        dest.writeInt(status);
        // isFirst travels as a byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(isFirst ? (byte) 1 : (byte) 0);
        dest.writeInt(registerType);
        dest.writeString(registerFailMsg);
        dest.writeString(balance);
        dest.writeString(json);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving a field in one
     * method but not the other shifts every later read.
     */
    protected UserInfo(Parcel in) {
        nickname = in.readString();
        imgUrl = in.readString();
        userId = in.readString();
        userToken = in.readString();
        company = in.readString();
        company_id = in.readString();
        company_name = in.readString();
        phone = in.readString();
        status = in.readInt();
        isFirst = in.readByte() != 0;
        registerType = in.readInt();
        registerFailMsg = in.readString();
        balance = in.readString();
        json = in.readString();
    }

    public String json;

    /**
     * Falls back to 0 when balance is null, empty or not a number. For example, "12.50" gives
     * 12.5, while a user without company_info has a null balance, Float.valueOf throws, and the
     * catch returns 0.
     */
    public float getBalance() {
        float tmp = 0;
        try {
            tmp = Float.valueOf(balance);
        } catch (Exception e) {
            tmp = 0;
        }
        return tmp;
    }
}
