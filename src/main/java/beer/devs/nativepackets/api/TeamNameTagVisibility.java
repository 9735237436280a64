package beer.devs.nativepackets.api;

/**
 * Who sees the name tags of a team's members.
 */
public enum TeamNameTagVisibility {
    ALWAYS,
    NEVER,
    HIDE_FOR_OTHER_TEAMS,
    HIDE_FOR_OWN_TEAM
}
