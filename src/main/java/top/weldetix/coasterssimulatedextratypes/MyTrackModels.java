/*
 * Client-side catalog of coaster track styles and of anchor and girder decoration. A static
 * initializer fills the display-name maps and STYLES, which maps each style id to four part models
 * under block/track/<style>/. Renderers pass a base track part to getReplacementModel, which swaps
 * it for the styled part by matching substrings of its path. Tag readers pull anchor and girder
 * settings from NBT, checking a top-level key first and then the nested AnchorStyleConfig
 * compound. getCustomAnchorModel and getAnchorTintColor apply those settings to an anchor block
 * entity's persistent data.
 */
package top.weldetix.coasterssimulatedextratypes;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.data.ModelProperty;

public class MyTrackModels {

    // --- 装饰用支撑柱模型 ---
    public static final PartialModel GIRDER_CIRCULAR = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "block/girder/girder_circular/girder_circular"));
    public static final PartialModel GIRDER_SQUARE = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "block/girder/girder_square/girder_square"));

    /**
     * One model per track part. Any entry is null when registerStyle gets a null part name, and
     * getReplacementModel then keeps the original model for that part.
     */
    public record TrackComponents(
            PartialModel centerBeam,
            PartialModel tie,
            PartialModel leftRail,
            PartialModel rightRail
    ) {}

    /**
     * Keys are lowercased on insert and on lookup, so "BM_Steel" and "bm_steel" find the same
     * entry.
     */
    public static final Map<String, TrackComponents> STYLES = new HashMap<>();

    // --- UI Name Mapping ---
    public static final Map<String, String> COASTER_STYLE_NAMES = new HashMap<>();
    /**
     * Read through getAnchorStyleName; ids are the anchor style values stored in tags, such as
     * "none" or "circular".
     */
    public static final Map<String, String> ANCHOR_STYLE_NAMES = new HashMap<>();
    /**
     * Model data key typed to the anchor block entity; it is assigned at the end of the static
     * block, which as a static final field it must be exactly once.
     */
    public static final ModelProperty<CoasterAnchorpointBlockEntity> ANCHOR_MODEL_PROP;

    /**
     * Falls back to the id itself when no display name exists, so "foo" displays as "foo".
     */
    public static String getCoasterStyleName(String id) {
        return COASTER_STYLE_NAMES.getOrDefault(id, id);
    }

    /**
     * Same fallback as getCoasterStyleName, but against the anchor name map.
     */
    public static String getAnchorStyleName(String id) {
        return ANCHOR_STYLE_NAMES.getOrDefault(id, id);
    }

    // --- YOUR STYLES ---
    static {
        // --- Map Internal IDs to Screen Names ---
        COASTER_STYLE_NAMES.put("bm_steel", "B&M Steel");
        COASTER_STYLE_NAMES.put("intamin_box", "Intamin Box");
        COASTER_STYLE_NAMES.put("intamin_triangular", "Intamin Tri");
        COASTER_STYLE_NAMES.put("intamin_no_spine", "Steel Flat Truss");
        COASTER_STYLE_NAMES.put("intamin_heavy", "Intamin Heavy");
        COASTER_STYLE_NAMES.put("intamin_heavy_double_spine", "Intamin Heavy Dbl Spine");
        COASTER_STYLE_NAMES.put("intamin_bb", "Intamin BB");
        COASTER_STYLE_NAMES.put("intamin_bb_double_spine", "Intamin BB Dbl Spine");
        COASTER_STYLE_NAMES.put("steel_no_spine", "Steel Flat");
        COASTER_STYLE_NAMES.put("wooden_oak", "Wooden (Oak)");
        COASTER_STYLE_NAMES.put("wooden", "Wooden (Spruce)");
        COASTER_STYLE_NAMES.put("wooden_birch", "Wooden (Birch)");
        COASTER_STYLE_NAMES.put("wooden_jungle", "Wooden (Jungle)");
        COASTER_STYLE_NAMES.put("wooden_dark_oak", "Wooden (Dark Oak)");
        COASTER_STYLE_NAMES.put("wooden_acacia", "Wooden (Acacia)");
        COASTER_STYLE_NAMES.put("wooden_mangrove", "Wooden (Mangrove)");
        COASTER_STYLE_NAMES.put("wooden_cherry", "Wooden (Cherry)");
        COASTER_STYLE_NAMES.put("wooden_bamboo", "Wooden (Bamboo)");
        COASTER_STYLE_NAMES.put("wooden_crimson", "Wooden (Crimson)");
        COASTER_STYLE_NAMES.put("wooden_warped", "Wooden (Warped)");
        COASTER_STYLE_NAMES.put("wooden_white", "Wooden (White)");
        COASTER_STYLE_NAMES.put("vekoma_nextgen", "Vekoma New-Gen");
        COASTER_STYLE_NAMES.put("arrow_tubular", "Arrow Tubular");
        COASTER_STYLE_NAMES.put("arrow_tubular_taller", "Arrow Tubular (Taller)");
        COASTER_STYLE_NAMES.put("rmc_ibox", "RMC I-Box");
        COASTER_STYLE_NAMES.put("rmc_ibox_alt", "RMC I-Box (Mixed Test)");
        COASTER_STYLE_NAMES.put("invisible", "Invisible");
        COASTER_STYLE_NAMES.put("premier_steel", "Premier Steel");
        COASTER_STYLE_NAMES.put("premier_tri", "Premier Tri");
        COASTER_STYLE_NAMES.put("premier_tall_spine", "Premier Tri Tall Spine");
        COASTER_STYLE_NAMES.put("premier_lsm", "Premier LSM");
        
        // --- 支撑柱 UI 名称映射 ---
        COASTER_STYLE_NAMES.put("support_small", "Support Circular (Small)");
        // These support entries, like the one above, sit in the coaster name map, so
        // getCoasterStyleName resolves them, not getAnchorStyleName.
        COASTER_STYLE_NAMES.put("support_medium", "Support Circular (Medium)");
        COASTER_STYLE_NAMES.put("support_large", "Support Circular (Large)");
        COASTER_STYLE_NAMES.put("support_square_small", "Support Square (Small)");
        COASTER_STYLE_NAMES.put("support_square_medium", "Support Square (Medium)");
        COASTER_STYLE_NAMES.put("support_square_large", "Support Square (Large)");

        // Anchor names
        ANCHOR_STYLE_NAMES.put("none", "None (Default)");
        // Entry ids here match the switch in getGirderModelForStyle for "circular" and "square";
        // "none" is also the value getCustomAnchorModel treats as no custom anchor.
        ANCHOR_STYLE_NAMES.put("invisible", "Invisible");
        ANCHOR_STYLE_NAMES.put("circular", "Circular");
        ANCHOR_STYLE_NAMES.put("square", "Square");

        // --- YOUR STYLES ---
        registerStyle("bm_steel",
                "bm_steel_center_beam", "bm_steel_tie", "bm_steel_rail", "bm_steel_rail");
        registerStyle("intamin_box",
                "intamin_box_center_beam", "intamin_box_tie", "intamin_box_rail", "intamin_box_rail");
        // When the two rail names differ, the left and right rails get separate models. Styles
        // that pass the same name twice, like those above, share one model for both rails.
        registerStyle("intamin_triangular",
                "intamin_triangular_center_beam", "intamin_triangular_tie", "intamin_triangular_left_rail", "intamin_triangular_right_rail");
        registerStyle("intamin_no_spine",
                "intamin_no_spine_center_beam", "intamin_no_spine_tie", "intamin_no_spine_rail", "intamin_no_spine_rail");
        registerStyle("intamin_heavy",
                "intamin_heavy_center_beam", "intamin_heavy_tie", "intamin_heavy_rail", "intamin_heavy_rail");
        registerStyle("intamin_heavy_double_spine",
                "intamin_heavy_double_spine_center_beam", "intamin_heavy_double_spine_tie", "intamin_heavy_double_spine_rail", "intamin_heavy_double_spine_rail");
        registerStyle("intamin_bb",
                "intamin_bb_center_beam", "intamin_bb_tie", "intamin_bb_rail", "intamin_bb_rail");
        registerStyle("intamin_bb_double_spine",
                "intamin_bb_double_spine_center_beam", "intamin_bb_double_spine_tie", "intamin_bb_double_spine_rail", "intamin_bb_double_spine_rail");
        registerStyle("steel_no_spine",
                "steel_no_spine_center_beam", "steel_no_spine_tie", "steel_no_spine_rail", "steel_no_spine_rail");

        registerStyle("wooden_oak",
                "wooden_oak_center_beam", "wooden_oak_tie", "wooden_oak_left_rail", "wooden_oak_right_rail");
        registerStyle("wooden",
                "wooden_center_beam", "wooden_tie", "wooden_left_rail", "wooden_right_rail");
        registerStyle("wooden_birch",
                "wooden_birch_center_beam", "wooden_birch_tie", "wooden_birch_left_rail", "wooden_birch_right_rail");
        registerStyle("wooden_jungle",
                "wooden_jungle_center_beam", "wooden_jungle_tie", "wooden_jungle_left_rail", "wooden_jungle_right_rail");
        registerStyle("wooden_dark_oak",
                "wooden_dark_oak_center_beam", "wooden_dark_oak_tie", "wooden_dark_oak_left_rail", "wooden_dark_oak_right_rail");
        registerStyle("wooden_acacia",
                "wooden_acacia_center_beam", "wooden_acacia_tie", "wooden_acacia_left_rail", "wooden_acacia_right_rail");
        registerStyle("wooden_mangrove",
                "wooden_mangrove_center_beam", "wooden_mangrove_tie", "wooden_mangrove_left_rail", "wooden_mangrove_right_rail");
        registerStyle("wooden_cherry",
                "wooden_cherry_center_beam", "wooden_cherry_tie", "wooden_cherry_left_rail", "wooden_cherry_right_rail");
        registerStyle("wooden_bamboo",
                "wooden_bamboo_center_beam", "wooden_bamboo_tie", "wooden_bamboo_left_rail", "wooden_bamboo_right_rail");
        registerStyle("wooden_crimson",
                "wooden_crimson_center_beam", "wooden_crimson_tie", "wooden_crimson_left_rail", "wooden_crimson_right_rail");
        registerStyle("wooden_warped",
                "wooden_warped_center_beam", "wooden_warped_tie", "wooden_warped_left_rail", "wooden_warped_right_rail");
        registerStyle("wooden_white",
                "wooden_white_center_beam", "wooden_white_tie", "wooden_white_left_rail", "wooden_white_right_rail");

        registerStyle("vekoma_nextgen",
                "vekoma_nextgen_center_beam", "vekoma_nextgen_tie", "vekoma_nextgen_rail", "vekoma_nextgen_rail");

        registerStyle("arrow_tubular",
                "arrow_tubular_center_beam", "arrow_tubular_tie", "arrow_tubular_rail", "arrow_tubular_rail");
        registerStyle("arrow_tubular_taller",
                "arrow_tubular_taller_center_beam", "arrow_tubular_taller_tie", "arrow_tubular_taller_rail", "arrow_tubular_taller_rail");

        registerStyle("rmc_ibox",
                "rmc_ibox_center_beam", "rmc_ibox_tie", "rmc_ibox_rail", "rmc_ibox_rail");
        registerStyle("rmc_ibox_alt",
                "rmc_ibox_alt_center_beam", "rmc_ibox_alt_tie", "rmc_ibox_alt_left_rail", "rmc_ibox_alt_right_rail");

        // All four parts are non-null "empty" models at block/track/invisible/empty, so every
        // matched part is replaced with that one model.
        registerStyle("invisible", "empty", "empty", "empty", "empty");

        registerStyle("premier_steel",
                "premier_steel_center_beam", "premier_steel_tie", "premier_steel_rail", "premier_steel_rail");
        registerStyle("premier_tri",
                "premier_tri_center_beam", "premier_tri_tie", "premier_tri_rail", "premier_tri_rail");
        registerStyle("premier_tall_spine",
                "premier_tall_spine_center_beam", "premier_tall_spine_tie", "premier_tall_spine_rail", "premier_tall_spine_rail");
        registerStyle("premier_lsm",
                "premier_lsm_center_beam", "premier_lsm_tie", "premier_lsm_rail", "premier_lsm_rail");

        // --- 注册装饰支撑柱映射 ---
        registerStyle("support_small", "support_small", "empty", "empty", "empty");
        // Support styles, including the one above, put their own model in the center beam slot and
        // "empty" elsewhere. For example, "support_medium" replaces a center beam with
        // block/track/support_medium/support_medium and ties and rails with
        // block/track/support_medium/empty.
        registerStyle("support_medium", "support_medium", "empty", "empty", "empty");
        registerStyle("support_large", "support_large", "empty", "empty", "empty");
        registerStyle("support_square_small", "support_square_small", "empty", "empty", "empty");
        registerStyle("support_square_medium", "support_square_medium", "empty", "empty", "empty");
        registerStyle("support_square_large", "support_square_large", "empty", "empty", "empty");

        ANCHOR_MODEL_PROP = new ModelProperty<>();
    }

    /**
     * Model paths are built as block/track/<styleId>/<part>, for example
     * block/track/bm_steel/bm_steel_tie. Registering a style again overwrites the earlier entry.
     */
    private static void registerStyle(String styleId, String center, String tie, String leftRail, String rightRail) {
        // A null part name stores a null component, which getReplacementModel treats as "keep the
        // original".
        PartialModel cb = center != null ? PartialModel.of(ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "block/track/" + styleId + "/" + center)) : null;
        PartialModel t = tie != null ? PartialModel.of(ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "block/track/" + styleId + "/" + tie)) : null;
        PartialModel lr = leftRail != null ? PartialModel.of(ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "block/track/" + styleId + "/" + leftRail)) : null;
        PartialModel rr = rightRail != null ? PartialModel.of(ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "block/track/" + styleId + "/" + rightRail)) : null;
        // Only the key is lowercased; the model paths above use styleId as given, so a mixed-case
        // id yields a lowercase key but a mixed-case path.
        STYLES.put(styleId.toLowerCase(), new TrackComponents(cb, t, lr, rr));
    }

    /**
     * trackStyle must be non-null, since it is lowercased before lookup. An unknown style returns
     * originalModel unchanged.
     */
    public static PartialModel getReplacementModel(String trackStyle, PartialModel originalModel) {
        TrackComponents components = STYLES.get(trackStyle.toLowerCase());
        if (components == null) return originalModel;
        String originalPath = originalModel.modelLocation().getPath();
        // Checks run in order: center_beam, tie, left, right, and the first one with a non-null
        // component wins. For example, under "bm_steel" a path ending in
        // "segment_center_beam_dyed" returns bm_steel_center_beam. A path containing both "tie"
        // and "left" returns the tie model.
        if (originalPath.contains("center_beam") && components.centerBeam() != null) return components.centerBeam();
        if (originalPath.contains("tie") && components.tie() != null) return components.tie();
        if (originalPath.contains("left") && components.leftRail() != null) return components.leftRail();
        if (originalPath.contains("right") && components.rightRail() != null) return components.rightRail();
        return originalModel;
    }

    // --- 根据风格获取装饰模型 ---
    public static PartialModel getGirderModelForStyle(String style) {
        // Null, and any style other than circular or square, returns null; matching ignores case,
        // so "Square" gives GIRDER_SQUARE.
        if (style == null) return null;
        switch (style.toLowerCase()) {
            case "circular": return GIRDER_CIRCULAR;
            case "square": return GIRDER_SQUARE;
            default: return null;
        }
    }

    // --- Shared Tag Logic ---
    public static String getAnchorStyleFromTag(CompoundTag nbt) {
        // A top-level AnchorStyle takes precedence over the nested one. A missing key, or a nested
        // compound without AnchorStyle, yields "".
        if (nbt == null) return "";
        // 优先读取标准字段
        if (nbt.contains("AnchorStyle")) return nbt.getString("AnchorStyle");
        // 其次读取嵌套字段
        if (nbt.contains("AnchorStyleConfig")) {
            // Only AnchorStyle is read from the nested compound; its other keys are read by the
            // sibling readers below.
            var configTag = nbt.getCompound("AnchorStyleConfig");
            if (configTag.contains("AnchorStyle")) return configTag.getString("AnchorStyle");
        }
        return "";
    }

    /**
     * Same precedence as getAnchorStyleFromTag. Returns 0 when the key is absent at both levels.
     */
    public static int getAnchorColorFromTag(CompoundTag nbt) {
        if (nbt == null) return 0;
        if (nbt.contains("AnchorColor")) return nbt.getInt("AnchorColor");
        if (nbt.contains("AnchorStyleConfig")) {
            var configTag = nbt.getCompound("AnchorStyleConfig");
            if (configTag.contains("AnchorColor")) return configTag.getInt("AnchorColor");
        }
        return 0;
    }

    /**
     * The key order sets precedence: a top-level GirderStyle is returned before the nested
     * compound is consulted. If the nested compound lacks GirderStyle, the loop ends and "" is
     * returned.
     */
    public static String getGirderStyleFromTag(CompoundTag nbt) {
        if (nbt == null) return "";
        String[] keys = {"GirderStyle", "AnchorStyleConfig"};
        for (String key : keys) {
            if (nbt.contains(key)) {
                if (key.equals("AnchorStyleConfig")) {
                    var configTag = nbt.getCompound(key);
                    if (configTag.contains("GirderStyle")) return configTag.getString("GirderStyle");
                } else return nbt.getString(key);
            }
        }
        return "";
    }

    /**
     * Top-level GirderColor wins over the nested one; 0 when absent at both levels.
     */
    public static int getGirderColorFromTag(CompoundTag nbt) {
        if (nbt == null) return 0;
        if (nbt.contains("GirderColor")) return nbt.getInt("GirderColor");
        if (nbt.contains("AnchorStyleConfig")) {
            var configTag = nbt.getCompound("AnchorStyleConfig");
            if (configTag.contains("GirderColor")) return configTag.getInt("GirderColor");
        }
        return 0;
    }
    
    /**
     * Top-level Invisible wins over the nested one; false when absent at both levels.
     */
    public static boolean getGirderInvisibleFromTag(CompoundTag nbt) {
        if (nbt == null) return false;
        if (nbt.contains("Invisible")) return nbt.getBoolean("Invisible");
        if (nbt.contains("AnchorStyleConfig")) {
            var configTag = nbt.getCompound("AnchorStyleConfig");
            if (configTag.contains("Invisible")) return configTag.getBoolean("Invisible");
        }
        return false;
    }

    /**
     * Any style other than empty or "none" (any case) returns the same shared model at
     * ClientModelHandler.CUSTOM_ANCHOR_MRL, whatever the style value. It returns null for a null
     * entity, no style, "none", or when that model is not loaded.
     */
    public static BakedModel getCustomAnchorModel(CoasterAnchorpointBlockEntity be) {
        if (be == null) return null;
        CompoundTag nbt = be.getPersistentData();
        String style = getAnchorStyleFromTag(nbt);
        if (style != null && !style.isEmpty() && !"none".equalsIgnoreCase(style)) {
            // 从模型管理器获取通用的 custom_anchor 模型，缺失时返回 null
            var m = Minecraft.getInstance().getModelManager().getModel(ClientModelHandler.CUSTOM_ANCHOR_MRL);
            // Comparing with the missing-model placeholder makes an unloaded custom anchor model
            // report null, the same as no style.
            if (m != null && m != Minecraft.getInstance().getModelManager().getMissingModel()) {
                return m;
            }
        }
        return null;
    }

    /**
     * Defaults to 0xFFFFFFFF, opaque white, when there is no entity, no data, or no color key.
     */
    public static int getAnchorTintColor(CoasterAnchorpointBlockEntity be) {
        if (be == null) return 0xFFFFFFFF;
        CompoundTag nbt = be.getPersistentData();
        if (nbt == null || nbt.isEmpty()) return 0xFFFFFFFF;
        // When the nested compound exists, only it is searched and any top-level colors are
        // ignored, unlike the other readers. Priority is AnchorColor, GirderColor, BeamColor, then
        // CoasterBeamColor. For example, nested {GirderColor: 255, BeamColor: 7} returns 255.
        if (nbt.contains("AnchorStyleConfig")) nbt = nbt.getCompound("AnchorStyleConfig");
        if (nbt.contains("AnchorColor")) return nbt.getInt("AnchorColor");
        if (nbt.contains("GirderColor")) return nbt.getInt("GirderColor");
        if (nbt.contains("BeamColor")) return nbt.getInt("BeamColor");
        if (nbt.contains("CoasterBeamColor")) return nbt.getInt("CoasterBeamColor");
        return 0xFFFFFFFF;
    }
}
