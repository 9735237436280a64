package beer.devs.nativepackets.api;

/** Structure block modes. */
public enum StructureMode { SAVE, LOAD, CORNER, DATA }
