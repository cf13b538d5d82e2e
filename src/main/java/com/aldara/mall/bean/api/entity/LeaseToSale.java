/*
 * Serializable snapshot of the money involved in turning a leased phone into a sale: rent due and
 * paid, discounts, deductions, sale price, penalties, refunds, deposit to release and pay mode.
 * Every amount is a String with plain accessors and no arithmetic, so any sum or comparison needs
 * the caller to parse the text first; fields are declared between accessors, which Java allows in
 * any order.
 */
package com.aldara.mall.bean.api.entity;

import java.io.Serializable;

/*租机转销售数据*/
public class LeaseToSale implements Serializable {

   private String rentamt;/*应付租金*/

   private String totallease;//"订单总租金"

    public String getTotallease() {
        return totallease;
    }

    public void setTotallease(String totallease) {
        this.totallease = totallease;
    }

    public String getPayedlease() {
        return payedlease;
    }

    public void setPayedlease(String payedlease) {
        this.payedlease = payedlease;
    }

    /**
     * Declared after its own getter and setter, which is legal Java; field position has no effect
     * on the accessors.
     */
    private String payedlease; //"已支付租金"
    public String getRentamt() {
        return rentamt;
    }

    public void setRentamt(String rentamt) {
        this.rentamt = rentamt;
    }

    private String  discountamt;/*月租优惠*/
   private String  couponst;/*优惠券使用date:优惠券使用日期*/

   public String getDiscountamt() {
       return discountamt;
   }

   public void setDiscountamt(String discountamt) {
       this.discountamt = discountamt;
   }

   public String getCouponst() {
       return couponst;
   }

   public void setCouponst(String couponst) {
       this.couponst = couponst;
   }

   public String getFreezeamt() {
       return freezeamt;
   }

   public void setFreezeamt(String freezeamt) {
       this.freezeamt = freezeamt;
   }

   private String  freezeamt;/*风控抵扣*/
   private String  deduprice;/*冻结押金抵扣金额*/

   public String getDeduprice() {
       return deduprice;
   }

   public void setDeduprice(String deduprice) {
       this.deduprice = deduprice;
   }

   private String  saleamt;/*转销售价*/
   /**
    * The stated sum is not computed here: setPayedamt stores whatever it is given, so with a
    * deposit of 500 and paid rent of 300 the caller must itself pass 800.
    */
   private String  payedamt;/*已支付金额=押金+已支付租金*/
   private String  penaltyamt;/*已交罚金*/
   private String  freezetopay;/*冻结抵扣款*/
   private String  settleamt;/*押金应退款*/
   private String  unfreezeamt;/*需要解冻押金*/
   /**
    * paymode is a String like the amounts, so its codes are whatever text the caller sets.
    */
   private String    paymode;/*支付方式*/


   public String getSaleamt() {
       return saleamt;
   }

   public void setSaleamt(String saleamt) {
       this.saleamt = saleamt;
   }

   public String getPayedamt() {
       return payedamt;
   }

   public void setPayedamt(String payedamt) {
       this.payedamt = payedamt;
   }

   public String getPenaltyamt() {
       return penaltyamt;
   }

   public void setPenaltyamt(String penaltyamt) {
       this.penaltyamt = penaltyamt;
   }

   public String getFreezetopay() {
       return freezetopay;
   }

   public void setFreezetopay(String freezetopay) {
       this.freezetopay = freezetopay;
   }

   public String getSettleamt() {
       return settleamt;
   }

   public void setSettleamt(String settleamt) {
       this.settleamt = settleamt;
   }

   public String getUnfreezeamt() {
       return unfreezeamt;
   }

   public void setUnfreezeamt(String unfreezeamt) {
       this.unfreezeamt = unfreezeamt;
   }

   public String getPaymode() {
       return paymode;
   }

   public void setPaymode(String paymode) {
       this.paymode = paymode;
   }
}
