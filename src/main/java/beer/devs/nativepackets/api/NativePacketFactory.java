/*
 * Builds the server's own packet objects and hands them back as plain Object values, so callers
 * never touch version-specific classes. Abstract methods must be implemented by every runtime.
 * Default methods do one of three things: throw UnsupportedOperationException for features the
 * runtime does not offer, check their input and then forward to an abstract overload, or turn a
 * string key into a native handle and then forward. Some factory methods return native values
 * rather than packets, such as spawn info, number formats, recipe book settings, sounds, recipes
 * and menu types. Other methods here take those values as parameters.
 */
package beer.devs.nativepackets.api;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Packets come back typed as Object because their concrete class depends on the runtime that
 * implements this interface.
 */
public interface NativePacketFactory {
    /**
     * Looks up a packet constructor by the packet's simple class name and the parameter types it
     * should accept.
     */
    NativePacketConstructor constructor(String simpleName, Class<?>... parameters);

    /**
     * Same lookup as the name-based overload, but the caller names the holder class directly.
     */
    NativePacketConstructor constructor(Class<?> holder, Class<?>... parameters);

    Object relativeMove(int entityId, double deltaX, double deltaY, double deltaZ, boolean onGround);

    Object relativeMoveAndRotate(int entityId, double deltaX, double deltaY, double deltaZ,
                                 float yaw, float pitch, boolean onGround);

    Object rotate(int entityId, float yaw, float pitch, boolean onGround);

    Object rotateHead(int entityId, float yaw);

    /**
     * Absolute teleport. The overload below that takes a PlayerPositionChange falls back to this
     * method.
     */
    Object teleport(int entityId, double x, double y, double z, float yaw, float pitch, boolean onGround);

    /**
     * Accepts only fully absolute changes and unwraps them into the coordinate overload. For
     * example, a change with relativeMask 0 and all deltas 0 forwards x, y, z, yaw and pitch
     * unchanged. A runtime must override this method to accept relative changes.
     */
    default Object teleport(int entityId, PlayerPositionChange change, boolean onGround) {
        Objects.requireNonNull(change, "change");
        // Any non-zero mask bit or delta rejects the change, even when the mask is 0, so deltaX
        // 0.5 still throws. Negative zero compares equal to 0D and passes.
        if (change.relativeMask() != 0 ||
                change.deltaX() != 0D || change.deltaY() != 0D || change.deltaZ() != 0D) {
            throw new UnsupportedOperationException("Relative entity teleports require Minecraft 1.21.2+");
        }
        return teleport(entityId, change.x(), change.y(), change.z(),
                change.yaw(), change.pitch(), onGround);
    }

    /**
     * The default always throws, so profile heads exist only in runtimes that override this
     * method.
     */
    @BukkitMainThread
    default NativeItem profileHead(NativeGameProfile profile) {
        throw new UnsupportedOperationException("Native profile heads are unavailable");
    }

    /**
     * This method, entityPositionSync(NativeValue) and offsetPositionPath form one group of
     * path-based movement calls. All three throw by default.
     */
    default Object relativeMove(int entityId, NativeValue positionPath, boolean onGround) {
        throw new UnsupportedOperationException("Native position paths require Minecraft 26.3+");
    }

    /**
     * Path-based counterpart of the vector entityPositionSync further down, which every runtime
     * must implement.
     */
    default Object entityPositionSync(int entityId, NativeValue value, float yaw, float pitch, boolean onGround) {
        throw new UnsupportedOperationException("Native position paths require Minecraft 26.3+");
    }

    /**
     * Returns a new path value shifted by the given deltas, which can then be fed to the two
     * path-based packet methods above.
     */
    default NativeValue offsetPositionPath(NativeValue value, double deltaX, double deltaY, double deltaZ) {
        throw new UnsupportedOperationException("Native position paths require Minecraft 26.3+");
    }

    /**
     * Player position packet built from the same PlayerPositionChange type that the default
     * teleport accepts.
     */
    Object playerPosition(PlayerPositionChange change);

    Object vehiclePosition(double x, double y, double z, float yaw, float pitch);

    Object addEntity(int entityId, UUID uuid, Object nativeEntityType, double x, double y, double z,
                     float pitch, float yaw, float headYaw, int data, double velocityX, double velocityY, double velocityZ);

