package com.aldara.mall.ui.homepage;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Spec;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;

import org.kymjs.kjframe.ui.BindView;

import java.util.List;

/**
 * 规格选择的行：规格名和它的值；选中的值写进 SpecificationActivity 的请求里（第 n 行即 spec_value n）
 */
public class SpecAdapter extends ViewHolderAdapter<Spec, SpecAdapter.Holder> {

	private final SpecificationActivity activity;

	public SpecAdapter(SpecificationActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void setData(List<Spec> data) {
		createList(data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_spec;
	}

	@Override
	public void bindView(Holder holder, Spec entity, final int position) {
		holder.name.setText(entity.getName());
		holder.values.setOnCheckedChangeListener(null);
		holder.values.removeAllViews();
		String chosen = activity.request.getSpec_values()[position];
		for (String value : entity.getValues()) {
			RadioButton button = new RadioButton(activity);
			button.setText(value);
			holder.values.addView(button);
			button.setChecked(value.equals(chosen));
		}
		holder.values.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String[] values = activity.request.getSpec_values();
				values[position] = ((RadioButton) group.findViewById(checkedId)).getText().toString();
				activity.request.setSpec_values(values);
				activity.updateChooseText();
			}
		});
	}

	@Override
	public Holder createHolder() {
		return new Holder();
	}

	static class Holder {
		@BindView(id = R.id.tv_spec_name)
		TextView name;
		@BindView(id = R.id.rg_spec_values)
		RadioGroup values;
	}
}
