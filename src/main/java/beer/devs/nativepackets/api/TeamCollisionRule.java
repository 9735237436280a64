package beer.devs.nativepackets.api;

/**
 * Which entities push a team's members.
 */
public enum TeamCollisionRule {
    ALWAYS,
    NEVER,
    PUSH_OTHER_TEAMS,
    PUSH_OWN_TEAM
}
