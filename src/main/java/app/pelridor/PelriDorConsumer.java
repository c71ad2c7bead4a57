/*
 * One Consumer class whose type, fixed at construction, decides how an emitted value becomes a
 * TextViewAPI call on the controller. It also serves as an order dismiss listener. Types 1 and 2
 * report issue analytics profiles, or an empty list on error. Type 0 reports translation support,
 * types 3 and 4 handle purchase results and errors, and type 5 or any other value reports
 * configuration profiles or an empty list.
 */
package app.pelridor;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

import java.util.List;

import app.core.OrderHelper;
import app.di.AppServices;
import io.reactivex.functions.Consumer;
import navigation.PageController;
import app.purchase.PurchaseResult;

public final class PelriDorConsumer implements Consumer, OrderHelper.DismissListener {
	public final int type;
	public final PelriDorController pelriDor;

	public PelriDorConsumer(PelriDorController pelriDor, int type) {
		this.type = type;
		this.pelriDor = pelriDor;
	}

	@Override
	public void accept(Object o) {
		Boolean enabled;
		List settings;
		PurchaseResult t;

		// Each case casts o to the type it expects; a value of another type throws
		// ClassCastException.
		switch (type) {
			case 1:
			settings = (List) o;
			pelriDor.executeScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', %s)", pelriDor.newspaper.getCid(), pelriDor.newspaper.getIssueDateString(), pelriDor.formatProfiles(settings)));
			break;
			case 2:
			Throwable e = (Throwable) o;
			pelriDor.executeScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', [])", pelriDor.newspaper.getCid(), pelriDor.newspaper.getIssueDateString()));
			break;
			case 0:
			//reports whether translation is supported
			enabled = (Boolean) o;
			// The assignment stores the flag on the controller and also yields it as the %s
			// argument, so the script gets true or false, or null for a null Boolean.
			pelriDor.executeScript(String.format("TextViewAPI.ActionsConfig( {actionsSupported:{ translation:%s  }})", pelriDor.translationSupported = enabled));
			break;
			case 3:
			//purchase finished: open the purchased issue or report failure
			t = (PurchaseResult)o;
			// TextUtils.isEmpty treats null and "" alike, and both lead to the false completion
			// below.
			if (!TextUtils.isEmpty(t.newspaperId)) {
				OrderHelper orderHelper = AppServices.getInstance().createOrderHelper(PageController.fromActivity(pelriDor.activity));
				orderHelper.params.newspaperId = t.newspaperId;
				orderHelper.params.issueDate = new IssueDateInfo(t.issueDate);
				orderHelper.params.service = pelriDor.service;
				orderHelper.params.skipMessageQueue = true;
				// Type 7 matters only for onDismiss, which reports completion to the page when the
				// order flow is dismissed with true.
				orderHelper.dismissListener = new PelriDorConsumer(pelriDor,7);
				orderHelper.callback = new IssuesCallback(pelriDor);
				orderHelper.openIssue();
			} else {
				// A purchase without a newspaper id is reported as not completed, with 0 as the
				// second argument.
				pelriDor.executeScript("TextViewAPI.PurchaseComplete(false,0)");
			}
			break;
			case 4:
			//purchase failed
			Throwable t1 = (Throwable)o;
			// Errors are reported the same way as a result with no newspaper id.
			pelriDor.executeScript("TextViewAPI.PurchaseComplete(false,0)");
			break;
			case 5:
			//configuration fetch is finished
			settings = (List) o;
			pelriDor.executeScript(String.format("TextViewAPI.analyticProfile('getConfiguration', %s)", pelriDor.formatProfiles(settings)));
			break;
			// This covers 6, 7 and any other type.
			default:
			//configuration fetch fails
			Throwable th = (Throwable) o;
			pelriDor.executeScript("TextViewAPI.analyticProfile('getConfiguration', [])");
			break;
		}
	}

	@Override
	public void onDismiss(boolean b) {
		// A false dismissal sends nothing, so the page gets no completion call from here.
		if (b) {
			pelriDor.executeScript("TextViewAPI.PurchaseComplete(" + b + ",0)");
		}
	}
}
