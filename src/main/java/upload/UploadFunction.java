/*
 * Step of an upload chain that starts the file upload once the token request has answered.
 */
package upload;

import com.google.gson.JsonElement;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import network.FileUploader;

/**
 * Uploads the file once the token arrived.
 */
public final class UploadFunction implements Function<JsonElement, Single<JsonElement>> {
    public final FileUploader uploader;
    public final File file;

    public UploadFunction(FileUploader uploader, File file) {
        this.uploader = uploader;
        this.file = file;
    }

    @Override
    public Single<JsonElement> apply(JsonElement tokenAnswer) {
        // The answer itself is ignored; the token sent is the static FileUploader.token as it
        // stands when this runs.
        return uploader.upload(FileUploader.token, file);
    }
}
