/*
 * Client-only event handlers that change how the simulatedcoasters anchorpoint block is coloured,
 * rendered and modelled, and that make this mod's extra track, girder and support models available
 * after baking. The loader calls each static handler when its event fires. The colour lambda and
 * the renderer factory are handed to the game at client loading. onRegisterAdditional runs before
 * models bake, so every location it lists gets baked. onModifyBakingResult runs after baking and
 * swaps the anchor's baked models for wrappers. The actual colour comes from MyTrackModels, and
 * the drawing is done by the renderer and wrapper classes, so this class only wires them in; the
 * two public anchor locations are its only shared state.
 */
package top.weldetix.coasterssimulatedextratypes;

import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import top.weldetix.coasterssimulatedextratypes.client.AnchorBlockBakedModelWrapper;
import top.weldetix.coasterssimulatedextratypes.client.AnchorBlockEntityRenderer;

/**
 * ClientModelHandler - 客户端模型处理器
 * 
 * 负责管理客户端渲染相关逻辑：
 * - 方块颜色处理器（染色支持）
 * - 方块实体渲染器注册
 * - 锚点烘焙模型替换
 * - 自定义锚点模型及轨道、支撑模型注册
 */
@EventBusSubscriber(modid = "coasterssimulatedextratypes", value = Dist.CLIENT)
public class ClientModelHandler {

    //region 常量定义

