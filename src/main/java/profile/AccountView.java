package profile;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

/**
 * The account details screen as its presenters see it.
 */
public interface AccountView extends AvatarHolder {
    void showLoadingInfo();

    /**
     * Presenters read resources through the screen's own context.
     */
    Context getContext();

    void bindUserInfo(UserInfo userInfo);
}
