/*
 * Holds a user profile as mostly String fields with plain getters and setters, so numbers, dates,
 * flags and money amounts all stay text for the caller to parse. The exceptions are msgNum, an int
 * that starts at 0, and isSignIn, a boolean that starts false; every String starts null. Several
 * fields near the end have getters but no setters, so only Java deserialization or reflection can
 * give them a value. Nothing is validated or derived from one field to another.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's fields and methods; any
 * change to them makes UserInfo objects serialized earlier fail to deserialize.
 */
public class UserInfo implements Serializable {

    /**
     * Counts such as bean_count are text; parse them before arithmetic, since "5" + "3"
     * concatenates to "53" rather than giving 8.
     */
    private String bean_count;
    private String level_name;
    /**
     * create_time, modify_time, last_login_time and similar fields are stored as given, with no
     * date format enforced; callers must parse them and handle null.
     */
    private String create_time;
    /**
     * menber_promoter_num is used as spelled; its getter and setter carry the same spelling, so
     * renaming only one part breaks the pair.
     */
    private String menber_promoter_num;
    private String papers_num;
    /**
     * heard_img_url and head_ico are independent fields, and head_ico has only a getter.
     */
    private String heard_img_url;
    private String empirical;
    private String mobile;
    /**
     * idfront and idbehind are stored apart from isUpload; setting either one does not change
     * isUpload, so the three can disagree.
     */
    private String idfront;
    private String idbehind;
    /**
     * is_valid and is_extend are Strings, not booleans, so checks compare text and must treat null
     * separately.
     */
    private String is_valid;
    private String integral;
    private String nick_name;
    private String city_id;
    private String id;
    /**
     * balance, return_money and press_money hold amounts as text; parse them with a decimal type
     * before adding, because string comparison would rank "100" below "20".
     */
    private String balance;
    /**
     * base_invite_code and join_invite_code are separate fields, and neither setter writes the
     * other.
     */
    private String base_invite_code;
    private String order_num;
    private String meid;
    private String papers_type;
    private String return_money;
    private String modify_time;
    private String qq;
    /**
     * invite_num is a count held as text; it is stored as set and is not kept in step with either
     * invite code.
     */
    private String invite_num;
    private String join_invite_code;
    private String is_extend;
    private String msn;
    private String post_code;
    private String province_id;
    private String last_login_time;
    private String promoter_id;
    private String vip_id;
    private String promoter_code;
    private String login_account;
    private String address;
    private String real_name;
    private String press_money;
    /**
     * area_id, city_id and province_id are separate text values; no setter checks that they belong
     * together.
     */
    private String area_id;
    private String phone;
    private String sex;
    /**
     * msgNum is the only int field; it reads 0 until it is given a value, and no setter is
     * declared for it.
     */
    private int msgNum;
    private String propnum;
    /**
     * integ and integral are distinct fields; nothing here copies one into the other.
     */
    private String integ;
    private String head_ico;
    private String sort;
    private String vip_desc;
    private String login_password;
    private String account_mail;
    private String extend_time;
    private String latent_client;
    private String birthday;
    /**
     * goods_rule_level, level_name and needexp are independent text values; nothing here compares
     * empirical against needexp or updates level_name.
     */
    private String goods_rule_level;
    private String needexp;
    /**
     * addressCount and bankCount are counts held as Strings and named in camelCase, unlike most
     * fields; the accessor names follow each field's own spelling.
     */
    private String addressCount;
    private String bankCount;
    private String orderGoodsName;
    //优惠券数量
    private String coupon_num;
    //芝麻信用认证
    private String isZhimaStatus;
    private String zhima_real_name;
    private String zhima_certno;
    private String zhima_score;
    //芝麻信用等级
    private String zm_lv_name;
    private String zm_lv_desc;
    //是否上传身份证
    private String isUpload;
    /**
     * isSignIn is a boolean that starts false; its accessors are isSignIn() and setSignIn(), so
     * JavaBeans introspection exposes it as the property signIn.
     */
    private boolean isSignIn;

    // 阿里支付宝 openid
    private String alipay_open_id;

    public boolean isSignIn() {
        return isSignIn;
    }

    /**
     * The assignment needs no this. because the parameter is named signIn, which does not shadow
     * the field isSignIn.
     */
    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    /**
     * isZhimaStatus is a String read through getIsZhimaStatus, not a boolean is-getter, so
     * introspection names the property isZhimaStatus.
     */
    public String getIsZhimaStatus() {
        return isZhimaStatus;
    }

