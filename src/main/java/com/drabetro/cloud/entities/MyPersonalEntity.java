/*
 * Serializable holder for a version string and a SettingDTO that groups eight setting entries.
 * Each entry carries an alias, an int isEnable and a string value. RechargeDTO, FreePasswordDTO,
 * MyOrderDTO and AppleBeanDTO also carry a url. Every class is plain getters and setters with no
 * validation, and each nested class implements Serializable, so the whole tree serializes
 * together.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class MyPersonalEntity implements Serializable {
    /**
     * Null until setSetting is called, so callers reaching into nested entries must handle a
     * missing setting.
     */
    private SettingDTO setting;
    /**
     * Free-form string that nothing in this class parses or compares.
     */
    private String version;

    public SettingDTO getSetting() {
        return setting;
    }

    public String getVersion() {
        return version;
    }

    public void setSetting(SettingDTO setting) {
        this.setting = setting;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so it can be built without a MyPersonalEntity. Its eight entry fields each
     * start null and are set independently, so any mix of entries may be present.
     */
    public static class SettingDTO implements Serializable {
        private AppleBeanDTO appleBean;
        private EmailDTO email;
        private FreePasswordDTO freePassword;
        private MyOrderDTO myOrder;
        private PhoneDTO phone;
        private RechargeDTO recharge;
        private ReportDTO report;
        private SettleDTO settle;

        public AppleBeanDTO getAppleBean() {
            return appleBean;
        }

        public EmailDTO getEmail() {
            return email;
        }

        public FreePasswordDTO getFreePassword() {
            return freePassword;
        }

        public MyOrderDTO getMyOrder() {
            return myOrder;
        }

        public PhoneDTO getPhone() {
            return phone;
        }

        public RechargeDTO getRecharge() {
            return recharge;
        }

        public ReportDTO getReport() {
            return report;
        }

        public SettleDTO getSettle() {
            return settle;
        }

        public void setAppleBean(AppleBeanDTO appleBean) {
            this.appleBean = appleBean;
        }

        public void setEmail(EmailDTO email) {
            this.email = email;
        }

        public void setFreePassword(FreePasswordDTO freePassword) {
            this.freePassword = freePassword;
        }

        public void setMyOrder(MyOrderDTO myOrder) {
            this.myOrder = myOrder;
        }

        public void setPhone(PhoneDTO phone) {
            this.phone = phone;
        }

        public void setRecharge(RechargeDTO recharge) {
            this.recharge = recharge;
        }

        public void setReport(ReportDTO report) {
            this.report = report;
        }

        public void setSettle(SettleDTO settle) {
            this.settle = settle;
        }

        /**
         * Three-field entry shape without a url, shared in layout by EmailDTO, PhoneDTO and
         * SettleDTO.
         */
        public static class ReportDTO implements Serializable {
            private String alias;
            /**
             * Kept as an int rather than a boolean. Any value the setter receives is stored
             * unchanged, and a fresh instance reads 0.
             */
            private int isEnable;
            private String value;

            public String getAlias() {
                return alias;
            }

            /**
             * Returns the raw int, leaving it to callers to decide which values count as enabled.
             */
            public int getIsEnable() {
                return isEnable;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Same alias, isEnable and value layout as ReportDTO, but a distinct type, so one cannot
         * be passed where the other is expected.
         */
        public static class EmailDTO implements Serializable {
            private String alias;
            /**
             * Stored unchanged with no range check, as in ReportDTO; a fresh instance reads 0.
             */
            private int isEnable;
            private String value;

            public String getAlias() {
                return alias;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Same three fields as EmailDTO and ReportDTO, again as its own type.
         */
        public static class PhoneDTO implements Serializable {
            private String alias;
            /**
             * Any int is accepted; nothing here maps it to on or off.
             */
            private int isEnable;
            private String value;

            public String getAlias() {
                return alias;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Last of the four entries that have no url field.
         */
        public static class SettleDTO implements Serializable {
            private String alias;
            /**
             * Raw int with no range check, reading 0 on a fresh instance.
             */
            private int isEnable;
            private String value;

            public String getAlias() {
                return alias;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Adds a url to the three-field shape; FreePasswordDTO, MyOrderDTO and AppleBeanDTO share
         * this four-field layout.
         */
        public static class RechargeDTO implements Serializable {
            private String alias;
            private int isEnable;
            /**
             * Null until setUrl is called, like every String field in these entries.
             */
            private String url;
            private String value;

            public String getAlias() {
                return alias;
            }

            /**
             * Returns the stored int as is, 0 if setIsEnable was never called.
             */
            public int getIsEnable() {
                return isEnable;
            }

            public String getUrl() {
                return url;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Same four fields as RechargeDTO, kept as a separate type.
         */
        public static class FreePasswordDTO implements Serializable {
            private String alias;
            private int isEnable;
            /**
             * Independent of value and alias; setting one leaves the others untouched.
             */
            private String url;
            private String value;

            public String getAlias() {
                return alias;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public String getUrl() {
                return url;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Four-field entry matching RechargeDTO and FreePasswordDTO in layout.
         */
        public static class MyOrderDTO implements Serializable {
            private String alias;
            private int isEnable;
            /**
             * Stored and returned unchanged, with no format check on the string.
             */
            private String url;
            private String value;

            public String getAlias() {
                return alias;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public String getUrl() {
                return url;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Last of the four url-bearing entries, with the same alias, isEnable, url and value
         * fields as the others.
         */
        public static class AppleBeanDTO implements Serializable {
            private String alias;
            /**
             * Primitive int, so unlike the String fields it never reads null and defaults to 0.
             */
            private int isEnable;
            /**
             * Null until set; getUrl hands back whatever string was stored, including an empty
             * one.
             */
            private String url;
            private String value;

            public String getAlias() {
                return alias;
            }

            public int getIsEnable() {
                return isEnable;
            }

            public String getUrl() {
                return url;
            }

            public String getValue() {
                return value;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setIsEnable(int isEnable) {
                this.isEnable = isEnable;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