    /**
     * Spawns a player as a plain entity, with data 0 and zero velocity on all three axes. Note
     * that pitch comes before yaw, matching addEntity.
     */
    default Object addPlayer(int entityId, UUID uuid, Object nativePlayerType, double x, double y, double z,
                             float pitch, float yaw, float headYaw) {
        return addEntity(entityId, uuid, nativePlayerType, x, y, z, pitch, yaw, headYaw, 0, 0D, 0D, 0D);
    }

    Object itemDisplay(int entityId, UUID uuid, double x, double y, double z, float pitch, float yaw, float headYaw);

    Object blockDisplay(int entityId, UUID uuid, double x, double y, double z, float pitch, float yaw, float headYaw);

    /**
     * Takes any number of ids as varargs. How an empty call behaves is up to the implementation.
     */
    Object removeEntities(int... entityIds);

    Object passengers(int vehicleId, int... passengerIds);

    Object entityEvent(int entityId, byte statusId);

    Object entityAnimation(int entityId, EntityAnimation animation);

    /**
     * Throws by default. A runtime without this support uses entityAnimation instead.
     */
    default Object swingAnimation(int entityId, InteractionHand hand, NativeValue effect) {
        throw new UnsupportedOperationException("Swing animations require Minecraft 26.3+");
    }

    /**
     * Takes no arguments and throws unless a runtime overrides it.
     */
    default Object punch() {
        throw new UnsupportedOperationException("Punch packets require Minecraft 26.3+");
    }

    Object blockBreakAnimation(int entityId, int x, int y, int z, int stage);

    Object blockChangedAck(int sequence);

    Object collectItem(int collectedItemId, int collectorEntityId, int itemAmount);

    Object closeScreen(int containerId);

    Object containerData(int containerId, int property, int value);

    Object setCamera(int cameraEntityId);

    Object selectTrade(int selectedSlot);

    Object keepAlive(long id);

    Object ping(int id);

    Object pong(long id);

    /**
     * The players, version and favicon arguments may each be null. Only the description is
     * required.
     */
    Object statusResponse(NativeText description, @Nullable StatusPlayers players, @Nullable StatusVersion version,
                          @Nullable byte[] favicon, boolean previewsChat);

    Object updateTags(NativeValue tags);

    default Object postEffects(NativeValue effects) {
        throw new UnsupportedOperationException("Post effects require Minecraft 26.3+");
    }

    Object registryData(String registry, List<NativeRegistryEntry> entries);

    Object customReportDetails(Map<String, String> details);

    Object serverLinks(List<NativeServerLink> links);

    Object codeOfConduct(String codeOfConduct);

    Object awardStatistics(NativeValue statistics);

    Object updateAdvancements(boolean reset,
                              NativeValue advancements,
                              NativeValue removedAdvancements,
                              NativeValue progress,
                              boolean showAdvancements);

    Object updateAttributes(int entityId, NativeValue attributes);

    /**
     * Throws by default. A runtime without this support builds the same effect through
     * updateAttributes with a native attribute value.
     */
    default Object updateMaxHealth(int entityId, double maxHealth) {
        throw new UnsupportedOperationException("Portable max-health attributes are unavailable");
    }

    /**
     * Meant to reuse an existing packet for another entity id. It throws unless a runtime
     * overrides it.
     */
    default Object retargetEntity(Object packet, int entityId) {
        throw new UnsupportedOperationException("Entity packet retargeting is unavailable");
    }

    Object deleteChat(NativeValue signature);

    /**
     * Raw rotation call with no checks. Each relative flag decides whether its angle is added to
     * the current view or replaces it.
     */
    Object playerRotation(float yAngle, boolean relativeYaw, float xAngle, boolean relativePitch);

    /**
     * Rejects a NaN or infinite angle with IllegalArgumentException before anything is built. It
     * then sends both angles as absolute, with both relative flags false.
     */
    default Object playerViewRotation(float yaw, float pitch) {
        if (!Float.isFinite(yaw) || !Float.isFinite(pitch)) {
            throw new IllegalArgumentException("Rotation must be finite");
        }
        return playerRotation(yaw, false, pitch, false);
    }

    /**
     * Same finiteness check as the absolute overload, but the caller's relative flags are passed
     * through unchanged.
     */
    default Object playerViewRotation(float yaw, boolean relativeYaw, float pitch, boolean relativePitch) {
        if (!Float.isFinite(yaw) || !Float.isFinite(pitch)) {
            throw new IllegalArgumentException("Rotation must be finite");
        }
        return playerRotation(yaw, relativeYaw, pitch, relativePitch);
    }

    Object lowDiskSpaceWarning();

