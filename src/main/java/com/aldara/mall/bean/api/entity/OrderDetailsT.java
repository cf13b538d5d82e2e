/*
 * Holds one order's details as four separately held groups: lease dates and remark, partner name
 * and phone, a long set of money figures, and the return record with courier, signing and
 * inspection fields. The outer object only carries references to the four nested beans and builds
 * none of them, so each getter returns null until its setter is called. Every value except the
 * image list in the return group is a String, so dates, amounts and flags arrive and leave as
 * text, and callers must parse them before doing arithmetic or ordering. Nothing here checks
 * values or links them across groups.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes the four nested beans, which is why each of them
 * implements Serializable; a nested type that did not would make writing the outer object fail
 * with NotSerializableException. No serialVersionUID is declared, so the runtime derives one from
 * the class shape, and adding, removing or retyping a field makes copies serialized before the
 * change unreadable.
 */
public class OrderDetailsT implements Serializable{
    /**
     * 租赁信息
     */
    private LeaseInfoBean leaseInfo;
    /**
     * 合作方信息
     */
    private PartnerInfoBean partnerInfo;
    /**
     * 资金信息
     */
    private MoneyInfoBean moneyInfo;
    /**
     * 归还信息
     */
    private RentInfoBean rentInfo;

    /**
     * Returns the held lease group as is, with no lazy creation, so chaining
     * getLeaseInfo().getId() on an object whose lease group was never set throws
     * NullPointerException.
     */
    public LeaseInfoBean getLeaseInfo() {
        return leaseInfo;
    }

    /**
     * Stores the reference given, not a copy: later changes made through that same LeaseInfoBean
     * show up here, and passing null clears the group.
     */
    public void setLeaseInfo(LeaseInfoBean leaseInfo) {
        this.leaseInfo = leaseInfo;
    }

