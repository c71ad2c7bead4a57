/*
 * Two entry points, selectAvatar and takePhoto, launch a system picker or the camera, but only for
 * a signed-in service. The holder screen then passes the result back through handleActivityResult,
 * which recognises the two request codes and passes the returned uri to upload. upload opens the
 * content, posts it through FileUploader and, on the main thread, writes the answered url to the
 * service, saves its row and redraws the avatar. Each upload subscription sits in one
 * CompositeDisposable that destroy clears, which drops pending callbacks.
 */
package avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.FileUploader;
import com.google.gson.JsonElement;

import java.io.InputStream;

import app.login.ServiceRows;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import payment.SubscriptionRepository;
import profile.AvatarHolder;

/**
 * Changes the account's photo: picks an image from the gallery (or takes one with the camera),
 * uploads it (folder "avatars"), stores the answered url as the service's photo and shows it in the
 * holder's avatar view. The holder screen hands its activity results to handleActivityResult.
 */
public class AvatarUploadPresenter {
    /**
     * Request codes the holder must hand back through handleActivityResult; any other code is left
     * to the caller.
     */
    public static final int REQUEST_PICK_IMAGE = 20010;
    public static final int REQUEST_TAKE_PHOTO = 20011;

    /**
     * When this is a Conductor Controller, requests start through it so the result returns to that
     * controller; showAvatar also reads its avatar view.
     */
    public final AvatarHolder view;
    public final SubscriptionRepository repository;
    public final Activity activity;
    /**
     * Not final: the account whose sign-in gates the requests and whose photoUrl an upload writes;
     * null disables both.
     */
    public Service service;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public AvatarUploadPresenter(AvatarHolder view, SubscriptionRepository repository, Service service, Activity activity) {
        this.view = view;
        this.repository = repository;
        this.service = service;
        this.activity = activity;
    }

    public void selectAvatar() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_PICK_IMAGE);
    }

    public void takePhoto() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    private void start(Intent intent, int requestCode) {
        // A missing or signed-out service launches nothing, so no result will arrive.
        if (service == null || !service.isSignedIn()) {
            return;
        }
        // A Controller view takes precedence over the activity; with neither, nothing starts.
        // startActivityForResult throws ActivityNotFoundException, a RuntimeException, when no app
        // handles the intent, and it is only logged.
        try {
            if (view instanceof Controller) {
                ((Controller) view).startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException e) {
            Log.w("AvatarUploadPresenter", "No activity for " + intent.getAction(), e);
        }
    }

    /** True when the result was the presenter's own (the picked image is then uploaded). */
    public boolean handleActivityResult(int requestCode, Intent data) {
        // False only for codes this presenter did not issue; its own codes return true even when
        // nothing is uploaded.
        if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_TAKE_PHOTO) {
            return false;
        }
        // A null intent, as from a cancelled picker, gives a null uri and no upload.
        Uri uri = data == null ? null : data.getData();
        if (uri != null && activity != null && service != null) {
            upload(uri);
        }
        return true;
    }

    public void upload(Uri uri) {
        // Captured once so the callbacks write to the service that started this upload.
        final Service target = service;
        InputStream input;
        try {
            // openInputStream can throw, for example FileNotFoundException or SecurityException;
            // its message is toasted and nothing is sent.
            input = activity.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // A provider may return null; the upload is then skipped without a message.
        if (input == null) {
            return;
        }
        // Results are observed on the main thread because the callbacks touch views and toasts;
        // keeping the subscription lets destroy cancel it.
        disposables.add(FileUploader.upload(target, "avatars", "image/jpeg", input, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement answer) {
                        // Only a JSON object with a url member counts; any other answer changes
                        // nothing and shows nothing.
                        if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("url")) {
                            // The url is set before the row is saved and before showAvatar, which
                            // reads service.photoUrl.
                            target.photoUrl = answer.getAsJsonObject().get("url").getAsString();
                            ServiceRows.save(target);
                            showAvatar();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        Log.w("AvatarUploadPresenter", "Upload failed", error);
                        if (activity != null) {
                            Toast.makeText(activity, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /** Shows the service's photo in the holder's avatar view, when both exist. */
    public void showAvatar() {
        // Nothing is drawn without a view, an avatar view, a service or a photo url.
        ImageView avatar = view == null ? null : view.getAvatarView();
        if (avatar != null && service != null && service.photoUrl != null) {
            // The user_photo placeholder shows until Glide has the image.
            Glide.with(avatar).load(service.photoUrl).placeholder(R.drawable.user_photo).into(avatar);
        }
    }

    public void destroy() {
        // clear disposes pending uploads but leaves the container usable, so later uploads still
        // work.
        disposables.clear();
    }
}
