package com.aldara.mall.bean.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 底部导航图标：type 为 home/recycle/repair/center，is_bright 为 1 时是选中图标；
 * 只在 begin_date 与 end_date 之间使用。在界面之间以 Parcelable 列表传递
 */
public class GetAppIcon implements Parcelable {

	private String type;
	private String is_bright;
	private String pic;
	private String begin_date;
	private String end_date;

	public static final Creator<GetAppIcon> CREATOR = new Creator<GetAppIcon>() {
		@Override
		public GetAppIcon createFromParcel(Parcel in) {
			GetAppIcon icon = new GetAppIcon();
			icon.type = in.readString();
			icon.is_bright = in.readString();
			icon.pic = in.readString();
			icon.begin_date = in.readString();
			icon.end_date = in.readString();
			return icon;
		}

		@Override
		public GetAppIcon[] newArray(int size) {
			return new GetAppIcon[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(is_bright);
		dest.writeString(pic);
		dest.writeString(begin_date);
		dest.writeString(end_date);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getType() {
		return type;
	}

	public String getIs_bright() {
		return is_bright;
	}

	public String getPic() {
		return pic;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}
}
