/*
 * Catalogues network packet kinds as typed constants. Each constant is built by PacketType.create
 * from a running number, a dotted name, a PacketDirection, a ProtocolPhase and the view interface
 * that reads that packet. The constants are gathered into one immutable list in declaration order.
 * A static block then indexes that list by each type's key() and aborts class initialization if
 * two types report the same key. Callers reach the catalogue through the constants, through
 * values() for ordered iteration, or through byKey for lookup by string. Java runs static
 * initializers top to bottom, so the constants must come before the list and the list before the
 * index.
 */
package beer.devs.nativepackets.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static state and cannot be instantiated. Its three pieces of state, the constants,
 * VALUES and BY_KEY, are each written once while the class initializes and are never reassigned.
 * Java evaluates static field initializers and static blocks in source order. A constant declared
 * below VALUES would therefore still be null when List.of runs, and List.of would throw
 * NullPointerException, breaking the whole class. A new type belongs in the constant block and in
 * VALUES, at matching positions.
 */
public final class PacketTypes {
    /**
     * The first argument counts up by one per declaration, from 0 here to 264 for PUNCH. VALUES
     * names the constants in the same order, so values().get(n) is the constant whose create call
     * received n. For example, values().get(0) is SYSTEM_CHAT and values().get(264) is PUNCH.
     * Keeping this match when adding a type means taking the next number, 265, and appending the
     * constant last in both the declarations and VALUES.
     */
    public static final PacketType<SystemChatPacketView> SYSTEM_CHAT = PacketType.create(0, "play.clientbound.system_chat", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SystemChatPacketView.class);
    /**
     * In each declaration, the field's type argument and the class literal passed last name the
     * same view interface. The field type is what callers see when they hold the constant, so keep
     * the two in step when changing a view. The number argument is not checked for uniqueness
     * anywhere in this class; only key() values are.
     */
    public static final PacketType<AddEntityPacketView> ADD_ENTITY = PacketType.create(1, "play.clientbound.add_entity", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, AddEntityPacketView.class);
    public static final PacketType<RemoveEntitiesPacketView> REMOVE_ENTITIES = PacketType.create(2, "play.clientbound.remove_entities", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, RemoveEntitiesPacketView.class);
    public static final PacketType<TeleportEntityPacketView> TELEPORT_ENTITY = PacketType.create(3, "play.clientbound.teleport_entity", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TeleportEntityPacketView.class);
    /**
     * This constant, MOVE_ENTITY_POSITION_ROTATION and ROTATE_ENTITY all pass
     * MoveEntityPacketView. The view class alone therefore cannot tell these three apart. Code
     * that must react to just one of them has to compare against the PacketType constant itself,
     * not against the view class.
     */
    public static final PacketType<MoveEntityPacketView> MOVE_ENTITY_POSITION = PacketType.create(4, "play.clientbound.move_entity_position", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MoveEntityPacketView.class);
    /**
     * Direction, phase and view class are the same as on the line above. Only the number, 5
     * instead of 4, and the last segment of the dotted name separate the two constants.
     */
    public static final PacketType<MoveEntityPacketView> MOVE_ENTITY_POSITION_ROTATION = PacketType.create(5, "play.clientbound.move_entity_position_rotation", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MoveEntityPacketView.class);
    /**
     * This is the third constant sharing MoveEntityPacketView. Its dotted name ends in
     * rotate_entity rather than a move_entity form, so a search by name prefix would miss it even
     * though it shares the view.
     */
    public static final PacketType<MoveEntityPacketView> ROTATE_ENTITY = PacketType.create(6, "play.clientbound.rotate_entity", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MoveEntityPacketView.class);
    public static final PacketType<RotateHeadPacketView> ROTATE_HEAD = PacketType.create(7, "play.clientbound.rotate_head", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, RotateHeadPacketView.class);
    public static final PacketType<PassengersPacketView> PASSENGERS = PacketType.create(8, "play.clientbound.passengers", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PassengersPacketView.class);
    public static final PacketType<EntityEventPacketView> ENTITY_EVENT = PacketType.create(9, "play.clientbound.entity_event", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, EntityEventPacketView.class);
    /**
     * Animation and event packets for entities each get their own view class here. They are unlike
     * the movement group above, where three constants share one view.
     */
    public static final PacketType<EntityAnimationPacketView> ENTITY_ANIMATION = PacketType.create(10, "play.clientbound.entity_animation", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, EntityAnimationPacketView.class);
    /**
     * The dotted name ends in set_entity_data while the field is called ENTITY_METADATA. byKey
     * matches key(), not field names. A string built from the field name, such as
     * play.clientbound.entity_metadata, appears nowhere in this file's dotted names.
     */
    public static final PacketType<EntityMetadataPacketView> ENTITY_METADATA = PacketType.create(11, "play.clientbound.set_entity_data", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, EntityMetadataPacketView.class);
    /**
     * This is another case where the dotted name, ending in set_equipment, differs from the field
     * name. Any string lookup must use the dotted form.
     */
    public static final PacketType<EntityEquipmentPacketView> ENTITY_EQUIPMENT = PacketType.create(12, "play.clientbound.set_equipment", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, EntityEquipmentPacketView.class);
    public static final PacketType<BlockUpdatePacketView> BLOCK_UPDATE = PacketType.create(13, "play.clientbound.block_update", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BlockUpdatePacketView.class);
    public static final PacketType<BlockEntityDataPacketView> BLOCK_ENTITY_DATA = PacketType.create(14, "play.clientbound.block_entity_data", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BlockEntityDataPacketView.class);
    public static final PacketType<LevelEventPacketView> LEVEL_EVENT = PacketType.create(15, "play.clientbound.level_event", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, LevelEventPacketView.class);
    public static final PacketType<UnloadChunkPacketView> UNLOAD_CHUNK = PacketType.create(16, "play.clientbound.unload_chunk", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, UnloadChunkPacketView.class);
    public static final PacketType<SoundPacketView> SOUND = PacketType.create(17, "play.clientbound.sound", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SoundPacketView.class);
    public static final PacketType<ParticlePacketView> PARTICLE = PacketType.create(18, "play.clientbound.particle", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ParticlePacketView.class);
    public static final PacketType<SectionBlocksUpdatePacketView> SECTION_BLOCKS_UPDATE = PacketType.create(19, "play.clientbound.section_blocks_update", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SectionBlocksUpdatePacketView.class);
    /**
     * The dotted name carries a level_ prefix, level_chunk_with_light, that the field name
     * CHUNK_WITH_LIGHT drops. Keep that in mind when matching names by text.
     */
    public static final PacketType<ChunkWithLightPacketView> CHUNK_WITH_LIGHT = PacketType.create(20, "play.clientbound.level_chunk_with_light", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ChunkWithLightPacketView.class);
    public static final PacketType<LightUpdatePacketView> LIGHT_UPDATE = PacketType.create(21, "play.clientbound.light_update", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, LightUpdatePacketView.class);
    public static final PacketType<SetSlotPacketView> SET_SLOT = PacketType.create(22, "play.clientbound.set_slot", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SetSlotPacketView.class);
    public static final PacketType<ContainerContentPacketView> CONTAINER_CONTENT = PacketType.create(23, "play.clientbound.container_content", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ContainerContentPacketView.class);
    public static final PacketType<ContainerDataPacketView> CONTAINER_DATA = PacketType.create(24, "play.clientbound.container_data", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ContainerDataPacketView.class);
    /**
     * OPEN_SCREEN and CLOSE_SCREEN are clientbound. The serverbound counterpart for closing,
     * CONTAINER_CLOSE, is a separate constant with its own view class. Closing in each direction
     * is therefore a distinct PacketType.
     */
    public static final PacketType<OpenScreenPacketView> OPEN_SCREEN = PacketType.create(25, "play.clientbound.open_screen", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, OpenScreenPacketView.class);
    public static final PacketType<CloseScreenPacketView> CLOSE_SCREEN = PacketType.create(26, "play.clientbound.close_screen", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CloseScreenPacketView.class);
    public static final PacketType<MerchantOffersPacketView> MERCHANT_OFFERS = PacketType.create(27, "play.clientbound.merchant_offers", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MerchantOffersPacketView.class);
    public static final PacketType<CommandsPacketView> COMMANDS = PacketType.create(28, "play.clientbound.commands", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CommandsPacketView.class);
    /**
     * Dialog packets exist in two phases. This play constant and CONFIGURATION_SHOW_DIALOG share
     * ShowDialogPacketView and CLIENTBOUND. They differ in number, phase and the first segment of
     * the dotted name, and that segment keeps their names distinct.
     */
    public static final PacketType<ShowDialogPacketView> SHOW_DIALOG = PacketType.create(29, "play.clientbound.show_dialog", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ShowDialogPacketView.class);
    /**
     * This pairs with CONFIGURATION_CLEAR_DIALOG in the same way SHOW_DIALOG pairs with
     * CONFIGURATION_SHOW_DIALOG: one view class, two phases.
     */
    public static final PacketType<ClearDialogPacketView> CLEAR_DIALOG = PacketType.create(30, "play.clientbound.clear_dialog", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ClearDialogPacketView.class);
    public static final PacketType<PlayerInfoUpdatePacketView> PLAYER_INFO_UPDATE = PacketType.create(31, "play.clientbound.player_info_update", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerInfoUpdatePacketView.class);
    public static final PacketType<PlayerInfoRemovePacketView> PLAYER_INFO_REMOVE = PacketType.create(32, "play.clientbound.player_info_remove", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerInfoRemovePacketView.class);
    public static final PacketType<PlayerAbilitiesPacketView> PLAYER_ABILITIES = PacketType.create(33, "play.clientbound.player_abilities", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerAbilitiesPacketView.class);
    public static final PacketType<GameEventPacketView> GAME_EVENT = PacketType.create(34, "play.clientbound.game_event", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, GameEventPacketView.class);
    public static final PacketType<RespawnPacketView> RESPAWN = PacketType.create(35, "play.clientbound.respawn", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, RespawnPacketView.class);
    /**
     * Despite its field name, this constant is declared with ProtocolPhase.PLAY and a play. dotted
     * name. The types declared with ProtocolPhase.LOGIN are the LOGIN_-prefixed constants further
     * down, so filtering on the field name LOGIN alone would pick the wrong phase.
     */
    public static final PacketType<LoginPacketView> LOGIN = PacketType.create(36, "play.clientbound.login", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, LoginPacketView.class);
    /**
     * START_CONFIGURATION is declared in PLAY and FINISH_CONFIGURATION in CONFIGURATION, yet both
     * pass ConfigurationTransitionPacketView. A handler that receives that view must consult the
     * PacketType, or its phase, to know which transition it is seeing.
     */
    public static final PacketType<ConfigurationTransitionPacketView> START_CONFIGURATION = PacketType.create(37, "play.clientbound.start_configuration", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ConfigurationTransitionPacketView.class);
    /**
     * This is the clientbound half of finishing configuration. The serverbound reply is
     * CONFIGURATION_FINISHED, which uses a different view class, FinishConfigurationPacketView,
     * and a dotted name ending in finish.
     */
    public static final PacketType<ConfigurationTransitionPacketView> FINISH_CONFIGURATION = PacketType.create(38, "configuration.clientbound.finish_configuration", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, ConfigurationTransitionPacketView.class);
    /**
     * Each resource-pack packet appears once per phase. The play and configuration constants share
     * a view class and a direction, and differ in phase, number and the first segment of the
     * dotted name.
     */
    public static final PacketType<ResourcePackPushPacketView> RESOURCE_PACK_PUSH = PacketType.create(39, "play.clientbound.resource_pack_push", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ResourcePackPushPacketView.class);
    /**
     * This is the configuration-phase twin of RESOURCE_PACK_PUSH. Both carry
     * ResourcePackPushPacketView, so the view class does not reveal the phase.
     */
    public static final PacketType<ResourcePackPushPacketView> CONFIGURATION_RESOURCE_PACK_PUSH = PacketType.create(40, "configuration.clientbound.resource_pack_push", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, ResourcePackPushPacketView.class);
    /**
     * Pop follows the same two-phase pattern as push, with ResourcePackPopPacketView shared
     * between this constant and CONFIGURATION_RESOURCE_PACK_POP.
     */
    public static final PacketType<ResourcePackPopPacketView> RESOURCE_PACK_POP = PacketType.create(41, "play.clientbound.resource_pack_pop", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ResourcePackPopPacketView.class);
    public static final PacketType<ResourcePackPopPacketView> CONFIGURATION_RESOURCE_PACK_POP = PacketType.create(42, "configuration.clientbound.resource_pack_pop", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, ResourcePackPopPacketView.class);
    /**
     * This is the first SERVERBOUND entry in the file. Numbers are not grouped by direction:
     * ACTION_BAR, at 56, is clientbound again and sits among serverbound types. The direction must
     * be read from the constant, never inferred from its number range.
     */
    public static final PacketType<ResourcePackResponsePacketView> RESOURCE_PACK_RESPONSE = PacketType.create(43, "play.serverbound.resource_pack_response", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ResourcePackResponsePacketView.class);
    /**
     * This is the configuration-phase twin of RESOURCE_PACK_RESPONSE, sharing
     * ResourcePackResponsePacketView and SERVERBOUND.
     */
    public static final PacketType<ResourcePackResponsePacketView> CONFIGURATION_RESOURCE_PACK_RESPONSE = PacketType.create(44, "configuration.serverbound.resource_pack_response", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, ResourcePackResponsePacketView.class);
    /**
     * Custom payloads cover all four combinations of two directions and two phases: play
     * clientbound here, then configuration clientbound, play serverbound and configuration
     * serverbound. All four pass CustomPayloadPacketView. The dotted names differ only in their
     * first two segments, for example play.clientbound.custom_payload against
     * configuration.serverbound.custom_payload.
     */
    public static final PacketType<CustomPayloadPacketView> CLIENTBOUND_CUSTOM_PAYLOAD = PacketType.create(45, "play.clientbound.custom_payload", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CustomPayloadPacketView.class);
    public static final PacketType<CustomPayloadPacketView> CONFIGURATION_CLIENTBOUND_CUSTOM_PAYLOAD = PacketType.create(46, "configuration.clientbound.custom_payload", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, CustomPayloadPacketView.class);
    /**
     * The dotted name differs from CLIENTBOUND_CUSTOM_PAYLOAD's only in the direction segment,
     * serverbound instead of clientbound, and the direction argument changes with it.
     */
    public static final PacketType<CustomPayloadPacketView> SERVERBOUND_CUSTOM_PAYLOAD = PacketType.create(47, "play.serverbound.custom_payload", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, CustomPayloadPacketView.class);
    public static final PacketType<CustomPayloadPacketView> CONFIGURATION_SERVERBOUND_CUSTOM_PAYLOAD = PacketType.create(48, "configuration.serverbound.custom_payload", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, CustomPayloadPacketView.class);
    public static final PacketType<InteractEntityPacketView> INTERACT_ENTITY = PacketType.create(49, "play.serverbound.interact_entity", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, InteractEntityPacketView.class);
    public static final PacketType<PlayerInputPacketView> PLAYER_INPUT = PacketType.create(50, "play.serverbound.player_input", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerInputPacketView.class);
    public static final PacketType<PlayerActionPacketView> PLAYER_ACTION = PacketType.create(51, "play.serverbound.player_action", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerActionPacketView.class);
    public static final PacketType<PlayerLookPacketView> PLAYER_LOOK = PacketType.create(52, "play.serverbound.player_look", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerLookPacketView.class);
    public static final PacketType<PickItemFromBlockPacketView> PICK_ITEM_FROM_BLOCK = PacketType.create(53, "play.serverbound.pick_item_from_block", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PickItemFromBlockPacketView.class);
    public static final PacketType<PickItemFromEntityPacketView> PICK_ITEM_FROM_ENTITY = PacketType.create(54, "play.serverbound.pick_item_from_entity", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PickItemFromEntityPacketView.class);
    public static final PacketType<UpdateSignPacketView> UPDATE_SIGN = PacketType.create(55, "play.serverbound.update_sign", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, UpdateSignPacketView.class);
    /**
     * ACTION_BAR is clientbound and PLAY, placed between serverbound constants. Its position in
     * VALUES, index 56, still equals its number, because the ordering follows declaration order
     * rather than direction.
     */
    public static final PacketType<ActionBarPacketView> ACTION_BAR = PacketType.create(56, "play.clientbound.action_bar", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ActionBarPacketView.class);
    public static final PacketType<DisguisedChatPacketView> DISGUISED_CHAT = PacketType.create(57, "play.clientbound.disguised_chat", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DisguisedChatPacketView.class);
    /**
     * Three chat forms arrive clientbound here: SYSTEM_CHAT, DISGUISED_CHAT and PLAYER_CHAT. Each
     * has its own view class, so a listener interested in all chat text must handle each type
     * separately.
     */
    public static final PacketType<PlayerChatPacketView> PLAYER_CHAT = PacketType.create(58, "play.clientbound.player_chat", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerChatPacketView.class);
    public static final PacketType<ScoreboardScorePacketView> SCOREBOARD_SCORE = PacketType.create(59, "play.clientbound.scoreboard_score", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ScoreboardScorePacketView.class);
    public static final PacketType<UpdateRecipesPacketView> UPDATE_RECIPES = PacketType.create(60, "play.clientbound.update_recipes", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, UpdateRecipesPacketView.class);
    public static final PacketType<RecipeBookPacketView> RECIPE_BOOK = PacketType.create(61, "play.clientbound.recipe_book", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, RecipeBookPacketView.class);
    public static final PacketType<GhostRecipePacketView> GHOST_RECIPE = PacketType.create(62, "play.clientbound.ghost_recipe", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, GhostRecipePacketView.class);
    public static final PacketType<HealthPacketView> HEALTH = PacketType.create(63, "play.clientbound.health", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, HealthPacketView.class);
    public static final PacketType<ExperiencePacketView> EXPERIENCE = PacketType.create(64, "play.clientbound.experience", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ExperiencePacketView.class);
    public static final PacketType<UpdateMobEffectPacketView> UPDATE_MOB_EFFECT = PacketType.create(65, "play.clientbound.update_mob_effect", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, UpdateMobEffectPacketView.class);
    public static final PacketType<RemoveMobEffectPacketView> REMOVE_MOB_EFFECT = PacketType.create(66, "play.clientbound.remove_mob_effect", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, RemoveMobEffectPacketView.class);
    public static final PacketType<TitleTextPacketView> TITLE_TEXT = PacketType.create(67, "play.clientbound.title_text", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TitleTextPacketView.class);
    /**
     * SUBTITLE_TEXT reuses TitleTextPacketView with TITLE_TEXT. Title timing and clearing, on the
     * next lines, have their own views.
     */
    public static final PacketType<TitleTextPacketView> SUBTITLE_TEXT = PacketType.create(68, "play.clientbound.subtitle_text", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TitleTextPacketView.class);
    public static final PacketType<TitleTimingPacketView> TITLE_TIMING = PacketType.create(69, "play.clientbound.title_timing", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TitleTimingPacketView.class);
    public static final PacketType<ClearTitlesPacketView> CLEAR_TITLES = PacketType.create(70, "play.clientbound.clear_titles", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ClearTitlesPacketView.class);
    /**
     * Disconnect exists as a play constant and a configuration constant sharing
     * DisconnectPacketView. The login-phase disconnect, LOGIN_DISCONNECT, uses a separate view
     * class, LoginDisconnectPacketView.
     */
    public static final PacketType<DisconnectPacketView> DISCONNECT = PacketType.create(71, "play.clientbound.disconnect", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DisconnectPacketView.class);
    public static final PacketType<DisconnectPacketView> CONFIGURATION_DISCONNECT = PacketType.create(72, "configuration.clientbound.disconnect", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, DisconnectPacketView.class);
    public static final PacketType<ServerDataPacketView> SERVER_DATA = PacketType.create(73, "play.clientbound.server_data", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ServerDataPacketView.class);
    /**
     * CookieRequestPacketView is passed by three constants: this play one,
     * CONFIGURATION_COOKIE_REQUEST and LOGIN_COOKIE_REQUEST. Only the phase and the first name
     * segment separate them.
     */
    public static final PacketType<CookieRequestPacketView> COOKIE_REQUEST = PacketType.create(74, "play.clientbound.cookie_request", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CookieRequestPacketView.class);
    public static final PacketType<CookieRequestPacketView> CONFIGURATION_COOKIE_REQUEST = PacketType.create(75, "configuration.clientbound.cookie_request", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, CookieRequestPacketView.class);
    /**
     * Transfer has a play and a configuration form sharing TransferPacketView, in the same pattern
     * as disconnect.
     */
    public static final PacketType<TransferPacketView> TRANSFER = PacketType.create(76, "play.clientbound.transfer", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TransferPacketView.class);
    public static final PacketType<TransferPacketView> CONFIGURATION_TRANSFER = PacketType.create(77, "configuration.clientbound.transfer", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, TransferPacketView.class);
    public static final PacketType<UseItemPacketView> USE_ITEM = PacketType.create(78, "play.serverbound.use_item", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, UseItemPacketView.class);
    public static final PacketType<UseItemOnPacketView> USE_ITEM_ON = PacketType.create(79, "play.serverbound.use_item_on", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, UseItemOnPacketView.class);
    public static final PacketType<SwingPacketView> SWING = PacketType.create(80, "play.serverbound.swing", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SwingPacketView.class);
    public static final PacketType<ContainerClosePacketView> CONTAINER_CLOSE = PacketType.create(81, "play.serverbound.container_close", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ContainerClosePacketView.class);
    public static final PacketType<TeleportAcknowledgementPacketView> TELEPORT_ACKNOWLEDGEMENT = PacketType.create(82, "play.serverbound.teleport_acknowledgement", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, TeleportAcknowledgementPacketView.class);
    public static final PacketType<ChatCommandPacketView> CHAT_COMMAND = PacketType.create(83, "play.serverbound.chat_command", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ChatCommandPacketView.class);
    /**
     * PlayerMovementPacketView is shared by PLAYER_POSITION, PLAYER_POSITION_ROTATION and
     * PLAYER_STATUS_ONLY. The serverbound movement updates therefore all reach a handler through
     * one view, and the PacketType tells them apart.
     */
    public static final PacketType<PlayerMovementPacketView> PLAYER_POSITION = PacketType.create(84, "play.serverbound.player_position", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerMovementPacketView.class);
    public static final PacketType<PlayerMovementPacketView> PLAYER_POSITION_ROTATION = PacketType.create(85, "play.serverbound.player_position_rotation", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerMovementPacketView.class);
    public static final PacketType<ChatPacketView> CHAT = PacketType.create(86, "play.serverbound.chat", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ChatPacketView.class);
    public static final PacketType<SignedChatCommandPacketView> SIGNED_CHAT_COMMAND = PacketType.create(87, "play.serverbound.signed_chat_command", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SignedChatCommandPacketView.class);
    public static final PacketType<CarriedItemPacketView> CARRIED_ITEM = PacketType.create(88, "play.serverbound.carried_item", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, CarriedItemPacketView.class);
    /**
     * The dotted name play.serverbound.player_abilities differs from PLAYER_ABILITIES,
     * play.clientbound.player_abilities, only in its direction segment. The field names were made
     * different, and the direction argument follows the segment.
     */
    public static final PacketType<PlayerAbilitiesCommandPacketView> PLAYER_ABILITIES_COMMAND = PacketType.create(89, "play.serverbound.player_abilities", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerAbilitiesCommandPacketView.class);
    public static final PacketType<PlayerCommandPacketView> PLAYER_COMMAND = PacketType.create(90, "play.serverbound.player_command", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerCommandPacketView.class);
    public static final PacketType<VehicleMovePacketView> VEHICLE_MOVE = PacketType.create(91, "play.serverbound.vehicle_move", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, VehicleMovePacketView.class);
    public static final PacketType<PaddleBoatPacketView> PADDLE_BOAT = PacketType.create(92, "play.serverbound.paddle_boat", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PaddleBoatPacketView.class);
    /**
     * KeepAliveResponsePacketView is shared with CONFIGURATION_KEEP_ALIVE_RESPONSE. The
     * clientbound keep-alive constants, KEEP_ALIVE and CONFIGURATION_KEEP_ALIVE, use
     * KeepAlivePacketView instead.
     */
    public static final PacketType<KeepAliveResponsePacketView> KEEP_ALIVE_RESPONSE = PacketType.create(93, "play.serverbound.keep_alive_response", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, KeepAliveResponsePacketView.class);
    /**
     * PongPacketView is shared with CONFIGURATION_PONG. The clientbound pong answers,
     * PONG_RESPONSE and STATUS_PONG_RESPONSE, use PongResponsePacketView, so pong and pong
     * response are not interchangeable types.
     */
    public static final PacketType<PongPacketView> PONG = PacketType.create(94, "play.serverbound.pong", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PongPacketView.class);
    public static final PacketType<ClientCommandPacketView> CLIENT_COMMAND = PacketType.create(95, "play.serverbound.client_command", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ClientCommandPacketView.class);
    /**
     * This serverbound difficulty change has a clientbound namesake,
     * CLIENTBOUND_CHANGE_DIFFICULTY. That constant's dotted name differs only in the direction
     * segment, and it uses DifficultyPacketView rather than this view.
     */
    public static final PacketType<ChangeDifficultyPacketView> CHANGE_DIFFICULTY = PacketType.create(96, "play.serverbound.change_difficulty", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ChangeDifficultyPacketView.class);
    public static final PacketType<LockDifficultyPacketView> LOCK_DIFFICULTY = PacketType.create(97, "play.serverbound.lock_difficulty", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, LockDifficultyPacketView.class);
    public static final PacketType<ContainerButtonClickPacketView> CONTAINER_BUTTON_CLICK = PacketType.create(98, "play.serverbound.container_button_click", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ContainerButtonClickPacketView.class);
    public static final PacketType<RenameItemPacketView> RENAME_ITEM = PacketType.create(99, "play.serverbound.rename_item", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, RenameItemPacketView.class);
    public static final PacketType<SelectTradePacketView> SELECT_TRADE = PacketType.create(100, "play.serverbound.select_trade", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SelectTradePacketView.class);
    /**
     * The dotted name ends in command_suggestion, without the _request the field name adds. The
     * clientbound answer is COMMAND_SUGGESTIONS, with its own view class.
     */
    public static final PacketType<CommandSuggestionRequestPacketView> COMMAND_SUGGESTION_REQUEST = PacketType.create(101, "play.serverbound.command_suggestion", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, CommandSuggestionRequestPacketView.class);
    public static final PacketType<EntityTagQueryPacketView> ENTITY_TAG_QUERY = PacketType.create(102, "play.serverbound.entity_tag_query", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, EntityTagQueryPacketView.class);
    public static final PacketType<BlockEntityTagQueryPacketView> BLOCK_ENTITY_TAG_QUERY = PacketType.create(103, "play.serverbound.block_entity_tag_query", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, BlockEntityTagQueryPacketView.class);
    public static final PacketType<ChatAcknowledgementPacketView> CHAT_ACKNOWLEDGEMENT = PacketType.create(104, "play.serverbound.chat_acknowledgement", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ChatAcknowledgementPacketView.class);
    public static final PacketType<ChunkBatchReceivedPacketView> CHUNK_BATCH_RECEIVED = PacketType.create(105, "play.serverbound.chunk_batch_received", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ChunkBatchReceivedPacketView.class);
    public static final PacketType<ContainerSlotStateChangedPacketView> CONTAINER_SLOT_STATE_CHANGED = PacketType.create(106, "play.serverbound.container_slot_state_changed", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ContainerSlotStateChangedPacketView.class);
    public static final PacketType<AdvancementTabPacketView> ADVANCEMENT_TAB = PacketType.create(107, "play.serverbound.advancement_tab", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, AdvancementTabPacketView.class);
    public static final PacketType<PlaceRecipePacketView> PLACE_RECIPE = PacketType.create(108, "play.serverbound.place_recipe", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlaceRecipePacketView.class);
    public static final PacketType<SetBeaconPacketView> SET_BEACON = PacketType.create(109, "play.serverbound.set_beacon", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetBeaconPacketView.class);
    public static final PacketType<EditBookPacketView> EDIT_BOOK = PacketType.create(110, "play.serverbound.edit_book", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, EditBookPacketView.class);
    public static final PacketType<RecipeBookSeenPacketView> RECIPE_BOOK_SEEN = PacketType.create(111, "play.serverbound.recipe_book_seen", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, RecipeBookSeenPacketView.class);
    public static final PacketType<RecipeBookSettingsPacketView> RECIPE_BOOK_SETTINGS = PacketType.create(112, "play.serverbound.recipe_book_settings", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, RecipeBookSettingsPacketView.class);
    public static final PacketType<JigsawGeneratePacketView> JIGSAW_GENERATE = PacketType.create(113, "play.serverbound.jigsaw_generate", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, JigsawGeneratePacketView.class);
    public static final PacketType<SetCommandBlockPacketView> SET_COMMAND_BLOCK = PacketType.create(114, "play.serverbound.set_command_block", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetCommandBlockPacketView.class);
    public static final PacketType<SetCommandMinecartPacketView> SET_COMMAND_MINECART = PacketType.create(115, "play.serverbound.set_command_minecart", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetCommandMinecartPacketView.class);
    public static final PacketType<SetCreativeSlotPacketView> SET_CREATIVE_SLOT = PacketType.create(116, "play.serverbound.set_creative_slot", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetCreativeSlotPacketView.class);
    public static final PacketType<SetJigsawPacketView> SET_JIGSAW = PacketType.create(117, "play.serverbound.set_jigsaw", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetJigsawPacketView.class);
    /**
     * SpectatePacketView is also passed by SPECTATE_ENTITY, whose dotted name ends in
     * spectate_entity. Both are serverbound PLAY, so only the constant identifies which one
     * arrived.
     */
    public static final PacketType<SpectatePacketView> SPECTATE = PacketType.create(118, "play.serverbound.spectate", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SpectatePacketView.class);
    public static final PacketType<SetStructureBlockPacketView> SET_STRUCTURE_BLOCK = PacketType.create(119, "play.serverbound.set_structure_block", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetStructureBlockPacketView.class);
    /**
     * Client information is sent in both phases. This play constant and
     * CONFIGURATION_CLIENT_INFORMATION share ClientInformationPacketView and SERVERBOUND.
     */
    public static final PacketType<ClientInformationPacketView> CLIENT_INFORMATION = PacketType.create(120, "play.serverbound.client_information", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ClientInformationPacketView.class);
    public static final PacketType<ClientInformationPacketView> CONFIGURATION_CLIENT_INFORMATION = PacketType.create(121, "configuration.serverbound.client_information", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, ClientInformationPacketView.class);
    public static final PacketType<PickItemPacketView> PICK_ITEM = PacketType.create(122, "play.serverbound.pick_item", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PickItemPacketView.class);
    public static final PacketType<ContainerClickPacketView> CONTAINER_CLICK = PacketType.create(123, "play.serverbound.container_click", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ContainerClickPacketView.class);
    public static final PacketType<ChatSessionUpdatePacketView> CHAT_SESSION_UPDATE = PacketType.create(124, "play.serverbound.chat_session_update", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ChatSessionUpdatePacketView.class);
    /**
     * The field carries a CONFIGURATION_ prefix, but this constant passes ProtocolPhase.PLAY and a
     * play. dotted name. Code that groups types by field-name prefix would misfile it. Grouping
     * should read the phase from the constant.
     */
    public static final PacketType<ConfigurationAcknowledgedPacketView> CONFIGURATION_ACKNOWLEDGED = PacketType.create(125, "play.serverbound.configuration_acknowledged", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ConfigurationAcknowledgedPacketView.class);
    public static final PacketType<DebugSubscriptionPacketView> DEBUG_SUBSCRIPTION = PacketType.create(126, "play.serverbound.debug_subscription", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, DebugSubscriptionPacketView.class);
    public static final PacketType<ClientTickEndPacketView> CLIENT_TICK_END = PacketType.create(127, "play.serverbound.client_tick_end", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ClientTickEndPacketView.class);
    public static final PacketType<PlayerLoadedPacketView> PLAYER_LOADED = PacketType.create(128, "play.serverbound.player_loaded", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerLoadedPacketView.class);
    public static final PacketType<SelectBundleItemPacketView> SELECT_BUNDLE_ITEM = PacketType.create(129, "play.serverbound.select_bundle_item", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SelectBundleItemPacketView.class);
    public static final PacketType<SetTestBlockPacketView> SET_TEST_BLOCK = PacketType.create(130, "play.serverbound.set_test_block", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetTestBlockPacketView.class);
    public static final PacketType<TestInstanceActionPacketView> TEST_INSTANCE_ACTION = PacketType.create(131, "play.serverbound.test_instance_action", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, TestInstanceActionPacketView.class);
    /**
     * This pairs with CONFIGURATION_CUSTOM_CLICK_ACTION on the next line, both serverbound and
     * both carrying CustomClickActionPacketView.
     */
    public static final PacketType<CustomClickActionPacketView> CUSTOM_CLICK_ACTION = PacketType.create(132, "play.serverbound.custom_click_action", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, CustomClickActionPacketView.class);
    public static final PacketType<CustomClickActionPacketView> CONFIGURATION_CUSTOM_CLICK_ACTION = PacketType.create(133, "configuration.serverbound.custom_click_action", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, CustomClickActionPacketView.class);
    public static final PacketType<ChangeGameModePacketView> CHANGE_GAME_MODE = PacketType.create(134, "play.serverbound.change_game_mode", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, ChangeGameModePacketView.class);
    public static final PacketType<SetGameRulesPacketView> SET_GAME_RULES = PacketType.create(135, "play.serverbound.set_game_rules", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SetGameRulesPacketView.class);
    public static final PacketType<SpectatorActionPacketView> SPECTATOR_ACTION = PacketType.create(136, "play.serverbound.spectator_action", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SpectatorActionPacketView.class);
    /**
     * This is the only constant declared with ProtocolPhase.HANDSHAKE. Any per-phase view of the
     * catalogue will show a single entry for that phase.
     */
    public static final PacketType<HandshakeIntentionPacketView> HANDSHAKE_INTENTION = PacketType.create(137, "handshake.serverbound.intention", PacketDirection.SERVERBOUND, ProtocolPhase.HANDSHAKE, HandshakeIntentionPacketView.class);
    /**
     * ProtocolPhase.STATUS is passed by four constants: STATUS_REQUEST, STATUS_PING_REQUEST,
     * STATUS_RESPONSE and STATUS_PONG_RESPONSE. The two clientbound ones are declared much later,
     * at 151 and 152, so status types are not contiguous by number.
     */
    public static final PacketType<StatusRequestPacketView> STATUS_REQUEST = PacketType.create(138, "status.serverbound.request", PacketDirection.SERVERBOUND, ProtocolPhase.STATUS, StatusRequestPacketView.class);
    /**
     * StatusPingRequestPacketView is shared with PING_REQUEST, which is PLAY phase. Their dotted
     * names end differently, in ping here and in ping_request there.
     */
    public static final PacketType<StatusPingRequestPacketView> STATUS_PING_REQUEST = PacketType.create(139, "status.serverbound.ping", PacketDirection.SERVERBOUND, ProtocolPhase.STATUS, StatusPingRequestPacketView.class);
    /**
     * The serverbound LOGIN-phase constants run from here to LOGIN_ACKNOWLEDGED, plus
     * LOGIN_COOKIE_RESPONSE declared later at 160. The clientbound login constants start with
     * LOGIN_DISCONNECT.
     */
    public static final PacketType<LoginHelloPacketView> LOGIN_HELLO = PacketType.create(140, "login.serverbound.hello", PacketDirection.SERVERBOUND, ProtocolPhase.LOGIN, LoginHelloPacketView.class);
    public static final PacketType<LoginEncryptionResponsePacketView> LOGIN_ENCRYPTION_RESPONSE = PacketType.create(141, "login.serverbound.encryption_response", PacketDirection.SERVERBOUND, ProtocolPhase.LOGIN, LoginEncryptionResponsePacketView.class);
    public static final PacketType<LoginCustomQueryAnswerPacketView> LOGIN_CUSTOM_QUERY_ANSWER = PacketType.create(142, "login.serverbound.custom_query_answer", PacketDirection.SERVERBOUND, ProtocolPhase.LOGIN, LoginCustomQueryAnswerPacketView.class);
    public static final PacketType<LoginAcknowledgedPacketView> LOGIN_ACKNOWLEDGED = PacketType.create(143, "login.serverbound.acknowledged", PacketDirection.SERVERBOUND, ProtocolPhase.LOGIN, LoginAcknowledgedPacketView.class);
    /**
     * CookieResponsePacketView is passed by this play constant, CONFIGURATION_COOKIE_RESPONSE and
     * LOGIN_COOKIE_RESPONSE, mirroring the three-phase cookie request group.
     */
    public static final PacketType<CookieResponsePacketView> COOKIE_RESPONSE = PacketType.create(144, "play.serverbound.cookie_response", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, CookieResponsePacketView.class);
    public static final PacketType<CookieResponsePacketView> CONFIGURATION_COOKIE_RESPONSE = PacketType.create(145, "configuration.serverbound.cookie_response", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, CookieResponsePacketView.class);
    /**
     * The dotted name is configuration.serverbound.finish, shorter than the clientbound
     * FINISH_CONFIGURATION name, finish_configuration. The two directions also use different view
     * classes.
     */
    public static final PacketType<FinishConfigurationPacketView> CONFIGURATION_FINISHED = PacketType.create(146, "configuration.serverbound.finish", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, FinishConfigurationPacketView.class);
    public static final PacketType<KeepAliveResponsePacketView> CONFIGURATION_KEEP_ALIVE_RESPONSE = PacketType.create(147, "configuration.serverbound.keep_alive_response", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, KeepAliveResponsePacketView.class);
    public static final PacketType<PongPacketView> CONFIGURATION_PONG = PacketType.create(148, "configuration.serverbound.pong", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, PongPacketView.class);
    public static final PacketType<AcceptCodeOfConductPacketView> ACCEPT_CODE_OF_CONDUCT = PacketType.create(149, "configuration.serverbound.accept_code_of_conduct", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, AcceptCodeOfConductPacketView.class);
    /**
     * BUNDLE is a clientbound PLAY type with its own BundlePacketView. This catalogue does not
     * relate it to any other constant.
     */
    public static final PacketType<BundlePacketView> BUNDLE = PacketType.create(150, "play.clientbound.bundle", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BundlePacketView.class);
    /**
     * Clientbound status replies are numbered after the serverbound login types. Again, numbering
     * does not follow phase or direction.
     */
    public static final PacketType<StatusResponsePacketView> STATUS_RESPONSE = PacketType.create(151, "status.clientbound.status_response", PacketDirection.CLIENTBOUND, ProtocolPhase.STATUS, StatusResponsePacketView.class);
    public static final PacketType<PongResponsePacketView> STATUS_PONG_RESPONSE = PacketType.create(152, "status.clientbound.pong_response", PacketDirection.CLIENTBOUND, ProtocolPhase.STATUS, PongResponsePacketView.class);
    public static final PacketType<LoginDisconnectPacketView> LOGIN_DISCONNECT = PacketType.create(153, "login.clientbound.login_disconnect", PacketDirection.CLIENTBOUND, ProtocolPhase.LOGIN, LoginDisconnectPacketView.class);
    public static final PacketType<LoginHelloResponsePacketView> LOGIN_HELLO_RESPONSE = PacketType.create(154, "login.clientbound.hello", PacketDirection.CLIENTBOUND, ProtocolPhase.LOGIN, LoginHelloResponsePacketView.class);
    /**
     * LOGIN_GAME_PROFILE and LOGIN_FINISHED share LoginFinishedPacketView, LOGIN and CLIENTBOUND.
     * They differ only in number and the last name segment, game_profile against login_finished.
     */
    public static final PacketType<LoginFinishedPacketView> LOGIN_GAME_PROFILE = PacketType.create(155, "login.clientbound.game_profile", PacketDirection.CLIENTBOUND, ProtocolPhase.LOGIN, LoginFinishedPacketView.class);
    public static final PacketType<LoginFinishedPacketView> LOGIN_FINISHED = PacketType.create(156, "login.clientbound.login_finished", PacketDirection.CLIENTBOUND, ProtocolPhase.LOGIN, LoginFinishedPacketView.class);
    public static final PacketType<LoginCompressionPacketView> LOGIN_COMPRESSION = PacketType.create(157, "login.clientbound.login_compression", PacketDirection.CLIENTBOUND, ProtocolPhase.LOGIN, LoginCompressionPacketView.class);
    public static final PacketType<LoginCustomQueryPacketView> LOGIN_CUSTOM_QUERY = PacketType.create(158, "login.clientbound.custom_query", PacketDirection.CLIENTBOUND, ProtocolPhase.LOGIN, LoginCustomQueryPacketView.class);
    public static final PacketType<CookieRequestPacketView> LOGIN_COOKIE_REQUEST = PacketType.create(159, "login.clientbound.cookie_request", PacketDirection.CLIENTBOUND, ProtocolPhase.LOGIN, CookieRequestPacketView.class);
    public static final PacketType<CookieResponsePacketView> LOGIN_COOKIE_RESPONSE = PacketType.create(160, "login.serverbound.cookie_response", PacketDirection.SERVERBOUND, ProtocolPhase.LOGIN, CookieResponsePacketView.class);
    public static final PacketType<ShowDialogPacketView> CONFIGURATION_SHOW_DIALOG = PacketType.create(161, "configuration.clientbound.show_dialog", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, ShowDialogPacketView.class);
    public static final PacketType<ClearDialogPacketView> CONFIGURATION_CLEAR_DIALOG = PacketType.create(162, "configuration.clientbound.clear_dialog", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, ClearDialogPacketView.class);
    /**
     * Keep-alive and ping each come as a play and a configuration constant with a shared view.
     * These are the clientbound halves of the response types declared earlier.
     */
    public static final PacketType<KeepAlivePacketView> KEEP_ALIVE = PacketType.create(163, "play.clientbound.keep_alive", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, KeepAlivePacketView.class);
    public static final PacketType<KeepAlivePacketView> CONFIGURATION_KEEP_ALIVE = PacketType.create(164, "configuration.clientbound.keep_alive", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, KeepAlivePacketView.class);
    public static final PacketType<PingPacketView> PING = PacketType.create(165, "play.clientbound.ping", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PingPacketView.class);
    public static final PacketType<PingPacketView> CONFIGURATION_PING = PacketType.create(166, "configuration.clientbound.ping", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, PingPacketView.class);
    public static final PacketType<StoreCookiePacketView> STORE_COOKIE = PacketType.create(167, "play.clientbound.store_cookie", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, StoreCookiePacketView.class);
    public static final PacketType<StoreCookiePacketView> CONFIGURATION_STORE_COOKIE = PacketType.create(168, "configuration.clientbound.store_cookie", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, StoreCookiePacketView.class);
    public static final PacketType<EnabledFeaturesPacketView> CONFIGURATION_ENABLED_FEATURES = PacketType.create(169, "configuration.clientbound.update_enabled_features", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, EnabledFeaturesPacketView.class);
    /**
     * The dotted names of this constant and the next both end in select_known_packs and differ in
     * the direction segment. The field names differ instead by SELECT against SELECTED. Both pass
     * KnownPacksPacketView.
     */
    public static final PacketType<KnownPacksPacketView> CONFIGURATION_SELECT_KNOWN_PACKS = PacketType.create(170, "configuration.clientbound.select_known_packs", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, KnownPacksPacketView.class);
    public static final PacketType<KnownPacksPacketView> CONFIGURATION_KNOWN_PACKS_SELECTED = PacketType.create(171, "configuration.serverbound.select_known_packs", PacketDirection.SERVERBOUND, ProtocolPhase.CONFIGURATION, KnownPacksPacketView.class);
    public static final PacketType<ResetChatPacketView> CONFIGURATION_RESET_CHAT = PacketType.create(172, "configuration.clientbound.reset_chat", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, ResetChatPacketView.class);
    /**
     * Tag updates have a play and a configuration form sharing UpdateTagsPacketView. Registry data
     * on the following lines exists only in configuration.
     */
    public static final PacketType<UpdateTagsPacketView> UPDATE_TAGS = PacketType.create(173, "play.clientbound.update_tags", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, UpdateTagsPacketView.class);
    public static final PacketType<UpdateTagsPacketView> CONFIGURATION_UPDATE_TAGS = PacketType.create(174, "configuration.clientbound.update_tags", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, UpdateTagsPacketView.class);
    public static final PacketType<RegistryDataPacketView> CONFIGURATION_REGISTRY_DATA = PacketType.create(175, "configuration.clientbound.registry_data", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, RegistryDataPacketView.class);
    public static final PacketType<CustomReportDetailsPacketView> CUSTOM_REPORT_DETAILS = PacketType.create(176, "play.clientbound.custom_report_details", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CustomReportDetailsPacketView.class);
    public static final PacketType<CustomReportDetailsPacketView> CONFIGURATION_CUSTOM_REPORT_DETAILS = PacketType.create(177, "configuration.clientbound.custom_report_details", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, CustomReportDetailsPacketView.class);
    /**
     * Server links follow the play-and-configuration pairing with ServerLinksPacketView. The code
     * of conduct that follows is configuration only.
     */
    public static final PacketType<ServerLinksPacketView> SERVER_LINKS = PacketType.create(178, "play.clientbound.server_links", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ServerLinksPacketView.class);
    public static final PacketType<ServerLinksPacketView> CONFIGURATION_SERVER_LINKS = PacketType.create(179, "configuration.clientbound.server_links", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, ServerLinksPacketView.class);
    public static final PacketType<CodeOfConductPacketView> CONFIGURATION_CODE_OF_CONDUCT = PacketType.create(180, "configuration.clientbound.code_of_conduct", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, CodeOfConductPacketView.class);
    /**
     * The dotted name is move_player_status_only, while the field is PLAYER_STATUS_ONLY. This is
     * the third constant that passes PlayerMovementPacketView.
     */
    public static final PacketType<PlayerMovementPacketView> PLAYER_STATUS_ONLY = PacketType.create(181, "play.serverbound.move_player_status_only", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PlayerMovementPacketView.class);
    /**
     * This constant is a PLAY-phase serverbound ping that reuses StatusPingRequestPacketView from
     * the STATUS phase. A handler seeing that view must check the phase or the constant to know
     * which connection stage it is in.
     */
    public static final PacketType<StatusPingRequestPacketView> PING_REQUEST = PacketType.create(182, "play.serverbound.ping_request", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, StatusPingRequestPacketView.class);
    /**
     * SPECTATE_ENTITY is the second constant, after SPECTATE, that passes SpectatePacketView.
     */
    public static final PacketType<SpectatePacketView> SPECTATE_ENTITY = PacketType.create(183, "play.serverbound.spectate_entity", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, SpectatePacketView.class);
    public static final PacketType<BlockChangedAckPacketView> BLOCK_CHANGED_ACK = PacketType.create(184, "play.clientbound.block_changed_ack", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BlockChangedAckPacketView.class);
    public static final PacketType<ChunkBatchFinishedPacketView> CHUNK_BATCH_FINISHED = PacketType.create(185, "play.clientbound.chunk_batch_finished", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ChunkBatchFinishedPacketView.class);
    public static final PacketType<ChunkBatchStartPacketView> CHUNK_BATCH_START = PacketType.create(186, "play.clientbound.chunk_batch_start", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ChunkBatchStartPacketView.class);
    /**
     * The clientbound counterpart of CHANGE_DIFFICULTY has a dotted name that differs from it only
     * by direction segment. It uses DifficultyPacketView.
     */
    public static final PacketType<DifficultyPacketView> CLIENTBOUND_CHANGE_DIFFICULTY = PacketType.create(187, "play.clientbound.change_difficulty", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DifficultyPacketView.class);
    public static final PacketType<ChunkCacheCenterPacketView> SET_CHUNK_CACHE_CENTER = PacketType.create(188, "play.clientbound.set_chunk_cache_center", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ChunkCacheCenterPacketView.class);
    public static final PacketType<ChunkCacheRadiusPacketView> SET_CHUNK_CACHE_RADIUS = PacketType.create(189, "play.clientbound.set_chunk_cache_radius", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ChunkCacheRadiusPacketView.class);
    public static final PacketType<SimulationDistancePacketView> SET_SIMULATION_DISTANCE = PacketType.create(190, "play.clientbound.set_simulation_distance", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SimulationDistancePacketView.class);
    /**
     * SET_CARRIED_ITEM and SET_HELD_SLOT both pass HeldSlotPacketView and differ only in number
     * and last name segment. The serverbound CARRIED_ITEM, whose dotted name lacks the set_
     * prefix, uses CarriedItemPacketView.
     */
    public static final PacketType<HeldSlotPacketView> SET_CARRIED_ITEM = PacketType.create(191, "play.clientbound.set_carried_item", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, HeldSlotPacketView.class);
    public static final PacketType<HeldSlotPacketView> SET_HELD_SLOT = PacketType.create(192, "play.clientbound.set_held_slot", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, HeldSlotPacketView.class);
    public static final PacketType<TickingStatePacketView> TICKING_STATE = PacketType.create(193, "play.clientbound.ticking_state", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TickingStatePacketView.class);
    public static final PacketType<TickingStepPacketView> TICKING_STEP = PacketType.create(194, "play.clientbound.ticking_step", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TickingStepPacketView.class);
    public static final PacketType<CombatEnterPacketView> PLAYER_COMBAT_ENTER = PacketType.create(195, "play.clientbound.player_combat_enter", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CombatEnterPacketView.class);
    /**
     * PONG_RESPONSE is the PLAY-phase partner of STATUS_PONG_RESPONSE, sharing
     * PongResponsePacketView. The dotted names differ in the first segment.
     */
    public static final PacketType<PongResponsePacketView> PONG_RESPONSE = PacketType.create(196, "play.clientbound.pong_response", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PongResponsePacketView.class);
    public static final PacketType<TimePacketView> SET_TIME = PacketType.create(197, "play.clientbound.set_time", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TimePacketView.class);
    public static final PacketType<HurtAnimationPacketView> HURT_ANIMATION = PacketType.create(198, "play.clientbound.hurt_animation", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, HurtAnimationPacketView.class);
    public static final PacketType<EntityMotionPacketView> SET_ENTITY_MOTION = PacketType.create(199, "play.clientbound.set_entity_motion", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, EntityMotionPacketView.class);
    public static final PacketType<TakeItemEntityPacketView> TAKE_ITEM_ENTITY = PacketType.create(200, "play.clientbound.take_item_entity", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TakeItemEntityPacketView.class);
    public static final PacketType<OpenSignEditorPacketView> OPEN_SIGN_EDITOR = PacketType.create(201, "play.clientbound.open_sign_editor", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, OpenSignEditorPacketView.class);
    public static final PacketType<OpenBookPacketView> OPEN_BOOK = PacketType.create(202, "play.clientbound.open_book", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, OpenBookPacketView.class);
    public static final PacketType<ExperienceOrbPacketView> ADD_EXPERIENCE_ORB = PacketType.create(203, "play.clientbound.add_experience_orb", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ExperienceOrbPacketView.class);
    public static final PacketType<AwardStatsPacketView> AWARD_STATS = PacketType.create(204, "play.clientbound.award_stats", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, AwardStatsPacketView.class);
    public static final PacketType<BlockDestructionPacketView> BLOCK_DESTRUCTION = PacketType.create(205, "play.clientbound.block_destruction", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BlockDestructionPacketView.class);
    public static final PacketType<BlockEventPacketView> BLOCK_EVENT = PacketType.create(206, "play.clientbound.block_event", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BlockEventPacketView.class);
    public static final PacketType<BossEventPacketView> BOSS_EVENT = PacketType.create(207, "play.clientbound.boss_event", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BossEventPacketView.class);
    public static final PacketType<ChunksBiomesPacketView> CHUNKS_BIOMES = PacketType.create(208, "play.clientbound.chunks_biomes", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ChunksBiomesPacketView.class);
    public static final PacketType<CommandSuggestionsPacketView> COMMAND_SUGGESTIONS = PacketType.create(209, "play.clientbound.command_suggestions", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CommandSuggestionsPacketView.class);
    public static final PacketType<CooldownPacketView> CLIENTBOUND_COOLDOWN = PacketType.create(210, "play.clientbound.cooldown", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CooldownPacketView.class);
    public static final PacketType<CustomChatCompletionsPacketView> CUSTOM_CHAT_COMPLETIONS = PacketType.create(211, "play.clientbound.custom_chat_completions", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CustomChatCompletionsPacketView.class);
    public static final PacketType<DamageEventPacketView> DAMAGE_EVENT = PacketType.create(212, "play.clientbound.damage_event", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DamageEventPacketView.class);
    public static final PacketType<DebugBlockValuePacketView> DEBUG_BLOCK_VALUE = PacketType.create(213, "play.clientbound.debug_block_value", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DebugBlockValuePacketView.class);
    public static final PacketType<DebugChunkValuePacketView> DEBUG_CHUNK_VALUE = PacketType.create(214, "play.clientbound.debug_chunk_value", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DebugChunkValuePacketView.class);
    public static final PacketType<DebugEntityValuePacketView> DEBUG_ENTITY_VALUE = PacketType.create(215, "play.clientbound.debug_entity_value", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DebugEntityValuePacketView.class);
    public static final PacketType<DebugEventPacketView> DEBUG_EVENT = PacketType.create(216, "play.clientbound.debug_event", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DebugEventPacketView.class);
    public static final PacketType<DebugSamplePacketView> DEBUG_SAMPLE = PacketType.create(217, "play.clientbound.debug_sample", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DebugSamplePacketView.class);
    public static final PacketType<DeleteChatPacketView> DELETE_CHAT = PacketType.create(218, "play.clientbound.delete_chat", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DeleteChatPacketView.class);
    public static final PacketType<EntityPositionSyncPacketView> ENTITY_POSITION_SYNC = PacketType.create(219, "play.clientbound.entity_position_sync", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, EntityPositionSyncPacketView.class);
    public static final PacketType<ExplosionPacketView> EXPLODE = PacketType.create(220, "play.clientbound.explode", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ExplosionPacketView.class);
    public static final PacketType<GameRuleValuesPacketView> GAME_RULE_VALUES = PacketType.create(221, "play.clientbound.game_rule_values", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, GameRuleValuesPacketView.class);
    public static final PacketType<GameTestHighlightPositionPacketView> GAME_TEST_HIGHLIGHT_POS = PacketType.create(222, "play.clientbound.game_test_highlight_pos", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, GameTestHighlightPositionPacketView.class);
    /**
     * HORSE_SCREEN_OPEN and MOUNT_SCREEN_OPEN both pass MountScreenOpenPacketView and are
     * distinguished only by number and dotted name.
     */
    public static final PacketType<MountScreenOpenPacketView> HORSE_SCREEN_OPEN = PacketType.create(223, "play.clientbound.horse_screen_open", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MountScreenOpenPacketView.class);
    public static final PacketType<InitializeBorderPacketView> INITIALIZE_BORDER = PacketType.create(224, "play.clientbound.initialize_border", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, InitializeBorderPacketView.class);
    public static final PacketType<LowDiskSpaceWarningPacketView> LOW_DISK_SPACE_WARNING = PacketType.create(225, "play.clientbound.low_disk_space_warning", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, LowDiskSpaceWarningPacketView.class);
    public static final PacketType<MapItemDataPacketView> MAP_ITEM_DATA = PacketType.create(226, "play.clientbound.map_item_data", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MapItemDataPacketView.class);
    public static final PacketType<MountScreenOpenPacketView> MOUNT_SCREEN_OPEN = PacketType.create(227, "play.clientbound.mount_screen_open", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MountScreenOpenPacketView.class);
    public static final PacketType<MoveMinecartPacketView> MOVE_MINECART_ALONG_TRACK = PacketType.create(228, "play.clientbound.move_minecart_along_track", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, MoveMinecartPacketView.class);
    /**
     * This clientbound dotted name ends in move_vehicle, while the serverbound VEHICLE_MOVE ends
     * in vehicle_move. The two also use different view classes, ClientboundVehicleMovePacketView
     * here.
     */
    public static final PacketType<ClientboundVehicleMovePacketView> CLIENTBOUND_MOVE_VEHICLE = PacketType.create(229, "play.clientbound.move_vehicle", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ClientboundVehicleMovePacketView.class);
    public static final PacketType<CombatEndPacketView> PLAYER_COMBAT_END = PacketType.create(230, "play.clientbound.player_combat_end", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CombatEndPacketView.class);
    public static final PacketType<CombatKillPacketView> PLAYER_COMBAT_KILL = PacketType.create(231, "play.clientbound.player_combat_kill", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CombatKillPacketView.class);
    public static final PacketType<PlayerLookAtPacketView> PLAYER_LOOK_AT = PacketType.create(232, "play.clientbound.player_look_at", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerLookAtPacketView.class);
    /**
     * Position has a clientbound and a serverbound constant with different views. This clientbound
     * one uses PlayerPositionPacketView, while PLAYER_POSITION is the serverbound type using
     * PlayerMovementPacketView.
     */
    public static final PacketType<PlayerPositionPacketView> CLIENTBOUND_PLAYER_POSITION = PacketType.create(233, "play.clientbound.player_position", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerPositionPacketView.class);
    public static final PacketType<PlayerRotationPacketView> PLAYER_ROTATION = PacketType.create(234, "play.clientbound.player_rotation", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerRotationPacketView.class);
    public static final PacketType<ProjectilePowerPacketView> PROJECTILE_POWER = PacketType.create(235, "play.clientbound.projectile_power", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ProjectilePowerPacketView.class);
    /**
     * LEGACY_RECIPE shares RecipeBookPacketView with RECIPE_BOOK. Its dotted name is the shorter
     * play.clientbound.recipe, distinct from play.clientbound.recipe_book.
     */
    public static final PacketType<RecipeBookPacketView> LEGACY_RECIPE = PacketType.create(236, "play.clientbound.recipe", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, RecipeBookPacketView.class);
    public static final PacketType<ResetScorePacketView> RESET_SCORE = PacketType.create(237, "play.clientbound.reset_score", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ResetScorePacketView.class);
    public static final PacketType<SelectAdvancementsTabPacketView> SELECT_ADVANCEMENTS_TAB = PacketType.create(238, "play.clientbound.select_advancements_tab", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SelectAdvancementsTabPacketView.class);
    /**
     * Each border packet gets its own view class. The one exception is INITIALIZE_BORDER, declared
     * earlier, which has InitializeBorderPacketView.
     */
    public static final PacketType<BorderCenterPacketView> SET_BORDER_CENTER = PacketType.create(239, "play.clientbound.set_border_center", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BorderCenterPacketView.class);
    public static final PacketType<BorderLerpSizePacketView> SET_BORDER_LERP_SIZE = PacketType.create(240, "play.clientbound.set_border_lerp_size", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BorderLerpSizePacketView.class);
    public static final PacketType<BorderSizePacketView> SET_BORDER_SIZE = PacketType.create(241, "play.clientbound.set_border_size", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BorderSizePacketView.class);
    public static final PacketType<BorderWarningDelayPacketView> SET_BORDER_WARNING_DELAY = PacketType.create(242, "play.clientbound.set_border_warning_delay", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BorderWarningDelayPacketView.class);
    public static final PacketType<BorderWarningDistancePacketView> SET_BORDER_WARNING_DISTANCE = PacketType.create(243, "play.clientbound.set_border_warning_distance", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, BorderWarningDistancePacketView.class);
    public static final PacketType<CameraPacketView> SET_CAMERA = PacketType.create(244, "play.clientbound.set_camera", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CameraPacketView.class);
    public static final PacketType<CursorItemPacketView> SET_CURSOR_ITEM = PacketType.create(245, "play.clientbound.set_cursor_item", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, CursorItemPacketView.class);
    public static final PacketType<DefaultSpawnPositionPacketView> SET_DEFAULT_SPAWN_POSITION = PacketType.create(246, "play.clientbound.set_default_spawn_position", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DefaultSpawnPositionPacketView.class);
    public static final PacketType<DisplayObjectivePacketView> SET_DISPLAY_OBJECTIVE = PacketType.create(247, "play.clientbound.set_display_objective", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, DisplayObjectivePacketView.class);
    public static final PacketType<EntityLinkPacketView> SET_ENTITY_LINK = PacketType.create(248, "play.clientbound.set_entity_link", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, EntityLinkPacketView.class);
    public static final PacketType<ObjectivePacketView> SET_OBJECTIVE = PacketType.create(249, "play.clientbound.set_objective", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, ObjectivePacketView.class);
    public static final PacketType<PlayerInventoryPacketView> SET_PLAYER_INVENTORY = PacketType.create(250, "play.clientbound.set_player_inventory", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerInventoryPacketView.class);
    public static final PacketType<PlayerTeamPacketView> SET_PLAYER_TEAM = PacketType.create(251, "play.clientbound.set_player_team", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PlayerTeamPacketView.class);
    public static final PacketType<SoundEntityPacketView> SOUND_ENTITY = PacketType.create(252, "play.clientbound.sound_entity", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SoundEntityPacketView.class);
    public static final PacketType<StopSoundPacketView> STOP_SOUND = PacketType.create(253, "play.clientbound.stop_sound", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, StopSoundPacketView.class);
    public static final PacketType<TabListPacketView> TAB_LIST = PacketType.create(254, "play.clientbound.tab_list", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TabListPacketView.class);
    /**
     * CLIENTBOUND_TAG_QUERY carries the reply side of tag queries. The serverbound requests are
     * ENTITY_TAG_QUERY and BLOCK_ENTITY_TAG_QUERY, with their own views.
     */
    public static final PacketType<TagQueryPacketView> CLIENTBOUND_TAG_QUERY = PacketType.create(255, "play.clientbound.tag_query", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TagQueryPacketView.class);
    public static final PacketType<TestInstanceBlockStatusPacketView> TEST_INSTANCE_BLOCK_STATUS = PacketType.create(256, "play.clientbound.test_instance_block_status", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, TestInstanceBlockStatusPacketView.class);
    public static final PacketType<UpdateAdvancementsPacketView> UPDATE_ADVANCEMENTS = PacketType.create(257, "play.clientbound.update_advancements", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, UpdateAdvancementsPacketView.class);
    public static final PacketType<UpdateAttributesPacketView> UPDATE_ATTRIBUTES = PacketType.create(258, "play.clientbound.update_attributes", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, UpdateAttributesPacketView.class);
    public static final PacketType<WaypointPacketView> WAYPOINT = PacketType.create(259, "play.clientbound.waypoint", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, WaypointPacketView.class);
    public static final PacketType<AddTransientBlockPacketView> ADD_TRANSIENT_BLOCK = PacketType.create(260, "play.clientbound.add_transient_block", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, AddTransientBlockPacketView.class);
    /**
     * Post effects have a play and a configuration form sharing PostEffectsPacketView. This is the
     * last two-phase pair in the catalogue.
     */
    public static final PacketType<PostEffectsPacketView> POST_EFFECTS = PacketType.create(261, "play.clientbound.post_effects", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, PostEffectsPacketView.class);
    public static final PacketType<PostEffectsPacketView> CONFIGURATION_POST_EFFECTS = PacketType.create(262, "configuration.clientbound.post_effects", PacketDirection.CLIENTBOUND, ProtocolPhase.CONFIGURATION, PostEffectsPacketView.class);
    public static final PacketType<SwingAnimationPacketView> SWING_ANIMATION = PacketType.create(263, "play.clientbound.swing_animation", PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY, SwingAnimationPacketView.class);
    /**
     * PUNCH, numbered 264, is the last declaration and also the last element of VALUES. A new type
     * appended after it takes number 265 and goes after PUNCH in VALUES, keeping index and number
     * equal.
     */
    public static final PacketType<PunchPacketView> PUNCH = PacketType.create(264, "play.serverbound.punch", PacketDirection.SERVERBOUND, ProtocolPhase.PLAY, PunchPacketView.class);

