/*
 * Describes an available app update and can travel through an Android Parcel, for example in a
 * Bundle or Intent extra. writeToParcel writes the flag and then four strings, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.draleto.fanli.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName:UpdateInfoBean
 */

public class UpdateInfoBean implements Parcelable {

    private boolean haveNewVersion;
    private String versionCode;
    private String verifyMd5;
    private String packageName;
    private String downloadUrl;


    public UpdateInfoBean() {
        super();
    }

    /**
     * Sets only the flag; the version, checksum, package name and URL stay null until their
     * setters run.
     */
    public UpdateInfoBean(boolean haveNewVersion) {
        this.haveNewVersion = haveNewVersion;
    }


    public boolean isHaveNewVersion() {
        return haveNewVersion;
    }

    public void setHaveNewVersion(boolean haveNewVersion) {
        this.haveNewVersion = haveNewVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVerifyMd5() {
        return verifyMd5;
    }

    public void setVerifyMd5(String verifyMd5) {
        this.verifyMd5 = verifyMd5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes in as a one-element boolean array, so the read side must pass an array of
        // the same length or readBooleanArray throws.
        boolean[] booleans = new boolean[1];
        booleans[0] = haveNewVersion;
        dest.writeBooleanArray(booleans);
        // The strings go out as versionCode, verifyMd5, packageName, downloadUrl; adding or
        // reordering a field means changing the Parcel constructor the same way, or values land in
        // the wrong fields.
        dest.writeString(versionCode);
        dest.writeString(verifyMd5);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
    }

    /**
     * Parcelable requires this public static field named CREATOR, which Android uses to rebuild
     * the bean; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UpdateInfoBean> CREATOR = new Parcelable.Creator<UpdateInfoBean>() {
        @Override
        public UpdateInfoBean createFromParcel(Parcel source) {
            return new UpdateInfoBean(source);
        }

        @Override
        public UpdateInfoBean[] newArray(int size) {
            return new UpdateInfoBean[size];
        }
    };

    public UpdateInfoBean(Parcel parcel) {
        boolean[] booleans = new boolean[1];
        // Reads in exactly the write order: for a bean written with true and versionCode "2",
        // booleans[0] comes back true and the first readString returns "2".
        parcel.readBooleanArray(booleans);
        this.haveNewVersion = booleans[0];
        this.versionCode = parcel.readString();
        this.verifyMd5 = parcel.readString();
        this.packageName = parcel.readString();
        this.downloadUrl = parcel.readString();
    }

    @Override
    public String toString() {
        return "UpdateInfoBean{" +
                "haveNewVersion=" + haveNewVersion +
                ", versionCode='" + versionCode + '\'' +
                ", verifyMd5='" + verifyMd5 + '\'' +
                ", packageName='" + packageName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
