/*
 * On a click, collects the title's cid, the issue date and the service name into arguments. It
 * then pushes a RadioViewController on the activity's dialog router, or on its main router when
 * there is no dialog router.
 */
package radio;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.AppConfig;
import app.navigation.ConductorActivity;
import app.radio.RadioViewController;

/**
 * The listen button of an issue's cover: opens Listen for the issue (arguments issue_cid and
 * issue_date, yyyyMMdd). A disabled button does nothing.
 */
public final class RadioClickListener implements View.OnClickListener {
    public final ConductorActivity activity;
    public final AppConfig config;
    public final String serviceName;

    public RadioClickListener(ConductorActivity activity, AppConfig config, String serviceName) {
        this.activity = activity;
        this.config = config;
        this.serviceName = serviceName;
    }

    @Override
    public void onClick(View view) {
        if (!view.isEnabled()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("issue_cid", config.getCid());
        if (config.getIssueDate() != null) {
            // Locale.US keeps the eight digits ASCII whatever the device's language; the key is
            // left out when the config has no date.
            args.putString("issue_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(config.getIssueDate()));
        }
        if (serviceName != null) {
            // Only added when a service name was given.
            args.putString("service_name", serviceName);
        }
        Router router = activity.getDialogRouter() != null ? activity.getDialogRouter() : activity.getRouter();
        // With neither router available, the click does nothing.
        if (router != null) {
            router.pushController(RouterTransaction.with(new RadioViewController(args)));
        }
    }
}