    Object experienceOrb(int entityId, double x, double y, double z, int value);

    /**
     * The position may be null. The cause and direct ids are entity ids passed straight through.
     */
    Object damageEvent(int entityId, NativeValue sourceType, int causeId, int directId, @Nullable NativeVector3 position);

    /**
     * bossBarRemove, bossBarProgress, bossBarName, bossBarStyle and bossBarProperties below
     * address a bar by the same UUID that was added here.
     */
    Object bossBarAdd(UUID id, NativeText name, float health, BossBarColor color, BossBarOverlay overlay,
                      boolean darkenSky, boolean dragonBar, boolean createWorldFog);

    Object bossBarRemove(UUID id);

    Object bossBarProgress(UUID id, float health);

    Object bossBarName(UUID id, NativeText name);

    Object bossBarStyle(UUID id, BossBarColor color, BossBarOverlay overlay);

    Object bossBarProperties(UUID id, boolean darkenSky, boolean dragonBar, boolean createWorldFog);

    Object chunkBiomes(List<NativeChunkBiomeData> data);

    /**
     * The knockback vector may be null. Both particle arguments and the sound are native values.
     */
    Object explosion(NativeVector3 position,
                     float power,
                     List<NativeBlockCoordinate> explodedBlocks,
                     @Nullable NativeVector3 playerKnockback,
                     ExplosionBlockInteraction explosionInteraction,
                     NativeParticle smallExplosionParticles,
                     NativeParticle largeExplosionParticles,
                     NativeSound explosionSound);

    /**
     * Icons and patch may each be null.
     */
    Object mapData(int mapId, byte scale, boolean locked, @Nullable NativeValue icons,
                   @Nullable NativeMapPatch patch);

    /**
     * Vector-based position sync that every runtime implements. movement holds the entity's
     * velocity components.
     */
    Object entityPositionSync(int id, NativeVector3 position, NativeVector3 movement, float yRot, float xRot,
                              boolean onGround);

    Object moveMinecart(int id, List<NativeMinecartStep> lerpSteps);

    Object cursorItem(NativeItem carried);

    Object playerInventorySlot(int slot, NativeItem carried);

    Object gameRuleValues(Map<String, String> rules);

    /**
     * The three update methods change a waypoint added by the matching add method, and
     * removeTrackedWaypoint drops it. Icons may be null in all six add and update methods.
     */
    Object addTrackedWaypointPosition(UUID uuid, @Nullable NativeWaypointIcon icon, int x, int y, int z);

    Object updateTrackedWaypointPosition(UUID uuid, @Nullable NativeWaypointIcon icon, int x, int y, int z);

    Object addTrackedWaypointChunk(UUID uuid, @Nullable NativeWaypointIcon icon, int chunkX, int chunkZ);

    Object updateTrackedWaypointChunk(UUID uuid, @Nullable NativeWaypointIcon icon, int chunkX, int chunkZ);

    Object addTrackedWaypointAzimuth(UUID uuid, @Nullable NativeWaypointIcon icon, float angle);

    Object updateTrackedWaypointAzimuth(UUID uuid, @Nullable NativeWaypointIcon icon, float angle);

    Object removeTrackedWaypoint(UUID uuid);

    Object gameTestHighlightPosition(int absoluteX, int absoluteY, int absoluteZ,
                                     int relativeX, int relativeY, int relativeZ);

    Object debugSample(long[] sample);

    Object debugBlockValue(int x, int y, int z, NativeValue update);

    Object debugChunkValue(int chunkX, int chunkZ, NativeValue update);

    Object debugEntityValue(int entityId, NativeValue update);

    Object debugEvent(NativeValue event);

    /**
     * With resetTimes set, the timing from titleAnimation is also cleared, not just the shown
     * text.
     */
    Object clearTitles(boolean resetTimes);

    Object titleAnimation(int inTicks, int stayTicks, int outTicks);

    Object chunkCacheCenter(int chunkX, int chunkZ);

    Object chunkCacheRadius(int radius);

    Object experience(float progress, int level, int total);

    Object cooldown(String item, int duration);

    Object projectilePower(int entityId, double accelerationX, double accelerationY, double accelerationZ);

    Object health(float health, int food, float saturation);

    Object systemChat(NativeText content, boolean overlay);

    Object disguisedChat(NativeText message, NativeValue type);

    Object playerChat(int globalIndex,
                      UUID sender,
                      int index,
                      @Nullable NativeValue signature,
                      NativeValue body,
                      @Nullable NativeText unsignedContent,
                      NativeValue filterMask,
                      NativeValue type);

