/*
 * Hosts the settings screen: it inflates a layout with a toolbar, picks the offered section ids in
 * onCreateView, and fills the settings containers through the activity's fragment manager in
 * onAttach. Without a menu container in the view it shows a start list and may open a requested
 * section over it. With a menu container it shows the menu, with the requested section selected,
 * beside the general page. The shared sectionIds array maps section ids to menu positions, and
 * openSection swaps the container fragment and stores the id under "open_section" in args.
 * handleBack pops the auto-translate page, which is the only page pushed on the back stack.
 */
package app.payment2

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di.AppServices
import app.navigation.NavigationService
import app.navigation.NavigationService.NavigationButtonName
import app.publications.BackClickListener
import app.settings.AboutSettingsFragment
import app.settings.AutoTranslateSettingsFragment
import app.settings.ContentSettingsFragment
import app.settings.GeneralSettingsFragment
import app.settings.NotificationSettingsFragment
import app.settings.PrivacySettingsFragment
import app.settings.SettingsMenuFragment
import app.settings.SettingsStartFragment
import app.theme.ViewStateUtils
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.settings.AccountSettingsFragment
import com.evsanor.pressreader.android.view.NavigationBarButton

/**
 * Child menu and content fragments call back into this class through the two listener interfaces,
 * which reach openSection and openAutoTranslateSettings.
 */
class SettingsFragment : BaseFragment2, SettingsMenuFragment.SettingsMenuListener, ContentSettingsFragment.ContentSettingsListener {
  /**
   * sectionIds lives in the companion, so all instances share one array. onCreateView replaces it,
   * and the value carries over to later instances unless some branch reassigns it.
   */
  companion object {
    // Section ids: 1 general, 2 content, 3 account, 4 notifications, 5 privacy, 6 about
    var sectionIds = intArrayOf(1, 2, 3, 4, 5)
  }

  /**
   * Set in onCreateView. Until then it is null, so the safe calls on it do nothing.
   */
  var toolbar: Toolbar? = null

  constructor() : super(null)

  constructor(args: Bundle?) : super(args)

  /**
   * Throws if the fragment is detached (activity is null) or its host is not an AppCompatActivity.
   */
  fun getActivityFragmentManager(): FragmentManager {
    return (activity as AppCompatActivity).supportFragmentManager
  }

  fun updateToolbarVisibility() {
    // A missing "hideToolbar" flag defaults to false, so the toolbar is shown.
    toolbar?.visibility = if (args.getBoolean("hideToolbar", false)) View.GONE else View.VISIBLE
  }

  /**
   * Back is consumed only while the container holds the auto-translate page. The title and icon
   * are reset even on tablets, where openAutoTranslateSettings left them unchanged. It returns
   * false otherwise, so the caller handles back.
   */
  override fun handleBack(): Boolean {
    val fm = (activity as AppCompatActivity).supportFragmentManager
    var f = fm.findFragmentById(R.id.settings_fragment_container)
    if (f != null && f is AutoTranslateSettingsFragment) {
      fm.popBackStack()
      toolbar?.title = getString(R.string.main_settings)
      toolbar?.navigationIcon = null
      return true
    }
    return false
  }

