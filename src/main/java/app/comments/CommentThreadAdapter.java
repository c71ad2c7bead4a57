/*
 * Feeds a RecyclerView with a comment thread. Position 0 is a header that shows the thread title
 * and its up and down vote totals as counters, tinted icons and a weighted bar. Every later
 * position shows the comment at index position minus one from the CommentThread model.
 * onCreateViewHolder picks a holder by view type and onBindViewHolder fills it. Comment rows go
 * through CommentViewHolder.bind, which first renders content with populateContent and then wires
 * vote, reply, menu and opinion listeners that all share the adapter's Handler. Long comments are
 * cut to eight lines with a more control, and links ask for confirmation before leaving the app.
 */
package app.comments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.opinion.OpinionBinder;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;

import avatars.AvatarLoader;
import app.di.AppServices;
import app.reading.FontSizes;
import app.theme.ViewStateUtils;
import listeners.ClickListener;
import links.LinkMovements;
import ui.BaseRecyclerAdapter;
import holders.BaseViewHolder;
import articles.ArticleImage;
import galleryview.GalleryAdapter;
import opinions.OpinionWidget;
import app.reading.ReadingEventData;
import model.CommentThread;
import model.MediaImage;
import model.MediaRef;
import model.PageRef;
import model.VideoRef;
import strings.TextJoiner;

import java.util.ArrayList;

public class CommentThreadAdapter extends BaseRecyclerAdapter {

    /**
     * Built once when the class loads, from the application context, so both follow the locale and
     * the 12 or 24 hour setting of that moment. buildDateString uses both for posts older than a
     * day.
     */
    public static final java.text.DateFormat DATE_FORMAT = DateFormat.getMediumDateFormat(AppServices.getInstance().context);
    public static final java.text.DateFormat TIME_FORMAT = DateFormat.getTimeFormat(AppServices.getInstance().context);

