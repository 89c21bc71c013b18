/*
 * Client-only mod entry point that registers a configuration screen for the mod container and,
 * during client setup, registers an item property on the anchor style tool. The property reads the
 * stack's custom data, resolves the anchor style through MyTrackModels.getAnchorStyleFromTag, and
 * yields 1.0 when that style equals "invisible" ignoring case, otherwise 0.0. Item model overrides
 * can then switch on the "invisible" predicate.
 */
package top.weldetix.coasterssimulatedextratypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "coasterssimulatedextratypes", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "coasterssimulatedextratypes", value = Dist.CLIENT)
public class CoastersSimulatedExtraTypesClient {
    public CoastersSimulatedExtraTypesClient(ModContainer container) {
        // ConfigurationScreen's constructor serves as the factory, so the mod's config screen is
        // generated from its registered config rather than built by hand.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        CoastersSimulatedExtraTypes.LOGGER.info("HELLO FROM CLIENT SETUP");
        CoastersSimulatedExtraTypes.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());

        // The lambda runs each time the property is queried for a stack; level, entity and seed
        // are ignored, so the value depends only on the stack's data.
        ItemProperties.register(CoastersSimulatedExtraTypes.ANCHOR_STYLE_TOOL.get(),
                ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "invisible"),
                (stack, level, entity, seed) -> {
                    // 使用 MyTrackModels 读取数据
                    CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                    // With no custom data component the EMPTY default is used, the tag holds no
                    // style keys, the style resolves to "" and the property is 0.0.
                    CompoundTag tag = data.copyTag();
                    String style = MyTrackModels.getAnchorStyleFromTag(tag);

                    // 匹配 "invisible"
                    return "invisible".equalsIgnoreCase(style) ? 1.0f : 0.0f;
                });
    }
}
