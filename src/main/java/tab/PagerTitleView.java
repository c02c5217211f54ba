/*
 * Both calls pass the title's own index and the strip's tab count.
 */
package tab;

/**
 * One title of a tab strip; told when its page becomes or stops being the current one.
 */
public interface PagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
