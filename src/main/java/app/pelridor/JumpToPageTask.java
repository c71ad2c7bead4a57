/*
 * When run, calls the page's TextViewAPI.jumptoPage with the newspaper's currentPage, formatted
 * with %s.
 */
package app.pelridor;

import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

public class JumpToPageTask implements Runnable {
    public final PelriDorController pelriDor;

    public JumpToPageTask(PelriDorController pelriDor) {
        this.pelriDor = pelriDor;
    }

    @Override
    public void run() {
        pelriDor.executeScript(String.format("TextViewAPI.jumptoPage(%s)", pelriDor.newspaper.currentPage));
    }
}
