/*
 * Builds the app's whole configuration once, in the constructor, from Android string and bool
 * resources, and exposes it both as grouped option objects and as flat field objects that Java
 * callers read directly. The init block reads each resource and parses it with String.toBoolean or
 * toInt. It combines some values with the offline, SDK or simplified-SDK modes and with Play
 * Services availability, then fills the groups in a fixed order in which later groups read earlier
 * ones. Properties declared after the init block are initialized after it, so they see the
 * finished groups, including the derived news feed source. Device, OS, client and session facts go
 * to AnalyticsInfo first; the companion's appName must be assigned before construction, because
 * preferences opens its file with that name.
 */
package app.config2

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.theme.ViewStateUtils
import com.google.gson.JsonObject
import com.evsanor.calgarysun.market2.R
import db.AnalyticsInfo
import device.DeviceCapabilities
import metrics.DeviceMetrics
import com.google.android.gms.common.GoogleApiAvailability
import utils.DateFormats
import java.util.Locale
import java.util.UUID

/**
 * Application configuration read from resources, split into groups of options.
 **/
class AppConfig(val context: Context) {

    /**
     * The instance's display name from the app_name string; it is separate from the companion's
     * appName, which keys the preferences file and is assigned elsewhere.
     */
    val appName: String
    /**
     * Derived from two fixed prefixes of the app_id string; an id that starts with neither gets
     * both flags false.
     */
    val appBuild: AppBuild
    /**
     * Java reads this as a plain field; its isSdkMode and isSdkSimplifiedMode stay mutable after
     * construction, while the other three mode flags are fixed.
     */
    @JvmField val appMode: AppMode
    /**
     * Read from the sdk_* bool and string resources; the auth type must match an SdkAuthType value
     * or construction fails.
     */
    @JvmField
    val sdkModeOptions: SdkModeOptions
    /**
     * Its isCatalogEnabled also seeds catalogSettings.enabled, the flat catalog object and
     * isCatalogAccessible.
     */
    @JvmField
    val navigationOptions: NavigationOptions
    /**
     * Several switches here already fold in the offline, simplified-SDK or Play Services
     * conditions, so callers get the combined answer without checking those modes again.
     */
    @JvmField
    val featureFlags: FeatureFlags
    @JvmField
    val settingsOptions: SettingsOptions
    @JvmField
    val analyticsSettings: AnalyticsSettings
    @JvmField
    val catalogSettings: CatalogSettings
    /**
     * Holds the About-screen links; the flat links object copies six of them.
     */
    val aboutInfoSettings: AboutInfoSettings
    val readingSettings: ReadingSettings
    @JvmField
    val oemBuildParams: OemBuildParams
    @JvmField
    val onboardingSettings: OnboardingSettings
    /**
     * Built with its defaults only; no resource feeds it.
     */
    val experimentSettings: ExperimentSettings
    /**
     * Keeps the pubhub_banners_order string as read, without splitting it.
     */
    val pubhubBannersSettings: PublicationsHubBannersSettings
    /**
     * Advertisement display follows the google_advert string.
     */
    val advertisementSettings: AdvertisementSettings

    /**
     * Null at construction, so the applyLocale call at the end of init does nothing; a caller sets
     * this and then calls applyLocale itself.
     */
    var locale: Locale? = null

    /**
     * The steps run from top to bottom: device info first, then the option groups, each of which
     * may read groups built above it (skipLibraryHubPage reads featureFlags, onboarding reads
     * oemBuildParams). A resource that toInt cannot parse, or an unmatched SDK auth type, throws
     * out of this block and no AppConfig is created.
     */
    init {
        appName = context.getString(R.string.app_name)

        // Runs before any option group exists; it reads only the context, the screen helpers and
        // Build fields, so its place before the groups is safe to keep.
        this.initDeviceInfo()

        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) only when a usable
        // Play Services install is present; any other result, such as missing or outdated, makes
        // this false and turns off the Play-dependent features below.
        val isGoogleServicesAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0

        val appIdString = context.getString(R.string.app_id)

        // Each flag is a startsWith test on the app id, so longer ids with the same prefix match
        // too; the two prefixes differ from their first character, so at most one flag can be
        // true.
        appBuild = AppBuild(
                isKyoskoymas = appIdString.startsWith("com.evsanor.kioskoymas.android.hc"),
                isTimesUK = appIdString.startsWith("uk.co.thetimes.epaper")
        )

        // These four bools and the instant-app check shape many flags below: offline mode alone
        // turns off smart search, the user channel, the news feed, bookmarks, opinions, help and
        // the hotspot map.
        val isSmartEdition = context.resources.getBoolean(R.bool.smart_edition)
        val isOfflineMode = context.resources.getBoolean(R.bool.offline_mode)
        val isSdkMode: Boolean = context.resources.getBoolean(R.bool.sdk_mode)
        val isSdkSimplified = context.resources.getBoolean(R.bool.sdk_simplified)
        val instantApp = DeviceCapabilities.isInstantApp(context)

        // Named arguments, so the order of AppMode's parameters does not matter here.
        appMode = AppMode(
                isSmartEdition = isSmartEdition,
                isInstantApp = instantApp,
                isOfflineMode = isOfflineMode,
                isSdkMode = isSdkMode,
                isSdkSimplifiedMode = isSdkSimplified
        )

        // isLegacyMode is a body var outside the constructor, so it is set after AppMode is built
        // and is not part of its equals, hashCode or copy.
        appMode.isLegacyMode = context.resources.getBoolean(R.bool.legacy_mode)

        // forceWakeLock is not passed and stays false. The sdk_auth_type string must be an integer
        // that matches an SdkAuthType value: 0 gives JWT and 1 gives ServiceName, a non-number
        // throws NumberFormatException, and any other number, such as 2, makes find return null so
        // that the !! throws.
        sdkModeOptions = SdkModeOptions(
                allowAddAccount = context.resources.getBoolean(R.bool.sdk_allow_add_account),
                disableSuggestInstallPressReader = context.resources.getBoolean(R.bool.sdk_disable_suggest_install_pressreader),
                showExitButton = context.resources.getBoolean(R.bool.sdk_exit_button),
                showHomeFeedButton = context.resources.getBoolean(R.bool.sdk_homefeed_button),
                showCatalogButton = context.resources.getBoolean(R.bool.sdk_catalog_button),
                showMyLibraryButton = context.resources.getBoolean(R.bool.sdk_mylibrary_button),
                showAccountsButton = context.resources.getBoolean(R.bool.sdk_accounts_button),
                showSettingsButton = context.resources.getBoolean(R.bool.sdk_settings_button),
                showBookmarksButton = context.resources.getBoolean(R.bool.sdk_bookmarks_button),
                exitButtonText = context.getString(R.string.sdk_exit_button_text),
                authType = SdkAuthType.values().find { it.value == context.getString(R.string.sdk_auth_type).toInt() }!!
        )

        // String flags use Kotlin's String.toBoolean, which is true only for "true" in any letter
        // case: "TRUE" gives true, while "1" or "yes" give false.
        val isSocialSigninEnabled = context.getString(R.string.enable_social_signin).toBoolean()
        val isPianoSigninEnabled = context.getString(R.string.enable_piano_signin).toBoolean()
        val isGigyaEnabled = context.getString(R.string.gigya_enabled).toBoolean()
        // Needs both the module bool and the smart_flow_enabled string; either one false makes
        // this false.
        val isPelriDorEnabled = context.resources.getBoolean(R.bool.smart_flow_module_included) && context.getString(R.string.smart_flow_enabled).toBoolean()
        val isInterestSearchEnabled = context.getString(R.string.is_interest_search_enabled).toBoolean()
        val isArticleSearchV2Enabled = context.getString(R.string.is_article_search_v2_enabled).toBoolean()
        // This line and the next few AND their resource with !isOfflineMode, so an offline build
        // reports these features off whatever the resource says.
        val isSmartSearchEnabled = context.getString(R.string.smart_search_enabled).toBoolean() && !isOfflineMode
        val isUserChannelEnabled = context.getString(R.string.user_channel_enabled).toBoolean() && !isOfflineMode
        // Three conditions apply: the string flag, then either the phone bool or a screenSizeClass
        // of at least 3, then online mode. Example: newsfeed_enabled "true" with the phone bool
        // false and class 2 gives false; the same with class 3 gives true.
        val isNewsFeedEnabled = context.getString(R.string.newsfeed_enabled).toBoolean() && (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || ViewStateUtils.screenSizeClass >= 3) && !isOfflineMode
        // Also off in simplified SDK mode; this value later feeds skipLibraryHubPage,
        // collectionsEnabled, features.collectionsDisabled and the menu.
        val isBookmarksEnabled = context.getString(R.string.bookmarks_enabled).toBoolean() && !isOfflineMode && !isSdkSimplified
        val isBookmarksDialogEnabled = context.getString(R.string.bookmarks_dialog_enabled).toBoolean()
        val isBookmarksPageSetsEnabled = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean()
        // This reads the smart_flow_enabled string directly, not isPelriDorEnabled, so it does
        // not require the smart_flow_module_included bool.
        val isOpinionEnabled = context.getString(R.string.smart_flow_enabled).toBoolean() && context.resources.getBoolean(R.bool.opinion_enabled) && !isOfflineMode
        val isRateUsPromptDisabled = context.getString(R.string.rate_us_disable).toBoolean()
        // Needs both the resource and Play Services; with Play Services missing, googleStore in
        // FeatureFlags ends up false as well.
        val isGooglePlayEnabled = context.getString(R.string.enable_google_play).toBoolean() && isGoogleServicesAvailable
        val hotspotsEnabled = context.getString(R.string.hotspots_enable).toBoolean()
        val isfavouriteEnabled = context.getString(R.string.favourites_enabled).toBoolean() && !isSdkSimplified
        // Simplified SDK mode turns favourites and comments off but forces sharing hidden, since
        // this flag is combined with OR rather than AND.
        val hideSharing = context.getString(R.string.hide_sharing).toBoolean() || isSdkSimplified
        val voteEnabled = context.getString(R.string.vote_enabled).toBoolean()
        val isCommentsEnabled = context.getString(R.string.comments_enabled).toBoolean() && !isSdkSimplified
        val isBeaconsEnabled = context.getString(R.string.beacons_enabled).toBoolean()
        val isTranslateEnabled = context.getString(R.string.translate_enabled).toBoolean()
        // A comma list, each item trimmed and lower-cased with Locale.US: " AB1, cd2 " gives
        // ["ab1", "cd2"]. Empty items are kept, unlike in productIds below, so "a,,b" gives three
        // items.
        val screenshotDisabledCids = context.getString(R.string.screenshot_disabled_cid).split(",").map { it.trim().lowercase(Locale.US) }
        val isHideRegister = context.getString(R.string.hide_register).toBoolean()
        val showCustomerSupport = context.getString(R.string.pref_feedback_show_support).toBoolean()
        val themeSwitchingEnabled = context.getString(R.string.theme_switching_enabled).toBoolean()
        val usePrivileges = context.getString(R.string.use_system_rateus).toBoolean()
        val hyphenationDisabled = context.getString(R.string.hyphenation_disabled).toBoolean()
        // Both auto-translation counts go through toInt, which throws on a non-number; a flow
        // count above 0 later turns on settingsOptions.isAutoTranslateEnabled, provided
        // translation is on.
        val autotranslationFlows = context.getString(R.string.auto_translation_flows).toInt()
        val autotranslationLimit = context.getString(R.string.auto_translation_pairs_limit).toInt()
        val showIssuesAutoCleanupOption = context.getString(R.string.show_issues_auto_cleanup_option).toBoolean()
        val isIAPAllowed = context.getString(R.string.is_iap_allowed).toBoolean()
        val isDeleteAccountAvailable = context.getString(R.string.is_delete_account_available).toBoolean()
        val enableDirectPayment = context.getString(R.string.enable_direct_payment).toBoolean()
        val googlePlayIapEnabled = context.getString(R.string.google_play_iap_enabled).toBoolean()

