package pages;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import app.config2.AppConfig;
import navigation.PageController;

/**
 * Repository of issue pages built by the injector (SwitchProvider case 4) with the app
 * configuration, the page navigation and the downloaded library.
 */
public final class PageRepository {
    public final AppConfig appConfig;
    public final PageController pageController;
    public final MyLibrary myLibrary;

    /**
     * The three parts are kept as given, not made here, so they are the same instances the
     * injector hands to others.
     */
    public PageRepository(AppConfig appConfig, PageController pageController, MyLibrary myLibrary) {
        this.appConfig = appConfig;
        this.pageController = pageController;
        this.myLibrary = myLibrary;
    }
}
