/*
 * Gson target for a reply whose status key becomes a string and whose response object becomes an
 * AdsCodes; it is the type that AdsApi.loadAds returns. Equality and hashing cover status and
 * codes, and codes is compared through the field-by-field equals of AdsCodes.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class AdsCodesResponse {

    @SerializedName("response")
    private AdsCodes codes;

    @SerializedName("status")
    private String status;

    public final AdsCodes getCodes() {
        return this.codes;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AdsCodesResponse) {
                AdsCodesResponse adsCodesResponse = (AdsCodesResponse) other;
                if (Objects.equals(this.status, adsCodesResponse.status) && Objects.equals(this.codes, adsCodesResponse.codes)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.status;
        int i = 0;
        // The hash is the status hash times 31 plus the codes hash, with each null counting as 0,
        // so a response with both fields missing hashes to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        AdsCodes adsCodes = this.codes;
        if (adsCodes != null) {
            i = adsCodes.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdsCodesResponse(status=");
        sb.append(this.status);
        sb.append(", codes=");
        sb.append(this.codes);
        sb.append(")");
        return sb.toString();
    }
}