    /**
     * List.of builds an unmodifiable list and throws NullPointerException for any null element.
     * That is why this field must follow every constant it names. The list lists each constant
     * once, in declaration order, 265 in all. Listing a constant twice would trip the duplicate
     * check below, since both entries report the same key. Leaving one out raises no error, but
     * that type then disappears from values() and from byKey.
     */
    private static final List<PacketType<?>> VALUES = List.of(SYSTEM_CHAT, ADD_ENTITY, REMOVE_ENTITIES, TELEPORT_ENTITY, MOVE_ENTITY_POSITION, MOVE_ENTITY_POSITION_ROTATION, ROTATE_ENTITY, ROTATE_HEAD, PASSENGERS, ENTITY_EVENT, ENTITY_ANIMATION, ENTITY_METADATA, ENTITY_EQUIPMENT, BLOCK_UPDATE, BLOCK_ENTITY_DATA, LEVEL_EVENT, UNLOAD_CHUNK, SOUND, PARTICLE, SECTION_BLOCKS_UPDATE, CHUNK_WITH_LIGHT, LIGHT_UPDATE, SET_SLOT, CONTAINER_CONTENT, CONTAINER_DATA, OPEN_SCREEN, CLOSE_SCREEN, MERCHANT_OFFERS, COMMANDS, SHOW_DIALOG, CLEAR_DIALOG, PLAYER_INFO_UPDATE, PLAYER_INFO_REMOVE, PLAYER_ABILITIES, GAME_EVENT, RESPAWN, LOGIN, START_CONFIGURATION, FINISH_CONFIGURATION, RESOURCE_PACK_PUSH, CONFIGURATION_RESOURCE_PACK_PUSH, RESOURCE_PACK_POP, CONFIGURATION_RESOURCE_PACK_POP, RESOURCE_PACK_RESPONSE, CONFIGURATION_RESOURCE_PACK_RESPONSE, CLIENTBOUND_CUSTOM_PAYLOAD, CONFIGURATION_CLIENTBOUND_CUSTOM_PAYLOAD, SERVERBOUND_CUSTOM_PAYLOAD, CONFIGURATION_SERVERBOUND_CUSTOM_PAYLOAD, INTERACT_ENTITY, PLAYER_INPUT, PLAYER_ACTION, PLAYER_LOOK, PICK_ITEM_FROM_BLOCK, PICK_ITEM_FROM_ENTITY, UPDATE_SIGN, ACTION_BAR, DISGUISED_CHAT, PLAYER_CHAT, SCOREBOARD_SCORE, UPDATE_RECIPES, RECIPE_BOOK, GHOST_RECIPE, HEALTH, EXPERIENCE, UPDATE_MOB_EFFECT, REMOVE_MOB_EFFECT, TITLE_TEXT, SUBTITLE_TEXT, TITLE_TIMING, CLEAR_TITLES, DISCONNECT, CONFIGURATION_DISCONNECT, SERVER_DATA, COOKIE_REQUEST, CONFIGURATION_COOKIE_REQUEST, TRANSFER, CONFIGURATION_TRANSFER, USE_ITEM, USE_ITEM_ON, SWING, CONTAINER_CLOSE, TELEPORT_ACKNOWLEDGEMENT, CHAT_COMMAND, PLAYER_POSITION, PLAYER_POSITION_ROTATION, CHAT, SIGNED_CHAT_COMMAND, CARRIED_ITEM, PLAYER_ABILITIES_COMMAND, PLAYER_COMMAND, VEHICLE_MOVE, PADDLE_BOAT, KEEP_ALIVE_RESPONSE, PONG, CLIENT_COMMAND, CHANGE_DIFFICULTY, LOCK_DIFFICULTY, CONTAINER_BUTTON_CLICK, RENAME_ITEM, SELECT_TRADE, COMMAND_SUGGESTION_REQUEST, ENTITY_TAG_QUERY, BLOCK_ENTITY_TAG_QUERY, CHAT_ACKNOWLEDGEMENT, CHUNK_BATCH_RECEIVED, CONTAINER_SLOT_STATE_CHANGED, ADVANCEMENT_TAB, PLACE_RECIPE, SET_BEACON, EDIT_BOOK, RECIPE_BOOK_SEEN, RECIPE_BOOK_SETTINGS, JIGSAW_GENERATE, SET_COMMAND_BLOCK, SET_COMMAND_MINECART, SET_CREATIVE_SLOT, SET_JIGSAW, SPECTATE, SET_STRUCTURE_BLOCK, CLIENT_INFORMATION, CONFIGURATION_CLIENT_INFORMATION, PICK_ITEM, CONTAINER_CLICK, CHAT_SESSION_UPDATE, CONFIGURATION_ACKNOWLEDGED, DEBUG_SUBSCRIPTION, CLIENT_TICK_END, PLAYER_LOADED, SELECT_BUNDLE_ITEM, SET_TEST_BLOCK, TEST_INSTANCE_ACTION, CUSTOM_CLICK_ACTION, CONFIGURATION_CUSTOM_CLICK_ACTION, CHANGE_GAME_MODE, SET_GAME_RULES, SPECTATOR_ACTION, HANDSHAKE_INTENTION, STATUS_REQUEST, STATUS_PING_REQUEST, LOGIN_HELLO, LOGIN_ENCRYPTION_RESPONSE, LOGIN_CUSTOM_QUERY_ANSWER, LOGIN_ACKNOWLEDGED, COOKIE_RESPONSE, CONFIGURATION_COOKIE_RESPONSE, CONFIGURATION_FINISHED, CONFIGURATION_KEEP_ALIVE_RESPONSE, CONFIGURATION_PONG, ACCEPT_CODE_OF_CONDUCT, BUNDLE, STATUS_RESPONSE, STATUS_PONG_RESPONSE, LOGIN_DISCONNECT, LOGIN_HELLO_RESPONSE, LOGIN_GAME_PROFILE, LOGIN_FINISHED, LOGIN_COMPRESSION, LOGIN_CUSTOM_QUERY, LOGIN_COOKIE_REQUEST, LOGIN_COOKIE_RESPONSE, CONFIGURATION_SHOW_DIALOG, CONFIGURATION_CLEAR_DIALOG, KEEP_ALIVE, CONFIGURATION_KEEP_ALIVE, PING, CONFIGURATION_PING, STORE_COOKIE, CONFIGURATION_STORE_COOKIE, CONFIGURATION_ENABLED_FEATURES, CONFIGURATION_SELECT_KNOWN_PACKS, CONFIGURATION_KNOWN_PACKS_SELECTED, CONFIGURATION_RESET_CHAT, UPDATE_TAGS, CONFIGURATION_UPDATE_TAGS, CONFIGURATION_REGISTRY_DATA, CUSTOM_REPORT_DETAILS, CONFIGURATION_CUSTOM_REPORT_DETAILS, SERVER_LINKS, CONFIGURATION_SERVER_LINKS, CONFIGURATION_CODE_OF_CONDUCT, PLAYER_STATUS_ONLY, PING_REQUEST, SPECTATE_ENTITY, BLOCK_CHANGED_ACK, CHUNK_BATCH_FINISHED, CHUNK_BATCH_START, CLIENTBOUND_CHANGE_DIFFICULTY, SET_CHUNK_CACHE_CENTER, SET_CHUNK_CACHE_RADIUS, SET_SIMULATION_DISTANCE, SET_CARRIED_ITEM, SET_HELD_SLOT, TICKING_STATE, TICKING_STEP, PLAYER_COMBAT_ENTER, PONG_RESPONSE, SET_TIME, HURT_ANIMATION, SET_ENTITY_MOTION, TAKE_ITEM_ENTITY, OPEN_SIGN_EDITOR, OPEN_BOOK, ADD_EXPERIENCE_ORB, AWARD_STATS, BLOCK_DESTRUCTION, BLOCK_EVENT, BOSS_EVENT, CHUNKS_BIOMES, COMMAND_SUGGESTIONS, CLIENTBOUND_COOLDOWN, CUSTOM_CHAT_COMPLETIONS, DAMAGE_EVENT, DEBUG_BLOCK_VALUE, DEBUG_CHUNK_VALUE, DEBUG_ENTITY_VALUE, DEBUG_EVENT, DEBUG_SAMPLE, DELETE_CHAT, ENTITY_POSITION_SYNC, EXPLODE, GAME_RULE_VALUES, GAME_TEST_HIGHLIGHT_POS, HORSE_SCREEN_OPEN, INITIALIZE_BORDER, LOW_DISK_SPACE_WARNING, MAP_ITEM_DATA, MOUNT_SCREEN_OPEN, MOVE_MINECART_ALONG_TRACK, CLIENTBOUND_MOVE_VEHICLE, PLAYER_COMBAT_END, PLAYER_COMBAT_KILL, PLAYER_LOOK_AT, CLIENTBOUND_PLAYER_POSITION, PLAYER_ROTATION, PROJECTILE_POWER, LEGACY_RECIPE, RESET_SCORE, SELECT_ADVANCEMENTS_TAB, SET_BORDER_CENTER, SET_BORDER_LERP_SIZE, SET_BORDER_SIZE, SET_BORDER_WARNING_DELAY, SET_BORDER_WARNING_DISTANCE, SET_CAMERA, SET_CURSOR_ITEM, SET_DEFAULT_SPAWN_POSITION, SET_DISPLAY_OBJECTIVE, SET_ENTITY_LINK, SET_OBJECTIVE, SET_PLAYER_INVENTORY, SET_PLAYER_TEAM, SOUND_ENTITY, STOP_SOUND, TAB_LIST, CLIENTBOUND_TAG_QUERY, TEST_INSTANCE_BLOCK_STATUS, UPDATE_ADVANCEMENTS, UPDATE_ATTRIBUTES, WAYPOINT, ADD_TRANSIENT_BLOCK, POST_EFFECTS, CONFIGURATION_POST_EFFECTS, SWING_ANIMATION, PUNCH);
    /**
     * This field is filled exactly once, by the static block below. Until then it is unassigned,
     * which is why the block sits after VALUES in the source.
     */
    private static final Map<String, PacketType<?>> BY_KEY;

