/*
 * Holds four ad identifiers that Gson fills from the JSON keys banner, interstitial, native and
 * pub. There are no setters, so the values come only from deserialization. equals, hashCode and
 * toString all cover the same four fields, so two instances parsed from identical JSON compare
 * equal and hash alike.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class AdsCodes {

    @SerializedName("banner")
    private String bannerId;

    @SerializedName("interstitial")
    private String interstitialId;

    @SerializedName("native")
    private String nativeId;

    @SerializedName("pub")
    private String pub;

    public final String getBannerId() {
        return this.bannerId;
    }

    public final String getInterstitialId() {
        return this.interstitialId;
    }

    public final String getNativeId() {
        return this.nativeId;
    }

    public final String getPub() {
        return this.pub;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; a null or an object of another class falls
        // through to false.
        if (this != other) {
            if (other instanceof AdsCodes) {
                AdsCodes adsCodes = (AdsCodes) other;
                // Objects.equals treats two null fields as equal, so an object with every field
                // missing equals any other such object.
                if (Objects.equals(this.bannerId, adsCodes.bannerId) && Objects.equals(this.interstitialId, adsCodes.interstitialId) && Objects.equals(this.nativeId, adsCodes.nativeId) && Objects.equals(this.pub, adsCodes.pub)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.bannerId;
        int i = 0;
        // Fields are folded as ((banner*31 + interstitial)*31 + native)*31 + pub, with each null
        // counting as 0; for example, only pub set to "a" gives 97.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.interstitialId;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.nativeId;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.pub;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdsCodes(bannerId=");
        sb.append(this.bannerId);
        sb.append(", interstitialId=");
        sb.append(this.interstitialId);
        sb.append(", nativeId=");
        sb.append(this.nativeId);
        sb.append(", pub=");
        sb.append(this.pub);
        sb.append(")");
        return sb.toString();
    }
}