    /**
     * Shared by the header and every comment row. Counts are formatted through string resources.
     * An icon turns red for down or green for up only when userVote is -1 or 1; otherwise it takes
     * the passed color resource, so userVote 0 leaves both icons neutral.
     */
    public static void applyVoteStyle(int userVote, int voteUpCount, int voteDownCount, ImageView voteUpImage, ImageView voteDownImage,
                                TextView voteUpCountView, TextView voteDownCountView, int color){
        Resources res = AppServices.getInstance().context.getResources();
        voteUpCountView.setText(res.getString(R.string.bump_it_counter, voteUpCount));
        voteDownCountView.setText(res.getString(R.string.dump_it_counter, voteDownCount));
        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other views that loaded the same drawable resource.
        voteDownImage.getDrawable().mutate().setColorFilter(userVote == -1 ? res.getColor(R.color.red) : res.getColor(color), PorterDuff.Mode.SRC_IN);
        voteUpImage.getDrawable().mutate().setColorFilter(userVote == 1 ? res.getColor(R.color.green) : res.getColor(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Public and mutable. getItemCount and binding read it directly, so replacing or changing it
     * shows only after the adapter is notified.
     */
    public CommentThread model;
    public Handler handler;
    public Service service;
    /**
     * handler and service are passed unchanged to every comment row in onBindViewHolder; service
     * also supplies the userId used to block self-voting.
     */
    public CommentThreadAdapter(CommentThread model, Handler handler, Service service){
        this.model = model;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header at position 0, so a thread with 5 comments yields 6 items
        // and an empty thread still shows the header.
        return model.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header (type 1); every other position is a comment row (type 0).
        if(position == 0)
            return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 is the header and type 2 a show-more row. Type 3 is a zero-height empty view
        // wrapped as a show-more holder. Any other type, including 0, falls through to a comment
        // row.
        switch (viewType) {
            case 1:
                return new CommentHeaderHolder(inflater.inflate(R.layout.article_comments_header, parent, false));
            case 2:
                return new ShowMoreViewHolder(inflater.inflate(R.layout.article_comment_show_more, parent, false));
            case 3:
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                View v = new View(parent.getContext());
                v.setLayoutParams(l);
                return new ShowMoreViewHolder(v);
        }
        return new CommentViewHolder(inflater.inflate(R.layout.article_comments_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == 1) {
            CommentHeaderHolder headHolder = (CommentHeaderHolder) holder;
            headHolder.title.setText(model.title);
            applyVoteStyle(model.userVote, model.voteUpCount, model.voteDownCount, headHolder.voteUpImage, headHolder.voteDownImage,
                    headHolder.voteUpCount, headHolder.voteDownCount, R.color.black);
            // The up and down bars share a LinearLayout by weight, so their widths follow the vote
            // ratio: 30 up and 10 down gives a 3:1 split. Both weights are set again on every
            // bind, so a reused header holder never keeps old values.
            LinearLayout.LayoutParams up = (LinearLayout.LayoutParams) headHolder.voteBarUp.getLayoutParams();
            up.weight = model.voteUpCount;
            headHolder.voteBarUp.setLayoutParams(up);
            LinearLayout.LayoutParams down = (LinearLayout.LayoutParams) headHolder.voteBarDown.getLayoutParams();
            down.weight = model.voteDownCount;
            headHolder.voteBarDown.setLayoutParams(down);
            ((ViewGroup) headHolder.voteUpImage.getParent()).setOnClickListener(new SplashBaseController(headHolder));
            ((ViewGroup) headHolder.voteDownImage.getParent()).setOnClickListener(new ContentPresenter(headHolder));
        } else {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // Shifts past the header: adapter position 1 is comment index 0. That index is also
            // the order passed on, which makes the divider show only above the first comment.
            commentHolder.bind(position - 1, model.getComment(position - 1), handler, service);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(" Adapter ").append(CommentThreadAdapter.class.getName())
                .append(" CommentThreadAdapter").toString() + " Count " + getItemCount();
    }

    /**
     * Common base so comment-like rows share one bind signature taking the index, the comment, the
     * shared Handler and the Service.
     */
    public static abstract class BaseCommentViewHolder extends BaseViewHolder{
        public BaseCommentViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, PageRef comment, Handler handler, Service service);

    }

    /**
     * Row whose recycle and bind do nothing; it backs type 2 and the zero-height type 3 view.
     */
    public static class ShowMoreViewHolder extends BaseCommentViewHolder {

        public ShowMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void recycle(){}

        @Override
        public void bind(int position, PageRef comment, Handler handler, Service service) {

        }
    }

    public static class CommentViewHolder extends BaseCommentViewHolder
    {
        /**
         * Read once when the holder is created, so a later change to the feature flag affects only
         * holders made after it.
         */
        public final boolean opinionEnabled = AppServices.getInstance().getSettings().features.opinionsEnabled;
        
        public final View contextMenu;
        public final TextView textMore;
        public final View headerRow;
        public final View actionFrame;
        public final ViewGroup opinionContainer;

        public View commentLayout;
        public TextView username;
        public TextView postDate;
        public TextView text;
        public View replyContainer;
        public View divider;
        public CommentsImages imageList;
        public CommentsImages videoList;
        public ImageView voteUpButton;
        public ImageView voteDownButton;
        public TextView voteUpCountView;
        public TextView voteDownCountView;
        public AvatarView avatar;
        public OpinionWidget opinionView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            headerRow = itemView.findViewById(R.id.comment_layout_header);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            imageList = (CommentsImages) itemView.findViewById(R.id.comment_images);
            videoList = (CommentsImages) itemView.findViewById(R.id.comment_videos);
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            username = (TextView) itemView.findViewById(R.id.username);
            postDate = (TextView) itemView.findViewById(R.id.post_date);
            contextMenu = itemView.findViewById(R.id.context_menu);
            text = (TextView) itemView.findViewById(R.id.text);
            textMore = (TextView) itemView.findViewById(R.id.text_more);
            opinionContainer = (ViewGroup) itemView.findViewById(R.id.opinion_root_container);
            actionFrame = itemView.findViewById(R.id.comment_action_frame);

            // The reply, vote and count views are looked up only when the layout has an action
            // frame. The reply click target is the parent of the reply view, not the view itself.
            if (actionFrame != null) {
                replyContainer = (View) itemView.findViewById(R.id.reply).getParent();

                voteUpButton = (ImageView) itemView.findViewById(R.id.vote_up);
                voteDownButton = (ImageView) itemView.findViewById(R.id.vote_down);
                voteUpCountView = (TextView) itemView.findViewById(R.id.vote_up_count);
                voteDownCountView = (TextView) itemView.findViewById(R.id.vote_down_count);
            }
        }

        @Override
        public void recycle(){
            AvatarLoader.load(itemView.getContext(), avatar);
        }

        @Override
        public void bind(int position, PageRef comment, Handler handler, Service service) {
            // Content comes first: populateContent sets opinionView, which the lines below read.
            // It also resets visibility left over from the comment this holder showed before.
            populateContent(position, comment, false);

            ((View) voteUpButton.getParent()).setOnClickListener(new VoteUpClickListener(this, comment, handler, position));
            ((View) voteDownButton.getParent()).setOnClickListener(new VoteDownClickListener(this, comment, handler, position));
            // Reply and menu listeners capture this comment and the Handler, so each bind replaces
            // the listeners from the holder's previous comment.
            replyContainer.setOnClickListener(new ReplyClickListener(this, handler, comment));
            contextMenu.setOnClickListener(new CommentMenuClickListener(this, handler, comment, service));

            final OpinionWidget opinionView = this.opinionView;
            if (opinionView != null) {
                // Binds a second time with an OpinionCallback after populateContent attached its
                // own listener. This runs only when the comment has an opinion, the container
                // exists and the feature is on, since opinionView is null otherwise.
                OpinionBinder.bind(opinionView, new OpinionCallback(this, handler));
            }

            // Grey is the neutral tint for rows. Unlike the header, the count text is then
            // coloured to match the icons.
            applyVoteStyle(comment.userVote, comment.voteUpCount, comment.voteDownCount, voteUpButton, voteDownButton,
                    voteUpCountView, voteDownCountView,  R.color.grey_1);

            voteUpCountView.setTextColor(comment.userVote == 1 ?
                    itemView.getResources().getColor(R.color.green) : itemView.getResources().getColor(R.color.grey_1));
            voteDownCountView.setTextColor(comment.userVote == -1
                    ? itemView.getResources().getColor(R.color.red) : itemView.getResources().getColor(R.color.grey_1));
            // Voting on one's own comment is blocked by disabling both click targets when the
            // Service userId equals the comment's userId.
            boolean isCurrentUser = (service.userId == comment.userId);
            ((View) voteUpButton.getParent()).setEnabled(!isCurrentUser);
            ((View) voteDownButton.getParent()).setEnabled(!isCurrentUser);
        }

        // Posts older than a day show date and time, newer ones show hours or minutes ago.
        private static String buildDateString(long time) {
            // Whole hours, truncated: 90 minutes ago gives 1 and reads as hours ago. Twenty-four
            // hours or more switches to date and time, after a bullet and joined by a non-breaking
            // space.
            int hours = (int) ((System.currentTimeMillis() - time) / 3600000L);
            if (hours > 23) {
                return String.format("\u2022 %s\u00a0%s", DATE_FORMAT.format(time), TIME_FORMAT.format(time));
            }
            Resources res = AppServices.getInstance().context.getResources();
            if (hours > 0) {
                return res.getString(R.string.hours_ago, hours);
            }
            // Under an hour, minutes are recomputed from the raw difference, so 45 minutes ago
            // gives 45. A post time in the future also lands here, with zero or negative minutes.
            return res.getString(R.string.minutes_ago, (int) ((System.currentTimeMillis() - time) / 60000L));
        }

        /**
         * order is the comment index and only drives the divider. reply true skips link handling,
         * truncation and media click listeners, and always shows the full text.
         */
        void populateContent(int order, PageRef comment, boolean reply) {
            if (divider != null)
                divider.setVisibility(order == 0 ? View.VISIBLE : View.INVISIBLE);
            if (username != null) {
                // Sizes are applied again on every bind through FontSizes.scale, so recycled rows
                // pick up the current scale.
                username.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scale(14));
            }
            if (postDate != null) {
                postDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scale(14));
            }
            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scale(16));
            }
            if (textMore != null) {
                textMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scale(16));
            }

