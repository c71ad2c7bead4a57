/*
 * Order callback that hands an issues response to the account page controller. Success shows the
 * issues from the reader's activity; failure passes the response to handleIssues, using a
 * controller taken from the top activity.
 */
package app.pelridor;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

import app.core.OrderHelper;
import app.di.AppServices;
import navigation.PageController;

public class IssuesCallback implements OrderHelper.OrderCallback {

	public final PelriDorController pelriDor;

	public IssuesCallback(PelriDorController pelriDor) {
		this.pelriDor = pelriDor;
	}

	@Override
	public void onSuccess(GetIssuesResponse res) {
		AppServices.getInstance().getAccount().showIssues(pelriDor.activity, res);
	}

	@Override
	public void onFailure(GetIssuesResponse response) {
		AppServices.getInstance().getAccount().handleIssues(PageController.fromTopActivity(pelriDor.activity), response, false);
	}
}
