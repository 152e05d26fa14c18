package cn.dorridex.baselibgxh.network;

/**
 * Tag of a queued request. reqId tells the callback which request answered; tag is the group id
 * FutureApi.cancelAll matches.
 */
public class ReqTag {

    private final int reqId;

    private final String tag;

    private ReqTag(int reqId, String tag) {
        this.reqId = reqId;
        this.tag = tag;
    }

    public int getReqId() {
        return reqId;
    }

    /**
     * The group id, or null when none was set.
     */
    public String getTag() {
        return tag;
    }

    public static class Builder {

        private String tag;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Kept for the callers; it changes nothing, since the base classes handle every answer
         * the same way (failures are shown as a toast).
         */
        public Builder handleSimpleRes(boolean handleSimpleRes) {
            return this;
        }

        public ReqTag build(int reqId) {
            return new ReqTag(reqId, tag);
        }
    }
}