    Object actionBar(NativeText text);

    Object titleText(NativeText text);

    Object subtitleText(NativeText text);

    Object tabList(NativeText header, NativeText footer);

    Object disconnect(NativeText reason);

    Object serverData(NativeText motd, @Nullable byte[] icon);

    /**
     * Raw payload bytes are sent on the named channel without any framing added here.
     */
    Object customPayload(String channel, byte[] data);

    Object unloadChunk(int x, int z);

    Object chunkWithLight(int x, int z, NativeValue chunkData, NativeValue lightData);

    Object lightUpdate(int x, int z, NativeValue lightData);

    Object levelEvent(int type, int x, int y, int z, int data, boolean global);

    Object openSignEditor(int x, int y, int z, boolean front);

    Object mountScreen(int containerId, int slots, int mountedEntityId);

    Object defaultSpawn(NativeGlobalPosition position, float yaw, float pitch);

    Object time(long gameTime, long dayTime, boolean shouldTick);

    Object hurtAnimation(int entityId, float yaw);

    Object entityMotion(int entityId, double x, double y, double z);

    Object entityLink(int attachedEntityId, int holdingEntityId);

    Object borderCenter(double x, double z);

    Object borderSize(double size);

    Object borderLerpSize(double size, double nextSize, long transitionTicks);

    Object borderWarningDelay(int warningDelay);

    Object borderWarningDistance(int warningDistance);

    Object simulationDistance(int distance);

    Object heldSlot(int slot);

    Object combatEnd(int duration);

    Object combatEnter();

    Object startConfiguration();

    Object loginCompression(int threshold);

    /**
     * Login-phase packets such as this one belong to the handshake, not to play.
     */
    Object loginHello(String serverId, byte[] publicKey, byte[] nonce, boolean shouldAuthenticate);

    Object loginDisconnect(NativeText reason);

    Object loginFinished(NativeGameProfile profile, UUID eventId);

    Object loginCustomQuery(int transactionId, String identifier, byte[] data);

    Object difficulty(NativeDifficulty difficulty, boolean locked);

    Object gameEvent(ClientGameEvent event, float value);

    Object lookAt(EntityAnchor fromAnchor, double x, double y, double z);

    Object resourcePackPush(UUID id, String url, String hash, boolean required, @Nullable NativeText prompt);

    Object resourcePackPop(@Nullable UUID id);

    Object cookieRequest(String key);

    Object storeCookie(String key, byte[] payload);

    Object transfer(String host, int port);

    Object finishConfiguration();

    Object resetChat();

    Object enabledFeatures(Set<String> identifiers);

    /**
     * Dialogs, showDialog and clearDialog all throw by default. A dialog comes from this key
     * lookup before showDialog can use it.
     */
    default NativeDialog dialog(String key) {
        throw new UnsupportedOperationException("Dialogs require Minecraft 1.21.6+");
    }

    default Object showDialog(NativeDialog dialog) {
        throw new UnsupportedOperationException("Dialogs require Minecraft 1.21.6+");
    }

    default Object clearDialog() {
        throw new UnsupportedOperationException("Dialogs require Minecraft 1.21.6+");
    }

    /**
     * A null identifier means no tab is selected.
     */
    Object selectAdvancementsTab(@Nullable String identifier);

    Object resetScore(String entityName, @Nullable String objectiveName);

    /**
     * The two number-format factories supply the optional numberFormat argument of setScore and
     * scoreboardObjective.
     */
    NativeNumberFormat blankNumberFormat();

    NativeNumberFormat fixedNumberFormat(NativeText text);

    Object setScore(String entityName, String objectiveName, int value,
                    @Nullable NativeText display, @Nullable NativeNumberFormat numberFormat);

    Object scoreboardObjective(String objective,
                               ScoreboardObjectiveAction method,
                               @Nullable NativeText displayName,
                               @Nullable ScoreboardRenderType renderType,
                               @Nullable NativeNumberFormat numberFormat);

    Object displayObjective(ScoreboardDisplaySlot slot, @Nullable String objective);

    Object scoreboardTeam(String team,
                          ScoreboardTeamAction method,
                          @Nullable ScoreboardTeamParameters parameters,
                          List<String> players);

    Object customChatCompletions(ChatCompletionAction action, List<String> entries);

    Object commandSuggestions(int transactionId, int start, int length,
                              List<CommandSuggestion> suggestions);

