package beer.devs.nativepackets.api;

/** Test block modes. */
public enum TestBlockMode { START, LOG, FAIL, ACCEPT }
