package model;

/**
 * A catalog category of one service, as stored in the "categories" table. Categories form a tree
 * through parent; order is the category's place among its siblings.
 */
public class ArticleCategory {
    public long serviceId;
    public String id;
    public String name;
    public String displayName;
    public String slug;
    public ArticleCategory parent;
    public int order;

    @Override
    public String toString() {
        // Leaves out parent and id, so one line is printed whatever the depth of the tree.
        return "ArticleCategory(serviceId=" + serviceId + ", name=" + name + ", order=" + order + ")";
    }
}
