/*
 * Request type with no fields or constructor of its own; everything it carries comes from
 * MyRequest.
 */
package com.aldara.mall.bean.api.request;

public class Add_BankCardRequest extends MyRequest {

}
