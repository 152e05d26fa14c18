// Stand-in for q.rorbin.badgeview.Badge (BadgeView), which no registry serves.
package q.rorbin.badgeview;

/**
 * A count or dot shown over a view.
 */
public interface Badge {
    /**
     * n > 0 shows n, a negative n shows a plain dot, 0 hides the badge.
     */
    Badge setBadgeNumber(int badgeNum);
}