            // The local username shadows the TextView field, hence this.username on the next line.
            String username = comment.getUsername();
            long time = comment.postTime;
            this.username.setText(username);
            // A postTime of -1 marks a comment not yet posted and shows that text instead of a
            // date.
            postDate.setText(
                    time != -1 ? buildDateString(time) : postDate.getResources().getString(R.string.not_posted_yet));
            // Deleted comments hide the avatar, header row and action frame. Visibility is set
            // both ways on every bind because holders are reused.
            avatar.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            avatar.setUser(username, comment.avatar != null ? comment.avatar.url : "");
            headerRow.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            if (actionFrame != null) {
                actionFrame.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            }

            // Reset before measuring; the more control becomes visible again only if this comment
            // exceeds ten lines.
            textMore.setVisibility(View.GONE);
            text.setEllipsize(TextUtils.TruncateAt.END);
            // Top-level rows turn plain-text web URLs into links. Links are not followed directly
            // but routed through LinkMovements to a yes or no dialog.
            if (!reply) {
                text.setAutoLinkMask(Linkify.WEB_URLS);
                text.setLinksClickable(false);
                text.setMovementMethod(LinkMovements.create(new LinkMovements.LinkClickListener() {
                    @Override
                    public void onLinkClick(final String url) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(itemView.getContext().getString(R.string.navigate_external_link,url));
                        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Any failure to open the URL, such as no app handling it, is
                                // caught and printed, so the tap does not crash the list.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    itemView.getContext().startActivity(intent);
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    }
                }));
            }


            String comentText;

            // Markup is built for Html.fromHtml. A deleted comment becomes an italic placeholder.
            // A reply to a live parent gets a bold @name prefix: the name is HTML-escaped and
            // printed as null when missing, while comment.text is used as is. A deleted parent
            // drops the prefix.
            if (comment.deleted) {
                comentText = String.format("<i>%s</i>", this.itemView.getResources().getString(R.string.deleted_comment));
            } else if (comment.parent != null && !comment.parent.deleted) {
                comentText = String.format("<b>@%s</b> %s",
                        TextUtils.htmlEncode(String.valueOf(comment.parent.getUsername())), comment.text);
            } else {
                comentText = comment.text;
            }
            if (!reply) {
                // On a first bind the TextView often has no width yet. The loop climbs the
                // parents, taking each one's width minus its horizontal padding, until one is
                // positive or the root is passed.
                int width = text.getWidth();
                View v = (View) text.getParent();

                while (width <= 0 && v != null) {
                    width = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
                    v = v.getParent() instanceof View ? (View) v.getParent() : null;
                }

                // Fallback when no ancestor is laid out: display width minus the comment padding,
                // plus the last non-positive value found. For example, 1080 - 40 - 40 + (0 - 16 -
                // 16) = 968.
                if (width <= 0) {
                    width = ViewStateUtils.getRealDisplaySize(AppServices.getInstance().context).x
                            - commentLayout.getPaddingLeft()
                            - commentLayout.getPaddingRight()
                            + width;
                }


                // Measures the markup string itself, tags included, at the resolved width, only to
                // count lines.
                StaticLayout staticLayout = new StaticLayout(comentText, text.getPaint(), width,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);

                if (staticLayout.getLineCount() > 10) {
                    textMore.setVisibility(View.VISIBLE);
                    int cut = comentText.lastIndexOf(" ", staticLayout.getLineEnd(7) - 1);
                    text.setText(Html.fromHtml(
                            TextJoiner.join(new StringBuilder(), comentText.substring(0,
                                    cut >= 0 ? cut : staticLayout.getLineEnd(7)), "…")));
                } else {
                    text.setText(Html.fromHtml(comentText));
                }

                // The more control always gets the full, untruncated markup, even while it stays
                // hidden.
                ClickListener listener = new ClickListener(this, comentText);
                textMore.setOnClickListener(listener);
            } else {
                text.setText(Html.fromHtml(comentText));
            }
            // Background follows the vote balance. Deleted is grey and a tie, including 0 to 0,
            // uses the comment's own neutralColor resource. Otherwise it takes the like or hate
            // color.
            commentLayout.setBackgroundResource(comment.deleted ? R.color.grey_9 :
                    comment.voteUpCount == comment.voteDownCount ? comment.neutralColor :
                            comment.voteUpCount > comment.voteDownCount ? R.color.comment_like : R.color.comment_hate);
            // Left indent is 20 density units for top-level comments and 40 for replies. The (int)
            // cast applies to density before multiplying, so a density of 2.625 gives 2 * 20 = 40
            // px.
            commentLayout.setPadding((int) ViewStateUtils.density * 20 * (comment.parent == null ? 1 : 2), commentLayout.getPaddingTop(), commentLayout.getPaddingRight(), commentLayout.getPaddingBottom());

            final ArrayList<ArticleImage> images;
            final ArrayList<ArticleImage> videos;
            // Computed after the new left padding, so media fit the indented row.
            int maxWidth = ViewStateUtils.getRealDisplaySize(AppServices.getInstance().context).x
                    - commentLayout.getPaddingLeft()
                    - commentLayout.getPaddingRight();
            // Cleared on every bind so a reused holder never keeps the previous comment's media.
            // Nothing is added back unless attachments is non-empty.
            imageList.removeAllViews();
            videoList.removeAllViews();
            if (comment.attachments != null && comment.attachments.size() > 0) {
                if (comment.images != null && comment.images.size() > 0) {
                    // Each MediaRef is wrapped in a MediaImage. The same list feeds both the
                    // thumbnails and the gallery adapter, so indexOf finds the tapped image's
                    // position.
                    images = new ArrayList<>(comment.images.size());
                    for (MediaRef media : comment.images) {
                        images.add(new MediaImage(media));
                    }
                    if (!reply) {
                        imageList.setListener(new ArticleImages.OnImageClickListener() {
                            @Override
                            public void onImageClick(ArticleImage image) {
                                if (image != null) {
                                    // Opens a full-screen dialog gallery that starts at the tapped
                                    // image; the dismiss listener receives this holder and the
                                    // gallery.
                                    Dialog dialog = new Dialog(itemView.getContext(), android.R.style.Theme_Black_NoTitleBar);
                                    ArticleGallery gallery = new ArticleGallery(itemView.getContext(), null);
                                    dialog.setContentView(gallery);
                                    dialog.setOnDismissListener(new GalleryDismissListener(CommentViewHolder.this, gallery));
                                    gallery.setAdapter(new GalleryAdapter(gallery, images, null));
                                    gallery.setCurrentItem(images.indexOf(image));
                                    dialog.show();
                                }
                            }
                        });
                    }
                    imageList.setImages(images, null, null, maxWidth);
                }
                if (comment.videos != null && comment.videos.size() > 0) {
                    videos = new ArrayList<>();
                    for (MediaRef media : comment.videos) {
                        videos.add(new MediaImage(media));
                    }
                    if (!reply) {
                        videoList.setListener(new ArticleImages.OnImageClickListener() {
                            @Override
                            public void onImageClick(ArticleImage image) {
                                // Each video item is cast back to the VideoRef it wraps. Its URL
                                // opens with NEW_TASK because the start goes through the
                                // application context rather than an activity.
                                VideoRef video = (VideoRef) ((MediaImage) image).media;
                                AppServices.getInstance().context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    }
                    videoList.setImages(videos, null, null, maxWidth);
                }
            }

            // Runs only when the layout has the container and the feature is on. A new
            // OpinionWidget is made on every bind of a comment with an opinion.
            if (opinionContainer != null && opinionEnabled) {
                if (comment.opinion != null) {
                    opinionContainer.setVisibility(View.VISIBLE);
                    opinionView = new OpinionWidget(opinionContainer);
                    opinionView.bind(comment.opinion);

                    OpinionBinder.bind(opinionView, new OpinionBinder.OpinionListener() {
                        @Override
                        public void onOpinionSelected(ReadingEventData data) {
                            // Touching an opinion acts as a tap on the comment itself.
                            itemView.performClick();
                        }

                        @Override
                        public void onOpinionCleared() {

                        }
                    });
                } else {
                    // Hiding is posted to the container's queue, so it runs after the current
                    // pass. opinionView is cleared at once, so bind skips the opinion callback.
                    opinionContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            opinionContainer.setVisibility(View.GONE);
                        }
                    });
                    opinionView = null;
                }
            }
        }

    }

    /**
     * Non-static, so each header holder keeps a reference to its adapter. It holds the title, the
     * vote counts, the tinted icons and the two weighted bars.
     */
    public class CommentHeaderHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView voteUpCount;
        public TextView voteDownCount;
        public ImageView voteUpImage;
        public ImageView voteDownImage;
        public ImageView voteBarUp;
        public ImageView voteBarDown;

        public CommentHeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.article_title);
            voteUpCount = (TextView) itemView.findViewById(R.id.vote_up_count);
            voteDownCount = (TextView) itemView.findViewById(R.id.vote_down_count);
            voteUpImage = (ImageView) itemView.findViewById(R.id.vote_up_image);
            voteDownImage = (ImageView) itemView.findViewById(R.id.vote_down_image);
            voteBarUp = (ImageView) itemView.findViewById(R.id.vote_bar_up);
            voteBarDown = (ImageView) itemView.findViewById(R.id.vote_bar_down);
        }
    }

    /**
     * Carrier that pairs a comment with a vote value and a list position.
     */
    public static class CommentVoteRequest {
        public PageRef comment;
        public int vote;
        public int position;

        public CommentVoteRequest(PageRef comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }
}
