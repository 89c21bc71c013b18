package top.weldetix.coasterssimulatedextratypes;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.weldetix.coasterssimulatedextratypes.item.CoasterStyleToolItem;
import top.weldetix.coasterssimulatedextratypes.item.SupportStyleToolItem;

/**
 * Common entry point; NeoForge constructs it on both sides with the mod's event bus.
 */
@Mod("coasterssimulatedextratypes")
public class CoastersSimulatedExtraTypes {
    public static final String MODID = "coasterssimulatedextratypes";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * Items in this register exist only once the constructor has attached it to the mod bus. Until
     * the registry event fires, get() on them has nothing to return.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    // 轨道风格工具
    public static final DeferredItem<CoasterStyleToolItem> COASTER_STYLE_TOOL =
            ITEMS.register("coaster_style_tool", () -> new CoasterStyleToolItem(new Item.Properties()));
    // 锚点风格工具
    public static final DeferredItem<SupportStyleToolItem> ANCHOR_STYLE_TOOL =
            ITEMS.register("anchor_style_tool", () -> new SupportStyleToolItem(new Item.Properties()));

    /**
     * Runs once on each side. ITEMS must be attached before the item registry fires, so this line
     * cannot move to a later setup step.
     */
    public CoastersSimulatedExtraTypes(IEventBus modEventBus, ModContainer modContainer) {
        // Items are created when the item registry fires on the mod bus.
        ITEMS.register(modEventBus);
    }
}