  override fun openAutoTranslateSettings() {
    val fm = (activity as AppCompatActivity).supportFragmentManager
    // The back-stack entry lets handleBack's popBackStack return to the page that was shown
    // before.
    fm.beginTransaction().replace(R.id.settings_fragment_container, AutoTranslateSettingsFragment()).addToBackStack("AutoTranslateSettingsFragment").commitAllowingStateLoss()
    if (!ViewStateUtils.isTablet()) {
      toolbar?.title = getString(R.string.pref_auto_translate_title)
      toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val dm = AppServices.instance.downloadManager
    val activity = activity
    when (requestCode) {
      // Both request codes go to the same download-manager handler, and any other code is ignored.
      22001, 22002 -> dm.onLocationRequestResult()
    }
  }

  override fun onAttach(view: View) {
    val service: NavigationService = AppServices.instance.navigationService
    val ensure: Boolean
    // A null layout or items list makes the comparison with true false, so the check falls back to
    // scanning the views in the navigation bar.
    ensure = if (service.layout?.items?.any { it.name == NavigationButtonName.SETTINGS } == true)
      true
    else {
      val container: ViewGroup = activity!!.findViewById(R.id.navigation_bar)
      var found = false
      for (i in 0 until container.childCount) {
        // Every child of the bar is cast, so a child that is not a NavigationBarButton throws
        // ClassCastException.
        val navigationBarButton = container.getChildAt(i) as NavigationBarButton
        if (navigationBarButton.buttonName == NavigationButtonName.SETTINGS) {
          found = true
          break
        }
      }
      found
    }
    if (ensure) {
      service.ensureButton(this, NavigationButtonName.SETTINGS)
    }

    super.onAttach(view)

    var fm = getActivityFragmentManager()
    val frFragment = fm.findFragmentById(R.id.settings_fragment_container)
    val menuFragment = fm.findFragmentById(R.id.settings_fragment_menu)
    // When either container already shows a visible fragment, the existing fragments are kept and
    // only the menu's listener is pointed back at this instance.
    if ((frFragment != null && frFragment.isVisible) || (menuFragment != null && menuFragment.isVisible)) {
      val menuFragment = getActivityFragmentManager().findFragmentById(R.id.settings_fragment_menu)
      if (menuFragment is SettingsMenuFragment) {
        menuFragment.listener = this
      }
    } else {
      fm = getActivityFragmentManager()
      // A missing menu container in this view selects the single-pane path.
      if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
        val transaction = fm.beginTransaction()
        val startFragment = SettingsStartFragment()
        startFragment.listener = this
        transaction.replace(R.id.settings_fragment_container, startFragment)
          .commitAllowingStateLoss()
        // A section asked for by name (the hidden settings' notifications) opens over the list.
        val askedSection = args.getInt("open_section", 1)
        if (askedSection != 1 && sectionIds.contains(askedSection)) {
          // This runs the start-fragment replace first, so openSection's replace lands on top of
          // it.
          fm.executePendingTransactions()
          openSection(askedSection)
        }
      } else {
        val transaction = fm.beginTransaction()
        val openSection = args.getInt("open_section", 1)
        val menuFragment = SettingsMenuFragment()
        // The menu index is the section's position in sectionIds. With no open_section, id 1 gives index 0.
        menuFragment.selectedIndex = sectionIds.indexOf(openSection).coerceAtLeast(0)
        menuFragment.listener = this
        transaction.replace(R.id.settings_fragment_menu, menuFragment)
          .replace(R.id.settings_fragment_container, GeneralSettingsFragment())
          .commitAllowingStateLoss()
      }
      // This runs the commits now, so both containers are filled by the time onAttach returns.
      fm.executePendingTransactions()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedInstanceState: Bundle?
  ): View {
    instanceId
    val v = inflater.inflate(R.layout.pr_settings, container, false)
    toolbar = v.findViewById(R.id.toolbar)

    updateToolbarVisibility()

    toolbar?.setNavigationOnClickListener(BackClickListener(this))

    val optionsManager = AppServices.instance.settings

    // Each later block overrides the one before. With flags enabled and auto-translate on, the
    // array becomes {1,2,4,5}. sdkMode then narrows it to {1,2,4}, and being online appends 6,
    // giving {1,2,4,6}.
    if (!optionsManager.featureFlags.isDisabled) {
      sectionIds =
        if (optionsManager.settingsOptions.isAutoTranslateEnabled)
          intArrayOf(1, 2, 4, 5)
        else
          intArrayOf(1, 2, 5)
    }

    val appMode = optionsManager.appMode
    if (appMode.sdkMode || appMode.smartEdition) {
      sectionIds =
        if (optionsManager.settingsOptions.isAutoTranslateEnabled)
          intArrayOf(1, 2, 4)
        else
          intArrayOf(1, 2)
    }
    if ((optionsManager.settingsOptions.isAutoTranslateEnabled && NotificationSettingsFragment.isNotificationsEnabled)
      || AppServices.instance.networkManager.isOnline()
    ) {
      // Only the last element is checked. An array kept from an earlier instance may already end
      // in 6, and this check stops 6 from being appended twice.
      if (sectionIds[sectionIds.size - 1] != 6) {
        // copyOf pads the array with 0, and the next line overwrites that last slot with 6.
        sectionIds = sectionIds.copyOf(sectionIds.size + 1)
        sectionIds[sectionIds.size - 1] = 6
      }
    }
    // Once opened (three quick taps on the version in About), the hidden options' section is listed.
    if (NotificationSettingsFragment.hiddenOptionsEnabled && !sectionIds.contains(NotificationSettingsFragment.SECTION_ID)) {
      // Sorting puts the added id in its ordered place, so menu indices follow id order.
      sectionIds = (sectionIds + NotificationSettingsFragment.SECTION_ID).sortedArray()
    }
    return v
  }

  /**
   * Both child fragments are removed right away, before super. A later onAttach therefore finds no
   * visible fragments and builds fresh ones.
   */
  override fun onDestroyView(view: View) {
    val fm = getActivityFragmentManager()
    val frFragment = fm.findFragmentById(R.id.settings_fragment_container)
    val menuFragment = fm.findFragmentById(R.id.settings_fragment_menu)
    if (frFragment != null || menuFragment != null) {
      val transaction = fm.beginTransaction()
      if (frFragment != null) {
        transaction.remove(frFragment)
      }
      if (menuFragment != null) {
        transaction.remove(menuFragment)
      }
      transaction.commitAllowingStateLoss()
      fm.executePendingTransactions()
    }
    super.onDestroyView(view)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    if (id == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    val currentActivity = activity
    if (currentActivity != null && permissions.contains(
        "android.permission.ACCESS_FINE_LOCATION"
      )
    ) {
      // The permission's actual state is checked rather than grantResults. Below API 23,
      // permissions are granted at install time, so the check counts as granted. 0 equals
      // PackageManager.PERMISSION_GRANTED.
      val isGranted = Build.VERSION.SDK_INT < 23 || androidx.core.content.ContextCompat.checkSelfPermission(
        currentActivity,
        "android.permission.ACCESS_FINE_LOCATION"
      ) == 0
      if (isGranted) {
        AppServices.instance.downloadManager.requestLocationPermission(
          activity,
          22001,
          null
        )
      }
    }
  }

  /**
   * An id outside 1 to 6 creates no fragment but is still stored in args. The content page gets
   * this instance as its listener so that it can open auto-translate.
   */
  override fun openSection(id: Int) {
    var fragment: Fragment? = null
    when (id) {
      1 -> fragment = GeneralSettingsFragment()
      2 -> {
        fragment = ContentSettingsFragment()
        fragment.listener = this
      }
      3 -> fragment = AccountSettingsFragment()
      4 -> fragment = NotificationSettingsFragment()
      5 -> fragment = PrivacySettingsFragment()
      6 -> fragment = AboutSettingsFragment()
    }
    // The stored id lets a later onAttach reopen or select the same section.
    this.args.putInt("open_section", id)
    if (fragment != null) {
      val fm = getActivityFragmentManager()
      // This pops the top back-stack entry, such as the auto-translate page, before the replace.
      fm.popBackStack()
      val transaction = fm.beginTransaction()
      transaction.replace(R.id.settings_fragment_container, fragment)
      // Unlike the other commits, plain commit() throws if the host has already saved its state.
      transaction.commit()
    }
  }
}
