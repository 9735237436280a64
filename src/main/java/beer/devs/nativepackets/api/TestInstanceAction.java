package beer.devs.nativepackets.api;

/** Test-instance control actions. */
public enum TestInstanceAction { INIT, QUERY, SET, RESET, SAVE, EXPORT, RUN }
