/*
 * Runnable whose type picks one controller action. Type 0 requests tooltip elements from a ready
 * page, 1 and 2 open the settings or account screens, and 3 dismisses through the router when one
 * exists. Any other type pushes the table of contents to the page in batches, then marks data
 * loaded and schedules postLoadTask.
 */
package app.pelridor;

import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

import app.di.AppServices;
import navigation.PageController;

import org.json.JSONArray;

/**
 * Like PelriDorConsumer, type chooses which action run performs.
 */
public final class PelriDorRunnable implements Runnable {
	public final int type;
	public final PelriDorController pelriDor;

	public PelriDorRunnable(PelriDorController pelriDor, int type) {
		this.type = type;
		this.pelriDor = pelriDor;
	}

	@Override
	public final void run() {
		switch (this.type) {
			case 0:
			if (pelriDor.isReady()) {
				// Drops any still-queued tooltipRunnable before requesting the elements directly.
				pelriDor.handler.removeCallbacks(pelriDor.tooltipRunnable);
				pelriDor.executeScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
			}
			break;
			case 1:
			AppServices.getInstance().getAccount().showSettings(pelriDor.getRouter());
			break;
			case 2:
			AppServices.getInstance().getAccount().showAccount(PageController.fromTopActivity(pelriDor.activity), null, 1984);
			break;
			case 3:
			com.bluelinelabs.conductor.Router router = pelriDor.getRouter();
			if (router != null) {
				AppServices.getInstance().getAccount().dismiss(router);
			}
			break;
			default:
			//for huge number of articles
			//need to process it in batches
			synchronized (pelriDor.tocData) {
				pelriDor.executeScript("TextViewAPI.putTOCPages( " + pelriDor.tocData.pages +" )");
				int size = pelriDor.tocData.articles.size();

				int step = 20;
				// Example: 45 articles with step 20 send articles 0-20, 20-40 and 40-45, and i
				// becomes 60, which ends the loop. i advances only after a batch is sent, so after
				// an OutOfMemoryError the same start is retried with half the step, down to 1.
				for (int i = 0; i < size; ) {
					try {
						int next = i + step;
						// Math.min caps the sublist end at size, so the last batch can be shorter
						// than step.
						pelriDor.executeScript("TextViewAPI.putTOCArticles( " + new JSONArray(pelriDor.tocData.articles.subList(i, Math.min(next, size))) + " )");
						i = next;
					} catch (OutOfMemoryError e) {
						//JSONArray and String consumes great amount of memory
						//let's try to create it with less data
						if (step > 1) {
							step = step / 2;
						}
					}
				}
				// The page is told loading is complete only after every batch; then the flag is
				// set and postLoadTask runs 2000 ms later.
				pelriDor.executeScript("TextViewAPI.dataLoadReady()");
				pelriDor.dataLoaded = true;
				pelriDor.runDelayed(pelriDor.postLoadTask, 2000L);
			}
		}
	}
}
