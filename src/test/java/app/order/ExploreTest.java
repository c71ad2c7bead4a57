package app.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.StartApp;
import app.library.view.NewspaperOpener;
import app.navigation.ConductorActivity;
import server.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Before
    public void start() throws Exception {
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        ServiceEndpoints.serverPaths.put("Productive", RuntimeEnvironment.getApplication().getString(R.string.server_path));
        ServiceEndpoints.serverMode = "Productive";
    }

    @After
    public void stop() {
        ServiceStandIn.stop();
    }

    static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("target/explore-log.txt"));
        Activity activity = StartApp.launch();
        ConductorActivity main = (ConductorActivity) activity;
        NewspaperInfo info = NewspaperInfo.create("mgazette", new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20240301"));
        final boolean[] opened = new boolean[1];
        NewspaperOpener.open(main, new app.library.view.RequestTask.NewspaperOpenRequest(info), () -> opened[0] = true);
        settle();
        System.out.println("OPENED=" + opened[0]);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG=" + d + " " + (d != null ? StartApp.texts(d.getWindow().getDecorView()) : null));
        System.out.println("NEXT=" + shadowOf(activity).getNextStartedActivity());
        info = NewspaperInfo.create("dnews", new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20240305"));
        NewspaperOpener.open(main, new app.library.view.RequestTask.NewspaperOpenRequest(info), () -> opened[0] = true);
        settle();
        d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG2=" + d + " " + (d != null ? StartApp.texts(d.getWindow().getDecorView()) : null));
        System.out.println("BACKSTACK=" + main.getRouter().getBackstack());
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        for (com.bluelinelabs.conductor.RouterTransaction t : main.getDialogRouter().getBackstack()) System.out.println("DLG ROUTER: " + t.controller());
        android.view.View v = main.getDialogRouter().getBackstack().get(0).controller().getView();
        com.google.android.material.textfield.TextInputLayout user = v.findViewById(R.id.authorization_user_name);
        com.google.android.material.textfield.TextInputLayout pass = v.findViewById(R.id.authorization_password);
        com.google.android.material.textfield.TextInputLayout client = v.findViewById(R.id.authorization_client_name);
        System.out.println("FIELDS " + user + " " + pass + " " + client);
        user.getEditText().setText("guest@example.com");
        pass.getEditText().setText("guest22");
        if (client != null && client.getEditText() != null) client.getEditText().setText("phone");
        v.findViewById(R.id.authorization_btn_authorize).performClick();
        settle();
        d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG3=" + d + " " + (d != null && d.isShowing() ? StartApp.texts(d.getWindow().getDecorView()) : null));
        for (com.bluelinelabs.conductor.RouterTransaction t : main.getDialogRouter().getBackstack()) System.out.println("DLG ROUTER2: " + t.controller());
        for (com.bluelinelabs.conductor.RouterTransaction t : main.getDialogRouter().getBackstack()) System.out.println("  texts " + (t.controller().getView() == null ? null : StartApp.texts(t.controller().getView())));
 for (com.bluelinelabs.conductor.RouterTransaction t : main.getDialogRouter().getBackstack()) System.out.println("  state " + t.controller().isAttached() + " " + t.controller().isBeingDestroyed() + " " + t.controller().isDestroyed());
        android.view.View cont = main.findViewById(R.id.dialog_container);
        System.out.println("container " + cont + " children " + ((android.view.ViewGroup) cont).getChildCount());
        System.out.println("NEXT2=" + shadowOf(activity).getNextStartedActivity());
        System.out.println("ORDERS=" + server.OrderAreaAccess.orders());
    }
}
