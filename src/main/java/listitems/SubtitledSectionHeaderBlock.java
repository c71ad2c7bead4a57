package listitems;

/**
 * Header row of a section that carries its own title (and a line under it, or null): a section of
 * the home feed, titled by the service.
 */
public class SubtitledSectionHeaderBlock extends SectionHeaderBlock {
    public final String title;
    public final String subtitle;
    /** The id of the feed section the header stands for; null for other headers. */
    public final String sectionId;

    public SubtitledSectionHeaderBlock(SectionType type, String title, String subtitle, String sectionId) {
        super(type);
        this.title = title;
        this.subtitle = subtitle;
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public long getItemId() {
        // Example: a hashCode of 5 gives -105. With no section id, the header falls back to its
        // type's id, from -1 to -10.
        return sectionId != null ? -100L - sectionId.hashCode() : super.getItemId();
    }
}
