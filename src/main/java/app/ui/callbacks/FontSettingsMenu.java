/*
 * A menu entry of view type 0 that shows the font settings layout through a FontSettingsBinder
 * given this menu; its fontSettings field is what FontScaleSeekListener reads the scale from.
 */
package app.ui.callbacks;

import com.evsanor.calgarysun.market2.R;

import app.config2.AppSettings;
import app.di.AppServices;
import binders.FontSettingsBinder;
import menu.MenuItem2;

public final class FontSettingsMenu extends MenuItem2 {
    public final AppSettings fontSettings = AppServices.getInstance().getNetworkManager();

    public FontSettingsMenu() {
        viewType = 0;
        layoutId = R.layout.native_pelridor_fontsetting;
        binder = new FontSettingsBinder(this);
    }
}