    Object openBook(NativeHand hand);

    NativeRecipe recipe(String key);

    Object updateRecipes(NativeValue recipes, @Nullable NativeValue tags);

    /**
     * Builds the settings value that recipeBookAdd, recipeBookRemove and the one-argument
     * recipeBookSettings take. Each category has an open flag and a filtering flag.
     */
    NativeRecipeBookSettings recipeBookSettings(boolean craftingOpen, boolean craftingFiltering,
                                                boolean smeltingOpen, boolean smeltingFiltering,
                                                boolean blastingOpen, boolean blastingFiltering,
                                                boolean smokingOpen, boolean smokingFiltering);

    Object recipeBookAdd(List<NativeValue> displays, List<NativeValue> replacements,
                         boolean replace, @Nullable NativeRecipeBookSettings settings);

    Object recipeBookRemove(List<NativeValue> identifiers, @Nullable NativeRecipeBookSettings settings);

    Object recipeBookSettings(NativeRecipeBookSettings settings);

    Object ghostRecipe(int containerId, NativeRecipe display);

    /**
     * Resolves the key through recipe() and then delegates. Any failure from the lookup propagates
     * before a packet is built.
     */
    default Object ghostRecipe(int containerId, String recipeKey) {
        return ghostRecipe(containerId, recipe(recipeKey));
    }

    /**
     * Menu types found by key feed openScreen, including its string overload.
     */
    NativeMenuType menuType(String key);

    Object openScreen(int containerId, NativeMenuType type, NativeText title);

    Object merchantOffers(int containerId, NativeValue offers, int villagerLevel,
                          int villagerXp, boolean showProgress, boolean canRestock);

    Object commands(int rootIndex, NativeValue entries);

    /**
     * Turns the key into a menu type through menuType() for every call, then delegates.
     */
    default Object openScreen(int containerId, String menuTypeKey, NativeText title) {
        return openScreen(containerId, menuType(menuTypeKey), title);
    }

    /**
     * stateId is passed through unchanged to the built packet.
     */
    Object setSlot(int containerId, int stateId, int slot, NativeItem item);

    Object containerContent(int containerId, int stateId,
                            List<NativeItem> items, NativeItem carried);

    Object equipment(int entityId, List<NativeEquipment> items);

    Object bundleDelimiter();

    Object chunkBatchStart();

    Object chunkBatchFinished(int batchSize);

    Object combatKill(int playerId, NativeText component);

    Object tickingState(float ticksPerSecond, boolean frozen);

    Object tickingStep(int ticks);

    Object playerInfoRemove(List<UUID> uuids);

    Object playerInfoUpdate(Set<PlayerInfoAction> actions, List<PlayerInfoEntry> entries);

    /**
     * Wraps already built packets into one bundle. It accepts any Iterable because the packets
     * themselves are untyped.
     */
    Object bundle(Iterable<?> packets);

    Object playerAbilities(NativePlayerAbilities settings);

    /**
     * The resulting spawn info is the value that respawn and login below both require.
     * previousGameType and lastDeathLocation may be null.
     */
    NativeSpawnInfo spawnInfo(String dimensionType, String dimensionId, long seed, NativeGameMode gameType,
                              @Nullable NativeGameMode previousGameType, boolean debug, boolean flat,
                              @Nullable NativeGlobalPosition lastDeathLocation, int portalCooldown, int seaLevel);

    /**
     * The two keep flags control which player data carries over into the new spawn.
     */
    Object respawn(NativeSpawnInfo spawnInfo, boolean carryOverData, boolean keepAllPlayerData);

    Object login(int entityId, boolean hardcore, Set<String> dimensions, int maxPlayers, int chunkRadius,
                 int simulationDistance, boolean reducedDebugInfo, boolean showDeathScreen, boolean enforcesSecureChat,
                 NativeSpawnInfo spawnInfo, boolean doLimitedCrafting, boolean previewsChat);

    Object initializeBorder(double newCenterX, double newCenterZ, double oldSize, double newSize, long lerpTime,
                            int newAbsoluteMaxSize, int warningBlocks, int warningTime);

    /**
     * sound() and mobEffect() are the key lookups that the string overloads of soundAt,
     * entitySound, removeMobEffect and updateMobEffect call on every use.
     */
    NativeSound sound(String key);

    NativeMobEffect mobEffect(String key);

    Object soundAt(NativeSound sound,
                   NativeSoundSource source,
                   double x,
                   double y,
                   double z,
                   float volume,
                   float pitch,
                   long seed);

