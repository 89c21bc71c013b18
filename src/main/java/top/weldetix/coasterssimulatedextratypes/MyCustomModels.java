/*
 * Registers one extra model from the simulatedcoasters namespace, the dyed center beam segment, as
 * a standalone model during model registration. It exposes the same location as a ResourceLocation
 * and as a Flywheel PartialModel for renderers to draw.
 */
package top.weldetix.coasterssimulatedextratypes;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

@EventBusSubscriber(modid = "coasterssimulatedextratypes", value = Dist.CLIENT)
public class MyCustomModels {
    public static final ResourceLocation BM_CENTER_BEAM_RL =
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "block/track/coaster_track/segment_center_beam_dyed");
    /**
     * Built from the same location that onRegisterAdditional registers, so changing one without
     * the other leaves the partial model unregistered.
     */
    public static final PartialModel BM_CENTER_BEAM = PartialModel.of(BM_CENTER_BEAM_RL);

    @SubscribeEvent
    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        // 以 standalone 形式注册额外模型
        event.register(ModelResourceLocation.standalone(BM_CENTER_BEAM_RL));
    }
}