    static {
        // The map is mutable while it is being built so that put can report collisions. Only the
        // frozen copy is kept in BY_KEY.
        Map<String, PacketType<?>> types = new HashMap<>();
        // The list is walked in declaration order, so when two types collide the exception names
        // the key of the later one. The earlier type is already in the map.
        for (PacketType<?> type : VALUES) {
            // HashMap.put returns the value previously stored under the key, or null if there was
            // none. A non-null result therefore means an earlier type already claimed this key.
            // For example, if two constants both reported play.clientbound.sound, the second put
            // would return the first constant and the check would fire.
            if (types.put(type.key(), type) != null) {
                // An exception thrown from a static initializer reaches the first code that
                // touches PacketTypes as an ExceptionInInitializerError. Later attempts to use the
                // class then fail with NoClassDefFoundError, so a duplicate key disables the whole
                // catalogue, not just the clashing entry.
                throw new IllegalStateException("Duplicate packet key: " + type.key());
            }
        }
        // Map.copyOf returns an unmodifiable map and rejects null keys and values with
        // NullPointerException. A type whose key() returned null would therefore also stop class
        // loading here. Its iteration order is unspecified, so ordered traversal must use values()
        // instead.
        BY_KEY = Map.copyOf(types);
    }

    /**
     * Returns the same unmodifiable list on every call, so callers share it without copying. Any
     * attempt to add, remove or set elements throws UnsupportedOperationException. Index n holds
     * the type created with number n.
     */
    public static List<PacketType<?>> values() {
        return VALUES;
    }

    /**
     * Looks a type up by exact, case-sensitive match against key(). It returns null when no type
     * reports that key; an empty string finds nothing unless some key() is empty. A null argument
     * fails fast with NullPointerException carrying the message key, before reaching the map.
     */
    public static @Nullable PacketType<?> byKey(String key) {
        return BY_KEY.get(Objects.requireNonNull(key, "key"));
    }

    /**
     * The private constructor blocks instantiation. All access goes through the static members,
     * and there is no per-instance state.
     */
    private PacketTypes() {
    }
}