    /**
     * The parameter is named status rather than after the field; it is stored unchanged, with no
     * check of allowed values.
     */
    public void setIsZhimaStatus(String status) {
        this.isZhimaStatus = status;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getBean_count() {
        return bean_count;
    }

    public void setBean_count(String bean_count) {
        this.bean_count = bean_count;
    }

    public String getZm_lv_name() {
        return zm_lv_name;
    }

    public void setZm_lv_name(String zm_lv_name) {
        this.zm_lv_name = zm_lv_name;
    }

    public String getZm_lv_desc() {
        return zm_lv_desc;
    }

    public void setZm_lv_desc(String zm_lv_desc) {
        this.zm_lv_desc = zm_lv_desc;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * zhima_score is text here, as it is in ZM_RZResult; neither class links its own copy to the
     * other.
     */
    public String getZhima_score() {
        return zhima_score;
    }

    public void setZhima_score(String zhima_score) {
        this.zhima_score = zhima_score;
    }

    public String getZhima_real_name() {
        return zhima_real_name;
    }

    public void setZhima_real_name(String zhima_real_name) {
        this.zhima_real_name = zhima_real_name;
    }

    public String getZhima_certno() {
        return zhima_certno;
    }

    public void setZhima_certno(String zhima_certno) {
        this.zhima_certno = zhima_certno;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    /**
     * orderGoodsName is stored as given; it is not built from order_num or any other field.
     */
    public String getOrderGoodsName() {
        return orderGoodsName;
    }

    public void setOrderGoodsName(String orderGoodsName) {
        this.orderGoodsName = orderGoodsName;
    }

    public String getAddressCount() {
        return addressCount;
    }

    public void setAddressCount(String addressCount) {
        this.addressCount = addressCount;
    }

    public String getBankCount() {
        return bankCount;
    }

    public void setBankCount(String bankCount) {
        this.bankCount = bankCount;
    }


    public String getNeedexp() {
        return needexp;
    }

    public void setNeedexp(String needexp) {
        this.needexp = needexp;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGoods_rule_level() {
        return goods_rule_level;
    }

    public void setGoods_rule_level(String goods_rule_level) {
        this.goods_rule_level = goods_rule_level;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getVip_desc() {
        return vip_desc;
    }

    public void setVip_desc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public String getLogin_password() {
        return login_password;
    }

    public void setLogin_password(String login_password) {
        this.login_password = login_password;
    }

    public String getAccount_mail() {
        return account_mail;
    }

    public void setAccount_mail(String account_mail) {
        this.account_mail = account_mail;
    }

    public String getExtend_time() {
        return extend_time;
    }

    public void setExtend_time(String extend_time) {
        this.extend_time = extend_time;
    }

    public String getLatent_client() {
        return latent_client;
    }

    public void setLatent_client(String latent_client) {
        this.latent_client = latent_client;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * id is a String, so users compare by equals on text, and "07" and "7" count as different ids.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBase_invite_code() {
        return base_invite_code;
    }

    public void setBase_invite_code(String base_invite_code) {
        this.base_invite_code = base_invite_code;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public String getPapers_type() {
        return papers_type;
    }

    public void setPapers_type(String papers_type) {
        this.papers_type = papers_type;
    }

    public String getReturn_money() {
        return return_money;
    }

    public void setReturn_money(String return_money) {
        this.return_money = return_money;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getJoin_invite_code() {
        return join_invite_code;
    }

    public void setJoin_invite_code(String join_invite_code) {
        this.join_invite_code = join_invite_code;
    }

    public String getIs_extend() {
        return is_extend;
    }

    public void setIs_extend(String is_extend) {
        this.is_extend = is_extend;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getPromoter_id() {
        return promoter_id;
    }

    public void setPromoter_id(String promoter_id) {
        this.promoter_id = promoter_id;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getPromoter_code() {
        return promoter_code;
    }

    public void setPromoter_code(String promoter_code) {
        this.promoter_code = promoter_code;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * real_name and zhima_real_name are kept apart; setting one does not change the other.
     */
    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPress_money() {
        return press_money;
    }

    public void setPress_money(String press_money) {
        this.press_money = press_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMenber_promoter_num() {
        return menber_promoter_num;
    }

    public void setMenber_promoter_num(String menber_promoter_num) {
        this.menber_promoter_num = menber_promoter_num;
    }

    public String getPapers_num() {
        return papers_num;
    }

    public void setPapers_num(String papers_num) {
        this.papers_num = papers_num;
    }

    public String getHeard_img_url() {
        return heard_img_url;
    }

    public void setHeard_img_url(String heard_img_url) {
        this.heard_img_url = heard_img_url;
    }

    public String getEmpirical() {
        return empirical;
    }

    public void setEmpirical(String empirical) {
        this.empirical = empirical;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public String getIdfront() {
        return idfront;
    }

    public void setIdfront(String idfront) {
        this.idfront = idfront;
    }

    public String getIdbehind() {
        return idbehind;
    }

    public void setIdbehind(String idbehind) {
        this.idbehind = idbehind;
    }

    /**
     * alipay_open_id is held as text, and its setter stores the value without any check.
     */
    public String getAlipay_open_id() {
        return alipay_open_id;
    }

    public void setAlipay_open_id(String alipay_open_id) {
        this.alipay_open_id = alipay_open_id;
    }

    /**
     * Returns a primitive int, so an unset value reads as 0 and can't be told apart from an
     * explicit zero.
     */
    public int getMsgNum() {
        return msgNum;
    }

    public String getPropnum() {
        return propnum;
    }

    public String getInteg() {
        return integ;
    }

    public String getHead_ico() {
        return head_ico;
    }

    // share of the app (ShareActivity): link, recommend code and text, share card
    private String url;
    /**
     * SPkey keeps its capital letters; its getter is getSPkey, which JavaBeans introspection maps
     * to the property SPkey because the first two letters are capitals.
     */
    private String SPkey;
    private String recommendstr;
    private String title;
    private String description;
    private String img;
    /**
     * new_url and url are separate fields with getters only; nothing chooses between them.
     */
    private String new_url;

    public String getUrl() {
        return url;
    }

    public String getSPkey() {
        return SPkey;
    }

    public String getRecommendstr() {
        return recommendstr;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    /**
     * This is the last getter; like the others in this group it has no setter, so the value stays
     * null unless deserialized or set through reflection.
     */
    public String getNew_url() {
        return new_url;
    }
}