        // Named arguments fill FeatureFlags; isNewPaymentFlowEnabled is not passed and stays
        // false, and the aliases in its body are computed from these values at this point.
        featureFlags = FeatureFlags(
                isPelriDorEnabled = isPelriDorEnabled,
                isInterestSearchEnabled = isInterestSearchEnabled,
                isArticleSearchV2Enabled = isArticleSearchV2Enabled,
                isSmartSearchEnabled = isSmartSearchEnabled,
                isNewsfeedEnabled = isNewsFeedEnabled,
                isBookmarksEnabled = isBookmarksEnabled,
                isBookmarksDialogEnabled = isBookmarksDialogEnabled,
                isBookmarksPageSetsEnabled = isBookmarksPageSetsEnabled,
                isOpinionEnabled = isOpinionEnabled,
                isGooglePlayEnabled = isGooglePlayEnabled,
                isUserChannelEnabled = isUserChannelEnabled,
                isHideSharing = hideSharing,
                isVoteEnabled = voteEnabled,
                isCommentsEnabled = isCommentsEnabled,
                isHotspotsEnable = hotspotsEnabled,
                isBeaconsEnabled = isBeaconsEnabled,
                isTranslateEnabled = isTranslateEnabled,
                isSocialSigninEnabled = isSocialSigninEnabled,
                isPianoSigninEnabled = isPianoSigninEnabled,
                isGigyaEnabled = isGigyaEnabled,
                isFavouriteEnabled = isfavouriteEnabled,
                screenshotDisabledCids = screenshotDisabledCids,
                isHideRegister = isHideRegister,
                isShowCustomerSupport = showCustomerSupport,
                isThemeSwitchingEnabled = themeSwitchingEnabled,
                useSystemRateUs = usePrivileges,
                hyphenationDisabled = hyphenationDisabled,
                autoTranslationFlows = autotranslationFlows,
                autoTranslationLimit = autotranslationLimit,
                showIssuesAutoCleanupOption = showIssuesAutoCleanupOption,
                isIapAllowed = isIAPAllowed,
                rateUsPromptDisabled = isRateUsPromptDisabled,
                isDeleteAccountAvailable = isDeleteAccountAvailable,
                enableDirectPayment = enableDirectPayment,
                googlePlayIapEnabled = googlePlayIapEnabled
        )

        // Help is off in offline mode whatever help_enabled says; because && short-circuits, the
        // string is not even read when offline.
        val isHelpEnabled = !isOfflineMode && context.getString(R.string.help_enabled).toBoolean()
        // Four conditions apply: the resource, not SDK mode, not offline, and Play Services
        // available; an SDK build, for instance, never gets the hotspot map.
        val isHotSpotMapEnabled = context.getString(R.string.hotspot_map_enable).toBoolean() && !isSdkMode && !isOfflineMode && isGoogleServicesAvailable
        // Unlike isOpinionEnabled, this uses isPelriDorEnabled, so it also requires the smart
        // flow module bool. Both opinion bools, online mode and Play Services are also required.
        val isOpinionTrendsEnabled = isPelriDorEnabled && context.resources.getBoolean(R.bool.opinion_enabled) && context.resources.getBoolean(R.bool.opinion_trends_enabled) && !isOfflineMode && isGoogleServicesAvailable
        // The settings toolbar switch is read as a bool resource, not parsed from a string.
        val isSettingsToolbarEnabled = context.resources.getBoolean(R.bool.settings_toolbar_enabled)
        // context.resources.getString reads the same string as context.getString; the result
        // drives catalogSettings.enabled, the flat catalog object and isCatalogAccessible.
        val isCatalogEnabled = context.resources.getString(R.string.settings_catalog_enable).toBoolean()

        navigationOptions = NavigationOptions(
                isHelpEnabled = isHelpEnabled,
                isOpinionTrends = isOpinionTrendsEnabled,
                isHotSpotMapEnabled = isHotSpotMapEnabled,
                isSettingsToolbarEnabled = isSettingsToolbarEnabled,
                isCatalogEnabled = isCatalogEnabled
        )

        // default_app_panel must hold an integer, or toInt throws.
        val defaultTab = context.getString(R.string.default_app_panel).toInt()
        val isBooksSectionEnabled = context.resources.getBoolean(R.bool.catalog_books_section)
        val usePublicationDetailsAsOrderScreen = context.resources.getBoolean(R.bool.use_publication_details_as_order_screen)
        val presentIssueAsExemplar = context.getString(R.string.present_issue_as_exemplar).toBoolean()
        val isNonContextualSearchEnabled = context.getString(R.string.non_contextual_search_enabled).toBoolean()
        val issueOpenOrderIfNotDownloaded = context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean()
        // 1000*60*15 = 900,000 ms (15 minutes) for the isKyoskoymas build; every other build gets
        // 1000*60*60*24 = 86,400,000 ms (one day). Both fit in an Int, whose limit is about 2.1
        // billion.
        val interval = if (appBuild.isKyoskoymas) (1000 * 60 * 15) else (1000 * 60 * 60 * 24)
        val issueOpenOrderAllowDirectOpen = context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean()
        // The balance alert becomes issueBalanceAlert and, through CatalogSettings' body,
        // minCreditsToShow as well.
        val issueBalanceAlert = context.getString(R.string.issue_balance_alert).toInt()
        // The priv_sort_cids string is kept as one unsplit string in cidPrivilege.
        val cidPriv = context.getString(R.string.priv_sort_cids)
        val showTrialAlert = context.resources.getBoolean(R.bool.show_trial_alert)
        // toInt; a non-number throws.
        val booksResetInterval = context.resources.getString(R.string.books_reset_interval).toInt()

        // CatalogSettings has no defaults, so every argument must be given; its enabled and
        // sortByOrder are filled in later in init.
        catalogSettings = CatalogSettings(
                defaultAppPanel = defaultTab,
                booksSection = isBooksSectionEnabled,
                usePublicationDetailsAsOrderView = usePublicationDetailsAsOrderScreen,
                presentIssueAsExemplar = presentIssueAsExemplar,
                nonContextualSearchEnabled = isNonContextualSearchEnabled,
                issueOpenOrderIfNotDownloaded = issueOpenOrderIfNotDownloaded,
                issueOpenOrderAllowDirectOpen = issueOpenOrderAllowDirectOpen,
                updateInterval = interval,
                issueBalanceAlert = issueBalanceAlert,
                cidPrivilege = cidPriv,
                isShowTrialAlert = showTrialAlert,
                booksResetInterval = booksResetInterval
        )

        // toInt, so the resource must hold a number; the SettingsOptions default of -1 never
        // applies here, because this value is always passed.
        val autocleanUpdateDefault = context.getString(R.string.settings_autocleanup_default).toInt()
        // The feedback contacts are passed on to accountConfiguration, in phone-then-email order.
        val prefFeedbackEmail = context.getString(R.string.pref_feedback_email)
        val prefFeedbackPhoneNumber = context.getString(R.string.pref_feedback_phone_number)

