/*
 * Enumerates ten standard server-link categories, from bug reports to announcements.
 */
package beer.devs.nativepackets.api;

/** Typed standard server-link categories. */
public enum ServerLinkType {
    BUG_REPORT,
    COMMUNITY_GUIDELINES,
    SUPPORT,
    STATUS,
    FEEDBACK,
    COMMUNITY,
    WEBSITE,
    FORUMS,
    NEWS,
    ANNOUNCEMENTS
}
