package listitems;

import java.util.Date;

/**
 * The header of one title's row of issues: its name, cid and the date of its latest issue.
 */
public class NewspaperHeaderBlock extends SectionHeaderBlock {
    public final String name;
    public final String cid;
    public final Date latestIssueDate;
    public final boolean collapsed;

    public NewspaperHeaderBlock(SectionType type, String name, String cid, Date latestIssueDate, boolean collapsed) {
        super(type);
        this.name = name;
        this.cid = cid;
        this.latestIssueDate = latestIssueDate;
        this.collapsed = collapsed;
    }

    @Override
    public long getItemId() {
        // With no cid, the row falls back to the header id of its section type, for example -2 for
        // NEWSPAPER.
        return cid != null ? cid.hashCode() : super.getItemId();
    }

    @Override
    public String getSubtitle() {
        return name;
    }
}