        val infoEnabled = context.getString(R.string.settings_info_enable).toBoolean()
        val tipsEnabled = context.getString(R.string.settings_tips_enable).toBoolean()
        val backgroundUpdatesEnabled = context.getString(R.string.settings_background_updates_enable).toBoolean()
        val dataStoragePathEnabled = context.getString(R.string.settings_data_storage_path_enable).toBoolean()
        val smartZoomEnabled = context.getString(R.string.settings_smart_zoom_enable).toBoolean()
        val fullscreenEnabled = context.getString(R.string.settings_fullscreen_enable).toBoolean()
        val fullscreenHighlightsEnabled = context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean()
        val postponeSleepEnabled = context.getString(R.string.settings_postpone_sleep_enable).toBoolean()
        val accountManagementEnabled = context.getString(R.string.settings_account_management_enable).toBoolean()
        val deviceAccountManagementEnabled = context.getString(R.string.settings_device_account_management_enable).toBoolean()
        val subscriptionManagementEnabled = context.getString(R.string.settings_subscription_management_enable).toBoolean()
        val radioSupport = context.getString(R.string.radio_support).toBoolean()
        val localTtsAvailable = context.getString(R.string.settings_local_tts_available).toBoolean()
        val subscriptionChangeAllowed = context.getString(R.string.settings_subscription_change_enable).toBoolean()
        val creditCardManagementEnabled = context.getString(R.string.settings_creditcard_management_enable).toBoolean()
        val showTimeLimitedLicenseDialog = context.getString(R.string.show_time_limited_license_dialog).toBoolean()

        // Every SettingsOptions field is given here; isAutoTranslateEnabled, a body var, is set
        // further down once featureFlags exists.
        settingsOptions = SettingsOptions(
                isInfoEnabled = infoEnabled,
                isTipsEnabled = tipsEnabled,
                isDataStoragePathEnabled = dataStoragePathEnabled,
                isBackgroundUpdatesEnabled = backgroundUpdatesEnabled,
                isSmartZoomEnabled = smartZoomEnabled,
                isFullscreenEnabled = fullscreenEnabled,
                isFullscreenHighlightsEnabled = fullscreenHighlightsEnabled,
                isPostponeSleepEnabled = postponeSleepEnabled,
                prefFeedbackEmail = prefFeedbackEmail,
                prefFeedbackPhoneNumber = prefFeedbackPhoneNumber,
                autoCleanupDefault = autocleanUpdateDefault,
                isAccountManagementEnabled = accountManagementEnabled,
                isDeviceAccountManagementEnabled = deviceAccountManagementEnabled,
                isSubscriptionManagementEnabled = subscriptionManagementEnabled,
                isRadioSupport = radioSupport,
                isLocalTTSAvailable = localTtsAvailable,
                isSubscriptionChangeAllowed = subscriptionChangeAllowed,
                isCreditCardManagementEnabled = creditCardManagementEnabled,
                showTimeLimitedLicenseDialog = showTimeLimitedLicenseDialog
        )

        // The web id is read whether or not analytics is on.
        val enableGoogleAnalytics = context.getString(R.string.enable_google_analytics).toBoolean()
        val googleAnalyticsWebId = context.getString(R.string.enable_google_analytics_web_id)
        // The body field enableGoogleAnalytics copies isEnableGoogleAnalytics at this point; the
        // two lines below set body vars, which are outside equals and copy.
        analyticsSettings = AnalyticsSettings(isEnableGoogleAnalytics = enableGoogleAnalytics, googleAnalyticsWebId = googleAnalyticsWebId)
        analyticsSettings.enableFirebaseAnalytics = context.getString(R.string.engage_enable_firebase_analytics).toBoolean()
        analyticsSettings.enableAppAnalytics = context.getString(R.string.engage_enable_app_analytics).toBoolean()

        // getString returns a non-null String, so the About links are filled with non-null strings
        // here although the fields are nullable.
        val privacyPolicyUrl = context.getString(R.string.privacy_policy_url)
        val legalUrl = context.getString(R.string.terms_of_use_url)
        val fairUsage = context.getString(R.string.fair_usage)
        val facebookUrl = context.getString(R.string.facebook_url)
        val twitterUrl = context.getString(R.string.twitter_url)
        val instagramUrl = context.getString(R.string.instagram_url)
        val youtubeUrl = context.getString(R.string.youtube_url)

        aboutInfoSettings = AboutInfoSettings(
                facebookUrl = facebookUrl,
                youtubeUrl = youtubeUrl,
                instagramUrl = instagramUrl,
                twitterUrl = twitterUrl,
                privacyPolicyUrl = privacyPolicyUrl,
                legalUrl = legalUrl,
                fairUsage = fairUsage
        )

