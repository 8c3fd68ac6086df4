/*
 * Gson maps the reply's return_code, return_msg and infoList onto these fields by name, building
 * one InfoListBean per address. infoList is null when the key is missing.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /userDeliveryAddress/queryAddressList: the user's delivery addresses (isDefault "1"
 * marks the default one).
 */
public class AddressBean {

    private String return_code;
    private String return_msg;
    /**
     * Each element becomes one InfoListBean, in the order the reply lists them.
     */
    private List<InfoListBean> infoList;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    /**
     * One address. AddAddressActivity reads an instance from Constants.infoBean to prefill its
     * form and sends the same field names back as request keys.
     */
    public static class InfoListBean {

        /**
         * Numeric here, while AddAddressActivity sends the edited id as the text of its id extra.
         */
        private int id;
        private String consignee;
        private String mobileNo;
        private String province;
        private String city;
        private String district;
        private String address;
        /**
         * Text, not boolean: AddAddressActivity checks its box only for the exact value "1" and
         * saves either "1" or "0".
         */
        private String isDefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