    /**
     * Follows the same null rule as the lease group: there is no partner group until
     * setPartnerInfo is called.
     */
    public PartnerInfoBean getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(PartnerInfoBean partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    /**
     * The money group is the largest. No total or derived figure is computed anywhere in this
     * class, so callers read the raw amounts here and parse them.
     */
    public MoneyInfoBean getMoneyInfo() {
        return moneyInfo;
    }

    public void setMoneyInfo(MoneyInfoBean moneyInfo) {
        this.moneyInfo = moneyInfo;
    }

    /**
     * Returns the return group, which holds the only list in the whole object, so callers should
     * check both this result and its image list for null.
     */
    public RentInfoBean getRentInfo() {
        return rentInfo;
    }

    public void setRentInfo(RentInfoBean rentInfo) {
        this.rentInfo = rentInfo;
    }

    /**
     * Lease window and remark for the order. The begin, end and arrival times are plain text with
     * no format enforced, so they must be parsed before ordering; compared as strings, "10:00"
     * sorts before "9:00" because '1' is less than '9'.
     */
    public static class LeaseInfoBean implements Serializable {
        /**
         * Field names keep the snake_case form and the accessors repeat it (getOrder_remark), so a
         * library that binds by field name, such as Gson, fills this field from the key
         * order_remark; renaming the field changes which key fills it.
         */
        private String order_remark;

        /**
         * This id belongs to the lease group only. MoneyInfoBean and RentInfoBean each have their
         * own id field, and nothing here keeps the three equal.
         */
        private String id;

        /**
         * RentInfoBean also has an arrive_time field; the two are independent, so setting one
         * leaves the other unchanged.
         */
        private String arrive_time;

        /**
         * Begin and end are set separately and never compared, so an end earlier than the begin,
         * or either one missing, is accepted as is.
         */
        private String order_rent_end;

        private String order_rent_begin;

        public String getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(String arrive_time) {
            this.arrive_time = arrive_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_rent_begin() {
            return order_rent_begin;
        }

        public void setOrder_rent_begin(String order_rent_begin) {
            this.order_rent_begin = order_rent_begin;
        }

        public String getOrder_rent_end() {
            return order_rent_end;
        }

        public void setOrder_rent_end(String order_rent_end) {
            this.order_rent_end = order_rent_end;
        }

        public String getOrder_remark() {
            return order_remark;
        }

        public void setOrder_remark(String order_remark) {
            this.order_remark = order_remark;
        }
    }

    /**
     * Holds only a partner name and a service phone. It has no id, so the partner key available in
     * this object is RentInfoBean.order_partner_id, and nothing links the two.
     */
    public static class PartnerInfoBean implements Serializable {
        private String partner_name;

        /**
         * Kept as a String, so leading zeros, spaces and symbols survive exactly as received;
         * converting it to a number would lose leading zeros.
         */
        private String service_phone;

        public String getService_phone() {
            return service_phone;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public String getPartner_name() {
            return partner_name;
        }

        public void setPartner_name(String partner_name) {
            this.partner_name = partner_name;
        }
    }

    /**
     * Money figures and their bookkeeping fields for the order, all held as Strings. Amounts must
     * be parsed before use: with plain + the strings "10" and "2.5" join into "102.5" instead of
     * adding to 12.5, while new BigDecimal on each and add gives 12.5. An empty field makes that
     * parse throw NumberFormatException and a null one throws NullPointerException, so absent
     * values need a check or a default before arithmetic.
     */
    public static class MoneyInfoBean implements Serializable {
        private String out_day;

        /**
         * Some figures come in pairs with and without a real_ prefix (real_last_deduct_money and
         * last_deduct_money, real_pre_deduct_money and pre_deduct_money, real_rent_money and
         * rent_money). Each is stored on its own, and none is derived from its pair here.
         */
        private String real_last_deduct_money;

        /**
         * exit_time here and exit_date in RentInfoBean are separate fields; nothing copies one
         * into the other.
         */
        private String exit_time;

        /**
         * This group holds three identifiers: id, order_id and order_action_id. RentInfoBean
         * carries its own order_id and order_action_id, and nothing here checks that the two
         * groups agree.
         */
        private String id;

        private String real_deduct_money;

        private String real_lease;

        private String real_pre_rent_money;

        /**
         * A flag held as text rather than a boolean, so any test must compare strings. Calling
         * equals on a null field throws, while calling equals on a literal with the field as
         * argument returns false instead.
         */
        private String cross_flag;

        /**
         * coup_rent_money and coup_deduct_money are separate amounts; no rent or deduct figure in
         * this class is reduced by them.
         */
        private String coup_rent_money;

        /**
         * out_day and out_day_money are independent strings; the money is not computed from the
         * day count here.
         */
        private String out_day_money;

        private String create_time;

        private String order_id;

        private String pre_deduct_money;

        private String real_pay_lease;

        private String order_action_id;

        private String loss_money;

        private String back_money;

        /**
         * Settlement status as text, paired with settle_time; nothing here requires a time when a
         * status is present.
         */
        private String settle_status;

        private String coup_deduct_money;

        private String order_deposit;

        private String real_pre_deduct_money;

        private String vip_id;

        private String rent_money;

        /**
         * Stored exactly as received; no rent figure is derived from it in this class.
         */
        private String order_month_money;

        private String last_deduct_money;

        private String real_rent_money;

        private String settle_time;

        /**
         * Each getter below returns the field as stored, null if never set, with no parsing or
         * default applied.
         */
        public String getSettle_time() {
            return settle_time;
        }

        public void setSettle_time(String settle_time) {
            this.settle_time = settle_time;
        }

        public String getCoup_rent_money() {
            return coup_rent_money;
        }

        public void setCoup_rent_money(String coup_rent_money) {
            this.coup_rent_money = coup_rent_money;
        }

        public String getCoup_deduct_money() {
            return coup_deduct_money;
        }

        public void setCoup_deduct_money(String coup_deduct_money) {
            this.coup_deduct_money = coup_deduct_money;
        }

        public String getRent_money() {
            return rent_money;
        }

        public void setRent_money(String rent_money) {
            this.rent_money = rent_money;
        }

        public String getOrder_deposit() {
            return order_deposit;
        }

        public void setOrder_deposit(String order_deposit) {
            this.order_deposit = order_deposit;
        }

        public String getReal_pre_deduct_money() {
            return real_pre_deduct_money;
        }

        public void setReal_pre_deduct_money(String real_pre_deduct_money) {
            this.real_pre_deduct_money = real_pre_deduct_money;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getReal_deduct_money() {
            return real_deduct_money;
        }

        public void setReal_deduct_money(String real_deduct_money) {
            this.real_deduct_money = real_deduct_money;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCross_flag() {
            return cross_flag;
        }

        public void setCross_flag(String cross_flag) {
            this.cross_flag = cross_flag;
        }

        public String getReal_lease() {
            return real_lease;
        }

        public void setReal_lease(String real_lease) {
            this.real_lease = real_lease;
        }

        public String getLast_deduct_money() {
            return last_deduct_money;
        }

        public void setLast_deduct_money(String last_deduct_money) {
            this.last_deduct_money = last_deduct_money;
        }

        public String getExit_time() {
            return exit_time;
        }

        public void setExit_time(String exit_time) {
            this.exit_time = exit_time;
        }

        public String getReal_pay_lease() {
            return real_pay_lease;
        }

        public void setReal_pay_lease(String real_pay_lease) {
            this.real_pay_lease = real_pay_lease;
        }

        public String getSettle_status() {
            return settle_status;
        }

        public void setSettle_status(String settle_status) {
            this.settle_status = settle_status;
        }

        public String getReal_last_deduct_money() {
            return real_last_deduct_money;
        }

        public void setReal_last_deduct_money(String real_last_deduct_money) {
            this.real_last_deduct_money = real_last_deduct_money;
        }

        public String getVip_id() {
            return vip_id;
        }

        public void setVip_id(String vip_id) {
            this.vip_id = vip_id;
        }

        public String getBack_money() {
            return back_money;
        }

        public void setBack_money(String back_money) {
            this.back_money = back_money;
        }

        public String getOut_day() {
            return out_day;
        }

        public void setOut_day(String out_day) {
            this.out_day = out_day;
        }

        public String getReal_pre_rent_money() {
            return real_pre_rent_money;
        }

        public void setReal_pre_rent_money(String real_pre_rent_money) {
            this.real_pre_rent_money = real_pre_rent_money;
        }

        public String getLoss_money() {
            return loss_money;
        }

        public void setLoss_money(String loss_money) {
            this.loss_money = loss_money;
        }

        public String getOrder_action_id() {
            return order_action_id;
        }

        public void setOrder_action_id(String order_action_id) {
            this.order_action_id = order_action_id;
        }

        public String getOut_day_money() {
            return out_day_money;
        }

        public void setOut_day_money(String out_day_money) {
            this.out_day_money = out_day_money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPre_deduct_money() {
            return pre_deduct_money;
        }

        public void setPre_deduct_money(String pre_deduct_money) {
            this.pre_deduct_money = pre_deduct_money;
        }

        public String getOrder_month_money() {
            return order_month_money;
        }

        public void setOrder_month_money(String order_month_money) {
            this.order_month_money = order_month_money;
        }

        public String getReal_rent_money() {
            return real_rent_money;
        }

        public void setReal_rent_money(String real_rent_money) {
            this.real_rent_money = real_rent_money;
        }
    }

    /**
     * Return record for the order: courier details, consignee contact, signing, inspection and
     * status fields. Every field is a String except rent_image, a list of strings, so statuses and
     * times, like those in the money group, need parsing or text comparison by the caller.
     */
    public static class RentInfoBean implements Serializable {
        private String order_action_event_id;

        /**
         * Four courier fields, send_express, send_express_val, send_express_name and
         * send_express_no, are each set separately; nothing keeps them consistent with one
         * another.
         */
        private String send_express;

        private String quality_status;

        private String create_time;

        private String rent_reason;

        private String exit_date;

        /**
         * Field names are used exactly as they stand, including order_recive_phone and
         * order_recive_address; with field-name binding the incoming key must match this spelling.
         */
        private String order_recive_phone;

        /**
         * rent_status and quality_status are free text; no set of allowed values is enforced here.
         */
        private String rent_status;

        private String sign_remarks;

        private String supplier_name;

        private String send_time;

        private String order_consignee;

        private String inspection_operator;

        private String send_express_val;

        /**
         * Like the ids in the other groups, this id is its own field and is not tied to
         * LeaseInfoBean.id or MoneyInfoBean.id.
         */
        private String id;

        private String rent_name;

        private String order_id;

        private String order_action_id;

        private String rent_phone;

        private String order_recive_address;

        private String sign_time;

        private String emsi;

        private String arrive_time;

        /**
         * The only non-String field in the class. It may be null as well as empty, so callers must
         * handle both cases.
         */
        private List<String> rent_image;

        private String location;

        private String order_exit_type;

        private String check_opinion;

        private String sn;

        private String remark;

        private String sign_name;

        private String order_partner_id;

        private String send_express_name;

        private String send_express_no;

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getSend_express_name() {
            return send_express_name;
        }

        public void setSend_express_name(String send_express_name) {
            this.send_express_name = send_express_name;
        }

        public String getEmsi() {
            return emsi;
        }

        public void setEmsi(String emsi) {
            this.emsi = emsi;
        }

        public String getSend_express_val() {
            return send_express_val;
        }

        public void setSend_express_val(String send_express_val) {
            this.send_express_val = send_express_val;
        }

        public String getExit_date() {
            return exit_date;
        }

        public void setExit_date(String exit_date) {
            this.exit_date = exit_date;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRent_status() {
            return rent_status;
        }

        public void setRent_status(String rent_status) {
            this.rent_status = rent_status;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getRent_name() {
            return rent_name;
        }

        public void setRent_name(String rent_name) {
            this.rent_name = rent_name;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_consignee() {
            return order_consignee;
        }

        public void setOrder_consignee(String order_consignee) {
            this.order_consignee = order_consignee;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRent_reason() {
            return rent_reason;
        }

        public void setRent_reason(String rent_reason) {
            this.rent_reason = rent_reason;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getCheck_opinion() {
            return check_opinion;
        }

        public void setCheck_opinion(String check_opinion) {
            this.check_opinion = check_opinion;
        }

        public String getSign_remarks() {
            return sign_remarks;
        }

        public void setSign_remarks(String sign_remarks) {
            this.sign_remarks = sign_remarks;
        }

        public String getSend_express_no() {
            return send_express_no;
        }

        public void setSend_express_no(String send_express_no) {
            this.send_express_no = send_express_no;
        }

        public String getOrder_exit_type() {
            return order_exit_type;
        }

        public void setOrder_exit_type(String order_exit_type) {
            this.order_exit_type = order_exit_type;
        }

        public String getSend_express() {
            return send_express;
        }

        public void setSend_express(String send_express) {
            this.send_express = send_express;
        }

        public String getQuality_status() {
            return quality_status;
        }

        public void setQuality_status(String quality_status) {
            this.quality_status = quality_status;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getOrder_recive_address() {
            return order_recive_address;
        }

        public void setOrder_recive_address(String order_recive_address) {
            this.order_recive_address = order_recive_address;
        }

        public String getOrder_recive_phone() {
            return order_recive_phone;
        }

        public void setOrder_recive_phone(String order_recive_phone) {
            this.order_recive_phone = order_recive_phone;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the result
         * changes this object.
         */
        public List<String> getRent_image() {
            return rent_image;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * show up here; null is accepted.
         */
        public void setRent_image(List<String> rent_image) {
            this.rent_image = rent_image;
        }

        public String getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(String arrive_time) {
            this.arrive_time = arrive_time;
        }

        public String getRent_phone() {
            return rent_phone;
        }

        public void setRent_phone(String rent_phone) {
            this.rent_phone = rent_phone;
        }

        public String getSign_name() {
            return sign_name;
        }

        public void setSign_name(String sign_name) {
            this.sign_name = sign_name;
        }

        public String getOrder_action_event_id() {
            return order_action_event_id;
        }

        public void setOrder_action_event_id(String order_action_event_id) {
            this.order_action_event_id = order_action_event_id;
        }

        public String getOrder_action_id() {
            return order_action_id;
        }

        public void setOrder_action_id(String order_action_id) {
            this.order_action_id = order_action_id;
        }

        public String getInspection_operator() {
            return inspection_operator;
        }

        public void setInspection_operator(String inspection_operator) {
            this.inspection_operator = inspection_operator;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * The partner key of this record. PartnerInfoBean has no id, so this is the only partner
         * identifier in the whole object.
         */
        public String getOrder_partner_id() {
            return order_partner_id;
        }

        public void setOrder_partner_id(String order_partner_id) {
            this.order_partner_id = order_partner_id;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }
    }
}