    /**
     * Calls sound(soundKey) each time and then forwards every other argument unchanged.
     */
    default Object soundAt(String soundKey,
                           NativeSoundSource source,
                           double x,
                           double y,
                           double z,
                           float volume,
                           float pitch,
                           long seed) {
        return soundAt(sound(soundKey), source, x, y, z, volume, pitch, seed);
    }

    Object entitySound(NativeSound sound,
                       NativeSoundSource source,
                       int entityId,
                       float volume,
                       float pitch,
                       long seed);

    /**
     * Same key-then-delegate pattern as soundAt, but the sound plays at an entity.
     */
    default Object entitySound(String soundKey,
                               NativeSoundSource source,
                               int entityId,
                               float volume,
                               float pitch,
                               long seed) {
        return entitySound(sound(soundKey), source, entityId, volume, pitch, seed);
    }

    /**
     * Either argument may be null, leaving the stop filter open on that axis.
     */
    Object stopSound(@Nullable String sound, @Nullable NativeSoundSource source);

    Object removeMobEffect(int entityId, NativeMobEffect effect);

    /**
     * Resolves the effect key through mobEffect() on each call.
     */
    default Object removeMobEffect(int entityId, String effectKey) {
        return removeMobEffect(entityId, mobEffect(effectKey));
    }

    Object updateMobEffect(int entityId,
                           NativeMobEffect effect,
                           int amplifier,
                           int duration,
                           boolean ambient,
                           boolean particles,
                           boolean icon,
                           boolean blend);

    /**
     * Resolves the key the same way, then passes amplifier, duration and the four flags through in
     * the same order.
     */
    default Object updateMobEffect(int entityId,
                                   String effectKey,
                                   int amplifier,
                                   int duration,
                                   boolean ambient,
                                   boolean particles,
                                   boolean icon,
                                   boolean blend) {
        return updateMobEffect(entityId, mobEffect(effectKey), amplifier, duration, ambient, particles, icon, blend);
    }

    /**
     * The string overload of blockEntityData below uses this lookup.
     */
    NativeBlockEntityType blockEntityType(String key);

    /**
     * A null tag is allowed.
     */
    Object tagQuery(int transactionId, @Nullable NativeNbt tag);

    Object blockEntityData(int x, int y, int z, NativeBlockEntityType type, NativeNbt tag);

    /**
     * Resolves the type key through blockEntityType() and then delegates with the same coordinates
     * and tag.
     */
    default Object blockEntityData(int x, int y, int z, String typeKey, NativeNbt tag) {
        return blockEntityData(x, y, z, blockEntityType(typeKey), tag);
    }

    Object blockUpdate(int x, int y, int z, NativeBlockState state);

    /**
     * Throws by default. blockUpdate is the form every runtime implements.
     */
    default Object addTransientBlock(int x, int y, int z, NativeBlockState state) {
        throw new UnsupportedOperationException("Transient blocks require Minecraft 26.3+");
    }

    Object blockEvent(int x, int y, int z, NativeBlockState blockState, int action, int parameter);

    /**
     * Section coordinates address one section, and each change describes a block inside it.
     */
    Object sectionBlocksUpdate(int sectionX, int sectionY, int sectionZ,
                               List<SectionBlockChange> changes);

    Object particles(NativeParticle particle,
                     boolean longDistance,
                     boolean alwaysVisible,
                     double x,
                     double y,
                     double z,
                     float offsetX,
                     float offsetY,
                     float offsetZ,
                     float speed,
                     int count);

    <T> Object metadata(int entityId, EntityMetadataField<T> field, T value);

    /**
     * Array form of the generic single-field metadata method, so several fields go out in one
     * packet.
     */
    Object metadata(int entityId, EntityMetadataField<?>[] fields, Object[] values);

    /**
     * Builds the rotation value from pitch, yaw and roll instead of taking a prepared
     * MetadataRotation.
     */
    Object rotationMetadata(int entityId, EntityMetadataField<MetadataRotation> field,
                            float pitch, float yaw, float roll);

    /**
     * Takes the components of a display vector directly. displayQuaternionMetadata does the same
     * with four components.
     */
    Object displayVectorMetadata(int entityId, EntityMetadataField<NativeValue> field,
                                 float x, float y, float z);

    Object displayQuaternionMetadata(int entityId, EntityMetadataField<NativeValue> field,
                                     float x, float y, float z, float w);
}
