/*
 * Sends a request object as a form POST and turns the reply into a typed response. requestApi
 * flattens the request into a map, puts files in as file parts and everything else as one JSON
 * "content" field, then posts to the request's server URL. The callbacks build a T, first running
 * non-empty replies through expandEmptyJsonFields, and hand it to the caller's ResponseCallback.
 * Failed or unparsable replies are turned into a freshly created T carrying a code and message
 * instead.
 */
package com.aldara.mall.common.tools;

import com.google.gson.Gson;
import com.jalrator.lib.core.entity.request.ServerRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.BeanMapUtils;
import com.jalrator.lib.util.GsonUtils;
import com.jalrator.lib.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class ApiHttpTool <T extends GeneralResponse>{
	
	public static String attr_value = "";
	/**
	 * One client built by the constructor and shared by every requestApi call on this instance.
	 */
	private final KJHttp http;
	/**
	 * Log tag for the parse and instantiation errors caught in onSuccess.
	 */
	private String className = getClass().getName();
	
	public ApiHttpTool() {
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0; //不需要缓存
		config.allowAllHostNameVerifier = false;
		http = new KJHttp(config);
	}
	
	/**
	 * clazz needs an accessible no-argument constructor, since both callbacks create T
	 * reflectively; if that fails, the callback receives null.
	 */
	public void requestApi(ServerRequest request, final ResponseCallback<T> callback, final Class<T> clazz){
		Map<String, Object> sendParam = BeanMapUtils.toMap(request, true);
		// The capacity leaves out the serverUrl entry, which is the post target and not a
		// parameter.
		HttpParams params = new HttpParams(sendParam.size()-1);
		Set<String> keys = sendParam.keySet();
		String content = "";
		for (String key : keys) {
			if(!key.equals("serverUrl")){
				Object temp = sendParam.get(key);
				// Null values add no part of their own.
				if( temp != null ){
					if(temp instanceof File){
						try {
							params.put(key, (File)temp);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}else if(temp instanceof List){
						// Each File element becomes a part under the same key; list elements that
						// are not files are skipped here.
						List list = (List)temp;
						for (Object object : list) {
							if(object instanceof File){
								try {
									params.put(key, (File)object);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					}else{
						// 非文件参数：整个参数表序列化为JSON放入content
						content = new Gson().toJson(sendParam);
						// The JSON holds the whole map, serverUrl included, and is rebuilt
						// identically for each plain key.
						params.put("content", content);
					}
				}
			}
		}
		
		// content stays empty when every non-null value is a file or a list.
		KJLoger.debug("requestUrl:"+request.getServerUrl()+"  content="+content);
		
		http.post(request.getServerUrl(), params, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				super.onFailure(error, errorNo, strMsg);
				T generalResponse = null;
				try {
					// A response with only the message set; its code is whatever T's constructor
					// leaves.
					generalResponse = clazz.newInstance();
					if(StringUtils.isNotEmpty(strMsg)){
						generalResponse.setMsg(strMsg);
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				callback.onResponse(generalResponse);
			}

			@Override
			public void onSuccess(int code, String t) {
				T generalResponse = null;
				super.onSuccess(code, t);
				GeneralResponse tempResponse = null;
				try {
					KJLoger.debug("Response: code:"+code+" content:"+t.toString());
					// A reply ending in an empty data array or object cannot be mapped into T's
					// data type, so only the base GeneralResponse is parsed to keep its code and
					// message. The check is textual, so whitespace before the closing brace makes
					// it miss.
					if(t.trim().endsWith("\"data\":[]}")||t.trim().endsWith("\"data\":{}}")){
						//空对象
						tempResponse = GsonUtils.fromJsonObject(t.toString(), GeneralResponse.class);
					}else{
						generalResponse = GsonUtils.fromJsonObject(expandEmptyJsonFields(t.toString()), clazz);
					}
				} catch (Exception e) {
					// Any parse error is only logged; generalResponse stays null and the fallback
					// below takes over.
					KJLoger.debugLog(className,e.getMessage());
				}
				
				if(generalResponse==null){
					try {
						generalResponse = clazz.newInstance();
						// The fallback first sets code -2 with a parse-error message, then
						// overwrites both with the server's own values when the empty-data branch
						// parsed them. Example: {"code":"0","msg":"ok","data":[]} gives a T with
						// code 0, msg ok and no data.
						generalResponse.setCode("-2");
						generalResponse.setMsg("数据解析异常");
						if(tempResponse!=null){
							generalResponse.setCode(tempResponse.getCode());
							generalResponse.setMsg(tempResponse.getMsg());
						}
					} catch (InstantiationException e) {
						KJLoger.debugLog(className,e.getMessage());
					} catch (IllegalAccessException e) {
						KJLoger.debugLog(className,e.getMessage());
					}
				}
				
				if(callback!=null){
					callback.onResponse(generalResponse);
				}
			}
		});
	}

	/**
	 * 补全queryOrderDetailByType响应中为空字符串的对象字段
	 * @param jsonString
	 */
	private String expandEmptyJsonFields(String jsonString) {
		// Only replies for the queryOrderDetailByType type are touched; other bodies are returned
		// unchanged.
		if(jsonString.contains("\"type\":\"queryOrderDetailByType\",")){
			// The server sends empty sub-objects as "", which Gson cannot map into an object
			// field, so each one is replaced by an object whose fields are empty strings or "0.0".
			// Matches are exact text with no spaces, and most include the trailing comma, so a
			// field written last in its object is not replaced.
			if(jsonString.contains("\"moneyInfo\":\"\",")){
				jsonString = jsonString.replace("\"moneyInfo\":\"\",","\"moneyInfo\":{\n" +
						"            \"settle_time\":\"\",\n" +
						"            \"coup_rent_money\":\"0.0\",\n" +
						"            \"coup_deduct_money\":\"0.0\",\n" +
						"            \"rent_money\":\"0.0\",\n" +
						"            \"order_deposit\":\"0.0\",\n" +
						"            \"real_pre_deduct_money\":\"0.0\",\n" +
						"            \"order_id\":\"\",\n" +
						"            \"real_deduct_money\":\"0.0\",\n" +
						"            \"id\":\"\",\n" +
						"            \"cross_flag\":\"\",\n" +
						"            \"real_lease\":\"\",\n" +
						"            \"last_deduct_money\":\"\",\n" +
						"            \"exit_time\":\"\",\n" +
						"            \"real_pay_lease\":\"\",\n" +
						"            \"settle_status\":\"\",\n" +
						"            \"real_last_deduct_money\":\"\",\n" +
						"            \"vip_id\":\"\",\n" +
						"            \"back_money\":\"\",\n" +
						"            \"out_day\":\"\",\n" +
						"            \"real_pre_rent_money\":\"\",\n" +
						"            \"loss_money\":\"\",\n" +
						"            \"order_action_id\":\"\",\n" +
						"            \"out_day_money\":\"0.0\",\n" +
						"            \"create_time\":\"\",\n" +
						"            \"pre_deduct_money\":\"0.0\",\n" +
						"            \"order_month_money\":\"\",\n" +
						"            \"real_rent_money\":\"\"\n" +
						"        },");
			}
			// Matched without the comma, so this works whether or not rentInfo is last; the
			// inserted object already has rent_image as an array.
			if(jsonString.contains("\"rentInfo\":\"\"")){
				jsonString = jsonString.replace("\"rentInfo\":\"\"","\"rentInfo\":{\n" +
						"            \"emsi\":\"\",\n" +
						"            \"send_express_val\":\"\",\n" +
						"            \"exit_date\":\"\",\n" +
						"            \"remark\":\"\",\n" +
						"            \"rent_status\":\"\",\n" +
						"            \"location\":\"\",\n" +
						"            \"rent_name\":\"\",\n" +
						"            \"order_id\":\"\",\n" +
						"            \"order_consignee\":\"\",\n" +
						"            \"id\":\"\",\n" +
						"            \"rent_reason\":\"\",\n" +
						"            \"send_time\":\"\",\n" +
						"            \"check_opinion\":\"\",\n" +
						"            \"sign_remarks\":\"\",\n" +
						"            \"send_express_no\":\"\",\n" +
						"            \"order_exit_type\":\"\",\n" +
						"            \"send_express\":\"\",\n" +
						"            \"quality_status\":\"\",\n" +
						"            \"sn\":\"\",\n" +
						"            \"order_recive_address\":\"\",\n" +
						"            \"order_recive_phone\":\"\",\n" +
						"            \"rent_image\":[],\n" +
						"            \"arrive_time\":\"\",\n" +
						"            \"rent_phone\":\"\",\n" +
						"            \"sign_name\":\"\",\n" +
						"            \"order_action_event_id\":\"\",\n" +
						"            \"order_action_id\":\"\",\n" +
						"            \"inspection_operator\":\"\",\n" +
						"            \"create_time\":\"\",\n" +
						"            \"order_partner_id\":\"\",\n" +
						"            \"sign_time\":\"\"\n" +
						"        }");
			}
			if(jsonString.contains("\"partnerInfo\":\"\",")){
				jsonString = jsonString.replace("\"partnerInfo\":\"\",","\"partnerInfo\":{\n" +
						"            \"service_phone\":\"\",\n" +
						"            \"partner_name\":\"\"\n" +
						"        },");
			}
			if(jsonString.contains("\"leaseInfo\":\"\",")){
				jsonString = jsonString.replace("\"leaseInfo\":\"\",","\n" +
						"\"leaseInfo\":{\n" +
						"            \"arrive_time\":\"\",\n" +
						"            \"id\":\"\",\n" +
						"            \"order_rent_begin\":\"\",\n" +
						"            \"order_rent_end\":\"\",\n" +
						"            \"order_remark\":\"\"\n" +
						"        },");
			}
			// Runs after the rentInfo expansion; the inserted rent_image is already [], so only
			// values sent as "" are changed.
			if(jsonString.contains("\"rent_image\":\"\",")){
				jsonString = jsonString.replace("\"rent_image\":\"\",","\"rent_image\":[],");
			}
		}
		return jsonString;
	}
}
