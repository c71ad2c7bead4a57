/*
 * Keeps the Listen screen's observable state in LiveData fields and feeds it from a media
 * connection. initialize opens that connection. setArticles hands it the queue of titles and
 * spoken texts and resets the current article to the first. The connection's playback state,
 * metadata and connection news come back through onPlaybackState, onMetadata and onConnected,
 * which rewrite the flags, button icons, position and current article. The active queue item id
 * reported by playback is taken as an index into articles, so the queue and the article list must
 * keep the same order. onCleared clears the disposables and disconnects.
 */
package viewmodel;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.ServiceRepository;
import app.di.AppServices;
import app.events.DataProviderEvent;
import articles.Article;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import playback.PlaybackController;
import radiocache.RadioStore;
import stations.RadioSource;

/**
 * The state of the Listen screen: the articles read aloud and the current one, the position in
 * them, and the playing, loading and buffering flags, all kept up to date from the media
 * connection that speaks them.
 */
public class RadioViewModel extends ViewModel {
    /**
     * Values of playButtonState and barPlayButtonState: onPlaybackState sets BUTTON_PAUSE while
     * the state is playing and BUTTON_PLAY for every other state.
     */
    public static final int BUTTON_PLAY = 0;
    public static final int BUTTON_PAUSE = 1;

    public final RadioSource radioSource;
    public final ServiceRepository serviceRepository;
    public final RadioStore radioStore;

    /**
     * Made with the view model: initialize connects it, setArticles gives it the queue, and
     * onCleared disconnects it.
     */
    public final MediaConnection mediaConnection = new MediaConnection();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by onDataProviderEvent; a null event sets it back to null.
     */
    public PlaybackController playbackController;
    public boolean initialized;
    public boolean ttsInstallRequested;

    public final MutableLiveData<List<Object>> pages = new MutableLiveData<>(Collections.emptyList());
    public final MutableLiveData<Integer> pageIndex = new MutableLiveData<>(0);
    public final MutableLiveData<List<Article>> articles = new MutableLiveData<>(Collections.<Article>emptyList());
    public final MutableLiveData<Article> currentArticle = new MutableLiveData<>();
    public final MutableLiveData<String> articleImage = new MutableLiveData<>();
    public final MutableLiveData<String> articleTitle = new MutableLiveData<>();
    public final MutableLiveData<Long> position = new MutableLiveData<>(0L);
    public final MutableLiveData<Long> duration = new MutableLiveData<>(0L);
    public final MutableLiveData<Long> bufferedPosition = new MutableLiveData<>(0L);
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> subtitle = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isPlaying = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> isBuffering = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> hasNext = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> hasPrevious = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Float> playbackSpeed = new MutableLiveData<>(1f);
    public final MutableLiveData<Boolean> networkAvailable = new MutableLiveData<>(Boolean.TRUE);

    /**
     * What is read: an issue or the home feed.
     */
    public final Lazy<MutableLiveData<Object>> contentType = LazyKt.lazy(new Function0<MutableLiveData<Object>>() {
        @Override
        public MutableLiveData<Object> invoke() {
            return new MutableLiveData<>();
        }
    });
    /**
     * The icon of the big play button and of the bar's button: BUTTON_PLAY or BUTTON_PAUSE.
     */
    public final Lazy<MutableLiveData<Integer>> playButtonState = LazyKt.lazy(new Function0<MutableLiveData<Integer>>() {
        @Override
        public MutableLiveData<Integer> invoke() {
            return new MutableLiveData<>(BUTTON_PLAY);
        }
    });
    /**
     * Always written together with playButtonState: onPlaybackState gives both the same value.
     */
    public final Lazy<MutableLiveData<Integer>> barPlayButtonState = LazyKt.lazy(new Function0<MutableLiveData<Integer>>() {
        @Override
        public MutableLiveData<Integer> invoke() {
            return new MutableLiveData<>(BUTTON_PLAY);
        }
    });

    public RadioViewModel(RadioSource radioSource, ServiceRepository serviceRepository, RadioStore radioStore) {
        this.radioSource = radioSource;
        this.serviceRepository = serviceRepository;
        this.radioStore = radioStore;
    }

