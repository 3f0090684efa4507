/*
 * Gives the lifecycle states of a hold, each with a lowercase wire value. fromValue maps text to a
 * state, and the two resource getters choose a status dot and a label for display.
 */
package app.hold.status;

import es.velvitro.parana.R;

public enum HoldStatus {

    WAITING("waiting"),
    INFORMED("informed"),
    DOWNLOADED("downloaded"),
    EXPIRED("expired"),
    CANCELED("canceled");

    private final String status;

    HoldStatus(String status) {
        this.status = status;
    }

    public static HoldStatus fromValue(String status) {
        for (HoldStatus holdStatus : HoldStatus.values()) {
            // Matching ignores case, so "Expired" and "EXPIRED" both give EXPIRED.
            if (holdStatus.toString().equalsIgnoreCase(status)) {
                return holdStatus;
            }
        }

        // Unknown text, and null because equalsIgnoreCase(null) is false, both default to WAITING.
        return HoldStatus.WAITING;
    }

    @Override
    public String toString() {
        return status;
    }

    public int getDrawableRes(){
        switch (this) {
            case EXPIRED:
                return R.drawable.circle_color_grey;
            case INFORMED:
            case DOWNLOADED:
                return R.drawable.circle_color_green;
            case WAITING:
                return R.drawable.circle_color_waiting;
            // Only CANCELED reaches this default, so callers must treat -1 as "no dot".
            default:
                return -1;
        }
    }


    public int getTextRes(){
        switch (this) {
            case EXPIRED:
                return R.string.STRING_HOLD_STATUS_EXPIRED;
            case INFORMED:
                return R.string.STRING_HOLD_STATUS_INFORMED;
            case DOWNLOADED:
                return R.string.STRING_HOLD_STATUS_DOWNLOADED;
            case CANCELED:
                return R.string.STRING_HOLD_STATUS_CANCELED;
            default:
                // WAITING is handled by this default branch.
                return R.string.STRING_HOLD_STATUS_WAITING;
        }
    }
}
