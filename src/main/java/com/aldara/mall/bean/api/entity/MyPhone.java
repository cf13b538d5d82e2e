/*
 * Serializable entry of the user's phone list: one lease order's goods, image, sn, pay type, rent
 * begin and end, used and left days, the last-period sale price and an action id, plus a list of
 * Moneyitem instalments in rs. Moneyitem is an inner class holding one period's dates, amounts and
 * payment flags as Strings. Neither class computes anything; values are stored and returned as
 * given.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/*我的手机列表*/
public class MyPhone implements Serializable {
   private String pay_type;
   /**
    * Held as text; whatever test the flag needs is done by callers, since this class only stores
    * it.
    */
   private String used_days;/*该字段标明是否需要风控到期*/
   private String goods_id;
   private String goods_name;
   private String img_url;
   private String order_id;
   private String left_days;
   private String order_rent_begin;
   private String order_rent_end;
   private String salepriceoflast;/*最后一期转销售价*/
   /**
    * Null until setRs runs; getRs returns this same list, so changes made through either side are
    * shared.
    */
   private List<Moneyitem> rs;

    public List<Moneyitem> getRs() {
        return rs;
    }

    public String getSalepriceoflast() {
        return salepriceoflast;
    }

    public void setSalepriceoflast(String salepriceoflast) {
        this.salepriceoflast = salepriceoflast;
    }

    public void setRs(List<Moneyitem> rs) {
        this.rs = rs;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getUsed_days() {
        return used_days;
    }

    public void setUsed_days(String used_days) {
        this.used_days = used_days;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOrder_rent_begin() {
        return order_rent_begin;
    }

    public void setOrder_rent_begin(String order_rent_begin) {
        this.order_rent_begin = order_rent_begin;
    }

    public String getLeft_days() {
        return left_days;
    }

    public void setLeft_days(String left_days) {
        this.left_days = left_days;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Declared mid-class after its accessors, which Java allows; it is part of the serialized
     * state like the other fields.
     */
    private String sn;

    public String getOrder_rent_end() {
        return order_rent_end;
    }

    public void setOrder_rent_end(String order_rent_end) {
        this.order_rent_end = order_rent_end;
    }

    public String getGoods_id() {
       return goods_id;
   }

   public void setGoods_id(String goods_id) {
       this.goods_id = goods_id;
   }

   public String getGoods_name() {
       return goods_name;
   }

   public void setGoods_name(String goods_name) {
       this.goods_name = goods_name;
   }

   public String getOrder_id() {
       return order_id;
   }

   public void setOrder_id(String order_id) {
       this.order_id = order_id;
   }

   private String order_action_id;


   public String getOrder_action_id() {
       return order_action_id;
   }

   public void setOrder_action_id(String order_action_id) {
       this.order_action_id = order_action_id;
   }

   /**
    * Not static, so each Moneyitem needs an enclosing MyPhone to be built, as in phone.new
    * Moneyitem(), and carries a hidden reference to it that Java serialization also writes.
    */
   public class Moneyitem implements Serializable {

      /**
       * These fields have package access, so code in this package can read or write them without
       * the accessors.
       */
      String credit_start_date;
      /**
       * Period number as text, for example "3"; sort it as a number after parsing, since text
       * order puts "10" before "3".
       */
      String month_no;/*期数*/
      String real_pay_money;/*支付金额*/
      /**
       * payed and current are free text, so their yes or no meanings depend on the strings callers
       * set.
       */
      String payed;/*是否已支付 支付，没支付*/
      String current;/*是否结算期*/
      String order_lease_pay_mode;
      String credit_end_date;/*结束日期*/
      String paystatus;/*支付状态*/
      String out_date;/*支付日期*/

       public String getFreeze_start_date() {
           return freeze_start_date;
       }

       public void setFreeze_start_date(String freeze_start_date) {
           this.freeze_start_date = freeze_start_date;
       }

       /**
        * Has accessors but is left out of toString below.
        */
       String freeze_start_date;/*风控开始日期*/

      public String getCurrent() {
          return current;
      }

      public void setCurrent(String current) {
          this.current = current;
      }

      public String getOrder_lease_pay_mode() {
          return order_lease_pay_mode;
      }

      public void setOrder_lease_pay_mode(String order_lease_pay_mode) {
          this.order_lease_pay_mode = order_lease_pay_mode;
      }

      public String getCredit_end_date() {
          return credit_end_date;
      }

      public void setCredit_end_date(String credit_end_date) {
          this.credit_end_date = credit_end_date;
      }

      public String getPaystatus() {
          return paystatus;
      }

      public void setPaystatus(String paystatus) {
          this.paystatus = paystatus;
      }

      public String getOut_date() {
          return out_date;
      }

      public void setOut_date(String out_date) {
          this.out_date = out_date;
      }

      public String getCredit_start_date() {
          return credit_start_date;
      }

      public void setCredit_start_date(String credit_start_date) {
          this.credit_start_date = credit_start_date;
      }

      public String getMonth_no() {
          return month_no;
      }

      public void setMonth_no(String month_no) {
          this.month_no = month_no;
      }

      public String getReal_pay_money() {
          return real_pay_money;
      }

      public void setReal_pay_money(String real_pay_money) {
          this.real_pay_money = real_pay_money;
      }

      public String getPayed() {
          return payed;
      }

      public void setPayed(String payed) {
          this.payed = payed;
      }

       /**
        * Lists nine of the ten fields, omitting freeze_start_date and in an order different from
        * declaration; a null prints as the text null inside quotes, for example current='null'.
        */
       @Override
       public String
       toString() {
           return "Moneyitem{" +
                   "current='" + current + '\'' +
                   ", order_lease_pay_mode='" + order_lease_pay_mode + '\'' +
                   ", credit_end_date='" + credit_end_date + '\'' +
                   ", paystatus='" + paystatus + '\'' +
                   ", out_date='" + out_date + '\'' +
                   ", credit_start_date='" + credit_start_date + '\'' +
                   ", month_no='" + month_no + '\'' +
                   ", real_pay_money='" + real_pay_money + '\'' +
                   ", payed='" + payed + '\'' +
                   '}';
       }
   }

}
