/*
 * Builds a fixed catalogue of entity metadata field descriptors, with one nested holder class per
 * owner. Each descriptor is made once by EntityMetadataField.field from a qualified name string,
 * the Java class of its value and a row of 21 integers. Below, column k means the k-th integer in
 * a row, counting from 1. A row may change from one column to the next; a field missing from some
 * columns has -1 there and carries an EntityMetadataAvailability annotation with since and until
 * bounds. Identical rows occur under different owners, so only the name string tells those
 * descriptors apart.
 */
package beer.devs.nativepackets.api;

/**
 * Outer holder with a private constructor, and every nested holder has one too, so nothing here is
 * ever instantiated and each descriptor is read as a static constant, such as
 * EntityMetadataFields.Entity.POSE. Java initialises each nested holder on its own, the first time
 * one of its constants is used, and creates that holder's descriptors in declaration order. Every
 * call in the file passes exactly 21 integers, so adding a column means extending every row by one
 * entry and keeping the columns aligned.
 */
public final class EntityMetadataFields {

    private EntityMetadataFields() {}

    /**
     * Fields of the base owner. Apart from POSE, each row here repeats one value in all 21
     * columns, so these descriptors give the same integer whichever column is chosen, and none of
     * them needs an availability annotation.
     */
    public static final class Entity {

        private Entity() {}

        /**
         * The row is 0 in every column. Only annotated fields in this file contain -1, so an
         * unannotated row like this has a real entry in each column.
         */
        public static final EntityMetadataField<Byte> SHARED_FLAGS =
                EntityMetadataField.field("Entity.DATA_SHARED_FLAGS_ID", Byte.class, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        public static final EntityMetadataField<Integer> AIR_SUPPLY =
                EntityMetadataField.field("Entity.DATA_AIR_SUPPLY_ID", Integer.class, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257, 257);

        /**
         * The first descriptor in the file typed NativeValue rather than a boxed primitive. The
         * Class argument is passed explicitly and must match the generic parameter, because the
         * compiler cannot check that tie once the declared type and the argument are edited
         * separately.
         */
        public static final EntityMetadataField<NativeValue> CUSTOM_NAME =
                EntityMetadataField.field("Entity.DATA_CUSTOM_NAME", NativeValue.class, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538, 1538);

        public static final EntityMetadataField<Boolean> CUSTOM_NAME_VISIBLE =
                EntityMetadataField.field("Entity.DATA_CUSTOM_NAME_VISIBLE", Boolean.class, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051, 2051);

        public static final EntityMetadataField<Boolean> SILENT =
                EntityMetadataField.field("Entity.DATA_SILENT", Boolean.class, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052, 2052);

        public static final EntityMetadataField<Boolean> NO_GRAVITY =
                EntityMetadataField.field("Entity.DATA_NO_GRAVITY", Boolean.class, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053, 2053);

        /**
         * A worked example of a row that returns to an earlier value: columns 1–3 hold 5126,
         * columns 4–13 hold 5382, and columns 14–21 hold 5126 again (3 + 10 + 8 = 21). The type is
         * MetadataPose rather than NativeValue, so the Class argument and the generic parameter
         * must change together.
         */
        public static final EntityMetadataField<MetadataPose> POSE =
                EntityMetadataField.field("Entity.DATA_POSE", MetadataPose.class, 5126, 5126, 5126, 5382, 5382, 5382, 5382, 5382, 5382, 5382, 5382, 5382, 5382, 5126, 5126, 5126, 5126, 5126, 5126, 5126, 5126);

        public static final EntityMetadataField<Integer> TICKS_FROZEN =
                EntityMetadataField.field("Entity.DATA_TICKS_FROZEN", Integer.class, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263, 263);
    }

    /**
     * Rows for this owner are constant except for the annotated IN_GROUND. FLAGS repeats 8 in
     * every column, the same row as LivingEntity.LIVING_ENTITY_FLAGS, so the integer alone does
     * not identify the owner.
     */
    public static final class AbstractArrow {

        private AbstractArrow() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("AbstractArrow.ID_FLAGS", Byte.class, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8);

        /**
         * Columns 1–6 are -1 and columns 7–21 hold 2058 (6 + 15 = 21), so the first populated
         * column lines up with since = 1.21.2. Column 21 is populated while until is 26.3, which
         * fits an inclusive upper bound, as the other until = 26.3 rows in the file also show.
         */
        @EntityMetadataAvailability(since = "1.21.2", until = "26.3")
        public static final EntityMetadataField<Boolean> IN_GROUND =
                EntityMetadataField.field("AbstractArrow.IN_GROUND", Boolean.class, -1, -1, -1, -1, -1, -1, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058);

        public static final EntityMetadataField<Byte> PIERCE_LEVEL =
                EntityMetadataField.field("AbstractArrow.PIERCE_LEVEL", Byte.class, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9);
    }

    /**
     * Both rows step up by one at column 7, the first column in which AbstractArrow.IN_GROUND has
     * a value. FOIL goes from 2059 in columns 1–6 to 2060 in columns 7–21, and LOYALTY from 10 to
     * 11 at the same column. Any edit to that column should keep the two rows consistent.
     */
    public static final class ThrownTrident {

        private ThrownTrident() {}

        public static final EntityMetadataField<Boolean> FOIL =
                EntityMetadataField.field("ThrownTrident.ID_FOIL", Boolean.class, 2059, 2059, 2059, 2059, 2059, 2059, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060);

        public static final EntityMetadataField<Byte> LOYALTY =
                EntityMetadataField.field("ThrownTrident.ID_LOYALTY", Byte.class, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11);
    }

    public static final class AbstractHorse {

        private AbstractHorse() {}

        /**
         * FLAGS holds 17 in columns 1–16 and 18 in columns 17–21. Many subtype rows in this file
         * step up by one at column 17, the first column in which AgeableMob.AGE_LOCKED has a
         * value.
         */
        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("AbstractHorse.DATA_ID_FLAGS", Byte.class, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 18, 18, 18, 18, 18);
    }

    /**
     * The annotated rows here form pairs that complement each other. DISPLAY_BLOCK and
     * CUSTOM_DISPLAY have values only in columns 1–9, and CUSTOM_DISPLAY_BLOCK only in columns
     * 10–21. HURT, HURTDIR and DAMAGE exist only in columns 1–2, the same columns and values as in
     * Boat. VehicleEntity carries those same three values from column 3 onward.
     */
    public static final class AbstractMinecart {

        private AbstractMinecart() {}

        /**
         * 267 in columns 1–9, then -1 in columns 10–21 (9 + 12 = 21), which matches until =
         * 1.21.4. The -1 columns are exactly the ones where CUSTOM_DISPLAY_BLOCK is populated, so
         * for any column at most one of the two gives an entry.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<Integer> DISPLAY_BLOCK =
                EntityMetadataField.field("AbstractMinecart.DATA_ID_DISPLAY_BLOCK", Integer.class, 267, 267, 267, 267, 267, 267, 267, 267, 267, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * The only row in this holder that is unannotated and has no -1. It keeps 268 across the
         * columns where the neighbouring display rows switch over.
         */
        public static final EntityMetadataField<Integer> DISPLAY_OFFSET =
                EntityMetadataField.field("AbstractMinecart.DATA_ID_DISPLAY_OFFSET", Integer.class, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268);

        /**
         * -1 in columns 1–9, then 3851 in columns 10–21. It takes over from DISPLAY_BLOCK at
         * column 10 with a NativeValue type in place of Integer, so callers must pick the
         * descriptor that has an entry for the column in use.
         */
        @EntityMetadataAvailability(since = "1.21.5", until = "26.3")
        public static final EntityMetadataField<NativeValue> CUSTOM_DISPLAY_BLOCK =
                EntityMetadataField.field("AbstractMinecart.DATA_ID_CUSTOM_DISPLAY_BLOCK", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3851, 3851, 3851, 3851, 3851, 3851, 3851, 3851, 3851, 3851, 3851, 3851);

        /**
         * 264 in columns 1–2 and -1 after. The until = 1.20.2 bound means only the first two
         * columns carry an entry; VehicleEntity.HURT holds the same 264 from column 3 onward.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.2")
        public static final EntityMetadataField<Integer> HURT =
                EntityMetadataField.field("AbstractMinecart.DATA_ID_HURT", Integer.class, 264, 264, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.2")
        public static final EntityMetadataField<Integer> HURTDIR =
                EntityMetadataField.field("AbstractMinecart.DATA_ID_HURTDIR", Integer.class, 265, 265, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * Float-typed, holding 778 in columns 1–2. VehicleEntity.DAMAGE continues that value from
         * column 3, so a lookup across all columns has to switch owner at that boundary.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.2")
        public static final EntityMetadataField<Float> DAMAGE =
                EntityMetadataField.field("AbstractMinecart.DATA_ID_DAMAGE", Float.class, 778, 778, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * 2061 in columns 1–9, then -1. It ends at the same column as DISPLAY_BLOCK, and
         * MinecartFurnace.FUEL drops by one at that same column 10.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<Boolean> CUSTOM_DISPLAY =
                EntityMetadataField.field("AbstractMinecart.DATA_ID_CUSTOM_DISPLAY", Boolean.class, 2061, 2061, 2061, 2061, 2061, 2061, 2061, 2061, 2061, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
    }

    /**
     * All three rows drop by one at column 7. BUBBLE_TIME goes from 270 to 269, PADDLE_LEFT from
     * 2060 to 2059 and PADDLE_RIGHT from 2061 to 2060. Column 7 is the first column in which
     * Boat.TYPE is -1.
     */
    public static final class AbstractBoat {

        private AbstractBoat() {}

        public static final EntityMetadataField<Integer> BUBBLE_TIME =
                EntityMetadataField.field("AbstractBoat.DATA_ID_BUBBLE_TIME", Integer.class, 270, 270, 270, 270, 270, 270, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269);

        public static final EntityMetadataField<Boolean> PADDLE_LEFT =
                EntityMetadataField.field("AbstractBoat.DATA_ID_PADDLE_LEFT", Boolean.class, 2060, 2060, 2060, 2060, 2060, 2060, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059);

        public static final EntityMetadataField<Boolean> PADDLE_RIGHT =
                EntityMetadataField.field("AbstractBoat.DATA_ID_PADDLE_RIGHT", Boolean.class, 2061, 2061, 2061, 2061, 2061, 2061, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060, 2060);
    }

    public static final class AbstractFish {

        private AbstractFish() {}

