/*
 * A FrameLayout that shows a publication thumbnail: a cover image loaded through Glide, an
 * optional corner ribbon, and a control panel with title, date, author and download progress. bind
 * stores the model, resets the image and download state, then loads the cover, sets the ribbon and
 * lays out the panel from the show and fake flags, so those flags must be set before bind to take
 * effect. The cover ImageView's tag holds the cover's hash so that a repeated load of the same
 * cover is skipped. While attached, the view listens on the event bus for publication events and
 * routes them with the bound model, and it disposes that subscription on detach.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import bus.EventBus
import clicks.ThumbnailClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.evsanor.calgarysun.market2.R
import androidx.core.content.ContextCompat
import display.DisplayUtils
import app.publications2.WatermarkDrawable
import extended.ExtendedItem
import com.bumptech.glide.load.Key
import publication.PublicationEvent
import com.bumptech.glide.request.RequestListener
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.request.target.Target
import autodownload.ThumbnailModel
import app.ui.callbacks.EventRouter
import transform.ResizeTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos

/**
 * init inflates the layout and calls the open getLayoutId and checkThumbnailSize while the
 * superclass is being constructed, so subclass overrides of these run before the subclass's own
 * properties are initialized and must not rely on them.
 */
open class ThumbnailView constructor(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {

    /**
     * Null until the first bind; onAttachedToWindow subscribes only when it is set.
     */
    private var model: ThumbnailModel? = null
    private var subscription: Disposable? = null
    var monthYearDateFormat = false
    var showSingleLineTitle = false
    /**
     * When false, loadThumbnail sizes the cover to the model's width and height until the bitmap
     * arrives, then switches it to wrap content; when true, the layout's size is kept throughout.
     */
    private var thumbnailSizeExplicit = false
    var replaceTitleWithDate = false
    var showAuthor = false
    /**
     * Only whether this is non-null is read here; its value is not used.
     */
    var fakeThumbnailBackground: Int? = null
    var fakeThumbnailName = false
    var fakeThumbnailAuthor = false
    var thumbnailFitXy = false
    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        checkThumbnailSize()
    }

    open fun getLayoutId(): Int {
        return R.layout.thumbnail_view
    }

    fun setThumbnailSizeExplicit(thumbnailSizeExplicit: Boolean) {
        this.thumbnailSizeExplicit = thumbnailSizeExplicit
    }

    /**
     * Explicit only when both dimensions are fixed, e.g. a width of 120dp with a height of
     * wrap_content gives false.
     */
    open fun checkThumbnailSize() {
        thumbnailSizeExplicit =
                findViewById<ImageView>(R.id.thumbnail).layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                        findViewById<ImageView>(R.id.thumbnail).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * resetThumbnail sets the cover's tag to 0 before loadThumbnail, so a bind reloads the cover
     * even when it is unchanged (unless the cover's hash is itself 0); the hash check saves work
     * only on direct loadThumbnail calls.
     */
    open fun bind(model: ThumbnailModel) {
        this.model = model
        resetThumbnail()
        loadThumbnail(model)
        updateRibbon(model)
        val controlPanel = findViewById<LinearLayout>(R.id.control_panel)
        controlPanel.visibility = if (showControlPanel) View.VISIBLE else View.GONE
        if (showControlPanel) {
            // The shorter title-only height is used only when the title is the sole item, e.g.
            // showTitle true with showDate, showDownload and replaceTitleWithDate all false.
            controlPanel.layoutParams.height = if (showControlPanel && showTitle && !showDate && !showDownload &&
                            !replaceTitleWithDate) {
                context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_title_only_height)
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_height)
            }
            val titleLayoutParams = findViewById<LinearLayout>(R.id.text_container).layoutParams as LinearLayout.LayoutParams
            // The title view can carry the date instead: with showTitle false, showDate true and
            // replaceTitleWithDate true, the title view shows the formatted date and the date view
            // is hidden.
            val showTitleText = showTitle || (showDate && replaceTitleWithDate)
            // The separate date line is never shown for ExtendedItem items or when the date has
            // moved into the title view.
            val showDateText = showDate && !replaceTitleWithDate && model.item !is ExtendedItem
            val titleText = findViewById<TextView>(R.id.title)
            val dateText = findViewById<TextView>(R.id.date)
            val authorText = findViewById<TextView>(R.id.author)
            titleText.visibility = if (showTitleText) View.VISIBLE else View.GONE
            dateText.visibility = if (showDateText) View.VISIBLE else View.GONE
            authorText.visibility = if (showAuthor) View.VISIBLE else View.GONE
            if (showTitleText) {
                if (showTitle) {
                    titleText.text = model.title()
                } else if (replaceTitleWithDate) {
                    titleText.text = model.formattedDate(monthYearDateFormat)
                }
                titleText.maxLines = if (showSingleLineTitle) 1 else 2
                titleLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // With no title line, the text container gets a fixed date-only height instead of
                // wrapping its content.
                titleLayoutParams.height = resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
            }
            if (showDateText) {
                dateText.text = model.formattedDate(monthYearDateFormat)
            }
            if (showAuthor) {
                authorText.text = model.author()
            }
            // The progress view is bound to the model's download item only while it is visible.
            findViewById<DownloadProgressView>(R.id.download_progress).apply {
                visibility = if (showDownload) View.VISIBLE else View.GONE
                if (showDownload) {
                    bind(model.downloadItem())
                }
            }
            // The panel and the whole view get separate listeners that differ only in the last
            // argument.
            controlPanel.setOnClickListener(ThumbnailClickListener(model, this, 1))
        }
        setOnClickListener(ThumbnailClickListener(model, this, 0))
    }

    /**
     * Does not change showControlPanel, so the next bind shows the panel again if that flag is
     * true.
     */
    fun hideControlPanel() {
        findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
        findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)
    }

    fun updateRibbon(model: ThumbnailModel) {
        val ribbonType = model.ribbonType()
        val visible = ribbonType != ThumbnailModel.RibbonType.None
        findViewById<View>(R.id.ribbon).visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            setupRibbon(ribbonType)
        }
    }

    /**
     * The local named inflater is the cover ImageView.
     */
    fun loadThumbnail(item: ThumbnailModel) {
        val inflater = findViewById<ImageView>(R.id.thumbnail)
        if (!thumbnailSizeExplicit) {
            inflater.layoutParams.width = item.width
            inflater.layoutParams.height = item.height
        }
        // Clears the previous image and overlay texts so a recycled view shows nothing stale
        // before the new cover arrives.
        inflater.setImageResource(0)
        inflater.scaleType = ImageView.ScaleType.FIT_CENTER
        val titleText = findViewById<TextView>(R.id.thumbnail_title)
        titleText.text = ""
        val authorText = findViewById<TextView>(R.id.thumbnail_author)
        authorText.text = ""

        val cover = item.cover()
        // Without a cover, no Glide load happens; the placeholder and the title and author texts
        // appear only according to the fake flags.
        if (cover == null) {
            if (fakeThumbnailBackground != null) {
                inflater.setImageResource(R.drawable.books_placeholder)
                inflater.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            if (fakeThumbnailName) {
                titleText.text = item.title()
                titleText.visibility = View.VISIBLE
            }
            if (fakeThumbnailAuthor) {
                authorText.text = item.author()
                authorText.visibility = View.VISIBLE
            }
        } else {
            val hash = cover.hashCode()
            // Glide's check that both sizes are positive or Target.SIZE_ORIGINAL; otherwise the
            // cover is not requested and the image stays cleared.
            val mayLoadImage = Util.isValidDimensions(item.width, item.height)
            if (inflater.tag != hash && mayLoadImage) {
                inflater.tag = hash
                inflater.setBackgroundResource(R.drawable.publications_placholder)
                // One WatermarkDrawable from the companion is shared by every thumbnail and serves
                // both as the immediate image and as Glide's placeholder.
                val placeholder = logoDrawable
                inflater.setImageDrawable(placeholder)
                Glide.with(context)
                        .asBitmap()
                        .load(cover)
                        .placeholder(placeholder)
                        .transform(if (thumbnailFitXy) ResizeTransformation(item.width, item.height) else ThumbnailTransformation(item, cover))
                        .listener(object : RequestListener<Bitmap> {

                            override fun onResourceReady(
                                resource: Bitmap,
                                model: Any,
                                target: Target<Bitmap>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Once the bitmap is ready the view returns to wrap content unless
                                // its size is explicit, and the overlay texts are hidden;
                                // returning false lets Glide set the bitmap into the view itself.
                                if (!thumbnailSizeExplicit) {
                                    inflater.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                    inflater.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                titleText.visibility = View.GONE
                                authorText.visibility = View.GONE
                                return false
                            }

                            override fun onLoadFailed(
                                exception: GlideException?,
                                cover: Any?,
                                target: Target<Bitmap>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves failure handling to Glide; the
                                // placeholder and any fake texts stay as they were set.
                                return false
                            }
                        })
                        .into(inflater)
            }
        }
    }

    /**
     * Tag 0 makes the next loadThumbnail treat any cover with a nonzero hash as new; the progress
     * view loses its model and its pending disposables.
     */
    open fun resetThumbnail() {
        findViewById<ImageView>(R.id.thumbnail).apply {
            tag = 0
            setBackgroundResource(0)
            setImageDrawable(null)
        }
        findViewById<DownloadProgressView>(R.id.download_progress).apply {
            model = null
            disposables.clear()
        }
    }

    /**
     * Drops what bind set up, as the cell is recycled; subclasses also drop their model's
     * subscriptions.
     */
    open fun unbind() {
        resetThumbnail()
    }

    /**
     * Clears the image, tag and download binding left from an earlier model.
     */
    fun resetState() {
        resetThumbnail()
    }

    /**
     * Lets the cover fill the row's width (list rows); the cover then keeps the size its layout
     * gives it instead of taking the model's.
     */
    open fun applyFullWidthLayout() {
        findViewById<ImageView>(R.id.thumbnail).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        thumbnailSizeExplicit = true
    }

    /**
     * The subscription is created only here, so a view bound while already attached is not
     * subscribed until it is attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model?.let { item ->
            updateRibbon(item)
            subscription = EventBus.instance
                    .listen(PublicationEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EventRouter(this, item))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reference is kept after disposal; the next attach replaces it.
        subscription?.dispose()
    }

    open fun setupRibbon(ribbonType: ThumbnailModel.RibbonType) {
        findViewById<TextView>(R.id.ribbon).apply {
            // Rotate the ribbon by 45 degrees and shift it so it lies across the corner
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // Worked example: width 100px, height 20px, cos 45° ≈ 0.7071 gives −70.7 + 14.1, plus
            // dpToPx(5) (10px at density 2), so xOffset ≈ −46.6 and yOffset = −20; the ribbon then
            // turns 45° about its top-left corner.
            val hDistFromSide = -lp.width * cos(Math.toRadians(45.0))
            val vDistFromSide = lp.height * cos(Math.toRadians(45.0))
            val xOffset = (hDistFromSide + vDistFromSide + DisplayUtils.dpToPx(5)).toFloat()
            val yOffset = -lp.height.toFloat()
            translationX = xOffset
            translationY = yOffset
            pivotX = 0f
            pivotY = 0f
            rotation = 45f
            // Both sample types share one string; any type not listed gets empty text.
            text = when (ribbonType) {
                ThumbnailModel.RibbonType.Free -> resources.getString(R.string.ribbon_free)
                ThumbnailModel.RibbonType.SampleIssue -> resources.getString(R.string.ribbon_sample)
                ThumbnailModel.RibbonType.SampleBook -> resources.getString(R.string.ribbon_sample)
                ThumbnailModel.RibbonType.New -> resources.getString(R.string.ribbon_new)
                else -> ""
            }
            // Every ribbon is upper-cased except the book sample.
            isAllCaps = ribbonType != ThumbnailModel.RibbonType.SampleBook
            // The book sample gets its own background color; every other type uses the main green.
            val ribbonBackgroundColorResId = when (ribbonType) {
                ThumbnailModel.RibbonType.SampleBook -> R.color.ribbon_book_sample_background
                else -> R.color.pressreader_main_green
            }
            setBackgroundColor(ContextCompat.getColor(context, ribbonBackgroundColorResId))
        }
    }

    /**
     * Holds the model weakly, so a transformation kept by Glide does not keep the model alive;
     * once the model is collected, transform returns the input bitmap unchanged. outWidth and
     * outHeight are ignored.
     */
    class ThumbnailTransformation(item: ThumbnailModel, cover: Any) : BitmapTransformation() {

        private val transformationId = "PR_ThumbnailTransformation"
        private val idBytes = transformationId.toByteArray(Key.CHARSET)
        private val itemRef = WeakReference(item)
        private val itemHash = item.hashCode()
        private val coverHash = cover.hashCode()

        /**
         * The key is the id bytes followed by the item and cover hashes as 4-byte big-endian ints,
         * the ByteBuffer default order.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(idBytes)
            messageDigest.update(ByteBuffer.allocate(4).putInt(itemHash).array())
            messageDigest.update(ByteBuffer.allocate(4).putInt(coverHash).array())
        }

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            return itemRef.get()?.transformBitmap(toTransform) ?: toTransform
        }

        /**
         * Equality uses the same two hashes as hashCode and the disk key, so Glide's caches treat
         * two models with equal hashes and equal cover hashes as the same transformation.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is ThumbnailTransformation) {
                itemHash == other.itemHash && coverHash == other.coverHash
            } else {
                false
            }
        }

        /**
         * Combines the id string's hash with both stored hashes using the usual multiplier of 31.
         */
        override fun hashCode(): Int {
            var result = transformationId.hashCode()
            result = 31 * result + itemHash
            result = 31 * result + coverHash
            return result
        }
    }

    companion object {

        @JvmStatic
        val logoDrawable = WatermarkDrawable()

        /**
         * Adds the bar's top margin to the bar height that bind chooses, e.g. a 4px margin plus a
         * 40px bar gives 44px, so callers can size a cell before any view exists.
         */
        fun getControlPanelHeight(context: Context, titleOnly: Boolean): Int {
            return context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin) +
                    context.resources.getDimensionPixelOffset(
                            if (titleOnly) {
                                R.dimen.thumbnail_control_bar_title_only_height
                            } else {
                                R.dimen.thumbnail_control_bar_height
                            })
        }
    }
}
