package cn.dorridex.baselibgxh.network;

/**
 * Tag of a queued request. reqId tells the callback which request answered; tag is the group id
 * FutureApi.cacelAll matches.
 */
public class ReqTag {

    private final int reqId;

    private final String tag;

    private final boolean handleSimpleRes;

    private ReqTag(int reqId, String tag, boolean handleSimpleRes) {
        this.reqId = reqId;
        this.tag = tag;
        this.handleSimpleRes = handleSimpleRes;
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

    /**
     * The flag the caller set with Builder.handleSimpleRes; false by default.
     */
    public boolean isHandleSimpleRes() {
        return handleSimpleRes;
    }

    public static class Builder {

        private String tag;

        private boolean handleSimpleRes;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder handleSimpleRes(boolean handleSimpleRes) {
            this.handleSimpleRes = handleSimpleRes;
            return this;
        }

        public ReqTag build(int reqId) {
            return new ReqTag(reqId, tag, handleSimpleRes);
        }
    }
}