        /**
         * Constant 2064 in every column. The same row appears under AbstractPiglin, AgeableMob,
         * Allay, Ghast, Guardian, Raider, Skeleton, Zoglin and Zombie, so lookups keyed by the
         * integer alone would collide across owners.
         */
        public static final EntityMetadataField<Boolean> FROM_BUCKET =
                EntityMetadataField.field("AbstractFish.FROM_BUCKET", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class AbstractPiglin {

        private AbstractPiglin() {}

        public static final EntityMetadataField<Boolean> IMMUNE_TO_ZOMBIFICATION =
                EntityMetadataField.field("AbstractPiglin.DATA_IMMUNE_TO_ZOMBIFICATION", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class AbstractVillager {

        private AbstractVillager() {}

        /**
         * 273 in columns 1–16 and 274 in columns 17–21. The row is identical to
         * Panda.UNHAPPY_COUNTER even though the name strings differ.
         */
        public static final EntityMetadataField<Integer> UNHAPPY_COUNTER =
                EntityMetadataField.field("AbstractVillager.DATA_UNHAPPY_COUNTER", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);
    }

    public static final class AgeableMob {

        private AgeableMob() {}

        public static final EntityMetadataField<Boolean> BABY =
                EntityMetadataField.field("AgeableMob.DATA_BABY_ID", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);

        /**
         * -1 in columns 1–16 and 2065 in columns 17–21, matching since = 26.1. Tadpole.AGE_LOCKED
         * has an identical row and annotation under its own name.
         */
        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<Boolean> AGE_LOCKED =
                EntityMetadataField.field("AgeableMob.AGE_LOCKED", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2065, 2065, 2065, 2065, 2065);
    }

    public static final class Allay {

        private Allay() {}

        /**
         * Both rows are constant, with 2064 and 2065, and keep the same values through column 17,
         * unlike many rows of other owners that step up there.
         */
        public static final EntityMetadataField<Boolean> DANCING =
                EntityMetadataField.field("Allay.DATA_DANCING", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);

        public static final EntityMetadataField<Boolean> CAN_DUPLICATE =
                EntityMetadataField.field("Allay.DATA_CAN_DUPLICATE", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065);
    }

    /**
     * COLOR ends after column 3, and WAITING drops by one at column 4, going from 2058 to 2057.
     * PARTICLE also changes at column 4 and again at column 14: 4363 in columns 1–3, 4362 in
     * columns 4–13 and 4106 in columns 14–21 (3 + 10 + 8 = 21).
     */
    public static final class AreaEffectCloud {

        private AreaEffectCloud() {}

        /**
         * Float-typed, constant 776. Interaction.WIDTH carries the same row.
         */
        public static final EntityMetadataField<Float> RADIUS =
                EntityMetadataField.field("AreaEffectCloud.DATA_RADIUS", Float.class, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776);

        /**
         * 265 in columns 1–3 and -1 afterwards, matching until = 1.20.4. LivingEntity.EFFECT_COLOR
         * ends at the same column.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.4")
        public static final EntityMetadataField<Integer> COLOR =
                EntityMetadataField.field("AreaEffectCloud.DATA_COLOR", Integer.class, 265, 265, 265, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        public static final EntityMetadataField<Boolean> WAITING =
                EntityMetadataField.field("AreaEffectCloud.DATA_WAITING", Boolean.class, 2058, 2058, 2058, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057);

        public static final EntityMetadataField<NativeValue> PARTICLE =
                EntityMetadataField.field("AreaEffectCloud.DATA_PARTICLE", NativeValue.class, 4363, 4363, 4363, 4362, 4362, 4362, 4362, 4362, 4362, 4362, 4362, 4362, 4362, 4106, 4106, 4106, 4106, 4106, 4106, 4106, 4106);
    }

    public static final class Armadillo {

        private Armadillo() {}

        /**
         * A row that falls and then rises again: -1 in columns 1–3, 7185 in 4–9, 8209 in 10–13,
         * 7953 in 14–15, 8209 again in 16, and 9234 in 17–21 (3 + 6 + 4 + 2 + 1 + 5 = 21). Each
         * column has to be read on its own; no column can be inferred from its neighbours.
         */
        @EntityMetadataAvailability(since = "1.20.6", until = "26.3")
        public static final EntityMetadataField<NativeValue> ARMADILLO_STATE =
                EntityMetadataField.field("Armadillo.ARMADILLO_STATE", NativeValue.class, -1, -1, -1, 7185, 7185, 7185, 7185, 7185, 7185, 8209, 8209, 8209, 8209, 7953, 7953, 8209, 9234, 9234, 9234, 9234, 9234);
    }

    /**
     * All six rows rise by one at column 17. MAIN_GENE goes from 20 to 21, HIDDEN_GENE from 21 to
     * 22, FLAGS from 22 to 23, and the three counters from 273, 274 and 275 to 274, 275 and 276.
     * Within each column the holder's rows keep their relative order.
     */
    public static final class Panda {

        private Panda() {}

        public static final EntityMetadataField<Byte> MAIN_GENE =
                EntityMetadataField.field("Panda.MAIN_GENE_ID", Byte.class, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 21, 21, 21, 21, 21);

        public static final EntityMetadataField<Byte> HIDDEN_GENE =
                EntityMetadataField.field("Panda.HIDDEN_GENE_ID", Byte.class, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 22, 22, 22);

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("Panda.DATA_ID_FLAGS", Byte.class, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 23, 23, 23, 23, 23);

        public static final EntityMetadataField<Integer> UNHAPPY_COUNTER =
                EntityMetadataField.field("Panda.UNHAPPY_COUNTER", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);

        public static final EntityMetadataField<Integer> SNEEZE_COUNTER =
                EntityMetadataField.field("Panda.SNEEZE_COUNTER", Integer.class, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 275, 275, 275, 275, 275);

        public static final EntityMetadataField<Integer> EAT_COUNTER =
                EntityMetadataField.field("Panda.EAT_COUNTER", Integer.class, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 276, 276, 276, 276, 276);
    }

    public static final class AbstractCubeMob {

        private AbstractCubeMob() {}

        /**
         * 272 in columns 1–19 and 274 in columns 20–21. Columns 20–21 are the only columns where
         * SulfurCube's annotated fields have values. Phantom.SIZE keeps 272 in every column.
         */
        public static final EntityMetadataField<Integer> SIZE =
                EntityMetadataField.field("AbstractCubeMob.ID_SIZE", Integer.class, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 274, 274);
    }

    /**
     * Mostly constant rows. The annotated EFFECT_COLOR has values only in columns 1–3, and
     * EFFECT_PARTICLES only from column 4, so the two never both have an entry in the same column.
     */
    public static final class LivingEntity {

        private LivingEntity() {}

        /**
         * Constant 8, the same row as AbstractArrow.FLAGS.
         */
        public static final EntityMetadataField<Byte> LIVING_ENTITY_FLAGS =
                EntityMetadataField.field("LivingEntity.DATA_LIVING_ENTITY_FLAGS", Byte.class, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8);

        /**
         * Float-typed, constant 777, the same row as Interaction.HEIGHT.
         */
        public static final EntityMetadataField<Float> HEALTH =
                EntityMetadataField.field("LivingEntity.DATA_HEALTH_ID", Float.class, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777);

        public static final EntityMetadataField<Boolean> EFFECT_AMBIENCE =
                EntityMetadataField.field("LivingEntity.DATA_EFFECT_AMBIENCE_ID", Boolean.class, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059, 2059);

        public static final EntityMetadataField<Integer> ARROW_COUNT =
                EntityMetadataField.field("LivingEntity.DATA_ARROW_COUNT_ID", Integer.class, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268, 268);

        public static final EntityMetadataField<Integer> STINGER_COUNT =
                EntityMetadataField.field("LivingEntity.DATA_STINGER_COUNT_ID", Integer.class, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269, 269);

        public static final EntityMetadataField<NativeValue> SLEEPING_POS =
                EntityMetadataField.field("LivingEntity.SLEEPING_POS_ID", NativeValue.class, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830, 2830);

        /**
         * 266 in columns 1–3 and -1 after. Its -1 columns are exactly the ones where
         * EFFECT_PARTICLES is populated.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.4")
        public static final EntityMetadataField<Integer> EFFECT_COLOR =
                EntityMetadataField.field("LivingEntity.DATA_EFFECT_COLOR_ID", Integer.class, 266, 266, 266, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * -1 in columns 1–3, 4618 in 4–13 and 4362 in 14–21 (3 + 10 + 8 = 21). It changes at
         * column 14 just as AreaEffectCloud.PARTICLE does.
         */
        @EntityMetadataAvailability(since = "1.20.6", until = "26.3")
        public static final EntityMetadataField<NativeValue> EFFECT_PARTICLES =
                EntityMetadataField.field("LivingEntity.DATA_EFFECT_PARTICLES", NativeValue.class, -1, -1, -1, 4618, 4618, 4618, 4618, 4618, 4618, 4618, 4618, 4618, 4618, 4362, 4362, 4362, 4362, 4362, 4362, 4362, 4362);
    }

    /**
     * Both rows change at column 14, the first column in which the Mannequin fields have values.
     */
    public static final class Avatar {

        private Avatar() {}

        /**
         * 18 in columns 1–13, 15 in 14–15, 9743 in 16 and 10767 in 17–21 (13 + 2 + 1 + 5 = 21).
         * The entries differ greatly in size between columns while the declared type stays
         * NativeValue throughout.
         */
        public static final EntityMetadataField<NativeValue> PLAYER_MAIN_HAND =
                EntityMetadataField.field("Avatar.DATA_PLAYER_MAIN_HAND", NativeValue.class, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 15, 15, 9743, 10767, 10767, 10767, 10767, 10767);

        /**
         * 17 in columns 1–13 and 16 in columns 14–21, stepping down at the same column where
         * PLAYER_MAIN_HAND first changes.
         */
        public static final EntityMetadataField<Byte> PLAYER_MODE_CUSTOMISATION =
                EntityMetadataField.field("Avatar.DATA_PLAYER_MODE_CUSTOMISATION", Byte.class, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 16, 16, 16, 16, 16, 16, 16, 16);
    }

    public static final class EnderDragon {

        private EnderDragon() {}

        public static final EntityMetadataField<Integer> PHASE =
                EntityMetadataField.field("EnderDragon.DATA_PHASE", Integer.class, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272);
    }

    /**
     * REMAINING_ANGER_TIME and ANGER_END_TIME complement each other. The first, Integer-typed,
     * holds 274 in columns 1–15; the second, Long-typed, holds 530 in column 16 and 531 in 17–21.
     * The value type changes at that boundary as well as the owner field.
     */
    public static final class Bee {

        private Bee() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("Bee.DATA_FLAGS_ID", Byte.class, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 18, 18, 18, 18, 18);

        /**
         * -1 in columns 1–15, then 530 and five entries of 531. Its first populated column is the
         * first -1 column of REMAINING_ANGER_TIME below.
         */
        @EntityMetadataAvailability(since = "1.21.11", until = "26.3")
        public static final EntityMetadataField<Long> ANGER_END_TIME =
                EntityMetadataField.field("Bee.DATA_ANGER_END_TIME", Long.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 530, 531, 531, 531, 531, 531);

        /**
         * 274 in columns 1–15 and -1 in columns 16–21, matching until = 1.21.10.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.10")
        public static final EntityMetadataField<Integer> REMAINING_ANGER_TIME =
                EntityMetadataField.field("Bee.DATA_REMAINING_ANGER_TIME", Integer.class, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, -1, -1, -1, -1, -1, -1);
    }

    public static final class Chicken {

        private Chicken() {}

        /**
         * -1 in columns 1–9, 7185 in 10–13, 6929 in 14–16 and 7698 in 17–21 (9 + 4 + 3 + 5 = 21).
         */
        @EntityMetadataAvailability(since = "1.21.5", until = "26.3")
        public static final EntityMetadataField<NativeValue> VARIANT =
                EntityMetadataField.field("Chicken.DATA_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, 7185, 7185, 7185, 7185, 6929, 6929, 6929, 7698, 7698, 7698, 7698, 7698);

        /**
         * Populated only in columns 17–21, with 7955; Cow, Pig and Cat have SOUND_VARIANT rows
         * with the same since = 26.1 span.
         */
        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<NativeValue> SOUND_VARIANT =
                EntityMetadataField.field("Chicken.DATA_SOUND_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 7955, 7955, 7955, 7955, 7955);
    }

    public static final class Cow {

        private Cow() {}

        /**
         * -1 in columns 1–9, 5905 in 10–13, 5649 in 14–16 and 5906 in 17–21. The change points
         * match those of Chicken.VARIANT, but the values do not.
         */
        @EntityMetadataAvailability(since = "1.21.5", until = "26.3")
        public static final EntityMetadataField<NativeValue> VARIANT =
                EntityMetadataField.field("Cow.DATA_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, 5905, 5905, 5905, 5905, 5649, 5649, 5649, 5906, 5906, 5906, 5906, 5906);

        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<NativeValue> SOUND_VARIANT =
                EntityMetadataField.field("Cow.DATA_SOUND_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 6163, 6163, 6163, 6163, 6163);
    }

    public static final class Pig {

        private Pig() {}

        /**
         * 2065 in columns 1–9 and -1 from column 10, matching until = 1.21.4.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<Boolean> SADDLE =
                EntityMetadataField.field("Pig.DATA_SADDLE_ID", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * A worked example of a row shifting when a sibling field disappears and shifting back
         * later: 274 in columns 1–9, 273 in 10–16 after SADDLE ends, and 274 again in 17–21 (9 + 7
         * + 5 = 21).
         */
        public static final EntityMetadataField<Integer> BOOST_TIME =
                EntityMetadataField.field("Pig.DATA_BOOST_TIME", Integer.class, 274, 274, 274, 274, 274, 274, 274, 274, 274, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);

        /**
         * -1 in columns 1–9, 6930 in 10–13, 6674 in 14–16 and 7187 in 17–21.
         */
        @EntityMetadataAvailability(since = "1.21.5", until = "26.3")
        public static final EntityMetadataField<NativeValue> VARIANT =
                EntityMetadataField.field("Pig.DATA_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, 6930, 6930, 6930, 6930, 6674, 6674, 6674, 7187, 7187, 7187, 7187, 7187);

        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<NativeValue> SOUND_VARIANT =
                EntityMetadataField.field("Pig.DATA_SOUND_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 7444, 7444, 7444, 7444, 7444);
    }

    public static final class Sniffer {

        private Sniffer() {}

        /**
         * Unannotated but changing often: 6417 in columns 1–3, 6929 in 4–9, 7953 in 10–13, 7697 in
         * 14–15, 7953 in 16 and 8978 in 17–21 (3 + 6 + 4 + 2 + 1 + 5 = 21).
         */
        public static final EntityMetadataField<NativeValue> STATE =
                EntityMetadataField.field("Sniffer.DATA_STATE", NativeValue.class, 6417, 6417, 6417, 6929, 6929, 6929, 6929, 6929, 6929, 7953, 7953, 7953, 7953, 7697, 7697, 7953, 8978, 8978, 8978, 8978, 8978);

        public static final EntityMetadataField<Integer> DROP_SEED_AT_TICK =
                EntityMetadataField.field("Sniffer.DATA_DROP_SEED_AT_TICK", Integer.class, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 275, 275, 275, 275, 275);
    }

    /**
     * Unlike Pig, where BOOST_TIME drops when SADDLE ends, these rows keep their value at column
     * 10 when SADDLE ends here. BOOST_TIME stays 273 through column 16 and SUFFOCATING 2066, so a
     * shift seen in one owner cannot be carried over to another.
     */
    public static final class Strider {

        private Strider() {}

        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<Boolean> SADDLE =
                EntityMetadataField.field("Strider.DATA_SADDLE_ID", Boolean.class, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        public static final EntityMetadataField<Integer> BOOST_TIME =
                EntityMetadataField.field("Strider.DATA_BOOST_TIME", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);

        public static final EntityMetadataField<Boolean> SUFFOCATING =
                EntityMetadataField.field("Strider.DATA_SUFFOCATING", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2067, 2067, 2067, 2067, 2067);
    }

    /**
     * All three rows rise by one at column 17, from 2065, 2066 and 2067 to 2066, 2067 and 2068,
     * keeping their consecutive order.
     */
    public static final class Goat {

        private Goat() {}

        public static final EntityMetadataField<Boolean> IS_SCREAMING_GOAT =
                EntityMetadataField.field("Goat.DATA_IS_SCREAMING_GOAT", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2066, 2066);

        public static final EntityMetadataField<Boolean> HAS_LEFT_HORN =
                EntityMetadataField.field("Goat.DATA_HAS_LEFT_HORN", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2067, 2067, 2067, 2067, 2067);

        public static final EntityMetadataField<Boolean> HAS_RIGHT_HORN =
                EntityMetadataField.field("Goat.DATA_HAS_RIGHT_HORN", Boolean.class, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2068, 2068, 2068, 2068, 2068);
    }

    public static final class AbstractNautilus {

        private AbstractNautilus() {}

        /**
         * -1 in columns 1–15, 2067 in column 16 and 2068 in 17–21. Camel.DASH reaches the same
         * 2067 only from column 17.
         */
        @EntityMetadataAvailability(since = "1.21.11", until = "26.3")
        public static final EntityMetadataField<Boolean> DASH =
                EntityMetadataField.field("AbstractNautilus.DASH", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2067, 2068, 2068, 2068, 2068, 2068);
    }

    public static final class Mob {

        private Mob() {}

        /**
         * Constant 15, the same row as ArmorStand.CLIENT_FLAGS.
         */
        public static final EntityMetadataField<Byte> MOB_FLAGS =
                EntityMetadataField.field("Mob.DATA_MOB_FLAGS_ID", Byte.class, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15);
    }

    /**
     * The name string writes the owner as Display$BlockDisplay while the Java holder is
     * Display_BlockDisplay. Anything that matches holders to name strings has to account for that
     * separator. BLOCK_STATE is 3606 in column 1 and 3607 from column 2.
     */
    public static final class Display_BlockDisplay {

        private Display_BlockDisplay() {}

        public static final EntityMetadataField<NativeValue> BLOCK_STATE =
                EntityMetadataField.field("Display$BlockDisplay.DATA_BLOCK_STATE_ID", NativeValue.class, 3606, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607, 3607);
    }

    public static final class Display_ItemDisplay {

        private Display_ItemDisplay() {}

        /**
         * 1814 in column 1 and 1815 from column 2. Column 2 is where
         * Display.POS_ROT_INTERPOLATION_DURATION first has a value.
         */
        public static final EntityMetadataField<NativeValue> ITEM_STACK =
                EntityMetadataField.field("Display$ItemDisplay.DATA_ITEM_STACK_ID", NativeValue.class, 1814, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815, 1815);

        /**
         * 23 in column 1 and 24 from column 2, following the same column-2 step as ITEM_STACK.
         */
        public static final EntityMetadataField<Byte> ITEM_DISPLAY =
                EntityMetadataField.field("Display$ItemDisplay.DATA_ITEM_DISPLAY_ID", Byte.class, 23, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24);
    }

    /**
     * Each of the five rows is one higher from column 2 than in column 1: TEXT 1302 to 1303,
     * LINE_WIDTH 279 to 280, BACKGROUND_COLOR 280 to 281, TEXT_OPACITY 25 to 26 and STYLE_FLAGS 26
     * to 27.
     */
    public static final class Display_TextDisplay {

        private Display_TextDisplay() {}

        public static final EntityMetadataField<NativeValue> TEXT =
                EntityMetadataField.field("Display$TextDisplay.DATA_TEXT_ID", NativeValue.class, 1302, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303, 1303);

        public static final EntityMetadataField<Integer> LINE_WIDTH =
                EntityMetadataField.field("Display$TextDisplay.DATA_LINE_WIDTH_ID", Integer.class, 279, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280, 280);

        public static final EntityMetadataField<Integer> BACKGROUND_COLOR =
                EntityMetadataField.field("Display$TextDisplay.DATA_BACKGROUND_COLOR_ID", Integer.class, 280, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281, 281);

        public static final EntityMetadataField<Byte> TEXT_OPACITY =
                EntityMetadataField.field("Display$TextDisplay.DATA_TEXT_OPACITY_ID", Byte.class, 25, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26);

        public static final EntityMetadataField<Byte> STYLE_FLAGS =
                EntityMetadataField.field("Display$TextDisplay.DATA_STYLE_FLAGS_ID", Byte.class, 26, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27);
    }

    /**
     * Most rows here are one higher from column 2 than in column 1; the two exceptions are
     * TRANSFORMATION_INTERPOLATION_DURATION (265) and
     * TRANSFORMATION_INTERPOLATION_START_DELTA_TICKS (264), which stay constant. Column 2 is the
     * first column with POS_ROT_INTERPOLATION_DURATION.
     */
    public static final class Display {

        private Display() {}

        public static final EntityMetadataField<Integer> TRANSFORMATION_INTERPOLATION_DURATION =
                EntityMetadataField.field("Display.DATA_TRANSFORMATION_INTERPOLATION_DURATION_ID", Integer.class, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265);

        /**
         * -1 only in column 1, then 266 in columns 2–21. This is the only row in the file that is
         * missing from the first column alone.
         */
        @EntityMetadataAvailability(since = "1.20.2", until = "26.3")
        public static final EntityMetadataField<Integer> POS_ROT_INTERPOLATION_DURATION =
                EntityMetadataField.field("Display.DATA_POS_ROT_INTERPOLATION_DURATION_ID", Integer.class, -1, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266);

        public static final EntityMetadataField<Integer> TRANSFORMATION_INTERPOLATION_START_DELTA_TICKS =
                EntityMetadataField.field("Display.DATA_TRANSFORMATION_INTERPOLATION_START_DELTA_TICKS_ID", Integer.class, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264);

        /**
         * 6666 in column 1, 6667 in 2–3, 7435 in 4–9, 8459 in 10–13, 8715 in 14–15, 8971 in 16 and
         * 9995 in 17–21 (1 + 2 + 6 + 4 + 2 + 1 + 5 = 21). SCALE is exactly one higher in every
         * column, so an edit here should normally be mirrored there.
         */
        public static final EntityMetadataField<NativeValue> TRANSLATION =
                EntityMetadataField.field("Display.DATA_TRANSLATION_ID", NativeValue.class, 6666, 6667, 6667, 7435, 7435, 7435, 7435, 7435, 7435, 8459, 8459, 8459, 8459, 8715, 8715, 8971, 9995, 9995, 9995, 9995, 9995);

        public static final EntityMetadataField<NativeValue> SCALE =
                EntityMetadataField.field("Display.DATA_SCALE_ID", NativeValue.class, 6667, 6668, 6668, 7436, 7436, 7436, 7436, 7436, 7436, 8460, 8460, 8460, 8460, 8716, 8716, 8972, 9996, 9996, 9996, 9996, 9996);

        /**
         * Changes at the same columns as TRANSLATION and SCALE. RIGHT_ROTATION is exactly one
         * higher in every column, for example 6924 and 6925 in column 1, or 10253 and 10254 in
         * column 21.
         */
        public static final EntityMetadataField<NativeValue> LEFT_ROTATION =
                EntityMetadataField.field("Display.DATA_LEFT_ROTATION_ID", NativeValue.class, 6924, 6925, 6925, 7693, 7693, 7693, 7693, 7693, 7693, 8717, 8717, 8717, 8717, 8973, 8973, 9229, 10253, 10253, 10253, 10253, 10253);

        public static final EntityMetadataField<NativeValue> RIGHT_ROTATION =
                EntityMetadataField.field("Display.DATA_RIGHT_ROTATION_ID", NativeValue.class, 6925, 6926, 6926, 7694, 7694, 7694, 7694, 7694, 7694, 8718, 8718, 8718, 8718, 8974, 8974, 9230, 10254, 10254, 10254, 10254, 10254);

        public static final EntityMetadataField<Byte> BILLBOARD_RENDER_CONSTRAINTS =
                EntityMetadataField.field("Display.DATA_BILLBOARD_RENDER_CONSTRAINTS_ID", Byte.class, 14, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15);

        public static final EntityMetadataField<Integer> BRIGHTNESS_OVERRIDE =
                EntityMetadataField.field("Display.DATA_BRIGHTNESS_OVERRIDE_ID", Integer.class, 271, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272);

        public static final EntityMetadataField<Integer> GLOW_COLOR_OVERRIDE =
                EntityMetadataField.field("Display.DATA_GLOW_COLOR_OVERRIDE_ID", Integer.class, 277, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278);

        /**
         * The Float rows in this holder step up at column 2: HEIGHT from 788 to 789 and WIDTH from
         * 787 to 788. Keep that column step in mind when comparing them across columns.
         */
        public static final EntityMetadataField<Float> HEIGHT =
                EntityMetadataField.field("Display.DATA_HEIGHT_ID", Float.class, 788, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789, 789);

        public static final EntityMetadataField<Float> WIDTH =
                EntityMetadataField.field("Display.DATA_WIDTH_ID", Float.class, 787, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788);

        public static final EntityMetadataField<Float> VIEW_RANGE =
                EntityMetadataField.field("Display.DATA_VIEW_RANGE_ID", Float.class, 784, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785, 785);

        public static final EntityMetadataField<Float> SHADOW_RADIUS =
                EntityMetadataField.field("Display.DATA_SHADOW_RADIUS_ID", Float.class, 785, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786, 786);

        public static final EntityMetadataField<Float> SHADOW_STRENGTH =
                EntityMetadataField.field("Display.DATA_SHADOW_STRENGTH_ID", Float.class, 786, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787, 787);
    }

    public static final class EnderMan {

        private EnderMan() {}

        /**
         * All three rows are constant. CREEPY (2065) and STARED_AT (2066) do not take part in the
         * column-17 step seen in many other owners.
         */
        public static final EntityMetadataField<NativeValue> CARRY_STATE =
                EntityMetadataField.field("EnderMan.DATA_CARRY_STATE", NativeValue.class, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856, 3856);

        public static final EntityMetadataField<Boolean> CREEPY =
                EntityMetadataField.field("EnderMan.DATA_CREEPY", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065);

        public static final EntityMetadataField<Boolean> STARED_AT =
                EntityMetadataField.field("EnderMan.DATA_STARED_AT", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066);
    }

    public static final class Mannequin {

        private Mannequin() {}

        /**
         * -1 in columns 1–13 and 1555 in 14–21, matching since = 1.21.9. Avatar and Player rows
         * change at that same column 14.
         */
        @EntityMetadataAvailability(since = "1.21.9", until = "26.3")
        public static final EntityMetadataField<NativeValue> DESCRIPTION =
                EntityMetadataField.field("Mannequin.DATA_DESCRIPTION", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1555, 1555, 1555, 1555, 1555, 1555, 1555, 1555);

        @EntityMetadataAvailability(since = "1.21.9", until = "26.3")
        public static final EntityMetadataField<Boolean> IMMOVABLE =
                EntityMetadataField.field("Mannequin.DATA_IMMOVABLE", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066);

        /**
         * -1 in columns 1–13, 9233 in 14–15, 9489 in 16 and 10513 in 17–21 (13 + 2 + 1 + 5 = 21).
         */
        @EntityMetadataAvailability(since = "1.21.9", until = "26.3")
        public static final EntityMetadataField<NativeValue> PROFILE =
                EntityMetadataField.field("Mannequin.DATA_PROFILE", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 9233, 9233, 9489, 10513, 10513, 10513, 10513, 10513);
    }

    public static final class Fireball {

        private Fireball() {}

        /**
         * Constant 1800. ThrowableItemProjectile.ITEM_STACK, EyeOfEnder.ITEM_STACK,
         * ItemEntity.ITEM and FireworkRocketEntity.FIREWORKS_ITEM have the same row, and so do
         * columns 4–21 of OminousItemSpawner.ITEM.
         */
        public static final EntityMetadataField<NativeValue> ITEM_STACK =
                EntityMetadataField.field("Fireball.DATA_ITEM_STACK", NativeValue.class, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800);
    }

    public static final class ThrowableItemProjectile {

        private ThrowableItemProjectile() {}

        public static final EntityMetadataField<NativeValue> ITEM_STACK =
                EntityMetadataField.field("ThrowableItemProjectile.DATA_ITEM_STACK", NativeValue.class, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800);
    }

    public static final class EyeOfEnder {

        private EyeOfEnder() {}

        public static final EntityMetadataField<NativeValue> ITEM_STACK =
                EntityMetadataField.field("EyeOfEnder.DATA_ITEM_STACK", NativeValue.class, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800);
    }

    public static final class FallingBlockEntity {

        private FallingBlockEntity() {}

        /**
         * NativeValue-typed and constant 2568 in every column.
         */
        public static final EntityMetadataField<NativeValue> START_POS =
                EntityMetadataField.field("FallingBlockEntity.DATA_START_POS", NativeValue.class, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568, 2568);
    }

    public static final class EndCrystal {

        private EndCrystal() {}

        /**
         * BEAM_TARGET is 2824 and SHOW_BOTTOM 2057 in every column.
         */
        public static final EntityMetadataField<NativeValue> BEAM_TARGET =
                EntityMetadataField.field("EndCrystal.DATA_BEAM_TARGET", NativeValue.class, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824, 2824);

        public static final EntityMetadataField<Boolean> SHOW_BOTTOM =
                EntityMetadataField.field("EndCrystal.DATA_SHOW_BOTTOM", Boolean.class, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057);
    }

    public static final class Ghast {

        private Ghast() {}

        public static final EntityMetadataField<Boolean> IS_CHARGING =
                EntityMetadataField.field("Ghast.DATA_IS_CHARGING", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class MinecartFurnace {

        private MinecartFurnace() {}

        /**
         * 2062 in columns 1–9 and 2061 in 10–21. It drops at column 10, where
         * AbstractMinecart.DISPLAY_BLOCK and CUSTOM_DISPLAY stop having values.
         */
        public static final EntityMetadataField<Boolean> FUEL =
                EntityMetadataField.field("MinecartFurnace.DATA_ID_FUEL", Boolean.class, 2062, 2062, 2062, 2062, 2062, 2062, 2062, 2062, 2062, 2061, 2061, 2061, 2061, 2061, 2061, 2061, 2061, 2061, 2061, 2061, 2061);
    }

    public static final class MinecartCommandBlock {

        private MinecartCommandBlock() {}

        /**
         * The only String-typed descriptor in the file. It is 1038 in columns 1–9 and 1037 in
         * 10–21, dropping at the same column as FUEL and LAST_OUTPUT.
         */
        public static final EntityMetadataField<String> COMMAND_NAME =
                EntityMetadataField.field("MinecartCommandBlock.DATA_ID_COMMAND_NAME", String.class, 1038, 1038, 1038, 1038, 1038, 1038, 1038, 1038, 1038, 1037, 1037, 1037, 1037, 1037, 1037, 1037, 1037, 1037, 1037, 1037, 1037);

        /**
         * 1295 in columns 1–9 and 1294 from column 10.
         */
        public static final EntityMetadataField<NativeValue> LAST_OUTPUT =
                EntityMetadataField.field("MinecartCommandBlock.DATA_ID_LAST_OUTPUT", NativeValue.class, 1295, 1295, 1295, 1295, 1295, 1295, 1295, 1295, 1295, 1294, 1294, 1294, 1294, 1294, 1294, 1294, 1294, 1294, 1294, 1294, 1294);
    }

    public static final class Pillager {

        private Pillager() {}

        public static final EntityMetadataField<Boolean> IS_CHARGING_CROSSBOW =
                EntityMetadataField.field("Pillager.IS_CHARGING_CROSSBOW", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065);
    }

    /**
     * HURT, DAMAGE and HURTDIR have values only in columns 1–2, the same values as the matching
     * AbstractMinecart rows. TYPE holds 267 in columns 1–6 and -1 in 7–21 (6 + 15 = 21), which is
     * where the AbstractBoat rows drop by one.
     */
    public static final class Boat {

        private Boat() {}

        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.2")
        public static final EntityMetadataField<Integer> HURT =
                EntityMetadataField.field("Boat.DATA_ID_HURT", Integer.class, 264, 264, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.2")
        public static final EntityMetadataField<Float> DAMAGE =
                EntityMetadataField.field("Boat.DATA_ID_DAMAGE", Float.class, 778, 778, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.2")
        public static final EntityMetadataField<Integer> HURTDIR =
                EntityMetadataField.field("Boat.DATA_ID_HURTDIR", Integer.class, 265, 265, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.1")
        public static final EntityMetadataField<Integer> TYPE =
                EntityMetadataField.field("Boat.DATA_ID_TYPE", Integer.class, 267, 267, 267, 267, 267, 267, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
    }

    public static final class Vex {

        private Vex() {}

        /**
         * Constant 16. IronGolem, Bat, Blaze and Spider FLAGS and SnowGolem.PUMPKIN have the same
         * row.
         */
        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("Vex.DATA_FLAGS_ID", Byte.class, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16);
    }

    /**
     * All four rows change at column 14. PLAYER_ABSORPTION goes from 783 to 785 and SCORE from 272
     * to 274, a step of two rather than one. SHOULDER_PARROT_LEFT goes from 4115 to 4883, and
     * SHOULDER_PARROT_RIGHT stays one higher than LEFT in every column.
     */
    public static final class Player {

        private Player() {}

        public static final EntityMetadataField<Float> PLAYER_ABSORPTION =
                EntityMetadataField.field("Player.DATA_PLAYER_ABSORPTION_ID", Float.class, 783, 783, 783, 783, 783, 783, 783, 783, 783, 783, 783, 783, 783, 785, 785, 785, 785, 785, 785, 785, 785);

        public static final EntityMetadataField<Integer> SCORE =
                EntityMetadataField.field("Player.DATA_SCORE_ID", Integer.class, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 274, 274, 274, 274, 274, 274, 274, 274);

        public static final EntityMetadataField<NativeValue> SHOULDER_PARROT_LEFT =
                EntityMetadataField.field("Player.DATA_SHOULDER_PARROT_LEFT", NativeValue.class, 4115, 4115, 4115, 4115, 4115, 4115, 4115, 4115, 4115, 4115, 4115, 4115, 4115, 4883, 4883, 4883, 4883, 4883, 4883, 4883, 4883);

        public static final EntityMetadataField<NativeValue> SHOULDER_PARROT_RIGHT =
                EntityMetadataField.field("Player.DATA_SHOULDER_PARROT_RIGHT", NativeValue.class, 4116, 4116, 4116, 4116, 4116, 4116, 4116, 4116, 4116, 4116, 4116, 4116, 4116, 4884, 4884, 4884, 4884, 4884, 4884, 4884, 4884);
    }

    public static final class Bogged {

        private Bogged() {}

        /**
         * -1 in columns 1–3 and 2064 in 4–21, matching since = 1.20.6. Wolf.VARIANT,
         * Armadillo.ARMADILLO_STATE and LivingEntity.EFFECT_PARTICLES all start at that same
         * column.
         */
        @EntityMetadataAvailability(since = "1.20.6", until = "26.3")
        public static final EntityMetadataField<Boolean> SHEARED =
                EntityMetadataField.field("Bogged.DATA_SHEARED", Boolean.class, -1, -1, -1, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class Cat {

        private Cat() {}

        /**
         * 5395 in columns 1–3, 5651 in 4–13, back to 5395 in 14–16 and 5396 in 17–21 (3 + 10 + 3 +
         * 5 = 21).
         */
        public static final EntityMetadataField<NativeValue> VARIANT =
                EntityMetadataField.field("Cat.DATA_VARIANT_ID", NativeValue.class, 5395, 5395, 5395, 5651, 5651, 5651, 5651, 5651, 5651, 5651, 5651, 5651, 5651, 5395, 5395, 5395, 5396, 5396, 5396, 5396, 5396);

        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<NativeValue> SOUND_VARIANT =
                EntityMetadataField.field("Cat.DATA_SOUND_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 5656, 5656, 5656, 5656, 5656);

        /**
         * IS_LYING, RELAX_STATE_ONE and COLLAR_COLOR each rise by one at column 17, to 2069, 2070
         * and 279.
         */
        public static final EntityMetadataField<Boolean> IS_LYING =
                EntityMetadataField.field("Cat.IS_LYING", Boolean.class, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2068, 2069, 2069, 2069, 2069, 2069);

        public static final EntityMetadataField<Boolean> RELAX_STATE_ONE =
                EntityMetadataField.field("Cat.RELAX_STATE_ONE", Boolean.class, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2070, 2070, 2070, 2070, 2070);

        public static final EntityMetadataField<Integer> COLLAR_COLOR =
                EntityMetadataField.field("Cat.DATA_COLLAR_COLOR", Integer.class, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 278, 279, 279, 279, 279, 279);
    }

    public static final class HappyGhast {

        private HappyGhast() {}

        /**
         * -1 in columns 1–10, 2065 in 11–16 and 2066 in 17–21 (10 + 6 + 5 = 21). STAYS_STILL
         * follows the same pattern one higher.
         */
        @EntityMetadataAvailability(since = "1.21.6", until = "26.3")
        public static final EntityMetadataField<Boolean> IS_LEASH_HOLDER =
                EntityMetadataField.field("HappyGhast.IS_LEASH_HOLDER", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2066, 2066);

        @EntityMetadataAvailability(since = "1.21.6", until = "26.3")
        public static final EntityMetadataField<Boolean> STAYS_STILL =
                EntityMetadataField.field("HappyGhast.STAYS_STILL", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2066, 2066, 2066, 2066, 2066, 2066, 2067, 2067, 2067, 2067, 2067);
    }

    public static final class HangingEntity {

        private HangingEntity() {}

        /**
         * -1 in columns 1–10 and 3080 in 11–21. ItemFrame.ITEM and ItemFrame.ROTATION both rise by
         * one at column 11, the first column populated here.
         */
        @EntityMetadataAvailability(since = "1.21.6", until = "26.3")
        public static final EntityMetadataField<NativeValue> DIRECTION =
                EntityMetadataField.field("HangingEntity.DATA_DIRECTION", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3080, 3080, 3080, 3080, 3080, 3080, 3080, 3080, 3080, 3080, 3080);
    }

    public static final class ItemEntity {

        private ItemEntity() {}

        public static final EntityMetadataField<NativeValue> ITEM =
                EntityMetadataField.field("ItemEntity.DATA_ITEM", NativeValue.class, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800);
    }

    public static final class MushroomCow {

        private MushroomCow() {}

        /**
         * 1041 in columns 1–9, 273 in 10–16 and 274 in 17–21. Salmon.TYPE changes from 1041 to 273
         * one column earlier, at column 9, and then stays at 273, so rows that look alike do not
         * change together.
         */
        public static final EntityMetadataField<NativeValue> TYPE =
                EntityMetadataField.field("MushroomCow.DATA_TYPE", NativeValue.class, 1041, 1041, 1041, 1041, 1041, 1041, 1041, 1041, 1041, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);
    }

    public static final class IronGolem {

        private IronGolem() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("IronGolem.DATA_FLAGS_ID", Byte.class, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16);
    }

    /**
     * COLLAR_COLOR and INTERESTED rise by one at column 17. REMAINING_ANGER_TIME (Integer, columns
     * 1–15) and ANGER_END_TIME (Long, columns 16–21) complement each other, as in Bee.
     */
    public static final class Wolf {

        private Wolf() {}

        public static final EntityMetadataField<Integer> COLLAR_COLOR =
                EntityMetadataField.field("Wolf.DATA_COLLAR_COLOR", Integer.class, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 277, 277, 277, 277, 277);

        public static final EntityMetadataField<Boolean> INTERESTED =
                EntityMetadataField.field("Wolf.DATA_INTERESTED_ID", Boolean.class, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2068, 2068, 2068, 2068, 2068);

        /**
         * -1 in columns 1–3, 5910 in 4–9, 6166 in 10–13, 5910 in 14–16 and 6423 in 17–21 (3 + 6 +
         * 4 + 3 + 5 = 21).
         */
        @EntityMetadataAvailability(since = "1.20.6", until = "26.3")
        public static final EntityMetadataField<NativeValue> VARIANT =
                EntityMetadataField.field("Wolf.DATA_VARIANT_ID", NativeValue.class, -1, -1, -1, 5910, 5910, 5910, 5910, 5910, 5910, 6166, 6166, 6166, 6166, 5910, 5910, 5910, 6423, 6423, 6423, 6423, 6423);

        /**
         * -1 in columns 1–9, 6423 in 10–13, 6167 in 14–16 and 6680 in 17–21. Its columns 10–13
         * hold the same number that VARIANT holds in columns 17–21.
         */
        @EntityMetadataAvailability(since = "1.21.5", until = "26.3")
        public static final EntityMetadataField<NativeValue> SOUND_VARIANT =
                EntityMetadataField.field("Wolf.DATA_SOUND_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, 6423, 6423, 6423, 6423, 6167, 6167, 6167, 6680, 6680, 6680, 6680, 6680);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.10")
        public static final EntityMetadataField<Integer> REMAINING_ANGER_TIME =
                EntityMetadataField.field("Wolf.DATA_REMAINING_ANGER_TIME", Integer.class, 277, 277, 277, 277, 277, 277, 277, 277, 277, 277, 277, 277, 277, 277, 277, -1, -1, -1, -1, -1, -1);

        /**
         * -1 in columns 1–15, 533 in column 16 and 534 in 17–21.
         */
        @EntityMetadataAvailability(since = "1.21.11", until = "26.3")
        public static final EntityMetadataField<Long> ANGER_END_TIME =
                EntityMetadataField.field("Wolf.DATA_ANGER_END_TIME", Long.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 533, 534, 534, 534, 534, 534);
    }

    public static final class SulfurCube {

        private SulfurCube() {}

        /**
         * -1 in columns 1–19 and 275 in columns 20–21 (19 + 2 = 21), matching since = 26.2.
         * AbstractCubeMob.SIZE changes to 274 at that same column 20.
         */
        @EntityMetadataAvailability(since = "26.2", until = "26.3")
        public static final EntityMetadataField<Integer> MAX_FUSE =
                EntityMetadataField.field("SulfurCube.MAX_FUSE", Integer.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 275, 275);

        @EntityMetadataAvailability(since = "26.2", until = "26.3")
        public static final EntityMetadataField<Boolean> FROM_BUCKET =
                EntityMetadataField.field("SulfurCube.FROM_BUCKET", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2068, 2068);
    }

    public static final class AbstractChestedHorse {

        private AbstractChestedHorse() {}

        /**
         * 2066 in columns 1–16 and 2067 in 17–21.
         */
        public static final EntityMetadataField<Boolean> CHEST =
                EntityMetadataField.field("AbstractChestedHorse.DATA_ID_CHEST", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2067, 2067, 2067, 2067, 2067);
    }

    /**
     * The six pose rows are typed MetadataRotation and constant: HEAD_POSE 2320, BODY_POSE 2321,
     * LEFT_ARM_POSE 2322, RIGHT_ARM_POSE 2323, LEFT_LEG_POSE 2324 and RIGHT_LEG_POSE 2325. They
     * are declared in a different order from their numbers.
     */
    public static final class ArmorStand {

        private ArmorStand() {}

        public static final EntityMetadataField<MetadataRotation> BODY_POSE =
                EntityMetadataField.field("ArmorStand.DATA_BODY_POSE", MetadataRotation.class, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321, 2321);

        public static final EntityMetadataField<Byte> CLIENT_FLAGS =
                EntityMetadataField.field("ArmorStand.DATA_CLIENT_FLAGS", Byte.class, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15);

        public static final EntityMetadataField<MetadataRotation> HEAD_POSE =
                EntityMetadataField.field("ArmorStand.DATA_HEAD_POSE", MetadataRotation.class, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320, 2320);

        public static final EntityMetadataField<MetadataRotation> LEFT_ARM_POSE =
                EntityMetadataField.field("ArmorStand.DATA_LEFT_ARM_POSE", MetadataRotation.class, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322, 2322);

        public static final EntityMetadataField<MetadataRotation> LEFT_LEG_POSE =
                EntityMetadataField.field("ArmorStand.DATA_LEFT_LEG_POSE", MetadataRotation.class, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324, 2324);

        public static final EntityMetadataField<MetadataRotation> RIGHT_ARM_POSE =
                EntityMetadataField.field("ArmorStand.DATA_RIGHT_ARM_POSE", MetadataRotation.class, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323, 2323);

        public static final EntityMetadataField<MetadataRotation> RIGHT_LEG_POSE =
                EntityMetadataField.field("ArmorStand.DATA_RIGHT_LEG_POSE", MetadataRotation.class, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325, 2325);
    }

    public static final class Arrow {

        private Arrow() {}

        /**
         * 266 in columns 1–6 and 267 in 7–21. It steps up at column 7 like the ThrownTrident rows,
         * while AbstractBoat rows step down at the same column.
         */
        public static final EntityMetadataField<Integer> EFFECT_COLOR =
                EntityMetadataField.field("Arrow.ID_EFFECT_COLOR", Integer.class, 266, 266, 266, 266, 266, 266, 267, 267, 267, 267, 267, 267, 267, 267, 267, 267, 267, 267, 267, 267, 267);
    }

    /**
     * PLAYING_DEAD, VARIANT and FROM_BUCKET each rise by one at column 17, to 2067, 274 and 2068.
     */
    public static final class Axolotl {

        private Axolotl() {}

        public static final EntityMetadataField<Boolean> PLAYING_DEAD =
                EntityMetadataField.field("Axolotl.DATA_PLAYING_DEAD", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2067, 2067, 2067, 2067, 2067);

        public static final EntityMetadataField<Integer> VARIANT =
                EntityMetadataField.field("Axolotl.DATA_VARIANT", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);

        public static final EntityMetadataField<Boolean> FROM_BUCKET =
                EntityMetadataField.field("Axolotl.FROM_BUCKET", Boolean.class, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2068, 2068, 2068, 2068, 2068);
    }

    public static final class Bat {

        private Bat() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("Bat.DATA_ID_FLAGS", Byte.class, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16);
    }

    public static final class Blaze {

        private Blaze() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("Blaze.DATA_FLAGS_ID", Byte.class, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16);
    }

    public static final class Camel {

        private Camel() {}

        public static final EntityMetadataField<Boolean> DASH =
                EntityMetadataField.field("Camel.DASH", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2067, 2067, 2067, 2067, 2067);

        /**
         * Long-typed, 531 in columns 1–16 and 532 in 17–21; DASH also rises by one at column 17.
         */
        public static final EntityMetadataField<Long> LAST_POSE_CHANGE_TICK =
                EntityMetadataField.field("Camel.LAST_POSE_CHANGE_TICK", Long.class, 531, 531, 531, 531, 531, 531, 531, 531, 531, 531, 531, 531, 531, 531, 531, 531, 532, 532, 532, 532, 532);
    }

    public static final class CopperGolem {

        private CopperGolem() {}

        /**
         * -1 in columns 1–13, 8209 in 14–15, 8465 in 16 and 9489 in 17–21. WEATHER_STATE follows
         * the same change points with 8464, 8720 and 9744.
         */
        @EntityMetadataAvailability(since = "1.21.9", until = "26.3")
        public static final EntityMetadataField<NativeValue> COPPER_GOLEM_STATE =
                EntityMetadataField.field("CopperGolem.COPPER_GOLEM_STATE", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 8209, 8209, 8465, 9489, 9489, 9489, 9489, 9489);

        @EntityMetadataAvailability(since = "1.21.9", until = "26.3")
        public static final EntityMetadataField<NativeValue> WEATHER_STATE =
                EntityMetadataField.field("CopperGolem.DATA_WEATHER_STATE", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 8464, 8464, 8720, 9744, 9744, 9744, 9744, 9744);
    }

    /**
     * Two different since bounds give different numbers of leading -1 entries. CAN_MOVE and
     * IS_ACTIVE (since 1.21.2) are -1 in columns 1–6, while HOME_POS and IS_TEARING_DOWN (since
     * 1.21.4) are -1 in columns 1–8.
     */
    public static final class Creaking {

        private Creaking() {}

        @EntityMetadataAvailability(since = "1.21.2", until = "26.3")
        public static final EntityMetadataField<Boolean> CAN_MOVE =
                EntityMetadataField.field("Creaking.CAN_MOVE", Boolean.class, -1, -1, -1, -1, -1, -1, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);

        @EntityMetadataAvailability(since = "1.21.4", until = "26.3")
        public static final EntityMetadataField<NativeValue> HOME_POS =
                EntityMetadataField.field("Creaking.HOME_POS", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, 2835, 2835, 2835, 2835, 2835, 2835, 2835, 2835, 2835, 2835, 2835, 2835, 2835);

        @EntityMetadataAvailability(since = "1.21.2", until = "26.3")
        public static final EntityMetadataField<Boolean> IS_ACTIVE =
                EntityMetadataField.field("Creaking.IS_ACTIVE", Boolean.class, -1, -1, -1, -1, -1, -1, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065);

        @EntityMetadataAvailability(since = "1.21.4", until = "26.3")
        public static final EntityMetadataField<Boolean> IS_TEARING_DOWN =
                EntityMetadataField.field("Creaking.IS_TEARING_DOWN", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066);
    }

    public static final class Creeper {

        private Creeper() {}

        /**
         * All three rows are constant; IS_IGNITED (2066) is declared before IS_POWERED (2065) even
         * though its number is higher.
         */
        public static final EntityMetadataField<Boolean> IS_IGNITED =
                EntityMetadataField.field("Creeper.DATA_IS_IGNITED", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066);

        public static final EntityMetadataField<Boolean> IS_POWERED =
                EntityMetadataField.field("Creeper.DATA_IS_POWERED", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065);

        public static final EntityMetadataField<Integer> SWELL_DIR =
                EntityMetadataField.field("Creeper.DATA_SWELL_DIR", Integer.class, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272);
    }

    public static final class Cushion {

        private Cushion() {}

        /**
         * since and until are both 26.3, and only column 21 has a value (11016); columns 1–20 are
         * -1. This is consistent with both bounds being inclusive.
         */
        @EntityMetadataAvailability(since = "26.3", until = "26.3")
        public static final EntityMetadataField<NativeValue> COLOR =
                EntityMetadataField.field("Cushion.DATA_COLOR", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 11016);
    }

    public static final class Dolphin {

        private Dolphin() {}

        /**
         * A row that goes back and forth: 2065 in columns 1–6, 2066 in 7–9, 2065 in 10–16 and 2066
         * in 17–21 (6 + 3 + 7 + 5 = 21). MOISTNESS_LEVEL changes at the same columns, between 274
         * and 275.
         */
        public static final EntityMetadataField<Boolean> GOT_FISH =
                EntityMetadataField.field("Dolphin.GOT_FISH", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2066, 2066);

        public static final EntityMetadataField<Integer> MOISTNESS_LEVEL =
                EntityMetadataField.field("Dolphin.MOISTNESS_LEVEL", Integer.class, 274, 274, 274, 274, 274, 274, 275, 275, 275, 274, 274, 274, 274, 274, 274, 274, 275, 275, 275, 275, 275);

        /**
         * 2576 in columns 1–6, 2577 in 7–9 and -1 from column 10. The row changes once inside its
         * populated span before ending at until = 1.21.4.
         */
        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<NativeValue> TREASURE_POS =
                EntityMetadataField.field("Dolphin.TREASURE_POS", NativeValue.class, 2576, 2576, 2576, 2576, 2576, 2576, 2577, 2577, 2577, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
    }

    public static final class ExperienceOrb {

        private ExperienceOrb() {}

        /**
         * -1 in columns 1–9 and 264 in 10–21, matching since = 1.21.5.
         */
        @EntityMetadataAvailability(since = "1.21.5", until = "26.3")
        public static final EntityMetadataField<Integer> VALUE =
                EntityMetadataField.field("ExperienceOrb.DATA_VALUE", Integer.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264);
    }

    public static final class FireworkRocketEntity {

        private FireworkRocketEntity() {}

        /**
         * 4873 in columns 1–3, 5129 in 4–13 and back to 4873 in 14–21 (3 + 10 + 8 = 21).
         */
        public static final EntityMetadataField<NativeValue> ATTACHED_TO_TARGET =
                EntityMetadataField.field("FireworkRocketEntity.DATA_ATTACHED_TO_TARGET", NativeValue.class, 4873, 4873, 4873, 5129, 5129, 5129, 5129, 5129, 5129, 5129, 5129, 5129, 5129, 4873, 4873, 4873, 4873, 4873, 4873, 4873, 4873);

        public static final EntityMetadataField<NativeValue> FIREWORKS_ITEM =
                EntityMetadataField.field("FireworkRocketEntity.DATA_ID_FIREWORKS_ITEM", NativeValue.class, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800);

        public static final EntityMetadataField<Boolean> SHOT_AT_ANGLE =
                EntityMetadataField.field("FireworkRocketEntity.DATA_SHOT_AT_ANGLE", Boolean.class, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058);
    }

    public static final class FishingHook {

        private FishingHook() {}

        public static final EntityMetadataField<Boolean> BITING =
                EntityMetadataField.field("FishingHook.DATA_BITING", Boolean.class, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057, 2057);

        /**
         * BITING (2057) and HOOKED_ENTITY (264) are constant in every column.
         */
        public static final EntityMetadataField<Integer> HOOKED_ENTITY =
                EntityMetadataField.field("FishingHook.DATA_HOOKED_ENTITY", Integer.class, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264);
    }

    /**
     * All four rows rise by one at column 17. TRUSTED_ID_0 goes from 3347 to 3348 and TRUSTED_ID_1
     * from 3348 to 3349, the latter staying one higher in every column.
     */
    public static final class Fox {

        private Fox() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("Fox.DATA_FLAGS_ID", Byte.class, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 19, 19, 19, 19, 19);

        public static final EntityMetadataField<NativeValue> TRUSTED_ID_0 =
                EntityMetadataField.field("Fox.DATA_TRUSTED_ID_0", NativeValue.class, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3347, 3348, 3348, 3348, 3348, 3348);

        public static final EntityMetadataField<NativeValue> TRUSTED_ID_1 =
                EntityMetadataField.field("Fox.DATA_TRUSTED_ID_1", NativeValue.class, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3348, 3349, 3349, 3349, 3349, 3349);

        public static final EntityMetadataField<Integer> TYPE =
                EntityMetadataField.field("Fox.DATA_TYPE_ID", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);
    }

    public static final class Frog {

        private Frog() {}

        /**
         * 4882 in columns 1–3, 5138 in 4–13, 4882 in 14–16 and 4883 in 17–21.
         */
        public static final EntityMetadataField<NativeValue> TONGUE_TARGET =
                EntityMetadataField.field("Frog.DATA_TONGUE_TARGET_ID", NativeValue.class, 4882, 4882, 4882, 5138, 5138, 5138, 5138, 5138, 5138, 5138, 5138, 5138, 5138, 4882, 4882, 4882, 4883, 4883, 4883, 4883, 4883);

        /**
         * 5649 in columns 1–3, 6161 in 4–9, 6673 in 10–13, 6417 in 14–16 and 6930 in 17–21.
         */
        public static final EntityMetadataField<NativeValue> VARIANT =
                EntityMetadataField.field("Frog.DATA_VARIANT_ID", NativeValue.class, 5649, 5649, 5649, 6161, 6161, 6161, 6161, 6161, 6161, 6673, 6673, 6673, 6673, 6417, 6417, 6417, 6930, 6930, 6930, 6930, 6930);
    }

    public static final class GlowSquid {

        private GlowSquid() {}

        /**
         * Two steps: 272 in columns 1–6, 273 in 7–16 and 274 in 17–21 (6 + 10 + 5 = 21).
         */
        public static final EntityMetadataField<Integer> DARK_TICKS_REMAINING =
                EntityMetadataField.field("GlowSquid.DATA_DARK_TICKS_REMAINING", Integer.class, 272, 272, 272, 272, 272, 272, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);
    }

    public static final class Guardian {

        private Guardian() {}

        public static final EntityMetadataField<Integer> ATTACK_TARGET =
                EntityMetadataField.field("Guardian.DATA_ID_ATTACK_TARGET", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273);

        public static final EntityMetadataField<Boolean> MOVING =
                EntityMetadataField.field("Guardian.DATA_ID_MOVING", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class Hoglin {

        private Hoglin() {}

        public static final EntityMetadataField<Boolean> IMMUNE_TO_ZOMBIFICATION =
                EntityMetadataField.field("Hoglin.DATA_IMMUNE_TO_ZOMBIFICATION", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2066, 2066);
    }

    public static final class Horse {

        private Horse() {}

        public static final EntityMetadataField<Integer> TYPE_VARIANT =
                EntityMetadataField.field("Horse.DATA_ID_TYPE_VARIANT", Integer.class, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 275, 275, 275, 275, 275);
    }

    public static final class Interaction {

        private Interaction() {}

        /**
         * HEIGHT (777) and WIDTH (776) are constant Float rows, equal to LivingEntity.HEALTH and
         * AreaEffectCloud.RADIUS, so only the name string tells these descriptors apart.
         */
        public static final EntityMetadataField<Float> HEIGHT =
                EntityMetadataField.field("Interaction.DATA_HEIGHT_ID", Float.class, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777, 777);

        public static final EntityMetadataField<Boolean> RESPONSE =
                EntityMetadataField.field("Interaction.DATA_RESPONSE_ID", Boolean.class, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058, 2058);

        public static final EntityMetadataField<Float> WIDTH =
                EntityMetadataField.field("Interaction.DATA_WIDTH_ID", Float.class, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776, 776);
    }

    public static final class ItemFrame {

        private ItemFrame() {}

        /**
         * 1800 in columns 1–10 and 1801 in 11–21; ROTATION moves from 265 to 266 at the same
         * column 11.
         */
        public static final EntityMetadataField<NativeValue> ITEM =
                EntityMetadataField.field("ItemFrame.DATA_ITEM", NativeValue.class, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1801, 1801, 1801, 1801, 1801, 1801, 1801, 1801, 1801, 1801, 1801);

        public static final EntityMetadataField<Integer> ROTATION =
                EntityMetadataField.field("ItemFrame.DATA_ROTATION", Integer.class, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 266);
    }

    public static final class Llama {

        private Llama() {}

        /**
         * STRENGTH is 275 in columns 1–16 and 276 after. SWAG has values only in columns 1–3.
         */
        public static final EntityMetadataField<Integer> STRENGTH =
                EntityMetadataField.field("Llama.DATA_STRENGTH_ID", Integer.class, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 276, 276, 276, 276, 276);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.20.4")
        public static final EntityMetadataField<Integer> SWAG =
                EntityMetadataField.field("Llama.DATA_SWAG_ID", Integer.class, 276, 276, 276, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * 277 in columns 1–3, 276 in 4–16 after SWAG ends, and 277 again in 17–21 (3 + 13 + 5 =
         * 21).
         */
        public static final EntityMetadataField<Integer> VARIANT =
                EntityMetadataField.field("Llama.DATA_VARIANT_ID", Integer.class, 277, 277, 277, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 276, 277, 277, 277, 277, 277);
    }

    public static final class Ocelot {

        private Ocelot() {}

        public static final EntityMetadataField<Boolean> TRUSTING =
                EntityMetadataField.field("Ocelot.DATA_TRUSTING", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2066, 2066);
    }

    public static final class OminousItemSpawner {

        private OminousItemSpawner() {}

        /**
         * -1 in columns 1–3, then the same constant 1800 as the other item rows from column 4.
         */
        @EntityMetadataAvailability(since = "1.20.6", until = "26.3")
        public static final EntityMetadataField<NativeValue> ITEM =
                EntityMetadataField.field("OminousItemSpawner.DATA_ITEM", NativeValue.class, -1, -1, -1, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800, 1800);
    }

    public static final class Painting {

        private Painting() {}

        /**
         * 6152 in columns 1–3, 6664 in 4–9, 7688 in 10, 7689 in 11–13, 7433 in 14–15, 7689 in 16
         * and 8713 in 17–21 (3 + 6 + 1 + 3 + 2 + 1 + 5 = 21). Column 10 differs from column 11,
         * the only change at that column in this row.
         */
        public static final EntityMetadataField<NativeValue> PAINTING_VARIANT =
                EntityMetadataField.field("Painting.DATA_PAINTING_VARIANT_ID", NativeValue.class, 6152, 6152, 6152, 6664, 6664, 6664, 6664, 6664, 6664, 7688, 7689, 7689, 7689, 7433, 7433, 7689, 8713, 8713, 8713, 8713, 8713);
    }

    public static final class Parrot {

        private Parrot() {}

        /**
         * 275 in columns 1–16 and 276 in 17–21.
         */
        public static final EntityMetadataField<Integer> VARIANT =
                EntityMetadataField.field("Parrot.DATA_VARIANT_ID", Integer.class, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 276, 276, 276, 276, 276);
    }

    public static final class Phantom {

        private Phantom() {}

        public static final EntityMetadataField<Integer> SIZE =
                EntityMetadataField.field("Phantom.ID_SIZE", Integer.class, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272);
    }

    public static final class Piglin {

        private Piglin() {}

        /**
         * BABY, IS_CHARGING_CROSSBOW and IS_DANCING are constant at 2065, 2066 and 2067, with no
         * change at column 17.
         */
        public static final EntityMetadataField<Boolean> BABY =
                EntityMetadataField.field("Piglin.DATA_BABY_ID", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065);

        public static final EntityMetadataField<Boolean> IS_CHARGING_CROSSBOW =
                EntityMetadataField.field("Piglin.DATA_IS_CHARGING_CROSSBOW", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066);

        public static final EntityMetadataField<Boolean> IS_DANCING =
                EntityMetadataField.field("Piglin.DATA_IS_DANCING", Boolean.class, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067);
    }

    public static final class PolarBear {

        private PolarBear() {}

        public static final EntityMetadataField<Boolean> STANDING =
                EntityMetadataField.field("PolarBear.DATA_STANDING_ID", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2066, 2066);
    }

    public static final class PrimedTnt {

        private PrimedTnt() {}

        /**
         * -1 in columns 1–2 and 3593 in 3–21, matching since = 1.20.4. The VehicleEntity rows also
         * start at column 3.
         */
        @EntityMetadataAvailability(since = "1.20.4", until = "26.3")
        public static final EntityMetadataField<NativeValue> BLOCK_STATE =
                EntityMetadataField.field("PrimedTnt.DATA_BLOCK_STATE_ID", NativeValue.class, -1, -1, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593, 3593);

        /**
         * Constant 264. This is the same row as FishingHook.HOOKED_ENTITY and the first two
         * columns of the vehicle HURT rows.
         */
        public static final EntityMetadataField<Integer> FUSE =
                EntityMetadataField.field("PrimedTnt.DATA_FUSE_ID", Integer.class, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264);
    }

    public static final class Pufferfish {

        private Pufferfish() {}

        public static final EntityMetadataField<Integer> PUFF_STATE =
                EntityMetadataField.field("Pufferfish.PUFF_STATE", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273);
    }

    public static final class Rabbit {

        private Rabbit() {}

        public static final EntityMetadataField<Integer> TYPE =
                EntityMetadataField.field("Rabbit.DATA_TYPE_ID", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 274, 274, 274, 274, 274);
    }

    public static final class Raider {

        private Raider() {}

        public static final EntityMetadataField<Boolean> IS_CELEBRATING =
                EntityMetadataField.field("Raider.IS_CELEBRATING", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class Salmon {

        private Salmon() {}

        /**
         * -1 in columns 1–6, 1041 in 7–8 and 273 in 9–21 (6 + 2 + 13 = 21). The row changes type
         * of entry inside its span while keeping the NativeValue declaration.
         */
        @EntityMetadataAvailability(since = "1.21.2", until = "26.3")
        public static final EntityMetadataField<NativeValue> TYPE =
                EntityMetadataField.field("Salmon.DATA_TYPE", NativeValue.class, -1, -1, -1, -1, -1, -1, 1041, 1041, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273);
    }

    public static final class Sheep {

        private Sheep() {}

        /**
         * 17 in columns 1–16 and 18 in 17–21.
         */
        public static final EntityMetadataField<Byte> WOOL =
                EntityMetadataField.field("Sheep.DATA_WOOL_ID", Byte.class, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 18, 18, 18, 18, 18);
    }

    public static final class Shulker {

        private Shulker() {}

        /**
         * ATTACH_FACE is 3088, PEEK 17 and COLOR 18 in every column. COLOR is declared before PEEK
         * even though its number is higher.
         */
        public static final EntityMetadataField<NativeValue> ATTACH_FACE =
                EntityMetadataField.field("Shulker.DATA_ATTACH_FACE_ID", NativeValue.class, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088, 3088);

        public static final EntityMetadataField<Byte> COLOR =
                EntityMetadataField.field("Shulker.DATA_COLOR_ID", Byte.class, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18);

        public static final EntityMetadataField<Byte> PEEK =
                EntityMetadataField.field("Shulker.DATA_PEEK_ID", Byte.class, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17);
    }

    public static final class Skeleton {

        private Skeleton() {}

        public static final EntityMetadataField<Boolean> STRAY_CONVERSION =
                EntityMetadataField.field("Skeleton.DATA_STRAY_CONVERSION_ID", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class SnowGolem {

        private SnowGolem() {}

        public static final EntityMetadataField<Byte> PUMPKIN =
                EntityMetadataField.field("SnowGolem.DATA_PUMPKIN_ID", Byte.class, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16);
    }

    public static final class SpellcasterIllager {

        private SpellcasterIllager() {}

        public static final EntityMetadataField<Byte> SPELL_CASTING =
                EntityMetadataField.field("SpellcasterIllager.DATA_SPELL_CASTING_ID", Byte.class, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17);
    }

    public static final class Spider {

        private Spider() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("Spider.DATA_FLAGS_ID", Byte.class, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16);
    }

    public static final class Tadpole {

        private Tadpole() {}

        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<Boolean> AGE_LOCKED =
                EntityMetadataField.field("Tadpole.AGE_LOCKED", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2065, 2065, 2065, 2065, 2065);
    }

    /**
     * FLAGS goes from 17 to 18 and OWNERUUID from 3346 to 3347 at column 17.
     */
    public static final class TamableAnimal {

        private TamableAnimal() {}

        public static final EntityMetadataField<Byte> FLAGS =
                EntityMetadataField.field("TamableAnimal.DATA_FLAGS_ID", Byte.class, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 18, 18, 18, 18, 18);

        public static final EntityMetadataField<NativeValue> OWNERUUID =
                EntityMetadataField.field("TamableAnimal.DATA_OWNERUUID_ID", NativeValue.class, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3346, 3347, 3347, 3347, 3347, 3347);
    }

    public static final class TropicalFish {

        private TropicalFish() {}

        public static final EntityMetadataField<Integer> TYPE_VARIANT =
                EntityMetadataField.field("TropicalFish.DATA_ID_TYPE_VARIANT", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273);
    }

    /**
     * GOING_HOME, HOME_POS, TRAVELLING and TRAVEL_POS have values only in columns 1–9. HAS_EGG and
     * LAYING_EGG drop by one at column 10 when those rows end, then rise again at column 17.
     */
    public static final class Turtle {

        private Turtle() {}

        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<Boolean> GOING_HOME =
                EntityMetadataField.field("Turtle.GOING_HOME", Boolean.class, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, 2069, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * 2066 in columns 1–9, 2065 in 10–16 and 2066 in 17–21 (9 + 7 + 5 = 21).
         */
        public static final EntityMetadataField<Boolean> HAS_EGG =
                EntityMetadataField.field("Turtle.HAS_EGG", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2066, 2066, 2066, 2066, 2066);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<NativeValue> HOME_POS =
                EntityMetadataField.field("Turtle.HOME_POS", NativeValue.class, 2577, 2577, 2577, 2577, 2577, 2577, 2577, 2577, 2577, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        /**
         * 2067 in columns 1–9, 2066 in 10–16 and 2067 in 17–21, staying one above HAS_EGG in every
         * column.
         */
        public static final EntityMetadataField<Boolean> LAYING_EGG =
                EntityMetadataField.field("Turtle.LAYING_EGG", Boolean.class, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2067, 2067, 2067, 2067, 2067);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<Boolean> TRAVELLING =
                EntityMetadataField.field("Turtle.TRAVELLING", Boolean.class, 2070, 2070, 2070, 2070, 2070, 2070, 2070, 2070, 2070, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        @EntityMetadataAvailability(since = "1.19.4", until = "1.21.4")
        public static final EntityMetadataField<NativeValue> TRAVEL_POS =
                EntityMetadataField.field("Turtle.TRAVEL_POS", NativeValue.class, 2580, 2580, 2580, 2580, 2580, 2580, 2580, 2580, 2580, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
    }

    /**
     * All three rows are -1 in columns 1–2 and carry from column 3 the same values that Boat and
     * AbstractMinecart hold only in columns 1–2. For any column, at most one owner supplies HURT,
     * HURTDIR and DAMAGE.
     */
    public static final class VehicleEntity {

        private VehicleEntity() {}

        @EntityMetadataAvailability(since = "1.20.4", until = "26.3")
        public static final EntityMetadataField<Float> DAMAGE =
                EntityMetadataField.field("VehicleEntity.DATA_ID_DAMAGE", Float.class, -1, -1, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778, 778);

        @EntityMetadataAvailability(since = "1.20.4", until = "26.3")
        public static final EntityMetadataField<Integer> HURT =
                EntityMetadataField.field("VehicleEntity.DATA_ID_HURT", Integer.class, -1, -1, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264, 264);

        @EntityMetadataAvailability(since = "1.20.4", until = "26.3")
        public static final EntityMetadataField<Integer> HURTDIR =
                EntityMetadataField.field("VehicleEntity.DATA_ID_HURTDIR", Integer.class, -1, -1, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265, 265);
    }

    public static final class Villager {

        private Villager() {}

        /**
         * 4626 in columns 1–3, 4882 in 4–13, 4626 in 14–16 and 4627 in 17–21.
         * ZombieVillager.VILLAGER_DATA follows the same change points up to column 16 but does not
         * step at column 17.
         */
        public static final EntityMetadataField<NativeValue> VILLAGER_DATA =
                EntityMetadataField.field("Villager.DATA_VILLAGER_DATA", NativeValue.class, 4626, 4626, 4626, 4882, 4882, 4882, 4882, 4882, 4882, 4882, 4882, 4882, 4882, 4626, 4626, 4626, 4627, 4627, 4627, 4627, 4627);

        /**
         * -1 in columns 1–16 and 2068 in 17–21; ZombieVillager.VILLAGER_DATA_FINALIZED has the
         * same span with 2069.
         */
        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<Boolean> VILLAGER_DATA_FINALIZED =
                EntityMetadataField.field("Villager.DATA_VILLAGER_DATA_FINALIZED", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2068, 2068, 2068, 2068, 2068);
    }

    public static final class Warden {

        private Warden() {}

        public static final EntityMetadataField<Integer> CLIENT_ANGER_LEVEL =
                EntityMetadataField.field("Warden.CLIENT_ANGER_LEVEL", Integer.class, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272);
    }

    public static final class Witch {

        private Witch() {}

        public static final EntityMetadataField<Boolean> USING_ITEM =
                EntityMetadataField.field("Witch.DATA_USING_ITEM", Boolean.class, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065, 2065);
    }

    /**
     * Every row is constant. Each TARGET_n equals 272 + n in every column, so TARGET_0 is 272 and
     * TARGET_2 is 274, while INV is declared first with 275.
     */
    public static final class WitherBoss {

        private WitherBoss() {}

        public static final EntityMetadataField<Integer> INV =
                EntityMetadataField.field("WitherBoss.DATA_ID_INV", Integer.class, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 275);

        public static final EntityMetadataField<Integer> TARGET_0 =
                EntityMetadataField.field("WitherBoss.DATA_TARGET_0", Integer.class, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 272);

        public static final EntityMetadataField<Integer> TARGET_1 =
                EntityMetadataField.field("WitherBoss.DATA_TARGET_1", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273);

        public static final EntityMetadataField<Integer> TARGET_2 =
                EntityMetadataField.field("WitherBoss.DATA_TARGET_2", Integer.class, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 274);
    }

    public static final class WitherSkull {

        private WitherSkull() {}

        /**
         * Constant 2056, lower than any other Boolean row in the file.
         */
        public static final EntityMetadataField<Boolean> DANGEROUS =
                EntityMetadataField.field("WitherSkull.DATA_DANGEROUS", Boolean.class, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056, 2056);
    }

    public static final class Zoglin {

        private Zoglin() {}

        public static final EntityMetadataField<Boolean> BABY =
                EntityMetadataField.field("Zoglin.DATA_BABY_ID", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);
    }

    public static final class Zombie {

        private Zombie() {}

        /**
         * BABY (2064), DROWNED_CONVERSION (2066) and SPECIAL_TYPE (273) are constant. BABY's row
         * also appears under AgeableMob and Zoglin.
         */
        public static final EntityMetadataField<Boolean> BABY =
                EntityMetadataField.field("Zombie.DATA_BABY_ID", Boolean.class, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064, 2064);

        public static final EntityMetadataField<Boolean> DROWNED_CONVERSION =
                EntityMetadataField.field("Zombie.DATA_DROWNED_CONVERSION_ID", Boolean.class, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066, 2066);

        public static final EntityMetadataField<Integer> SPECIAL_TYPE =
                EntityMetadataField.field("Zombie.DATA_SPECIAL_TYPE_ID", Integer.class, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 273);
    }

    public static final class ZombieNautilus {

        private ZombieNautilus() {}

        /**
         * -1 in columns 1–15, 7188 in column 16 and 8213 in 17–21, matching since = 1.21.11.
         */
        @EntityMetadataAvailability(since = "1.21.11", until = "26.3")
        public static final EntityMetadataField<NativeValue> VARIANT =
                EntityMetadataField.field("ZombieNautilus.DATA_VARIANT_ID", NativeValue.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 7188, 8213, 8213, 8213, 8213, 8213);
    }

    public static final class ZombieVillager {

        private ZombieVillager() {}

        /**
         * Constant 2067 in every column, with no step at column 17.
         */
        public static final EntityMetadataField<Boolean> CONVERTING =
                EntityMetadataField.field("ZombieVillager.DATA_CONVERTING_ID", Boolean.class, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067, 2067);

        /**
         * 4628 in columns 1–3, 4884 in 4–13 and 4628 in 14–21 (3 + 10 + 8 = 21). Unlike
         * Villager.VILLAGER_DATA, this row keeps its column-16 value through column 21.
         */
        public static final EntityMetadataField<NativeValue> VILLAGER_DATA =
                EntityMetadataField.field("ZombieVillager.DATA_VILLAGER_DATA", NativeValue.class, 4628, 4628, 4628, 4884, 4884, 4884, 4884, 4884, 4884, 4884, 4884, 4884, 4884, 4628, 4628, 4628, 4628, 4628, 4628, 4628, 4628);

        /**
         * -1 in columns 1–16 and 2069 in 17–21.
         */
        @EntityMetadataAvailability(since = "26.1", until = "26.3")
        public static final EntityMetadataField<Boolean> VILLAGER_DATA_FINALIZED =
                EntityMetadataField.field("ZombieVillager.DATA_VILLAGER_DATA_FINALIZED", Boolean.class, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2069, 2069, 2069, 2069, 2069);
    }
}
