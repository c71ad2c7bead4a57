/*
 * Represents one downloaded or downloadable issue in the user's library and manages its on-disk
 * storage, download state and reading progress. Most state lives in an integer bit mask in flags.
 * The ready checks compare those bits with the files actually present, removeInvalidFiles clears
 * bits whose files fail, and updateFlags then sets the completion bit 1 once the required bits in
 * capabilityBase are present. File paths come from getLibraryDir, which uses cacheDir when
 * selectCacheDir found room on the download volume and the issue folder in the data dir otherwise.
 * Page lists, article stats, advertisement bags and deletion run through app services, mostly off
 * the calling thread.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import io.reactivex.Single;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.StatsClient;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import articles.Article;
import model.IssueKey;
import model.PageList;

import app.di.AppServices;

import io.reactivex.internal.operators.single.SingleFromCallable;

import bus.EventBus;

import app.handlers.Logger;

import rc.PageNumberTask;
import rc.StateManager;
import rc.StateManagerImpl;

import vc.ServiceLogo;

import app.core.AppExecutor;
import app.core.ImageUrlBuilder;
import app.core.NetworkUtils;
import app.core.StorageUtils;

import app.core.AppConfig;

import app.download.ItemHolder;

import io.reactivex.schedulers.Schedulers;

import ya.AdBagManager;
import ya.AdInfo;

import zb.PageIndexes;

import app.library.ExpungeDbHelper;
import pc.PageCacheCleaner;
import uc.LibraryCleaner;
import uc.LibraryStore;
import zi.FileStamp;
import app.io.FileUtils;
import pk.Entry;

public class MyLibraryItem implements Cloneable, AppConfig {

	private static final String INDEX_FILE_NAME = "index";

	private static final String PAGES_DIR = "pages";

	private static final String SMALL_PAGES_DIR = "small_pages";

	private static final String LAYOUT_DIR = "layout";

	private static final String PDF_DIR = "pdf";

	private static final String ZOOMS_DIR = "zooms";

	private static final String THUMBNAIL_DIR = "thumbnail";

	private static final String ADVERTISEMENT_BAG = "advertisement_bag";

	private static final String ADVERTISEMENT_ADVICE_BAG = "advertisement_advice_bag";

	private static final String ADVERTISEMENT_UNREAD_BAG = "advertisement_unread_bag";

	private static final String ADVERTISEMENT_NEWSTAND_BAG = "advertisement_newstand_bag";

	private static final String ADVERTISEMENT_NEWSTAND_ADVICE_BAG = "advertisement_newstand_advice_bag";

	private static final String ADVERTISEMENT_NEWSTAND_UNREAD_BAG = "advertisement_newstand_unread_bag";

	private static final String MASTHEAD_DIR = "color-masthead";

	private static final String WHITE_MASTHEAD_DIR = "white-masthead";

	private static final String PDF_RANGE_FILE_PREFIX = "pdf_";

	private static final String THUMBNAIL_DIR_NAME = "thumbnail";

	public interface CountListener {
		void onCountChanged(int count);
	}

	public boolean likesDisabled;
	public boolean owned;

	public Date purchaseDate;

	/**
	 * Bit mask of download and state bits, read through getFlags and changed with whole-value set
	 * calls. Bit 1 is completed, 2 indexed, 4 thumbnail, 8 layout, 0x10 pages, 0x20 zooms, 0x80
	 * pdf, 0x800 small pages, 0x1000 needs update and 0x100 stale. Each read-modify-set is two
	 * separate atomic steps, not one.
	 */
	public AtomicInteger flags = new AtomicInteger();

	public boolean isHidden;

	public CatalogItem.AnalyticsCategory catalogInfo;

	public String serviceName;

	public long itemId;

	public String issueId;

	public String thumbnailKey;

	public String displayName;

	public long publishTime;

	public String title;

	public String productId;

	public String expungeVersion = "";

	public int pageCount;

	public final List<String> tags = new ArrayList<String>();

	public String note;

	public long downloadTime;

	public long expireTime;

	public Date lastReadDate;

	public Date releaseDate;

	public List<Entry> entries = new ArrayList<Entry>();

	public boolean isDemo;

	public boolean autoSave;

	public String previewId;

	public IssueKey issueKey;

	public boolean commentsDisabled;

	public boolean orderDeliveryFailed;

	public boolean supportsInsightsViews;

	public int mode = 2;

	public boolean purchased;

	public int sortOrder = 0;

	public boolean hasAdvertisedZPacks;

	public PageList pageList;

	public AdInfo advertisement;

	/**
	 * Issue folder on the download volume chosen by selectCacheDir; null means files live under
	 * the data dir instead.
	 */
	public File cacheDir;

	public int accessLevel;

	public boolean service360Supported;

	public String editionName;

	public boolean allowsAutomaticSavingToReadLater;

	public boolean isTrialIssue;

	public String coverUrl;

	public int sequence;

	public boolean isHQDownloadsEnabled;

	public boolean archived;

	public boolean isRead;

	public boolean isNew;

	public boolean isBookmarked;

	public boolean isLocked;

	public boolean isPinned;

	public boolean isSaved;

	public boolean isPrinted;

	public boolean isTranslated;

	public boolean isPaused;

	public boolean isRemoved;

	public boolean isArchivedLocally;

	public boolean isVisible = true;

	public boolean smartEnabled;

	public int radioType = -1;

	public int pendingVersion = -1;

	public String livePageId;

	public String schedule;

	public int layoutType;

	// flags that must all be set for the issue to count as completed
	public int capabilityBase = (PdfDocument.isPDFSupported() ? 128 : 32) | 0xa5c;

	public String storageKey;

	public int zoomLevel;

	/**
	 * Lets setUpdatePending post its ItemHolder event only on the first pending update; it is then
	 * set to false.
	 */
	public boolean firstLoad = true;

	public Integer sizeCache = null;

	/**
	 * Built with this item; setUpdatePending and setUpdateDone change the flags of the item it
	 * holds rather than this directly.
	 */
	public StateManager stateManager = new StateManagerImpl(this);

	public CountListener countListener;

	public int currentPageNumber = 1;

	/**
	 * Reading progress as a percentage, set through setProgress and forced to 100 by getProgress
	 * once completed.
	 */
	public final AtomicInteger currentPage = new AtomicInteger();

	/**
	 * Cache of validated archive stamps keyed by lower-cased absolute path, so isFileValid can
	 * skip reopening an unchanged zip.
	 */
	public final Hashtable<String, FileStamp> fileCache = new Hashtable<String, FileStamp>();

	//Getters
	public File getIndexFile() {
		return new File(getLibraryDir(true), INDEX_FILE_NAME);
	}

	/** The issue of the item (see getIssueKey). */
	public IssueKey getIssue() {
		return getIssueKey();
	}

	/**
	 * The key is built once from issueId, title, editionName and sequence and then cached, so
	 * later changes to those fields do not reach it unless issueKey is reset to null.
	 */
	public IssueKey getIssueKey() {
		if (issueKey == null) {
			issueKey = new IssueKey(issueId, title);
			issueKey.edition = editionName;
			issueKey.sequence = sequence;
		}
		return issueKey;
	}

	public String getKeyName() {
		return getIssueKey().getKeyName();
	}

	public String formatIssueText(String format, Locale locale) {
		return getIssueKey().formatIssueText(format, locale);
	}

	public String getIssueId() {
		return issueId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public File getLayoutDir() {
		return new File(getLibraryDir(true), LAYOUT_DIR);
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public int getPageCount() {
		return pageCount;
	}

	public File getPagesDir() {
		return new File(getLibraryDir(true), PAGES_DIR);
	}

	public File getPdfDir() {
		return new File(getLibraryDir(true), PDF_DIR);
	}

	public File getSmallPagesDir() {
		return new File(getLibraryDir(true), SMALL_PAGES_DIR);
	}

	public File getThumbnailDir() {
		return new File(getLibraryDir(true), THUMBNAIL_DIR);
	}

	/**
	 * Builds a page image URL: the base URL is the logo value of the item's service, null when
	 * serviceName matches no service, and the parameters carry the cid, key name, issue version,
	 * expunge version and the encoded page index.
	 */
	public String fetchPageUrl(final int pageNumber) {
		return new ImageUrlBuilder().buildUrlFrom(new ImageUrlBuilder.UrlSource() {

			@Override
			public String getBaseUrl() {
				String result = null;

				Service service = AppServices.getInstance().getSubscriptionStore().findService(serviceName);

				if (service != null) {
					result = (String) ServiceLogo.forService(service).get();
				}

				return result;
			}

			@Override
			public ImageUrlBuilder.UrlParameters getParameters() {
				return new ImageUrlBuilder.UrlParameters(getCid(), 1, null, getKeyName(), getIssueVersion(), expungeVersion,
						PageIndexes.encode(pageNumber), null, null);
			}
		});
	}

	public File getWhiteMastheadDir() {
		return new File(getLibraryDir(true), WHITE_MASTHEAD_DIR);
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public File getZoomsDir() {
		return new File(getLibraryDir(true), ZOOMS_DIR);
	}

	/**
	 * Returns 100 for a completed issue regardless of the stored percentage.
	 */
	public int getProgress() {
		return isCompleted() ? 100 : currentPage.get();
	}

	/**
	 * Prefers a "cache" folder under cacheDir; if cacheDir is unset or that folder cannot be
	 * created, falls back to the shared sub-cache "issue/<issueId>".
	 */
	public File getCacheDir() {
		if (cacheDir != null) {
			File dir = new File(cacheDir, "cache");
			if (dir.exists() || dir.mkdirs()) {
				return dir;
			}
		}

		return StorageUtils.getSubCacheDir("issue/" + getIssueId());
	}

	public int getFlags() {
		return flags.get();
	}

	//Flags
	public boolean isLayoutDownloaded() {
		return (getFlags() & 8) != 0;
	}

	public boolean isThumbnailDownloaded() {
		return (getFlags() & 4) != 0;
	}

	/**
	 * True on devices with PDF support even when bit 0x20 is clear.
	 */
	public boolean isZoomsSupported() {
		return PdfDocument.isPDFSupported() || (getFlags() & 0x20) != 0;
	}

	public boolean isPdfDownloaded() {
		return (getFlags() & 0x80) != 0;
	}

	public boolean isNeedsUpdate() {
		return (getFlags() & 0x1000) != 0;
	}

	public boolean isIndexed() {
		return (getFlags() & 2) != 0;
	}

	/**
	 * A demo is never readable; otherwise bit 1 or bit 0x40 is enough.
	 */
	public boolean isReadable() {
		return !isDemo && (isCompleted() || (getFlags() & 0x40) == 64);
	}

	/**
	 * True while an update is pending (0x1000) or the item has been marked stale (0x100);
	 * setUpdatePending leaves 0x100 set either way.
	 */
	public boolean isStale() {
		return (isNeedsUpdate() || (getFlags() & 0x100) != 0);
	}

	public boolean isFullyDownloaded() {
		// The ternary binds last, so the condition is pdf-bit-and-PDF-support: such an item needs
		// the pdf folder, every other item needs valid zooms.
		boolean downloaded = isPdfDownloaded() && PdfDocument.isPDFSupported() ? isPdfReady() : isZoomsReady();
		return downloaded && getLibraryDir(false) != null && isThumbnailReady() && isPagesReady() && isLayoutReady() && isSmallPagesReady();
	}

	public boolean isZoomsReady() {
		// Parts whose bit is clear count as ready, so missing optional content does not block
		// isFullyDownloaded.
		if (!isZoomsSupported()) return true;
		if (getLibraryDir(false) == null) return false;
		File zoomsDir = getZoomsDir();
		return zoomsDir.exists() && isFileValid(zoomsDir);
	}

	public boolean isPdfReady() {
		if (!isPdfDownloaded()) {
			return false;
		}
		if (getLibraryDir(false) == null) {
			return false;
		}
		File pdfDir = getPdfDir();
		return pdfDir.exists();
	}

	public boolean isThumbnailReady() {
		if (!isThumbnailDownloaded()) return true;
		if (getLibraryDir(false) == null) return false;
		File thumbDir = getThumbnailDir();
		BitmapFactory.Options boundOptions = new BitmapFactory.Options();
		boundOptions.inSampleSize = 4;
		// Decoding at a quarter of full size is enough to prove the thumbnail is a readable image
		// without loading it whole.
		return thumbDir.exists() && BitmapFactory.decodeFile(thumbDir.getAbsolutePath(), boundOptions) != null;
	}

	public boolean isPagesReady() {
		if ((getFlags() & 0x10) == 0) return true;
		if (getLibraryDir(false) == null) return false;
		File pagesDir = getPagesDir();
		return pagesDir.exists() && isFileValid(pagesDir);
	}

	public boolean isSmallPagesReady() {
		if ((getFlags() & 0x800) == 0) return true;
		if (getLibraryDir(false) == null) return false;
		File smallPagesDir = getSmallPagesDir();
		return smallPagesDir.exists() && isFileValid(smallPagesDir);
	}

	public boolean isLayoutReady() {
		if (!isLayoutDownloaded()) return true;
		if (getLibraryDir(false) == null) return false;
		File layoutDir = getLayoutDir();
		return layoutDir.exists() && isFileValid(layoutDir);
	}

	public void removeInvalidFiles() {
		// Each part whose bit claims it is present but whose file fails its check is deleted and
		// its bit cleared together with the completed bit 1, so a damaged part is fetched again.
		if (!isThumbnailReady()) {
			File thumbDir = getThumbnailDir();
			if (thumbDir.exists()) {
				thumbDir.delete();
			}
			flags.set(getFlags() & ~4 & ~1);
		}
		if (!isPagesReady()) {
			File pagesDir = getPagesDir();
			if (pagesDir.exists()) {
				pagesDir.delete();
			}
			flags.set(getFlags() & ~0x10 & ~1);
		}
		if (!isSmallPagesReady()) {
			File smallPagesDir = getSmallPagesDir();
			if (smallPagesDir.exists()) {
				smallPagesDir.delete();
			}
			flags.set(getFlags() & ~0x800 & ~1);
		}
		if (!isLayoutReady()) {
			File layoutDir = getLayoutDir();
			if (layoutDir.exists()) {
				layoutDir.delete();
			}
			flags.set(getFlags() & ~8 & ~1);
		}
		// Only one of zooms or pdf is checked, matching the bit capabilityBase requires on this
		// device.
		if (!PdfDocument.isPDFSupported()) {
			if (!isZoomsReady()) {
				File zoomsDir = getZoomsDir();
				if (zoomsDir.exists()) {
					zoomsDir.delete();
				}
				flags.set(getFlags() & ~0x20 & ~1);
			}
		} else {
			if (!isPdfReady()) {
				File pdfDir = getPdfDir();
				if (pdfDir.exists()) pdfDir.delete();
				flags.set(getFlags() & ~0x80 & ~1);
			}
		}
		// Recomputes bit 1 from the bits that survived, then resets the progress percentage to 0.
		updateFlags();
		currentPage.set(0);
	}

	// marks the issue completed once all required parts are present
	public void updateFlags() {
		// Completed means every bit in capabilityBase is set. Example with PDF support:
		// capabilityBase is 128 | 0xa5c = 2780, so flags holding 2780 complete the issue. A
		// non-smart item may also complete with every required bit except 0x208, that is 2780 ^
		// 0x208 = 2260, and a demo needs only the thumbnail bit 4.
		int currentFlags = getFlags();
		int required = capabilityBase;
		if ((currentFlags & required) != required) {
			// && binds tighter than ||, so this reads as (required bits minus 0x208 and not smart)
			// or (thumbnail and demo).
			if ((getFlags() & capabilityBase) == (capabilityBase ^ 0x208) && !smartEnabled || (getFlags() & 4) == 4 && isDemo) {
				flags.set(getFlags() | 1);
			}
		} else {
			flags.set(getFlags() | 1);
		}
		// The indexed bit 2 is masked out of the stored value, leaving it only in memory.
		LibraryStore.saveFlags(itemId, getFlags() & ~2);
	}

	public boolean isOwned() {
		// A purchase date alone also counts as owned.
		return owned || purchaseDate != null;
	}

	public boolean isRecent() {
		if (lastReadDate == null) return false;
		if (releaseDate == null) return false;
		// less than 365 days apart
		return Math.abs(lastReadDate.getTime() - releaseDate.getTime()) < 31536000000L;
	}

	@Override
	public boolean isRadioSupported() {
		// Radio needs both app settings to allow it, a smart item of radioType 1 with a positive
		// sequence and accessLevel 0, and either a live network or a session-supported,
		// unrestricted service.
		boolean cfgAllowsRadio = !AppServices.getInstance().getSettings().app.radioDisabled;
		cfgAllowsRadio = cfgAllowsRadio && AppServices.getInstance().getSettings().radio.enabled;
		Service service = AppServices.getInstance().getSubscriptionStore().findService(serviceName);
		boolean svcAllowsRadio = smartEnabled && radioType == 1 && sequence > 0 && accessLevel == 0;
		return cfgAllowsRadio && svcAllowsRadio && (AppServices.getInstance().getNetworkManager().isOnline() || (AppServices.getInstance().getAppSession().isServiceSupported(service) && !service.restricted));
	}

	/**
	 * Creates the folder under getCacheDir on each call; a failed mkdirs is ignored and the File
	 * is still returned.
	 */
	public File getSubDir(String dirName) {
		File dir = new File(getCacheDir(), dirName);
		dir.mkdirs();
		return dir;
	}

	public void updateState(boolean becameOld) {
		stateManager.update(becameOld);
	}

	public MyLibraryItem setCountListener(CountListener countListener) {
		this.countListener = countListener;
		return this;
	}

	public void clearCountListener() {
		countListener = null;
	}

	/**
	 * The field is updated at once; the PageNumberTask runs later on AppExecutor.
	 */
	public void setCurrentPage(final int pageNumber) {
		currentPageNumber = pageNumber;
		AppExecutor.INSTANCE.execute(new PageNumberTask(this, "MyLibraryItem setCurrentPageNumber", pageNumber));
	}

	/**
	 * The folder named after the issue id is used only if it already holds at least one non-empty
	 * regular file; an empty or missing one falls through to "issues/<issueId>" under the same
	 * parent, which is created only when deleteForeignDir is true.
	 */
	public File getIssueDir(File parentDir, boolean deleteForeignDir) {
		String dirname = getIssueId();
		File issueDir = new File(parentDir, dirname);
		if (issueDir.exists()) {
			File[] foundFiles = issueDir.listFiles();
			if (foundFiles != null && foundFiles.length > 0) {
				for (File file : foundFiles) {
					if (file.isFile() && file.length() > 0) {
						return issueDir;
					}
				}
			}
		}
		File oldIssueDir = new File(parentDir, "/issues/" + getIssueId());
		if (deleteForeignDir) {
			oldIssueDir.mkdirs();
		}
		return oldIssueDir;
	}

	public final File getPageImageFile(String root, boolean highRes, int pageNumber, int width, int height) {
		String suffix = ".jpg";
		String hq = (highRes ? "_hq" : "");
		// Example: issue "X", high-res, page 3, 800x600 gives ".X_hq_pt_3_w800_h600.jpg", a
		// dot-prefixed name inside the root sub-folder of the cache dir.
		String filename = "." + getIssueId() + hq + "_pt_" + pageNumber + "_w" + width + "_h" + height + suffix;
		File f = new File(getSubDir(root), filename);
		return f;
	}

	public File getThumbnailFile(boolean highRes, int pageNumber, int width, int height) {
		return getPageImageFile(THUMBNAIL_DIR_NAME, highRes, pageNumber, width, height);
	}

	public void clearUpdatePending() {
		setUpdateDone(true);
	}

	public void saveState() {
		stateManager.save();
	}

	@Override
	public String toString() {
		// Formats as "title (issueId)".
		return String.format("%s (%s)", getTitle(), getIssueId());
	}

	@Override
	public boolean getEnableSmart() {
		return smartEnabled;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getPreviewUrl() {
		return null;
	}

	@Override
	public String getExpungeVersion() {
		return expungeVersion;
	}

	@Override
	public Date getIssueDate() {
		return getIssueKey().getDate();
	}

	@Override
	public int getIssueVersion() {
		// Reads the version from the two characters at index 18 and 19 of issueId; an id shorter
		// than 20 characters or non-digits there throws.
		return Integer.parseInt(issueId.substring(18, 20));
	}

	@Override
	public String getSchedule() {
		return schedule;
	}

	@Override
	public String getCid() {
		return getIssueKey().getCid();
	}

	@Override
	public boolean isFree() {
		return false;
	}

	@Override
	public boolean hasSupplements() {
		return false;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares flags, tags, entries, fileCache,
	 * stateManager and every other reference field with this item.
	 */
	@Override
	public Object clone() {

		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void resolveEditionName() {
		// Uses the catalog's published name when the publication is known and that name is
		// non-empty, otherwise displayName.
		CatalogItem publication = AppServices.getInstance().getDataRepository().findCatalogItem(getCid());
		String name;
		if (publication != null && !TextUtils.isEmpty(publication.publishedName)) {
			name = publication.publishedName;
		} else {
			name = displayName;
		}
		editionName = name;
	}

	public void clearIssueCache() {
		// Passes false so a missing folder is not created just to be deleted.
		File dir = getLibraryDir(false);
		if (dir != null && dir.exists()) {
			FileUtils.delete(dir);
		}
	}

	/**
	 * A completed item always stores 100. Listeners hear of a change when the value differs, or on
	 * every call when silent is true; the first completion also stamps lastReadDate and touches
	 * the store.
	 */
	public void setProgress(int currentPage, boolean silent) {
		if (isCompleted()) currentPage = 100;
		if (currentPage != this.currentPage.get() || silent) {
			this.currentPage.set(currentPage);
			CountListener listener = countListener;
			if (listener != null) {
				listener.onCountChanged(this.currentPage.get());
			}
		}
		if (isCompleted() && lastReadDate == null) {
			lastReadDate = new Date();
			LibraryStore.touch(this);
		}
	}

	public void setUpdatePending(boolean updatePending) {
		StateManager updatePendingState = stateManager;
		MyLibraryItem item = updatePendingState.item;
		// Both branches leave 0x100 set; only 0x1000 follows the argument, so isStale stays true
		// afterwards.
		if (updatePending) {
			item.flags.set(item.getFlags() | 0x1000 | 0x100);
		} else {
			item.flags.set((item.getFlags() | 0x100) & ~0x1000);
		}
		// The ItemHolder event goes out once, on the first pending update of this item, because
		// firstLoad is cleared right after.
		if (updatePending && item.firstLoad) {
			EventBus.instance.post(new ItemHolder(item));
			item.firstLoad = false;
		}
		LibraryStore.saveFlags(item.itemId, item.getFlags());
		updatePendingState.save();
	}

	/**
	 * State is saved before removal only for indexed items; the item leaves the in-memory library
	 * at once, while page cache, expunges, library entries, the issue files, the cache dir and the
	 * device registry entry are cleared in that order on AppExecutor.
	 */
	public void deleteIssue() {
		if (isIndexed()) saveState();
		AppServices.getInstance().getMyLibrary().remove(this);
		LibraryStore.add(this);
		final MyLibraryItem item = this;
		AppExecutor.INSTANCE.execute(new AppExecutor.NamedRunnable("MyLibraryItem delete") {

			@Override
			public void run() {
				PageCacheCleaner.deleteFor(item);
				ExpungeDbHelper.deleteExpungesFor(item);
				LibraryCleaner.deleteByIssue(issueId);
				clearIssueCache();
				FileUtils.delete(getCacheDir());
				AppServices.getInstance().getDeviceRegistry().remove(item);
			}
		});
	}

	public void enableUpdatePending() {
		setUpdatePending(true);
	}

	/**
	 * Clears both the pending-update and the stale bits, stores them, then updates state as old;
	 * the persist argument is not read.
	 */
	public void setUpdateDone(boolean persist) {
		StateManager updateDoneState = stateManager;
		MyLibraryItem item = updateDoneState.item;
		item.flags.set((item.getFlags() & ~0x1000) & ~0x100);
		LibraryStore.saveFlags(item.itemId, item.getFlags());
		updateDoneState.update(true);
	}

	/**
	 * Returns false without network, without a loaded page list, for an unknown or restricted
	 * service, or when both comments and likes are disabled. The stats call blocks the calling
	 * thread until it returns.
	 */
	public boolean loadArticleStats(int... regionIds) {
		if (!NetworkUtils.isNetworkConnected() || pageList == null) {
			return false;
		}
		boolean commentsDisabled = this.commentsDisabled;
		boolean isLikesDisabled = this.likesDisabled;
		Service service = AppServices.getInstance().getSubscriptionStore().findService(serviceName);
		if (service == null || service.restricted || (commentsDisabled && isLikesDisabled)) {
			return false;
		}
		try {
			JsonElement jsonElement = (JsonElement) StatsClient.fetchStats(service, getIssueId(), regionIds).get();
			// Expects an array of page objects, each with an "Articles" array whose entries carry
			// RegionId, ArticleId, Comments, LikeIt and HateIt; articles are matched by RegionId
			// and unknown regions are skipped.
			if (jsonElement != null && jsonElement.isJsonArray()) {
				JsonArray statsArray = jsonElement.getAsJsonArray();
				for (int i = 0; i < statsArray.size(); i++) {
					JsonObject pageObject = statsArray.get(i).getAsJsonObject();
					JsonArray articlesArray = pageObject.getAsJsonArray("Articles");
					for (int j = 0; j < articlesArray.size(); j++) {
						// The page list is rechecked for every article, and the method gives up
						// with false if it has been cleared meanwhile.
						if (pageList == null) {
							return false;
						}
						JsonObject articleObject = articlesArray.get(j).getAsJsonObject();
						Article article = pageList.getArticle(articleObject.getAsJsonPrimitive("RegionId").getAsString());
						if (article != null) {
							article.articleId = articleObject.getAsJsonPrimitive("ArticleId").getAsString();
							// Disabled counters are zeroed rather than left at old values.
							if (!commentsDisabled) {
								article.comments = articleObject.getAsJsonPrimitive("Comments").getAsInt();
							} else {
								article.comments = 0;
							}
							if (!isLikesDisabled) {
								article.updateLikes(0, articleObject.getAsJsonPrimitive("LikeIt").getAsInt(),
										articleObject.getAsJsonPrimitive("HateIt").getAsInt());
							} else {
								article.updateLikes(0, 0, 0);
							}
						}
					}
				}
				return true;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return false;
	}

	/**
	 * Nothing runs until subscription, then the callable runs on the io scheduler. The edition
	 * name is resolved on every run, but the page list is reloaded only when absent or forceClean
	 * is true, and pageCount follows it, 0 when loading gives null.
	 */
	public Single<PageList> loadPageList(final boolean forceClean) {
		Callable<PageList> loader = new Callable<PageList>() {

			@Override
			public PageList call() throws Exception {
				resolveEditionName();
				if (pageList == null || forceClean) {
					pageList = PageList.load(MyLibraryItem.this);
					pageCount = pageList != null ? pageList.getPages().size() : 0;
				}
				return pageList;
			}
		};
		return new SingleFromCallable<>(loader).subscribeOn(Schedulers.io());
	}

	/**
	 * Range files are files in the library folder whose names start with "pdf_"; each is deleted
	 * and the outcome logged.
	 */
	public void deletePdfRanges() {
		File rootDir = getLibraryDir(true);
		if (!rootDir.exists()) return;
		File[] rangeFiles = rootDir.listFiles(new FilenameFilter() {

			@Override

			public boolean accept(File dir, String filename) {
				return filename.startsWith(PDF_RANGE_FILE_PREFIX);
			}
		});
		for (File file : rangeFiles) {
			boolean deleted = file.delete();
			Logger.log("MyLibraryItem", String.format("delete pdf range for issue: %s ; file name: %s ; deleted: %s", getTitle(), file.getName(), deleted));
		}
	}

	/**
	 * Only a non-empty regular file that opens as a zip archive is valid. A stamp matching length,
	 * modification time and path skips the reopen, and any mismatch or failure drops the stamp, so
	 * an edited file is opened again.
	 */
	public boolean isFileValid(File file) {
		String key = file.getAbsolutePath().toLowerCase();
		if (!file.exists() || file.length() == 0) {
			fileCache.remove(key);
			return false;
		}
		FileStamp stamp = fileCache.get(key);
		if (stamp != null && file.exists() && file.length() > 0 && file.isFile() && file.length() == stamp.length && file.lastModified() == stamp.lastModified && file.getAbsolutePath().equalsIgnoreCase(stamp.path)) {
			return true;
		} else {
			fileCache.remove(key);
			try {
				new ZipFile(file).close();
				fileCache.put(key, new FileStamp(file));
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * With cacheDir set, create only makes that folder; otherwise the issue folder is looked up
	 * under the data dir and create also allows creating it.
	 */
	public File getLibraryDir(boolean create) {
		if (cacheDir != null) {
			if (create) {
				cacheDir.mkdirs();
			}
			return cacheDir;
		}
		return getIssueDir(StorageUtils.getDataDir(create), create);
	}

	public String getNote() {
		return note;
	}

	public boolean isFavorite() {
		return this.isHidden;
	}

	/**
	 * A demo never counts as completed, even with bit 1 set.
	 */
	public boolean isCompleted() {
		return !isDemo && (getFlags() & 1) != 0;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public File getColorMastheadDir() {
		return new File(getLibraryDir(true), MASTHEAD_DIR);
	}

	public void downloadAdvertisements() {
		AdBagManager admgr = AdBagManager.instance;
		// The issue id is a guard against repeat downloads: it is added before fetching and
		// removed only after an advertisement was processed, so with a null advertisement it stays
		// in the set and later calls return at once.
		if (admgr.downloaded.contains(getIssueId())) {
			return;
		}
		admgr.downloaded.add(getIssueId());
		AdInfo ad = advertisement;
		// Each of the six bags is fetched, when its name is non-empty, into its own sub-folder of
		// the library dir.
		if (ad != null) {
			String currentBag = ad.mainBag;
			if (!TextUtils.isEmpty(currentBag)) {
				File cacheDir = new File(getLibraryDir(true), ADVERTISEMENT_BAG);
				admgr.download(cacheDir, ad.mainBag, false);
			}
			currentBag = ad.adviceBag;
			if (!TextUtils.isEmpty(currentBag)) {
				File cacheDir = new File(getLibraryDir(true), ADVERTISEMENT_ADVICE_BAG);
				admgr.download(cacheDir, ad.adviceBag, false);
			}
			currentBag = ad.unreadBag;
			if (!TextUtils.isEmpty(currentBag)) {
				File cacheDir = new File(getLibraryDir(true), ADVERTISEMENT_UNREAD_BAG);
				admgr.download(cacheDir, ad.unreadBag, false);
			}
			currentBag = ad.newstandBag;
			if (!TextUtils.isEmpty(currentBag)) {
				File cacheDir = new File(getLibraryDir(true), ADVERTISEMENT_NEWSTAND_BAG);
				admgr.download(cacheDir, ad.newstandBag, false);
			}
			currentBag = ad.newstandAdviceBag;
			if (!TextUtils.isEmpty(currentBag)) {
				File cacheDir = new File(getLibraryDir(true), ADVERTISEMENT_NEWSTAND_ADVICE_BAG);
				admgr.download(cacheDir, ad.newstandAdviceBag, false);
			}
			currentBag = ad.newstandUnreadBag;
			if (!TextUtils.isEmpty(currentBag)) {
				File cacheDir = new File(getLibraryDir(true), ADVERTISEMENT_NEWSTAND_UNREAD_BAG);
				admgr.download(cacheDir, ad.newstandUnreadBag, false);
			}

			admgr.downloaded.remove(getIssueId());

			System.out.println(":::::::::: advertisement display is downloaded for " + getTitle());
		}
	}

	public void selectCacheDir() {
		// Starts from null so any failed check below leaves files in the data dir.
		cacheDir = null;
		File parent = AppServices.getInstance().getNetworkManager().downloadDir;
		if (parent != null) {
			parent.mkdirs();

			// 100 MB is 104857600 bytes; with less free space on the download volume cacheDir
			// stays null.
			long space100Mb = 100L * 1024 * 1024;
			if (StorageUtils.getStorageBytes(false, parent) < space100Mb) {
				return;
			}
			// Passing true creates "issues/<issueId>" when no usable issue folder exists; the
			// folder is kept only if it exists and is readable and writable.
			File issueDir = getIssueDir(parent, true);
			if (!issueDir.exists() || !issueDir.canRead() || !issueDir.canWrite()) {
				return;
			}
			cacheDir = issueDir;
		}
	}

	/** The id of the item's service; 0 when not known. */
	public long serviceId;

	/**
	 * When the user's access to this issue ends, for issues of limited publications; null when
	 * access does not expire.
	 */
	public Date accessExpiry;

	/** Kept when the library is cleaned up: locked items are neither deleted nor cleaned. */
	public boolean locked;

	/** The library groups the item's issues fall in, each with its count of downloaded issues. */
	public final Groups groups = new Groups();

	/** The urls of a book's content licence, which its download fetches. */
	public final List<String> licenseUrls = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The item's sub-downloads still pending; empty when none runs. */
	public final List<Object> tasks = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The ids of the library entries the item holds (see updateItems). */
	public int[] itemIds = new int[0];

	/** The issue this item is: its cid and date. */
	public IssueKey getIssueDetails() {
		return getIssueKey();
	}

	/** Whether the download of the issue has finished (see isCompleted). */
	public boolean isDownloaded() {
		return isCompleted();
	}

	/** Whether the issue still has to be downloaded: not finished, not paused and not removed. */
	public boolean needsDownload() {
		// Reads bit 1 directly, so unlike isCompleted a demo with bit 1 set does not need a
		// download.
		return (getFlags() & 1) == 0 && !isPaused && !isRemoved;
	}

	/** Whether a finished download is announced to the user: only for items shown in the library. */
	public boolean shouldNotify() {
		// Announced only when completed, visible and not hidden.
		return isCompleted() && isVisible && !isHidden;
	}

	/** Whether the issue belongs to a limited publication, whose access ends at accessExpiry. */
	public boolean isLimitedPublication() {
		return accessExpiry != null;
	}

	/** Replaces the ids of the library entries the item holds. */
	public void updateItems(int[] ids) {
		// Stores a copy of the array so later changes by the caller do not reach the item; null
		// gives an empty array.
		itemIds = ids == null ? new int[0] : ids.clone();
	}

	/** The library groups of an item, found by key. */
	public static final class Groups {
		public final List<app.library.LibraryGroup> items = new java.util.concurrent.CopyOnWriteArrayList<>();

		/** The group with this key, or null. */
		public app.library.LibraryGroup findGroup(String key) {
			// Linear search in list order returning the first match; TextUtils.equals lets a null
			// key match a group whose key is null.
			for (app.library.LibraryGroup group : items) {
				if (TextUtils.equals(group.key, key)) {
					return group;
				}
			}
			return null;
		}
	}
}