    /** 自定义统一锚点模型ResourceLocation */
    public static final ResourceLocation CUSTOM_ANCHOR_RL =
            ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes",
                    "block/track_anchorpoint_empty_circular");

    /** 自定义统一锚点模型ModelResourceLocation */
    public static final ModelResourceLocation CUSTOM_ANCHOR_MRL =
            ModelResourceLocation.standalone(CUSTOM_ANCHOR_RL);

    //endregion

    //region 方块颜色处理器

    /**
     * 注册方块颜色处理器（统一锚点模型染色支持）
     * 
     * 功能：
     * - 为 coaster_anchorpoint 方块添加染色支持
     * - 根据方块实体决定锚点颜色
     * - tintindex=0 的区域支持染色，其他区域保持原色
     */
    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // The lambda runs for each tinted layer of the anchorpoint block and gets the block state,
        // a level and a position that may be absent, and the layer's tint index. Its int result is
        // an RGB colour multiplied into that layer. It is bound only to the anchorpoint block from
        // the simulatedcoasters registry, so no other block ever reaches this code.
        event.register((state, level, pos, tintIndex) -> {
            // 没有世界或位置时不染色
            if (level == null || pos == null) {
                // -1 has every bit set, which is white, so multiplying by it leaves the texture
                // colour as it is. Without a level and position the block entity cannot be looked
                // up, so the anchor falls back to its plain look.
                return -1;  // 不染色
            }

            // 只处理 tintindex=0 的图层（统一模型中支持染色的区域）
            if (tintIndex != 0) {
                // For example, a model face tagged tintindex 1 gets -1 here even on a coloured
                // anchor. Only faces tagged 0 follow the colour chosen by the block entity, so a
                // model file that should tint a part must tag it with tintindex 0.
                return -1;  // 其他区域保持原色（不染色）
            }

            // 获取方块实体
            BlockEntity be = level.getBlockEntity(pos);
            // getBlockEntity may return null or a block entity of another class. instanceof is
            // false for null, so both cases skip the colour lookup and fall through to -1 instead
            // of throwing.
            if (be instanceof CoasterAnchorpointBlockEntity anchor) {
                // 由锚点方块实体决定染色颜色
                return MyTrackModels.getAnchorTintColor(anchor);
            }

            // Reached only when the position holds no anchorpoint block entity, so the anchor then
            // shows its texture colours unchanged.
            return -1;  // 不染色
        }, SimulatedCoastersBlocks.COASTER_ANCHORPOINT.get());

    }

    //endregion

    //region 方块实体渲染器

    /**
     * 注册方块实体渲染器
     */
    @SubscribeEvent
    public static void registerBER(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference is passed as the renderer provider, so the game builds the
        // renderer later with its own context rather than here. AnchorBlockEntityRenderer
        // therefore needs a constructor that takes that context. The renderer draws in addition to
        // the block's baked model, which onModifyBakingResult below wraps separately.
        event.registerBlockEntityRenderer(
                SimulatedCoastersBlocks.COASTER_ANCHORPOINT_BE.get(),
                AnchorBlockEntityRenderer::new
        );
    }

    //endregion

    //region 烘焙模型修改

    /**
     * 修改烘焙模型（用包装模型替换轨道锚点模型）
     */
    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // The map holds every baked model, keyed by its ModelResourceLocation, and this includes
        // the standalone models registered further down. A value written here is what the game
        // uses for that key from now on.
        var models = event.getModels();

        // The loop walks the live map. The put below only replaces the value of a key taken from
        // that same map, so no key is added or removed while iterating.
        for (var entry : models.entrySet()) {
            // Every key is checked, including block state variants and standalone models, so each
            // matching variant gets its own wrapper around its own original model.
            var mrl = entry.getKey();
            // The string form is namespace:path#variant, so the namespace and the path can both be
            // matched as plain substrings. For example, this mod's own
            // coasterssimulatedextratypes:block/track_anchorpoint_empty_circular contains
            // track_anchorpoint but not simulatedcoasters:, so the custom anchor model is never
            // wrapped. The track models registered below contain neither anchor name, so they are
            // left alone as well.
            String mrlStr = mrl.toString();

            // 检查是否为 simulatedcoasters 的锚点相关方块
            if (mrlStr.contains("simulatedcoasters:") &&
                    (mrlStr.contains("coaster_anchorpoint") || mrlStr.contains("track_anchorpoint"))) {
                // 用包装模型替换原 BakedModel
                models.put(mrl, new AnchorBlockBakedModelWrapper(entry.getValue()));
            }
        }
    }

    //endregion

    //region 额外模型注册

    /**
     * 注册额外模型（统一锚点模型 + 桁架模型 + 轨道模型 + 支撑模型）
     */
    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // 注册自定义统一锚点模型
        event.register(CUSTOM_ANCHOR_MRL);

        // ========================================
        // 轨道模型
        // ========================================

        // 注册桁架模型和空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/girder/girder_circular/girder_circular")));
        // Girder models use a folder/name/name layout, block/girder/girder_square/girder_square,
        // not the block/track/<type>/<type>_<part> layout that the track parts below follow.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/girder/girder_square/girder_square")));
        // This shared empty model sits directly in the track folder, unlike the empty models that
        // the invisible type and each support size keep in their own folders further down. Any
        // lookup must use this exact path, because only a registered location is baked as a
        // standalone model.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/empty")));

        // 注册bm_steel轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/bm_steel/bm_steel_center_beam")));
        // Every track part is registered as a standalone location in this mod's namespace. Its id
        // resolves to a model file under assets/coasterssimulatedextratypes/models/, so each path
        // here needs a matching model file there.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/bm_steel/bm_steel_rail")));
        // bm_steel uses the three-part set of center_beam, rail and tie, with a single rail path
        // and no separate left and right rails.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/bm_steel/bm_steel_tie")));

        // 注册intamin_box轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_box/intamin_box_center_beam")));
        // intamin_box keeps the bm_steel naming: <type>/<type>_center_beam, _rail and _tie.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_box/intamin_box_rail")));
        // Adding a three-part type means registering all three paths like this, since a part left
        // out here is not baked as a standalone model.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_box/intamin_box_tie")));

        // 注册intamin_triangular轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_triangular/intamin_triangular_center_beam")));
        // intamin_triangular is the first type with separate left_rail and right_rail models, so
        // it registers four parts instead of three.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_triangular/intamin_triangular_left_rail")));
        // Right rail of the four-part set; its path differs from the left rail only in the side
        // prefix.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_triangular/intamin_triangular_right_rail")));
        // The tie closes the four-part set of center_beam, left_rail, right_rail and tie.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_triangular/intamin_triangular_tie")));

        // 注册intamin_no_spine轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_no_spine/intamin_no_spine_center_beam")));
        // intamin_no_spine still registers a center_beam path, so every three-part type in this
        // method has all three names.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_no_spine/intamin_no_spine_rail")));
        // Tie of intamin_no_spine; like the other parts, its folder name repeats as the file
        // prefix.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_no_spine/intamin_no_spine_tie")));

        // 注册intamin_heavy轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_heavy/intamin_heavy_center_beam")));
        // intamin_heavy is another three-part type with a single rail path.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_heavy/intamin_heavy_rail")));
        // Tie for intamin_heavy.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_heavy/intamin_heavy_tie")));

        // 注册intamin_heavy_double_spine轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_heavy_double_spine/intamin_heavy_double_spine_center_beam")));
        // The double_spine variant keeps its full type name as both folder and prefix, so its
        // paths never collide with those of intamin_heavy.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_heavy_double_spine/intamin_heavy_double_spine_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_heavy_double_spine/intamin_heavy_double_spine_tie")));

        // 注册intamin_bb轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_bb/intamin_bb_center_beam")));
        // intamin_bb follows the same three-part layout.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_bb/intamin_bb_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_bb/intamin_bb_tie")));

        // 注册intamin_bb_double_spine轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_bb_double_spine/intamin_bb_double_spine_center_beam")));
        // intamin_bb_double_spine pairs with intamin_bb the way intamin_heavy_double_spine pairs
        // with intamin_heavy, each in its own folder.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_bb_double_spine/intamin_bb_double_spine_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/intamin_bb_double_spine/intamin_bb_double_spine_tie")));

        // 注册steel_no_spine轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/steel_no_spine/steel_no_spine_center_beam")));
        // steel_no_spine is the last three-part type before the wooden group.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/steel_no_spine/steel_no_spine_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/steel_no_spine/steel_no_spine_tie")));

        // 注册wooden_oak轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_oak/wooden_oak_center_beam")));
        // Every wooden type from wooden_oak through wooden_white uses the four-part
        // left_rail/right_rail set. That is 12 types with 4 parts each, 48 registrations in all.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_oak/wooden_oak_left_rail")));
        // Right rail of wooden_oak.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_oak/wooden_oak_right_rail")));
        // Tie of wooden_oak, the last of its four parts.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_oak/wooden_oak_tie")));

        // 注册wooden 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden/wooden_center_beam")));
        // The plain wooden type has no wood-name suffix, so its folder is simply wooden. Its
        // prefix is wooden_, which the suffixed types also start with, but their paths differ
        // because of the folder.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden/wooden_left_rail")));
        // Right rail of the plain wooden type.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden/wooden_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden/wooden_tie")));

        // 注册wooden_birch 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_birch/wooden_birch_center_beam")));
        // wooden_birch repeats the wooden_oak four-part layout under its own folder.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_birch/wooden_birch_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_birch/wooden_birch_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_birch/wooden_birch_tie")));

        // 注册wooden_jungle 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_jungle/wooden_jungle_center_beam")));
        // wooden_jungle has the same four parts.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_jungle/wooden_jungle_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_jungle/wooden_jungle_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_jungle/wooden_jungle_tie")));

        // 注册wooden_dark_oak 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_dark_oak/wooden_dark_oak_center_beam")));
        // wooden_dark_oak is a two-word wood name, so it appears whole in both the folder and the
        // file prefix.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_dark_oak/wooden_dark_oak_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_dark_oak/wooden_dark_oak_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_dark_oak/wooden_dark_oak_tie")));

        // 注册wooden_acacia 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_acacia/wooden_acacia_center_beam")));
        // wooden_acacia has the same four-part layout.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_acacia/wooden_acacia_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_acacia/wooden_acacia_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_acacia/wooden_acacia_tie")));

        // 注册wooden_mangrove 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_mangrove/wooden_mangrove_center_beam")));
        // wooden_mangrove has the same four-part layout.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_mangrove/wooden_mangrove_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_mangrove/wooden_mangrove_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_mangrove/wooden_mangrove_tie")));

        // 注册wooden_cherry 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_cherry/wooden_cherry_center_beam")));
        // wooden_cherry has the same four-part layout.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_cherry/wooden_cherry_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_cherry/wooden_cherry_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_cherry/wooden_cherry_tie")));

        // 注册wooden_bamboo 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_bamboo/wooden_bamboo_center_beam")));
        // wooden_bamboo has the same four-part layout.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_bamboo/wooden_bamboo_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_bamboo/wooden_bamboo_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_bamboo/wooden_bamboo_tie")));

        // 注册wooden_crimson 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_crimson/wooden_crimson_center_beam")));
        // wooden_crimson has the same four-part layout.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_crimson/wooden_crimson_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_crimson/wooden_crimson_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_crimson/wooden_crimson_tie")));

        // 注册wooden_warped 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_warped/wooden_warped_center_beam")));
        // wooden_warped has the same four-part layout.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_warped/wooden_warped_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_warped/wooden_warped_right_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_warped/wooden_warped_tie")));

        // 注册wooden_white 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_white/wooden_white_center_beam")));
        // wooden_white is the last wooden type; the three-part sets resume after it.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_white/wooden_white_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_white/wooden_white_right_rail")));
        // Tie of wooden_white, closing the 48 wooden registrations.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/wooden_white/wooden_white_tie")));

        // 注册vekoma_nextgen 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/vekoma_nextgen/vekoma_nextgen_center_beam")));
        // vekoma_nextgen returns to the three-part set with a single rail path.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/vekoma_nextgen/vekoma_nextgen_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/vekoma_nextgen/vekoma_nextgen_tie")));

        // 注册arrow_tubular 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/arrow_tubular/arrow_tubular_center_beam")));
        // arrow_tubular is a three-part type.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/arrow_tubular/arrow_tubular_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/arrow_tubular/arrow_tubular_tie")));

        // 注册arrow_tubular_taller 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/arrow_tubular_taller/arrow_tubular_taller_center_beam")));
        // arrow_tubular_taller has its own folder and prefix, so none of its paths match those of
        // arrow_tubular.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/arrow_tubular_taller/arrow_tubular_taller_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/arrow_tubular_taller/arrow_tubular_taller_tie")));

        // 注册rmc_ibox 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/rmc_ibox/rmc_ibox_center_beam")));
        // rmc_ibox is a three-part type.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/rmc_ibox/rmc_ibox_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/rmc_ibox/rmc_ibox_tie")));

        // 注册rmc_ibox_alt 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/rmc_ibox_alt/rmc_ibox_alt_center_beam")));
        // rmc_ibox_alt, unlike rmc_ibox, registers separate left and right rails, making it the
        // only four-part type outside the intamin_triangular and wooden groups.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/rmc_ibox_alt/rmc_ibox_alt_left_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/rmc_ibox_alt/rmc_ibox_alt_right_rail")));
        // Tie of rmc_ibox_alt, the fourth of its parts.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/rmc_ibox_alt/rmc_ibox_alt_tie")));

        // 注册 invisible 空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/invisible/empty")));

        // 注册premier_tri 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_tri/premier_tri_center_beam")));
        // The invisible type registered just above has only an empty model in its folder, with no
        // center_beam, rail or tie paths. premier_tri again registers the full three-part set.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_tri/premier_tri_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_tri/premier_tri_tie")));

        // 注册premier_lsm 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_lsm/premier_lsm_center_beam")));
        // premier_lsm is a three-part type.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_lsm/premier_lsm_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_lsm/premier_lsm_tie")));

        // 注册premier_tall_spine 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_tall_spine/premier_tall_spine_center_beam")));
        // premier_tall_spine is a three-part type.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_tall_spine/premier_tall_spine_rail")));
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_tall_spine/premier_tall_spine_tie")));

        // 注册premier_steel 轨道模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_steel/premier_steel_center_beam")));
        // premier_steel is a three-part type and the last track type registered.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_steel/premier_steel_rail")));
        // The track group ends here; the support models follow, laid out by folder and not as
        // track parts.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/premier_steel/premier_steel_tie")));

        // ========================================
        // 支撑模型
        // ========================================

        // 注册support_small模型及其空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_small/support_small")));
        // Each support size keeps an empty model in its own folder, next to its main model at
        // <size>/<size>. So support_small/empty is a different location from block/track/empty and
        // from the other sizes' empty models.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_small/empty")));

        // 注册support_medium模型及其空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_medium/support_medium")));
        // The medium round support uses the same model-plus-empty pair.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_medium/empty")));

        // 注册support_large模型及其空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_large/support_large")));
        // The large round support uses the same model-plus-empty pair, completing the three round
        // sizes.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_large/empty")));

        // ========================================
        // 方形支撑模型
        // ========================================

        // 注册support_square_small模型及其空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_square_small/support_square_small")));
        // The square supports copy the round layout, with a square_ infix in both the folder and
        // the file name, and again register one empty model per size.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_square_small/empty")));

        // 注册support_square_medium模型及其空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_square_medium/support_square_medium")));
        // The medium square support uses the same pair of locations.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_square_medium/empty")));

        // 注册support_square_large模型及其空模型
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_square_large/support_square_large")));
        // The large square support is the last registration. Any model the code looks up by
        // standalone location must be listed somewhere in this method, since only what is
        // registered here gets baked for later lookup.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "coasterssimulatedextratypes", "block/track/support_square_large/empty")));
    }

    //endregion
}
