/*
 * Fragment whose view is only the viewcontroller_empty layout, inflated without attaching it to
 * the container; it holds no state and no logic.
 */
package app.payment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;

public final class EmptyFragment extends BaseFragment2 {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.viewcontroller_empty, container, false);
		return view;
	}
}
