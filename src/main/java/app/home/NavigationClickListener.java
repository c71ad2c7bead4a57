/*
 * Click handler for MoreController's menu entries, with one action number per entry. Most entries
 * first pop the child router to its root and then push a new screen onto it. Other entries open a
 * URL, start avatar selection or open a dialog page. Every read of childRouter is checked and
 * throws UninitializedPropertyAccessException if the router was never set, so the controller's
 * child router must exist before clicks arrive.
 */
package app.home;

import android.view.View;

import account.AccountDetailsController;
import avatar.AvatarUploadPresenter;
import kotlin.jvm.internal.Intrinsics;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import app.payment2.SignInController;
import app.payment.ArticleController;
import app.payment.CustomerServiceFragment;
import navigation.PageController;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final MoreController controller;

    @Override
    public final void onClick(View view) {
        // Action 0 shows ArticleController, 1 opens the help URL, 2 shows a section, 3 opens
        // sign-in, 4 shows customer service, 5 shows the account and 6 selects an avatar. Any
        // other value opens a dialog page.
        switch (this.action) {
            case 0:
                MoreController moreController = this.controller;
                Intrinsics.checkNotNullParameter(moreController, "this$0");
                // Popping to root first removes whatever screen an earlier tap pushed, so repeated
                // taps leave one new screen above the root rather than a stack of them.
                Router router = moreController.childRouter;
                if (router == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
                router.popToRoot();
                ArticleController articleController = new ArticleController(null);
                // RETAIN_DETACH keeps the pushed controller's view while it is detached instead of
                // rebuilding it on reattach. The toolbar is hidden when masterDetail is true.
                Controller.RetainViewMode retainViewMode = Controller.RetainViewMode.RETAIN_DETACH;
                articleController.setRetainViewMode(retainViewMode);
                articleController.setToolbarHidden(moreController.masterDetail);
                Router router2 = moreController.childRouter;
                if (router2 != null) {
                    router2.pushController(RouterTransaction.with(articleController));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
            case 1:
                MoreController moreController2 = this.controller;
                Intrinsics.checkNotNullParameter(moreController2, "this$0");
                // Opens the configured help URL through PageController with the controller's
                // activity instead of pushing a controller.
                moreController2.getPageController().openUrl(moreController2.getActivity(), moreController2.appConfig.settings.help.url);
                return;
            case 2:
                MoreController moreController3 = this.controller;
                Intrinsics.checkNotNullParameter(moreController3, "this$0");
                Router router3 = moreController3.childRouter;
                if (router3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
                router3.popToRoot();
                // showSection on the child router runs only when masterDetail is false. In
                // master-detail mode, this click only pops the child router to its root.
                if (!moreController3.masterDetail) {
                    PageController pageController = moreController3.getPageController();
                    Router router4 = moreController3.childRouter;
                    if (router4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                        throw null;
                    }
                    pageController.showSection(router4, 1);
                    return;
                }
                return;
            case 3:
                MoreController moreController4 = this.controller;
                Intrinsics.checkNotNullParameter(moreController4, "this$0");
                Router router5 = moreController4.childRouter;
                if (router5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
                router5.popToRoot();
                PageController pageController2 = moreController4.getPageController();
                Router router6 = moreController4.childRouter;
                if (router6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
                // Sign-in is opened by class through PageController instead of being constructed
                // and pushed here.
                pageController2.openController(router6, SignInController.class);
                return;
            case 4:
                MoreController moreController5 = this.controller;
                Intrinsics.checkNotNullParameter(moreController5, "this$0");
                Router router7 = moreController5.childRouter;
                if (router7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
                router7.popToRoot();
                // Follows the same pattern as action 0 with CustomerServiceFragment: a new
                // instance with RETAIN_DETACH and the toolbar hidden in master-detail mode.
                CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
                Controller.RetainViewMode retainViewMode2 = Controller.RetainViewMode.RETAIN_DETACH;
                customerServiceFragment.setRetainViewMode(retainViewMode2);
                customerServiceFragment.setToolbarHidden(moreController5.masterDetail);
                Router router8 = moreController5.childRouter;
                if (router8 != null) {
                    router8.pushController(RouterTransaction.with(customerServiceFragment));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
            case 5:
                MoreController moreController6 = this.controller;
                Intrinsics.checkNotNullParameter(moreController6, "this$0");
                // An empty accountUrl means the account is shown in the app, and any non-empty
                // value is opened as a URL. For example, "" pushes an AccountDetailsController
                // built from the controller's Service, while a configured address goes to openUrl.
                String accountUrl = moreController6.appConfig.settings.accountUrl;
                boolean isEmpty = true;
                if (accountUrl.length() != 0) {
                    isEmpty = false;
                }
                if (isEmpty) {
                    Router router9 = moreController6.childRouter;
                    if (router9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                        throw null;
                    }
                    router9.popToRoot();
                    AccountDetailsController newInstance = AccountDetailsController.newInstance(moreController6.getService());
                    Controller.RetainViewMode retainViewMode3 = Controller.RetainViewMode.RETAIN_DETACH;
                    newInstance.setRetainViewMode(retainViewMode3);
                    newInstance.setToolbarHidden(moreController6.masterDetail);
                    Router router10 = moreController6.childRouter;
                    if (router10 != null) {
                        router10.pushController(RouterTransaction.with(newInstance));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                        throw null;
                    }
                }
                // The URL is opened with the activity of the controller's own router, not the
                // child router.
                moreController6.getPageController().openUrl(moreController6.getRouter().getActivity(), accountUrl);
                return;
            case 6:
                MoreController moreController7 = this.controller;
                Intrinsics.checkNotNullParameter(moreController7, "this$0");
                AvatarUploadPresenter avatarUploadPresenter = moreController7.avatarUploadPresenter;
                // avatarUploadPresenter is late-initialised, so a click before it is set throws
                // UninitializedPropertyAccessException.
                if (avatarUploadPresenter != null) {
                    avatarUploadPresenter.selectAvatar();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("avatarUploadPresenter");
                    throw null;
                }
            default:
                MoreController moreController8 = this.controller;
                Intrinsics.checkNotNullParameter(moreController8, "this$0");
                // Falls back to the controller's own router when there is no dialog router, so
                // openDialogPage still gets a router to open on.
                Router dialogRouter = moreController8.getDialogRouter();
                if (dialogRouter == null) {
                    dialogRouter = moreController8.getRouter();
                }
                moreController8.getPageController().openDialogPage(dialogRouter, false, false, null);
                return;
        }
    }

    public NavigationClickListener(MoreController controller, int action) {
        this.action = action;
        // The switch has only a default branch, so every action value stores the controller the
        // same way.
        switch (action) {
            default:
                this.controller = controller;
                return;
        }
    }
}