        // The watermark switch and its format string are read separately; the format is stored as
        // read.
        val addWatermark = context.getString(R.string.enable_watermarks).toBoolean()
        val watermarkFormat = context.getString(R.string.watermark_format)
        val articleToolbarPageViewButtonEnabled = context.getString(R.string.article_toolbar_pageview_button_enable).toBoolean()
        val articleToolbarListenButtonEnabled = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean()
        val articleToolbarCopyEnabled = context.getString(R.string.article_toolbar_copy_enable).toBoolean()
        val articleHashsymbolInHashtagEnabled = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean()
        val articleOnlineShowByLine = context.getString(R.string.article_online_show_byline).toBoolean()
        val localTtsDefault = context.getString(R.string.reading_localtts_default).toBoolean()
        // min_article_length is parsed with toInt and stored as ReadingSettings.minArticleWidth.
        val minArticleLength = context.getString(R.string.min_article_length).toInt()
        val showSimilarArticle = context.resources.getString(R.string.show_related_articles).toBoolean()
        // The newspaper navigation panel is also off in simplified SDK mode.
        val navigationPanelEnabled = context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean() && !isSdkSimplified
        val showBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean()
        val showLongTipMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean()
        val openArticleInSeparateViewController = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller)
        val singleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean()
        val showSection = context.resources.getBoolean(R.bool.article_show_section)
        // The integer goes through ChannelFeedAccessMode.fromValue, so 1 gives RequiresLogin and
        // an unknown number such as 9 falls back to Free; a non-number still throws in toInt.
        val channelFeedArticleAccessMode = ChannelFeedAccessMode.fromValue(context.getString(R.string.channel_feed_article_access_mode).toInt())
        val channelFeedArticleAccessModeTrial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean()
        val zoomInOnPageViewSwitchEnabled = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean()
        // toInt; a non-number throws.
        val bookLocationDivider = context.resources.getString(R.string.book_location_divider).toInt()
        val readingTipsEnabled = context.resources.getString(R.string.newspaper_view_tips_enabled).toBoolean()

        // Fields left out keep their defaults: isOfflineActionsSupported and addCornerPageMenu
        // stay false, and pageviewImpressionThreshold stays 5000.
        readingSettings = ReadingSettings(
                minArticleWidth = minArticleLength,
                isAddWatermark = addWatermark,
                watermarkFormat = watermarkFormat,
                isArticleToolbarPageViewButtonEnabled = articleToolbarPageViewButtonEnabled,
                isArticleToolbarListenButtonEnabled = articleToolbarListenButtonEnabled,
                isArticleToolbarCopyEnabled = articleToolbarCopyEnabled,
                isArticleHashsymbolInHashtagEnabled = articleHashsymbolInHashtagEnabled,
                isArticleOnlineShowByLine = articleOnlineShowByLine,
                showSimilarArticle = showSimilarArticle,
                isNavigationPanelEnabled = navigationPanelEnabled,
                showBookmarkSection = showBookmarkSection,
                showLongTapMenuForEmptyArticle = showLongTipMenuForEmptyArticle,
                openArticleInSeparateViewController = openArticleInSeparateViewController,
                singleTapZoomDefault = singleTapZoomDefault,
                showSection = showSection,
                channelFeedArticleAccessMode = channelFeedArticleAccessMode,
                channelFeedArticleAccessModeTrial = channelFeedArticleAccessModeTrial,
                localTTSDefault = localTtsDefault,
                isZoomInOnPageViewSwitchEnabled = zoomInOnPageViewSwitchEnabled,
                bookLocationDivider = bookLocationDivider,
                tipsEnabled = readingTipsEnabled
        )

        val pubhubBannersOrder = context.getString(R.string.pubhub_banners_order)
        pubhubBannersSettings = PublicationsHubBannersSettings(pubhubBannersOrder)

        val publisherChannel = context.getString(R.string.publisher_channel_id)
        val publisherPushTopicChannel = context.getString(R.string.publisher_push_topic_id)
        val homeCollectionId = context.getString(R.string.home_collection_id)
        val homeCollectionName = context.getString(R.string.home_collection_name)
        // Mandatory authentication later hides the signed-out account view and the onboarding back
        // button.
        val mandatoryAuthorization = context.getString(R.string.mandatory_authentication).toBoolean()
        // Single-title mode later excludes onboarding and sets catalog.hideTitleSearch and
        // publicationsConfig.singleTitle.
        val singleTitleMode = context.getString(R.string.single_title_mode).toBoolean()
        val showFreeIcon = context.getString(R.string.show_free_icon).toBoolean()
        val showFreeIconOnboarding = context.getString(R.string.show_free_icon_onboarding).toBoolean()
        val showSplashLogin = context.getString(R.string.show_login_in_splash).toBoolean()
        val bundlesSupported = context.getString(R.string.bundles_support).toBoolean()
        // The same trimming and lower-casing as the screenshot list; empty items are kept here
        // too.
        val sampleIssuesCids = context.getString(R.string.sample_issues_cids).split(",").map { it.trim().lowercase(Locale.US) }
        val useWebRegistration = context.getString(R.string.web_registration).toBoolean()
        // Reads the same hide_register string as isHideRegister above, so
        // featureFlags.isHideRegister and oemBuildParams.hideRegister agree when init ends.
        val hideRegister = context.getString(R.string.hide_register).toBoolean()
        val registrationUrl = context.getString(R.string.registration_url)
        val updateAccountUrl = context.getString(R.string.web_update_account_url)
        val selectBestFrontImage = context.getString(R.string.select_best_front).toBoolean()
        val passwordRecoveryUrl = context.getString(R.string.password_recovery_url)
        // The newsfeed_api string is turned into an Int by DateFormats.toIntOrDefault, with 0 as
        // the default argument, and fromValue then picks the matching source. A number with no
        // match, such as 7, gives Unknown, which the fallback after OemBuildParams replaces.
        val newsfeedApi = NewsFeedSource.fromValue(DateFormats.toIntOrDefault(context.getString(R.string.newsfeed_api), 0))
        // Both autodownload prompt numbers go through toInt and throw on a non-number.
        val autodownloadPromptCount = context.getString(R.string.autodownload_prompt_count).toInt()
        val autodownloadPromptDaysDelay = context.getString(R.string.autodownload_prompt_days_delay).toInt()
        val isFreeApp = context.getString(R.string.is_free_app).toBoolean()
        val webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url)
        // Forced to true when bookmarks are off, whatever skip_library_hub_page says; this line
        // must stay after featureFlags is built.
        val skipLibraryHubPage = context.getString(R.string.skip_library_hub_page).toBoolean() || !featureFlags.isBookmarksEnabled
        val onlineUrl = context.getString(R.string.online_url)
        val onlineButtonTitle = context.getString(R.string.online_button_title)
        val onlineViewLocationInt = context.getString(R.string.onlineview_location)

        // The number indexes the enum by declaration order: 0 is More, 1 is About, 2 is Unknown. A
        // non-number or an index out of range, such as 3 or -1, throws and is caught, which gives
        // Unknown.
        val onlineViewLocation: OnlineViewLocation = try {
            OnlineViewLocation.values()[onlineViewLocationInt.toInt()]
        } catch (e: Exception) {
            OnlineViewLocation.Unknown
        }

        // The online URL and button title are stored as read; the flat options and myLibrary
        // objects read them later.
        val onlineViewParams = OnlineViewParams(onlineViewUrl = onlineUrl, onlineViewTitle = onlineButtonTitle, location = onlineViewLocation)
        val manageDevicesUrl = context.getString(R.string.manage_devices_url)
        val useManageDevicesUrl = context.getString(R.string.use_manage_devices_url).toBoolean()
        val checkDownloadLicense = context.getString(R.string.check_download_license).toBoolean()
        val showGdprConsentBanner = context.getString(R.string.show_gdpr_consent_banner).toBoolean()
        val popupArticleViewAllowed = context.getString(R.string.is_popup_article_view_allowed).toBoolean()
        val navBarConfigExists = context.getString(R.string.is_nav_bar_config_exists).toBoolean()
        val changePasswordEnabled = context.getString(R.string.is_change_password_enabled).toBoolean()
        // Client ids and keys for outside services are read as plain strings and stored as read.
        val pianoClientId = context.getString(R.string.piano_client_id)
        val pianoClientBaseUrl = context.getString(R.string.piano_client_base_url)
        val brazeApiKey = context.getString(R.string.braze_api_key)
        val gigyaApiKey = context.getString(R.string.gigya_app_id)
        val comscorePublisherId = context.getString(R.string.comscore_publisher_id)
        val treasureDataApiKey = context.getString(R.string.treasure_data_api_key)
        val treasureDataDatabaseName = context.getString(R.string.treasure_data_database_name)
        val treasureDataTableName = context.getString(R.string.treasure_data_table_name)
        val gigyaScreenSet = context.getString(R.string.gigya_screen_set)
        val gigyaStartScreen = context.getString(R.string.gigya_start_screen)
        // The two string lookups go through fromValue and fall back to Privilege and Sticky when
        // nothing matches.
        val publicationDetailsSupplementsSort = PublicationDetailsSort.fromValue(context.getString(R.string.publication_details_supplements_sort))
        val homeToolbarType = HomeToolbarType.fromValue(context.getString(R.string.home_toolbar_type))
        // The integer lookups fall back to PUBLICATIONS_AND_RSS and Once when no value matches,
        // but toInt still throws on a non-number before fromValue runs.
        val homeLayoutMode = HomeLayoutMode.fromValue(context.getString(R.string.home_layout_mode).toInt())
        val splashScreenLoginFrequency = SplashLoginFrequency.fromValue(context.getString(R.string.splash_login_frequency).toInt())
        // toInt; a non-number throws.
        val splashScreenLoginFrequencyDays = context.getString(R.string.splash_login_frequency_days).toInt()
        val scaleFeaturedThumbnailHeightToPageHeight = context.getString(R.string.scale_featured_thumbnail_height_to_page_height).toBoolean()
        val showTranslationDisclaimer = context.getString(R.string.show_translation_disclaimer).toBoolean()
        val useInternalRefNumberAsAnalyticsUserId = context.getString(R.string.use_internal_ref_number_as_analytics_user_id).toBoolean()
        // toInt; a non-number throws.
        val amountOfLinesForPaywallArticle = context.getString(R.string.amount_of_lines_for_paywall_article).toInt()

        // The body vars of OemBuildParams start from these arguments: newsFeedSource copies
        // newsFeedApi, which may still be Unknown, and hideTryForFree copies hideRegister. The
        // lines below then overwrite several of them.
        oemBuildParams = OemBuildParams(
                publisherChannel = publisherChannel,
                publisherPushTopicChannel = publisherPushTopicChannel,
                homeCollectionId = homeCollectionId,
                homeCollectionName = homeCollectionName,
                mandatoryAuthorization = mandatoryAuthorization,
                singleTitleMode = singleTitleMode,
                showFreeIcon = showFreeIcon,
                showSplashLogin = showSplashLogin,
                bundlesSupported = bundlesSupported,
                sampleIssuesCids = sampleIssuesCids,
                useWebRegistration = useWebRegistration,
                registrationUrl = registrationUrl,
                updateAccountUrl = updateAccountUrl,
                selectBestFrontImage = selectBestFrontImage,
                hideRegister = hideRegister,
                passwordRecoveryUrl = passwordRecoveryUrl,
                webUpdateSubscriptionUrl = webUpdateSubscriptionUrl,
                newsFeedApi = newsfeedApi,
                autodownloadPromptCount = autodownloadPromptCount,
                autodownloadPromptDaysDelay = autodownloadPromptDaysDelay,
                isFreeApp = isFreeApp,
                skipLibraryHubPage = skipLibraryHubPage,
                onlineViewParams = onlineViewParams,
                manageDevicesUrl = manageDevicesUrl,
                useManageDevicesUrl = useManageDevicesUrl,
                showFreeIconOnboarding = showFreeIconOnboarding,
                checkDownloadLicense = checkDownloadLicense,
                showGdprConsentBanner = showGdprConsentBanner,
                isPopupArticleView = popupArticleViewAllowed,
                isNavBarConfigExists = navBarConfigExists,
                isChangePasswordEnabled = changePasswordEnabled,
                pianoClientId = pianoClientId,
                pianoClientBaseUrl = pianoClientBaseUrl,
                brazeApiKey = brazeApiKey,
                gigyaApiKey = gigyaApiKey,
                comscorePublisherId = comscorePublisherId,
                treasureDataApiKey = treasureDataApiKey,
                treasureDataTableName = treasureDataTableName,
                treasureDataDatabaseName = treasureDataDatabaseName,
                gigyaScreenSet = gigyaScreenSet,
                gigyaStartScreen = gigyaStartScreen,
                publicationDetailsSupplementsSort = publicationDetailsSupplementsSort,
                homeToolbarType = homeToolbarType,
                homeLayoutMode = homeLayoutMode,
                splashScreenLoginFrequency = splashScreenLoginFrequency,
                splashScreenLoginFrequencyDays = splashScreenLoginFrequencyDays,
                scaleFeaturedThumbnailHeightToPageHeight = scaleFeaturedThumbnailHeightToPageHeight,
                showTranslationDisclaimer = showTranslationDisclaimer,
                useInternalRefNumberAsAnalyticsUserId = useInternalRefNumberAsAnalyticsUserId,
                amountOfLinesForPaywallArticle = amountOfLinesForPaywallArticle
        )

        // Without an explicit news feed source, derive it from the configured collection or channel
        if (oemBuildParams.newsFeedApi == NewsFeedSource.Unknown) {
            // The collection wins over the channel: with both homeCollectionId and
            // publisherChannel set the source is Bookmarks, with only the channel set it is
            // Channel, and with neither it is None. This runs only when newsfeed_api matched
            // nothing.
            val newsFeedApi = if (oemBuildParams.homeCollectionId.isNotEmpty()) {
                NewsFeedSource.Bookmarks
            } else if (oemBuildParams.publisherChannel.isNotEmpty()) {
                NewsFeedSource.Channel
            } else {
                NewsFeedSource.None
            }

            oemBuildParams.newsFeedApi = newsFeedApi
        }

        // Copied after the fallback, so newsFeedSource equals newsFeedApi and neither is Unknown
        // when init ends.
        oemBuildParams.newsFeedSource = oemBuildParams.newsFeedApi
        // The flag already folds in the phone or screen-size test and online mode.
        oemBuildParams.newsFeedEnabled = isNewsFeedEnabled
        oemBuildParams.limitedAccess = context.getString(R.string.limited_access).toBoolean()
        // Comma-separated store product ids of the OEM build; an empty resource gives no ids.
        oemBuildParams.productIds = context.getString(R.string.oem_product_ids).split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // hideAutodelivery, msisdn, showLatest and subscriptionsDisabled are body vars of
        // OemBuildParams, so they are set here rather than through its constructor.
        oemBuildParams.hideAutodelivery = context.getString(R.string.hide_autodelivery).toBoolean()
        oemBuildParams.msisdn = context.getString(R.string.msisdn)
        oemBuildParams.showLatest = context.getString(R.string.show_latest_issues).toBoolean()
        oemBuildParams.subscriptionsDisabled = context.getString(R.string.subscriptions_disabled).toBoolean()
        // Mirrors appMode.isOfflineMode.
        oemBuildParams.offlineEnabled = isOfflineMode

        // Set after construction because enabled is a body var; copy() on CatalogSettings would
        // reset it to false.
        catalogSettings.enabled = navigationOptions.isCatalogEnabled
        // isDisabled receives settingsOptions.isAccountManagementEnabled unchanged.
        featureFlags.isDisabled = settingsOptions.isAccountManagementEnabled
        // Example: translate_enabled "true" with auto_translation_flows 0 gives false, and with 2
        // gives true; translation off gives false whatever the count.
        settingsOptions.isAutoTranslateEnabled = featureFlags.isTranslateEnabled && featureFlags.autoTranslationFlows > 0
        // The sort switch is a body var of CatalogSettings, so it is set here after construction.
        catalogSettings.sortByOrder = context.getString(R.string.catalog_sort_by_order).toBoolean()

        // A single-title build never supports onboarding, whatever enroll_in_onboarding says.
        val onboardingSupported = context.getString(R.string.enroll_in_onboarding).toBoolean() && !oemBuildParams.singleTitleMode
        // Split on commas without trimming, so " a, b" keeps its spaces as [" a", " b"].
        val interestPlaceholdersOrder = context.getString(R.string.onboarding_interest_placeholders_order).split(",")
        val publicationPlaceholdersOrder = context.getString(R.string.onboarding_publication_placeholders_order).split(",")

        // Its body field enabled copies isOnboardingSupported at this point and later feeds
        // onboarding.active.
        onboardingSettings = OnboardingSettings(
                isOnboardingSupported = onboardingSupported,
                interestPlaceholdersOrder = interestPlaceholdersOrder,
                publicationPlaceholdersOrder = publicationPlaceholdersOrder
        )

        // Not read from resources: all three variants start at 0.
        experimentSettings = ExperimentSettings()

        val googleAdvert = context.getString(R.string.google_advert).toBoolean()
        advertisementSettings = AdvertisementSettings(isAdvertisementDisplayEnabled = googleAdvert)

        // locale is still null here, so this call returns at once; applyLocale only has an effect
        // when it is called again after locale is set.
        applyLocale()
    }

    /**
     * Sets both the JVM default locale and the context's resource configuration to locale; it does
     * nothing while locale is null.
     */
    fun applyLocale() {
        // Copies the property into a non-null local, so the following lines need no null checks.
        val locale: Locale = this.locale ?: return

        Locale.setDefault(locale)

        // A fresh Configuration carrying only the locale is passed to updateConfiguration together
        // with null display metrics.
        val config = Configuration()
        config.locale = this.locale

        context.resources.updateConfiguration(config, null)
    }

    /**
     * Fills four JSON objects on AnalyticsInfo: device, os, client and session. They are assigned
     * through the type, so each AppConfig built replaces the earlier values, and each call starts
     * a new random session id.
     */
    fun initDeviceInfo() {
        // DeviceMetrics supplies the screen size, platform version and accept-language used below.
        val metrics = DeviceMetrics(context, 2)
        val device = JsonObject()
        device.addProperty("screenSize", metrics.screenSize())
        // "tablet" or "mobile", according to ViewStateUtils.isTablet().
        device.addProperty("type", if (ViewStateUtils.isTablet()) "tablet" else "mobile")
        device.addProperty("model", Build.MODEL)
        device.addProperty("vendor", Build.MANUFACTURER)
        device.addProperty("devicePixelRatio", ViewStateUtils.density)
        AnalyticsInfo.device = device

        val os = JsonObject()
        os.addProperty("name", "Android")
        os.addProperty("version", Build.VERSION.RELEASE.toString())
        AnalyticsInfo.os = os

        val client = JsonObject()
        client.addProperty("name", "native")
        client.addProperty("version", metrics.platformVersion())
        // A fixed literal; unlike version, it is not taken from DeviceMetrics.
        client.addProperty("majorVersion", "6.4")
        client.addProperty("acceptLanguage", metrics.acceptLanguage())
        client.addProperty("touchSupported", true)
        AnalyticsInfo.client = client

        val session = JsonObject()
        // A random UUID string, new on each call.
        session.addProperty("id", UUID.randomUUID().toString())
        AnalyticsInfo.session = session
    }

    /**
     * scrollToSelectedDate is always false; as a body property it is left out of equals, hashCode,
     * toString and copy.
     */
    data class AppBuild(
            val isKyoskoymas: Boolean,
            val isTimesUK: Boolean
    )
    {
        /** A date picked on a title's details scrolls its issue list there instead of opening the issue. */
        @JvmField val scrollToSelectedDate: Boolean = false
    }

    /**
     * explorerEnabled copies isCatalogEnabled once, at construction; setting isCatalogEnabled
     * later leaves it unchanged.
     */
    data class NavigationOptions(
            var isHelpEnabled: Boolean = false,
            var isOpinionTrends: Boolean = false,
            var isHotSpotMapEnabled: Boolean = false,
            var isSettingsToolbarEnabled: Boolean = false,
            var isCatalogEnabled: Boolean = false
    )
    {
        /** The publications explorer is the catalog tab. */
        @JvmField val explorerEnabled: Boolean = isCatalogEnabled
    }

    /**
     * The body fields are outside the data-class equals and copy: copy() recomputes
     * minCreditsToShow from the new issueBalanceAlert and resets enabled and sortByOrder to false.
     */
    data class CatalogSettings(
            var defaultAppPanel: Int,
            var booksSection: Boolean,
            var usePublicationDetailsAsOrderView: Boolean,
            var presentIssueAsExemplar: Boolean,
            var nonContextualSearchEnabled: Boolean,
            var issueOpenOrderIfNotDownloaded: Boolean,
            var issueOpenOrderAllowDirectOpen: Boolean,
            var updateInterval: Int,
            var issueBalanceAlert: Int,
            var cidPrivilege: String,
            var isShowTrialAlert: Boolean,
            var booksResetInterval: Int
    )
    {
        /** Catalog search follows the catalog switch of the navigation options; set by AppConfig. */
        @JvmField var enabled: Boolean = false
        /** Related titles are listed in the catalog's own order instead of by rate; set by AppConfig. */
        @JvmField var sortByOrder: Boolean = false
        /** Remaining credits are shown below this balance, the issue balance alert. */
        @JvmField val minCreditsToShow: Int = issueBalanceAlert
    }

    /**
     * enabled and oemEnabled both copy isSmartEdition at construction, so they always agree with
     * it.
     */
    data class AppMode(
            val isSmartEdition: Boolean,
            val isInstantApp: Boolean,
            val isOfflineMode: Boolean,
            var isSdkMode: Boolean,
            var isSdkSimplifiedMode: Boolean
    ) {
        /** When on, every stored service counts as a default service. */
        @JvmField var anyServiceDefault: Boolean = false
        /** Smart edition builds are the OEM builds of one publisher. */
        @JvmField val enabled: Boolean = isSmartEdition
        /**
         * Holds the same value as enabled.
         */
        @JvmField val oemEnabled: Boolean = isSmartEdition
        /** The older account service: no subscription or consent rows, legacy social networks; set by AppConfig. */
        @JvmField var isLegacyMode: Boolean = false
        /**
         * sdkMode reads isSdkMode on each access, so it follows later changes; smartEdition reads
         * a val, so it never changes.
         */
        val sdkMode: Boolean get() = isSdkMode
        val smartEdition: Boolean get() = isSmartEdition
        /** Info-service builds draw the title's details on a dark background. */
        val isInfoServiceMode: Boolean = false
    }

    /**
     * exitButtonText and authType have no defaults, so each constructor call must pass them; among
     * the constructor parameters, only allowAddAccount is exposed to Java as a field.
     */
    data class SdkModeOptions(
            @JvmField
            var allowAddAccount: Boolean = true,
            var disableSuggestInstallPressReader: Boolean = false,
            var showExitButton: Boolean = false,
            var showHomeFeedButton: Boolean = false,
            var showCatalogButton: Boolean = false,
            var showMyLibraryButton: Boolean = false,
            var showAccountsButton: Boolean = false,
            var showSettingsButton: Boolean = false,
            var showBookmarksButton: Boolean = false,
            var exitButtonText: String?,
            var forceWakeLock: Boolean = false,
            var authType: SdkAuthType?
    )
    {
        /**
         * Copies the install-suggestion switch once, at construction; later changes to that var do
         * not reach it.
         */
        @JvmField val installPromptDisabled: Boolean = disableSuggestInstallPressReader
    }

    /**
     * Every parameter has a default, so FeatureFlags() alone builds a complete set; some defaults
     * are true, such as isIapAllowed and rateUsPromptDisabled.
     */
    data class FeatureFlags(
            var isPelriDorEnabled: Boolean = false,
            var isInterestSearchEnabled: Boolean = false,
            var isArticleSearchV2Enabled: Boolean = false,
            var isSmartSearchEnabled: Boolean = false,
            var isNewsfeedEnabled: Boolean = false,
            var isBookmarksEnabled: Boolean = false,
            var isBookmarksDialogEnabled: Boolean = false,
            var isBookmarksPageSetsEnabled: Boolean = false,
            var isOpinionEnabled: Boolean = false,
            var isGooglePlayEnabled: Boolean = false,
            var isUserChannelEnabled: Boolean = false,
            var isHideSharing: Boolean = false,
            var isVoteEnabled: Boolean = false,
            var isCommentsEnabled: Boolean = false,
            var isHotspotsEnable: Boolean = false,
            var isBeaconsEnabled: Boolean = false,
            var isTranslateEnabled: Boolean = false,
            var isSocialSigninEnabled: Boolean = false,
            var isPianoSigninEnabled: Boolean = false,
            var isGigyaEnabled: Boolean = false,
            var isFavouriteEnabled: Boolean = false,
            var screenshotDisabledCids: List<String> = listOf(),
            var isHideRegister: Boolean = false,
            var isShowCustomerSupport: Boolean = false,
            var isThemeSwitchingEnabled: Boolean = false,
            var isNewPaymentFlowEnabled: Boolean = false,
            var useSystemRateUs: Boolean = false,
            var hyphenationDisabled: Boolean = false,
            var autoTranslationFlows: Int = 0,
            var autoTranslationLimit: Int = 0,
            var showIssuesAutoCleanupOption: Boolean = true,
            var isIapAllowed: Boolean = true,
            var isDeleteAccountAvailable: Boolean = true,
            var rateUsPromptDisabled: Boolean = true,
            @JvmField
            var enableDirectPayment: Boolean = false,
            @JvmField
            var googlePlayIapEnabled: Boolean = false
    )
    {
        // This and the other @JvmField vals in the body copy constructor values once; assigning
        // the matching var later does not change them, while copy() recomputes them.
        @JvmField val socialSigninEnabled: Boolean = isSocialSigninEnabled
        @JvmField val pianoSigninEnabled: Boolean = isPianoSigninEnabled
        @JvmField val gigyaEnabled: Boolean = isGigyaEnabled
        @JvmField val hideRegister: Boolean = isHideRegister
        /** Sign-up is offered unless registration is hidden. */
        @JvmField val signUpDisabled: Boolean = isHideRegister
        @JvmField val deleteAccountAvailable: Boolean = isDeleteAccountAvailable
        /** In-app purchases or direct (card) payments are on. */
        @JvmField val paymentsEnabled: Boolean = isIapAllowed || enableDirectPayment
        @JvmField val pageSetsEnabled: Boolean = isBookmarksPageSetsEnabled
        /** Collections are the bookmark collections. */
        @JvmField val collectionsEnabled: Boolean = isBookmarksEnabled
        @JvmField val interestsEnabled: Boolean = isInterestSearchEnabled
        /** Purchases go through the Google Play store. */
        @JvmField val googleStore: Boolean = isGooglePlayEnabled
        /** The settings screen keeps its account section (account management there); set by AppConfig. */
        @JvmField var isDisabled: Boolean = false
    }

    /**
     * Every parameter has a default, among them pageviewImpressionThreshold of 5 * 1000 = 5000 and
     * bookLocationDivider of 1000.
     */
    data class ReadingSettings(
            var minArticleWidth: Int = 0,
            var isAddWatermark: Boolean = true,
            var watermarkFormat: String = "",
            var isArticleToolbarPageViewButtonEnabled: Boolean = false,
            var isArticleToolbarListenButtonEnabled: Boolean = false,
            var isArticleToolbarCopyEnabled: Boolean = false,
            var isArticleHashsymbolInHashtagEnabled: Boolean = false,
            var isArticleOnlineShowByLine: Boolean = false,
            var isOfflineActionsSupported: Boolean = false,
            var showSimilarArticle: Boolean = false,
            var isNavigationPanelEnabled: Boolean = true,
            var showBookmarkSection: Boolean = true,
            var addCornerPageMenu: Boolean = false,
            var showLongTapMenuForEmptyArticle: Boolean = false,
            var openArticleInSeparateViewController: Boolean = true,
            var singleTapZoomDefault: Boolean = false,
            var showSection: Boolean = false,
            var channelFeedArticleAccessMode: ChannelFeedAccessMode = ChannelFeedAccessMode.Free,
            var channelFeedArticleAccessModeTrial: Boolean = false,
            var localTTSDefault: Boolean = false,
            var isZoomInOnPageViewSwitchEnabled: Boolean = true,
            var pageviewImpressionThreshold: Int = 5 * 1000,
            var bookLocationDivider: Int = 1000,
            var tipsEnabled: Boolean = true
    )

    data class AdvertisementSettings(
            var isAdvertisementDisplayEnabled: Boolean = false
    )

    /**
     * enabled copies isOnboardingSupported at construction, while isEditable reads it again on
     * each call.
     */
    data class OnboardingSettings(
            var isOnboardingSupported: Boolean = false,
            var interestPlaceholdersOrder: List<String> = listOf(),
            var publicationPlaceholdersOrder: List<String> = listOf()
    )
    {
        @JvmField val enabled: Boolean = isOnboardingSupported

        /** The followed publications and interests can be edited where onboarding is supported. */
        fun isEditable(): Boolean = isOnboardingSupported
    }

    /**
     * Plain ints with default 0; AppConfig builds this without arguments.
     */
    data class ExperimentSettings(
            var signInTextsVariant: Int = 0,
            var onboardingBannerTextsVariant: Int = 0,
            var publicationDetailsSubscribeButtonText: Int = 0
    )

    /**
     * All fields are nullable with null defaults; AppConfig fills them with resource strings, and
     * links copies six of them, leaving out fairUsage.
     */
    data class AboutInfoSettings(
            var facebookUrl: String? = null,
            var twitterUrl: String? = null,
            var instagramUrl: String? = null,
            var youtubeUrl: String? = null,
            var privacyPolicyUrl: String? = null,
            var legalUrl: String? = null,
            var fairUsage: String? = null
    )

    /**
     * autoCleanupDefault defaults to -1 when not passed; the two feedback contacts are exposed to
     * Java as fields.
     */
    data class SettingsOptions(
            var isInfoEnabled: Boolean = false,
            var isTipsEnabled: Boolean = false,
            var isDataStoragePathEnabled: Boolean = false,
            var isBackgroundUpdatesEnabled: Boolean = false,
            var isSmartZoomEnabled: Boolean = false,
            var isFullscreenEnabled: Boolean = false,
            var isFullscreenHighlightsEnabled: Boolean = false,
            var isPostponeSleepEnabled: Boolean = false,
            @JvmField
            var prefFeedbackEmail: String? = null,
            @JvmField
            var prefFeedbackPhoneNumber: String? = null,
            var autoCleanupDefault: Int = -1,
            var isAccountManagementEnabled: Boolean = false,
            var isDeviceAccountManagementEnabled: Boolean = false,
            var isSubscriptionManagementEnabled: Boolean = false,
            var isRadioSupport: Boolean = false,
            var isLocalTTSAvailable: Boolean = false,
            var isSubscriptionChangeAllowed: Boolean = false,
            var isCreditCardManagementEnabled: Boolean = false,
            var showTimeLimitedLicenseDialog: Boolean = false
    )
    {
        /** Automatic translation of language pairs is offered; set by AppConfig. */
        var isAutoTranslateEnabled: Boolean = false
    }

    data class AnalyticsSettings(
            var isEnableGoogleAnalytics: Boolean = false,
            @JvmField
            var googleAnalyticsWebId: String? = null
    )
    {
        /**
         * Copied once from isEnableGoogleAnalytics.
         */
        @JvmField val enableGoogleAnalytics: Boolean = isEnableGoogleAnalytics

        /** Firebase Analytics receives the app's events; set by AppConfig. */
        @JvmField var enableFirebaseAnalytics: Boolean = false

        /** The app's own statistics receive its events; set by AppConfig. */
        @JvmField var enableAppAnalytics: Boolean = false
    }

    data class PublicationsHubBannersSettings(
            var publicationsHubBannersOrder: String
    )

    /**
     * Every parameter has a default; isChangePasswordEnabled is the only Boolean parameter that
     * defaults to true.
     */
    data class OemBuildParams(
            @JvmField
            var publisherChannel: String = "",
            var publisherPushTopicChannel: String = "",
            var homeCollectionId: String = "",
            var homeCollectionName: String = "",
            var mandatoryAuthorization: Boolean = false,
            @JvmField
            var singleTitleMode: Boolean = false,
            var showFreeIcon: Boolean = false,
            var showSplashLogin: Boolean = false,
            var bundlesSupported: Boolean = false,
            var sampleIssuesCids: List<String> = listOf(),
            var useWebRegistration: Boolean = false,
            var registrationUrl: String = "",
            var updateAccountUrl: String = "",
            var selectBestFrontImage: Boolean = false,
            var hideRegister: Boolean = false,
            var passwordRecoveryUrl: String = "",
            var webUpdateSubscriptionUrl: String = "",
            var newsFeedApi: NewsFeedSource = NewsFeedSource.None,
            var autodownloadPromptCount: Int = 0,
            var autodownloadPromptDaysDelay: Int = 0,
            var isFreeApp: Boolean = false,
            var skipLibraryHubPage: Boolean = false,
            var onlineViewParams: OnlineViewParams = OnlineViewParams("", "", OnlineViewLocation.Unknown),
            var manageDevicesUrl: String = "",
            var useManageDevicesUrl: Boolean = false,
            var showFreeIconOnboarding: Boolean = false,
            var checkDownloadLicense: Boolean = false,
            var showGdprConsentBanner: Boolean = false,
            var isPopupArticleView: Boolean = false,
            var isNavBarConfigExists: Boolean = false,
            var isChangePasswordEnabled: Boolean = true,
            var pianoClientId: String = "",
            var pianoClientBaseUrl: String = "",
            var brazeApiKey: String = "",
            var gigyaApiKey: String = "",
            var comscorePublisherId: String = "",
            var treasureDataApiKey: String = "",
            var treasureDataDatabaseName: String = "",
            var treasureDataTableName: String = "",
            var gigyaScreenSet: String = "",
            var gigyaStartScreen: String = "",
            var publicationDetailsSupplementsSort: PublicationDetailsSort = PublicationDetailsSort.Privilege,
            var homeToolbarType: HomeToolbarType = HomeToolbarType.Sticky,
            var homeLayoutMode: HomeLayoutMode = HomeLayoutMode.PUBLICATIONS_AND_RSS,
            var splashScreenLoginFrequency: SplashLoginFrequency = SplashLoginFrequency.Once,
            var splashScreenLoginFrequencyDays: Int = 0,
            var scaleFeaturedThumbnailHeightToPageHeight: Boolean = false,
            var showTranslationDisclaimer: Boolean = false,
            var useInternalRefNumberAsAnalyticsUserId: Boolean = false,
            var amountOfLinesForPaywallArticle: Int = 0
    )
    {
        // These three vals copy their constructor values once, at construction.
        @JvmField val bundlesEnabled: Boolean = bundlesSupported
        @JvmField val passwordChangeEnabled: Boolean = isChangePasswordEnabled
        @JvmField val publicationDetailsSort: PublicationDetailsSort = publicationDetailsSupplementsSort
        /** The news feed source once AppConfig has derived it (newsFeedApi after its Unknown fallback). */
        @JvmField var newsFeedSource: NewsFeedSource = newsFeedApi
        // Defaults to false; AppConfig sets it from the combined news feed flag.
        @JvmField var newsFeedEnabled: Boolean = false
        /** Access is limited to the OEM's own products (limited publications). */
        @JvmField var limitedAccess: Boolean = false
        // Filled during init from oem_product_ids, with blank entries dropped.
        @JvmField var productIds: List<String> = listOf()
        @JvmField var hideAutodelivery: Boolean = false
        /** A configured subscriber number (MSISDN) buys through the carrier; empty when none. */
        @JvmField var msisdn: String = ""
        // Defaults to true; init overwrites it from show_latest_issues.
        @JvmField var showLatest: Boolean = true
        // Defaults to false; init overwrites it from subscriptions_disabled.
        @JvmField var subscriptionsDisabled: Boolean = false
        /** The build runs in offline mode (copied from appMode by AppConfig). */
        @JvmField var offlineEnabled: Boolean = false
        /** No "try for free" on the splash: the builds that hide registration offer no trial sign-up. */
        @JvmField var hideTryForFree: Boolean = hideRegister
        /** My Library's full list shows no back arrow (it is a tab of its own). */
        @JvmField var hideNavigationIcon: Boolean = false
        /** A band under the title's details toolbar takes the place of its follow button. */
        @JvmField var hasToolbarExtender: Boolean = false
    }

    /**
     * The positional order is url, title, location; OnlineView takes location, title, url, so the
     * mapping in options must keep the two orders apart.
     */
    data class OnlineViewParams(
            var onlineViewUrl: String,
            var onlineViewTitle: String,
            var location: OnlineViewLocation
    )

    /**
     * Order matters: init picks a constant by its index, so reordering these changes which number
     * selects which location.
     */
    enum class OnlineViewLocation {
        More, About, Unknown;

        companion object
    }

    /**
     * fromValue scans the constants and falls back to Free for any other number.
     */
    enum class ChannelFeedAccessMode(val value: Int) {
        Free(0),
        RequiresLogin(1),
        RequiresSubscription(2);

        companion object {
            /**
             * Example: 2 gives RequiresSubscription; -1 gives Free.
             */
            fun fromValue(value: Int): ChannelFeedAccessMode {
                values().forEach {
                    if (it.value == value) return it
                }
                return Free
            }
        }
    }

    /**
     * fromValue compares exact lower-case strings: "date" gives Date, while "Date" or "newest"
     * gives Privilege, because first throws NoSuchElementException and the catch returns the
     * fallback.
     */
    enum class PublicationDetailsSort(val value: String) {
        Date("date"),
        Privilege("privilege"),
        Default("default");

        companion object {
            fun fromValue(value: String): PublicationDetailsSort {
                return try {
                    values().first { it.value == value }
                } catch (ex: Exception) {
                    Privilege
                }
            }
        }
    }

    /**
     * The same pattern: "fixed" gives Fixed, and anything else, including "FIXED", gives Sticky.
     */
    enum class HomeToolbarType(val value: String) {
        Sticky("sticky"),
        Fixed("fixed");

        companion object {
            fun fromValue(value: String): HomeToolbarType {
                return try {
                    values().first { it.value == value }
                } catch (ex: Exception) {
                    Sticky
                }
            }
        }
    }

    /**
     * Values run from 3 down to 0 in declaration order, so ordinal and value differ; fromValue
     * matches the value, so 2 gives EveryDay and 5 gives Once.
     */
    enum class SplashLoginFrequency(val value: Int) {
        EveryTime(3),
        EveryDay(2),
        Once(1),
        Never(0);

        companion object {
            fun fromValue(value: Int): SplashLoginFrequency {
                return try {
                    values().first { it.value == value }
                } catch (ex: Exception) {
                    Once
                }
            }
        }
    }

    /**
     * The declaration order is 0, 1, 3, 4, 2, so ordinals differ from values: MULTIPLE_RSS has
     * value 2 but ordinal 4. fromValue matches by value, and an unknown number such as 9 gives
     * PUBLICATIONS_AND_RSS.
     */
    enum class HomeLayoutMode(val value: Int) {
        PUBLICATIONS_AND_RSS(0),//default option
        RSS_ONLY(1),
        MULTIPLE_RSS_ONLY_TABS(3),
        MULTIPLE_RSS_ONLY_HAMBURGER(4),
        MULTIPLE_RSS(2);

        companion object {
            /**
             * True for values 2, 3 and 4; as an extension declared inside the companion, it can be
             * called only where the companion's members are in scope.
             */
            fun HomeLayoutMode.isMultipleRss(): Boolean {
                return this == MULTIPLE_RSS || this == MULTIPLE_RSS_ONLY_HAMBURGER || this == MULTIPLE_RSS_ONLY_TABS
            }

            fun fromValue(value: Int): HomeLayoutMode {
                return try {
                    values().first { it.value == value }
                } catch (ex: Exception) {
                    PUBLICATIONS_AND_RSS
                }
            }
        }
    }

    /**
     * fromValue returns Unknown both for -1 and for any unmatched number; AppConfig then derives a
     * concrete source in its place.
     */
    enum class NewsFeedSource(val value: Int) {
        Unknown(-1),
        None(0),
        HomeFeed(1),
        PublicationsRSSFeed(2),
        Channel(3),
        Bookmarks(4)
        ;

        companion object {
            fun fromValue(value: Int): NewsFeedSource {
                return values().find { it.value == value } ?: Unknown
            }
        }
    }

    /**
     * Matched by value during init, where 0 selects JWT and 1 selects ServiceName.
     */
    enum class SdkAuthType(val value: Int) {
        JWT(0),
        ServiceName(1);

        companion object
    }

    /** Network options: the alternate server is off unless switched on. */
    class NetworkOptions(@JvmField var useAlternateServer: Boolean = false)

    /**
     * Always built with useAlternateServer false; the flag is a var, so callers may switch it
     * later on this instance.
     */
    @JvmField val network = NetworkOptions()

    /** Switches that the Java screens read: radio follows the radio_support setting. */
    class AppOptions(@JvmField val radioDisabled: Boolean)
    class RadioOptions(@JvmField val enabled: Boolean)

    /**
     * Both read isRadioSupport once, after init, so radio.enabled is always the opposite of
     * app.radioDisabled.
     */
    @JvmField val app = AppOptions(!settingsOptions.isRadioSupport)
    @JvmField val radio = RadioOptions(settingsOptions.isRadioSupport)

    /** How the home header behaves in the OEM layouts: scrolls away with the content or stays. */
    enum class HeaderMode { Sticky, Fixed }

    /**
     * The option groups that the Java screens read as fields, each built from the settings
     * above (names as the screens use them).
     */
    class OemParams(
        @JvmField val headerMode: HeaderMode,
        @JvmField val homeLayoutMode: HomeLayoutMode,
        @JvmField val newsFeedSource: NewsFeedSource
    )

    class CatalogOptions(@JvmField val enabled: Boolean, @JvmField val hideTitleSearch: Boolean)
    /** enabled: whether the books part is on; it starts from catalog_books_section and may be switched at run time. */
    class ContentOptions(@JvmField var enabled: Boolean)
    class ConnectionOptions(@JvmField val offlineMode: Boolean)
    class CurrentCatalog(@JvmField val name: String)
    class DownloadSettings(@JvmField val enabled: Boolean)
    class Features(
        @JvmField val hotspotsEnabled: Boolean,
        @JvmField val opinionsEnabled: Boolean,
        @JvmField val shareHidden: Boolean,
        @JvmField val skipRegistration: Boolean,
        @JvmField val trialEnabled: Boolean,
        @JvmField val translationEnabled: Boolean,
        @JvmField val collectionsDisabled: Boolean
    )
    class LibraryOptions(@JvmField val showLimitedPublications: Boolean)
    /** Free access near the user (hotspots), as the payment screens offer it. */
    class Hotspots(@JvmField val enabled: Boolean)
    class Links(
        @JvmField val facebook: String?,
        @JvmField val twitter: String?,
        @JvmField val instagram: String?,
        @JvmField val youtube: String?,
        @JvmField val privacyPolicy: String?,
        @JvmField val legal: String?
    )
    class OnlineView(@JvmField val location: OnlineViewLocation, @JvmField val title: String, @JvmField val url: String)
    class Options(@JvmField val onlineView: OnlineView)
    /** singleTitle: the build shows one title (its home lists that title's issues). */
    class PublicationsConfig(@JvmField val showCoverPreviews: Boolean, @JvmField val singleTitle: Boolean)
    /** subscriptionUrl: the web page where an account subscribes ("" = none). */
    class AccountInfo(@JvmField val subscriptionUrl: String)
    /** threshold: the trial credits a service needs to be picked for an order by its trial. */
    class TrialSettings(@JvmField val threshold: Int)
    class UiOptions(@JvmField val hideConnectionErrors: Boolean)

    /**
     * Initialized after the init block, so newsFeedApi here is the value after the Unknown
     * fallback. A Fixed toolbar maps to HeaderMode.Fixed; Sticky, also the fallback, maps to
     * Sticky.
     */
    @JvmField val oemParams = OemParams(
        if (oemBuildParams.homeToolbarType == HomeToolbarType.Fixed) HeaderMode.Fixed else HeaderMode.Sticky,
        oemBuildParams.homeLayoutMode,
        oemBuildParams.newsFeedApi
    )
    /**
     * hideTitleSearch is true in single-title builds.
     */
    @JvmField val catalog = CatalogOptions(navigationOptions.isCatalogEnabled, oemBuildParams.singleTitleMode)
    /** The books part of the catalog. */
    @JvmField val config = ContentOptions(catalogSettings.booksSection)
    @JvmField val connection = ConnectionOptions(appMode.isOfflineMode)
    @JvmField val currentCatalog = CurrentCatalog(appName)
    /**
     * Example: background updates on in an offline build gives false.
     */
    @JvmField val downloadSettings = DownloadSettings(settingsOptions.isBackgroundUpdatesEnabled && !appMode.isOfflineMode)
    @JvmField val hotspots = Hotspots(featureFlags.isHotspotsEnable)
    /**
     * Positional arguments: skipRegistration takes isHideRegister, trialEnabled takes
     * isShowTrialAlert, and collectionsDisabled is the opposite of the bookmarks flag.
     */
    @JvmField val features = Features(
        featureFlags.isHotspotsEnable,
        featureFlags.isOpinionEnabled,
        featureFlags.isHideSharing,
        featureFlags.isHideRegister,
        catalogSettings.isShowTrialAlert,
        featureFlags.isTranslateEnabled,
        !featureFlags.isBookmarksEnabled
    )
    /**
     * limitedAccess was set near the end of init, so its resource value is already in place here.
     */
    @JvmField val library = LibraryOptions(oemBuildParams.limitedAccess)
    @JvmField val links = Links(
        aboutInfoSettings.facebookUrl,
        aboutInfoSettings.twitterUrl,
        aboutInfoSettings.instagramUrl,
        aboutInfoSettings.youtubeUrl,
        aboutInfoSettings.privacyPolicyUrl,
        aboutInfoSettings.legalUrl
    )
    /**
     * The arguments reorder OnlineViewParams' url, title, location into OnlineView's location,
     * title, url.
     */
    @JvmField val options = Options(OnlineView(
        oemBuildParams.onlineViewParams.location,
        oemBuildParams.onlineViewParams.onlineViewTitle,
        oemBuildParams.onlineViewParams.onlineViewUrl
    ))
    /**
     * showCoverPreviews takes presentIssueAsExemplar.
     */
    @JvmField val publicationsConfig = PublicationsConfig(catalogSettings.presentIssueAsExemplar, oemBuildParams.singleTitleMode)
    /** The same, under the name the home's view model reads. */
    @JvmField val publications = publicationsConfig
    @JvmField val accountInfo = AccountInfo(oemBuildParams.webUpdateSubscriptionUrl)
    @JvmField val trialSettings = TrialSettings(1)
    /**
     * Connection errors are hidden exactly when the build is offline.
     */
    @JvmField val ui = UiOptions(appMode.isOfflineMode)
    class MenuOptions(@JvmField val showCollections: Boolean, @JvmField val showBookmarks: Boolean)
    class MyLibraryOptions(@JvmField val showWebView: Boolean)

    /** The library menu: collections and bookmarks are both part of the bookmarks feature. */
    @JvmField val menu = MenuOptions(featureFlags.isBookmarksEnabled && !oemBuildParams.skipLibraryHubPage, featureFlags.isBookmarksEnabled)
    /** My Library shows the online view on top when one is configured. */
    @JvmField val myLibrary = MyLibraryOptions(oemBuildParams.onlineViewParams.onlineViewUrl.isNotEmpty())

    class AccountConfiguration(
        @JvmField val showAccount: Boolean,
        @JvmField val showAccountSignedOut: Boolean,
        @JvmField val showSubscriptions: Boolean,
        @JvmField val customerServicePhone: String?,
        @JvmField val customerServiceEmail: String?
    )
    class UiConfiguration(@JvmField val hideAccount: Boolean, @JvmField val onlineView: OnlineView)
    class PublicationConfiguration(@JvmField val isOemDisplayMode: Boolean)
    class UserMenuConfiguration(@JvmField val enableSettingsDetails: Boolean, @JvmField val enableSignIn: Boolean)
    class GeneralConfiguration(@JvmField val showCustomerService: Boolean)
    class Help(@JvmField val url: String)
    class Settings(@JvmField val help: Help, @JvmField val accountUrl: String)
    class Sdk(@JvmField val allowAddAccount: Boolean)
    class Auth(@JvmField val socialLoginEnabled: Boolean, @JvmField val hideRegistration: Boolean)
    /** active: onboarding (picking titles and interests) is on in this build. */
    class Onboarding(@JvmField val hideBackButton: Boolean, @JvmField val active: Boolean)
    class Home(
        @JvmField val useFullPreviews: Boolean,
        @JvmField val homeToolbarType: HomeToolbarType,
        @JvmField val newsFeedSource: NewsFeedSource
    )
    class KymSettings(@JvmField val enabled: Boolean)

    /**
     * showAccountSignedOut is the opposite of mandatoryAuthorization; the phone number comes
     * before the email, reversing the order SettingsOptions uses.
     */
    @JvmField val accountConfiguration = AccountConfiguration(
        settingsOptions.isAccountManagementEnabled,
        !oemBuildParams.mandatoryAuthorization,
        settingsOptions.isSubscriptionManagementEnabled,
        settingsOptions.prefFeedbackPhoneNumber,
        settingsOptions.prefFeedbackEmail
    )
    /**
     * The account is hidden only in SDK mode without an accounts button; options is declared
     * above, so it already exists when this runs.
     */
    @JvmField val uiConfiguration = UiConfiguration(appMode.isSdkMode && !sdkModeOptions.showAccountsButton, options.onlineView)
    @JvmField val publicationConfiguration = PublicationConfiguration(appMode.isSmartEdition)
    /**
     * enableSettingsDetails takes isInfoEnabled, and enableSignIn takes allowAddAccount.
     */
    @JvmField val userMenuConfiguration = UserMenuConfiguration(settingsOptions.isInfoEnabled, sdkModeOptions.allowAddAccount)
    @JvmField val generalConfiguration = GeneralConfiguration(featureFlags.isShowCustomerSupport)
    /** The help page (the help_url string when the build has one) and the web account page ("" = the app's own). */
    @JvmField val settings = Settings(
        Help(context.resources.getIdentifier("help_url", "string", context.packageName).let { if (it != 0) context.getString(it) else "" }),
        context.getString(R.string.web_update_account_url)
    )
    @JvmField val sdk = Sdk(sdkModeOptions.allowAddAccount)
    @JvmField val auth = Auth(featureFlags.isSocialSigninEnabled, featureFlags.isHideRegister)
    /**
     * hideBackButton follows mandatoryAuthorization; active is onboardingSettings.enabled, which
     * already excludes single-title builds.
     */
    @JvmField val onboarding = Onboarding(oemBuildParams.mandatoryAuthorization, onboardingSettings.enabled)
    /**
     * useFullPreviews takes scaleFeaturedThumbnailHeightToPageHeight; the news feed source is the
     * value after the fallback.
     */
    @JvmField val home = Home(oemBuildParams.scaleFeaturedThumbnailHeightToPageHeight, oemBuildParams.homeToolbarType, oemBuildParams.newsFeedApi)
    @JvmField val kymSettings = KymSettings(appBuild.isKyoskoymas)

    /**
     * Companion members are shared by all instances; appName here must be set before the first
     * AppConfig is built, because preferences reads it during construction.
     */
    companion object {

        var cachedValue: String? = null

        /** The app's name, set at start by AppServices; it keys the app's shared preferences. */
        @JvmField var appName: String = ""

        /** The layout of the home that the app's configuration sets. */
        @JvmStatic val homeLayoutMode: HomeLayoutMode
            get() = app.di.AppServices.getInstance().getSettings().oemBuildParams.homeLayoutMode
    }

    /** The settings options, for the Java callers that read them through a getter. */
    fun getSettingsOptions(): SettingsOptions = settingsOptions

    /** How the toolbars of the publication lists behave. */
    @JvmField val toolbarParams = ToolbarParams()

    /**
     * compactTitle defaults to false, and toolbarParams is built with that default.
     */
    data class ToolbarParams(
            /** The list's title stays small and in place while its app bar scrolls. */
            @JvmField val compactTitle: Boolean = false
    )

    /**
     * Reads the vars on each call, so later changes to isCatalogEnabled, appMode.isSdkMode or
     * showCatalogButton take effect. Example: the catalog on in SDK mode without a catalog button
     * gives false; outside SDK mode the button is not consulted.
     */
    fun isCatalogAccessible() = navigationOptions.isCatalogEnabled && (!appMode.isSdkMode || sdkModeOptions.showCatalogButton)

    /** The app's stored preferences (the network manager's file, under the app's name). */
    @JvmField
    val preferences: android.content.SharedPreferences = context.getSharedPreferences(AppConfig.appName, 0)

    /** How the app's texts look. */
    val appearance = Appearance()

    data class Appearance(
            /** The system's fonts stand in for the app's own (the cards' serif text). */
            var useSystemFonts: Boolean = false
    )
}
