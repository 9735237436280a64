package beer.devs.nativepackets.api;

/** Client intent for updating a structure block. */
public enum StructureUpdateAction { UPDATE_DATA, SAVE_AREA, LOAD_AREA, SCAN_AREA }