    /**
     * Connects to the media session once the speech engine is ready.
     */
    public void initialize() {
        // Only the first call has any effect. The flag is set before the context is looked up, so
        // a call made while no context is available is not retried by later calls.
        if (initialized) {
            return;
        }
        initialized = true;
        AppServices services = AppServices.getInstance();
        Context context = services != null ? services.getContext() : null;
        if (context != null) {
            mediaConnection.connect(context);
        }
    }

    public void onTtsInstall() {
        ttsInstallRequested = true;
    }

    public MediaControllerCompat.TransportControls getTransportControls() {
        return mediaConnection.getTransportControls();
    }

    public void setContentType(Object type) {
        contentType.getValue().setValue(type);
    }

    /**
     * The articles to read, with the texts spoken for each (its title when no text is given).
     */
    public void setArticles(List<Article> list, List<String> texts) {
        // The list is copied so that later changes to the caller's list do not shift the queue; a
        // null list gives an empty queue.
        List<Article> copy = list != null ? new ArrayList<>(list) : new ArrayList<Article>();
        articles.setValue(copy);
        List<String> titles = new ArrayList<>();
        List<String> spoken = new ArrayList<>();
        for (int i = 0; i < copy.size(); i++) {
            Article article = copy.get(i);
            String articleTitleText = article.title != null ? article.title : "";
            titles.add(articleTitleText);
            // A missing, out-of-range or null entry of texts falls back to the title: with three
            // articles and one text, the first article speaks texts[0] and the other two speak
            // their titles.
            String text = texts != null && i < texts.size() && texts.get(i) != null ? texts.get(i) : articleTitleText;
            spoken.add(text);
        }
        // The three lists line up by index, and onPlaybackState treats the active queue item id as
        // an index into articles.
        mediaConnection.setQueue(titles, spoken, copy);
        // With an empty list, currentArticle keeps its old value, and both hasNext and hasPrevious
        // become false.
        updateCurrent(0);
    }

    public void onPlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        // Only STATE_PLAYING counts as playing; buffering and connecting set their own flags and
        // leave the play icon showing.
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        isPlaying.setValue(playing);
        isBuffering.setValue(state.getState() == PlaybackStateCompat.STATE_BUFFERING);
        isLoading.setValue(state.getState() == PlaybackStateCompat.STATE_CONNECTING);
        playButtonState.getValue().setValue(playing ? BUTTON_PAUSE : BUTTON_PLAY);
        barPlayButtonState.getValue().setValue(playing ? BUTTON_PAUSE : BUTTON_PLAY);
        position.setValue(state.getPosition());
        // A reported speed of zero or less is shown as 1.
        playbackSpeed.setValue(state.getPlaybackSpeed() > 0 ? state.getPlaybackSpeed() : 1f);
        // The long id is narrowed to int; an id outside the list leaves the current article as it
        // was.
        updateCurrent((int) state.getActiveQueueItemId());
    }

    public void onMetadata(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        articleTitle.setValue(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        duration.setValue(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
    }

    public void onConnected(Boolean connected) {
        // A null value counts as not connected, so the loading flag stays on.
        isLoading.setValue(!Boolean.TRUE.equals(connected));
    }

    public void onDataProviderEvent(DataProviderEvent event) {
        playbackController = event != null ? event.provider : null;
    }

    /**
     * An index out of range still sets the navigation flags: with three articles, index 2 gives
     * hasNext false and hasPrevious true, and index -1 gives hasNext true and hasPrevious false.
     */
    void updateCurrent(int index) {
        List<Article> list = articles.getValue();
        int size = list != null ? list.size() : 0;
        if (index >= 0 && index < size) {
            Article article = list.get(index);
            currentArticle.setValue(article);
            articleTitle.setValue(article.title);
        }
        hasNext.setValue(index + 1 < size);
        hasPrevious.setValue(index > 0);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        // Runs after the subscriptions are cleared and ends the connection that initialize opened.
        mediaConnection.disconnect();
        super.onCleared();
    }
}
