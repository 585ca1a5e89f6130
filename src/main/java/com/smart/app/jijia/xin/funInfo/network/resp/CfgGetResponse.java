/*
 * Holds the app config response: a result code plus a Cfg with feedback and contact ids, WeChat
 * ids, floating-ball entries, search switches, a restricted flag and an auth mode. The fields have
 * no setters and are only read through getters. Cfg's getters for balls and search put in an empty
 * value when the field is absent, so callers can loop or read flags without null checks.
 */
package com.smart.app.jijia.xin.funInfo.network.resp;

import com.smart.app.jijia.xin.funInfo.ui.ballwidget.BallBean;

import java.util.ArrayList;
import java.util.List;

/** Body of the app config request: {"code":0,"msg":"","data":{...}}. */
public class CfgGetResponse {
    private int code;
    private Cfg data;

    public int getCode() {
        return code;
    }

    public Cfg getData() {
        return data;
    }

    public static class Cfg {
        private String feedbackUrl;
        private String qq;
        private String qqKey;
        private String wxAppId;
        private String wxCorpId;
        private String wxCustomerServiceUrl;
        private List<BallBean> balls;
        private SearchDTO search;
        /**
         * Reads false when the field is absent.
         */
        private boolean restricted;
        /**
         * Reads 0 when the field is absent.
         */
        private int authMode;

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public String getQq() {
            return qq;
        }

        public String getQqKey() {
            return qqKey;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public String getWxCorpId() {
            return wxCorpId;
        }

        public String getWxCustomerServiceUrl() {
            return wxCustomerServiceUrl;
        }

        public List<BallBean> getBalls() {
            // A missing list gives a new empty ArrayList on each call, so adding to that result
            // does not change this Cfg. A present list is returned as is.
            return balls == null ? new ArrayList<>() : balls;
        }

        public SearchDTO getSearch() {
            // An absent search section gives a new SearchDTO whose two flags are false, so search
            // and the hot list both read as off.
            return search == null ? new SearchDTO() : search;
        }

        public boolean isRestricted() {
            return restricted;
        }

        public int getAuthMode() {
            return authMode;
        }

        public static class SearchDTO {
            private boolean enable;
            private boolean hotListEnable;

            public boolean getEnable() {
                return enable;
            }

            public boolean isHotListEnable() {
                return hotListEnable;
            }
        }
    }
}
