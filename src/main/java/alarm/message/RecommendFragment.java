/*
 * Shows three icons, each opening SmartRecommendActivity with a different "poision" extra value.
 */
package alarm.message;

import android.content.Intent;
import android.view.View;

import com.bravavik.common.ui.activity.SmartRecommendActivity;
import com.prideria.yuankeshi.R;

public class RecommendFragment extends BaseAppFragment implements View.OnClickListener {
	@Override
	protected int setLayoutById() {
		return R.layout.fragment_recommend;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		viewUtils.setOnClickListener(R.id.iv_drop,this);
		viewUtils.setOnClickListener(R.id.iv_back,this);
		viewUtils.setOnClickListener(R.id.iv_leave,this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The values map as iv_back to 0, iv_leave to 1 and iv_drop to 2. The extra key is spelled
		// "poision" in all three branches.
		if (id == R.id.iv_drop) {
			Intent intent3 = new Intent(getActivity(), SmartRecommendActivity.class);
			intent3.putExtra("poision", 2);
			startActivity(intent3);
		} else if (id == R.id.iv_back) {
			Intent intent1 = new Intent(getActivity(), SmartRecommendActivity.class);
			intent1.putExtra("poision", 0);
			startActivity(intent1);
		} else if (id == R.id.iv_leave) {
			Intent intent2 = new Intent(getActivity(), SmartRecommendActivity.class);
			intent2.putExtra("poision", 1);
			startActivity(intent2);
		}
	}
}
