package com.aldara.mall.bean.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 手机维修订单：订单列表的一项与订单详情共用；order_state 为 wait_pay/wait_confirm 时可支付或取消
 */
public class MaintenaceDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ProjectDetailsBean> project_details;
	private String order_state_name;
	private String create_time;
	private String order_id;
	private String brand_name;
	private String model_name;
	private String service_time;
	private String province_name;
	private String city_name;
	private String area_name;
	private String addr_detail;
	private String order_money;
	private String confirm_money;
	private String offline_service_money;
	private String coupon_money;
	private String order_state;
	private String project_names;

	public List<ProjectDetailsBean> getProject_details() {
		return project_details;
	}

	public String getOrder_state_name() {
		return order_state_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getModel_name() {
		return model_name;
	}

	public String getService_time() {
		return service_time;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getAddr_detail() {
		return addr_detail;
	}

	public String getOrder_money() {
		return order_money;
	}

	public String getConfirm_money() {
		return confirm_money;
	}

	public String getOffline_service_money() {
		return offline_service_money;
	}

	public String getCoupon_money() {
		return coupon_money;
	}

	public String getOrder_state() {
		return order_state;
	}

	public String getProject_names() {
		return project_names;
	}

	/**
	 * 维修项目：state 为 deleted 时已删除
	 */
	public static class ProjectDetailsBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String project;
		private String price;
		private String type;
		private String state;

		public String getProject() {
			return project;
		}

		public String getPrice() {
			return price;
		}

		public String getType() {
			return type;
		}

		public String getState() {
			return state;
		}
	}
}
